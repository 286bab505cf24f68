package com.zenlanor.sports.Model;

import android.content.Context;

import com.zenlanor.sports.R;

import java.util.Locale;

import org.json.JSONObject;

public class CoinRecord {

    public int type;
    public String label;
    public double amount;
    public double balance;
    public String created;
    public int matchId;
    public String matchTeams;
    public String matchTime;
    public double paymentAmount;
    public String currency;
    public String extra1;

    /**
     * Missing keys fall back to 0 or "", so no field read here is null except the match fields.
     */
    public static CoinRecord fromJson(JSONObject obj) {
        CoinRecord r = new CoinRecord();
        r.type = obj.optInt("type", 0);
        r.label = obj.optString("label", "");
        r.amount = obj.optDouble("amount", 0);
        r.balance = obj.optDouble("balance", 0);
        r.created = obj.optString("created", "");
        r.paymentAmount = obj.optDouble("payment_amount", 0);
        r.currency = obj.optString("currency", "");
        r.extra1 = obj.optString("extra1", "");
        JSONObject matchObj = obj.optJSONObject("match");
        // Without a "match" object, matchId stays 0 and matchTeams and matchTime stay null, not
        // "".
        if (matchObj != null) {
            r.matchId = matchObj.optInt("id", 0);
            r.matchTeams = matchObj.optString("teams", "");
            r.matchTime = matchObj.optString("time", "");
        }
        return r;
    }

    /**
     * Extracts the coin pack size (e.g. 280) from an extra1 value like "coins_280".
     * Returns 0 if the format doesn't match.
     */
    private static int parseCoinPackSize(String extra1) {
        if (extra1 == null || !extra1.startsWith("coins_")) return 0;
        try {
            return Integer.parseInt(extra1.substring("coins_".length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Localized display title for the record.
     * <p>
     * For purchase rows (type == 1) whose {@code extra1} matches the "coins_280" pattern,
     * returns the string from {@code string/tx_coin_package_detail} with the pack size.
     * Otherwise returns {@link #label}, or an empty string if it is null.
     */
    public String getDisplayTitle(Context context) {
        // A null context skips the pack lookup and still returns the label, never null.
        if (context == null) return label != null ? label : "";
        if (type == 1) {
            // A pack size of 0 covers malformed or non-numeric extra1, so the row falls back to
            // the label.
            int packSize = parseCoinPackSize(extra1);
            if (packSize > 0) {
                return context.getString(R.string.tx_coin_package_detail, packSize);
            }
        }
        return label != null ? label : "";
    }

    /** Format coin amount: integer if whole, otherwise 1 decimal place */
    private static String formatCoin(double value) {
        // Whole values drop the decimals: 280.0 gives "280" and 2.5 gives "2.5".
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format("%.1f", value);
    }

    /** "+/-N" formatted amount for display */
    public String getAmountDisplay() {
        // Zero gets a plus sign ("+0"), and negative values keep their own minus from formatCoin,
        // e.g. -12.5 gives "-12.5".
        if (amount >= 0) {
            return "+" + formatCoin(amount);
        } else {
            return formatCoin(amount);
        }
    }

    /** Balance display from {@code string/tx_coin_balance_display} */
    public String getBalanceDisplay(Context context) {
        return context.getString(R.string.tx_coin_balance_display, formatCoin(balance));
    }

    /** Price display: currency code followed by the amount with 2 decimals */
    public String getPriceDisplay() {
        // Returns an empty string unless there is a positive payment and a currency, e.g. 4.99
        // with "USD" gives "USD 4.99". Locale.US keeps the decimal point a dot.
        if (paymentAmount <= 0 || currency == null || currency.isEmpty()) return "";
        return currency + " " + String.format(java.util.Locale.US, "%.2f", paymentAmount);
    }
}
