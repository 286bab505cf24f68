/*
 * Holds one earnings-ledger entry and turns it into display text. `fromJson` copies each field
 * from a JSON object, using a default for any missing key. The getters then build a signed amount,
 * a "home VS away" match line, a bet summary and a localized type label. Because `fromJson` never
 * leaves a string field null, `getMatchDisplay` can call `isEmpty` without null checks on records
 * built that way.
 */
package com.zenlanor.sports.Model;

import app.alerts.AlertUtils;

import android.content.Context;

import com.zenlanor.sports.R;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;

public class TipsEarnRecord {
    public static final int TYPE_EARN = 1;
    public static final int TYPE_WITHDRAW = 2;
    public static final int TYPE_TRANSFER = 3;

    public int type;
    public double amount;
    public double balance;
    public String homeTeam;
    public String awayTeam;
    public String matchStartTime;
    public String betType;
    public String betOption;
    public String betLine;
    public String created;

    /**
     * Rounds half-up to two decimals, then drops trailing zeros. For example, 12.50 becomes
     * "12.5", 3.005 becomes "3.01", and 100.00 becomes "100", because `toPlainString` expands the
     * 1E+2 that `stripTrailingZeros` produces. Zero is rebuilt as a scale-0 value so it always
     * prints as "0".
     */
    public static String formatMoney(double value) {
        BigDecimal bd = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (bd.signum() == 0) {
            bd = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            bd = bd.stripTrailingZeros();
        }
        return bd.toPlainString();
    }

    public static TipsEarnRecord fromJson(JSONObject obj) {
        TipsEarnRecord record = new TipsEarnRecord();
        // A missing type falls back to 1 (`TYPE_EARN`), so such a record shows a "+" amount and
        // the earn label.
        record.type = obj.optInt("type", 1);
        record.amount = obj.optDouble("amount", 0);
        record.balance = obj.optDouble("balance", 0);
        record.homeTeam = obj.optString("home_team", "");
        record.awayTeam = obj.optString("away_team", "");
        record.matchStartTime = obj.optString("match_start_time", "");
        record.betType = obj.optString("bet_type", "");
        record.betOption = obj.optString("bet_option", "");
        record.betLine = obj.optString("bet_line", "");
        record.created = obj.optString("created", "");
        return record;
    }

    public String getAmountDisplay() {
        // Every type other than `TYPE_EARN` gets "-", including withdraw, transfer and unknown
        // codes; type 2 with amount 50.5 gives "-50.5".
        return (type == TYPE_EARN ? "+" : "-") + formatMoney(amount);
    }

    public String getMatchDisplay() {
        // Returns empty only when both team names are missing; with just one side it still yields
        // text such as "Home VS ".
        if (homeTeam.isEmpty() && awayTeam.isEmpty()) {
            return "";
        }
        return homeTeam + " VS " + awayTeam;
    }

    /**
     * 玩法摘要：玩法名称、选项与盘口线以空格拼接。
     */
    public String getBetSummary(Context context) {
        if (betType == null || betType.isEmpty()) {
            return "";
        }
        // The short market name always starts the summary; the option label and the line are
        // appended only when they are non-empty.
        String shortName = AlertUtils.getMarketShortLabel(context, betType);
        String optLabel = AlertUtils.getMarketLabel(context, betType, betOption);
        StringBuilder sb = new StringBuilder(shortName);
        if (!optLabel.isEmpty()) {
            sb.append(" ").append(optLabel);
        }
        // A line of exactly "0" is left out, while "0.0" would still be appended. The result reads
        // "<short name> <option> <line>", the line as the pick reads it.
        if (betLine != null && !betLine.isEmpty() && !"0".equals(betLine)) {
            sb.append(" ").append(AlertUtils.formatPickLine(betType, betOption, betLine));
        }
        return sb.toString();
    }

    /**
     * 类型标签（多语言）。
     */
    public String getTypeLabel(Context context) {
        // Any code outside the three constants gives an empty label.
        if (type == TYPE_EARN) {
            return context.getString(R.string.earn_type_earn);
        } else if (type == TYPE_WITHDRAW) {
            return context.getString(R.string.earn_type_withdraw);
        } else if (type == TYPE_TRANSFER) {
            return context.getString(R.string.earn_type_transfer);
        }
        return "";
    }
}
