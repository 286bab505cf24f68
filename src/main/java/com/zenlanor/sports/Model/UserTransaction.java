/*
 * Holds one user transaction parsed from JSON and builds its display text from the numeric type
 * code and the free-form `extra1` value. `extra1` is read differently by type: type 1 reads it as
 * a "coins_N" pack tag for the title, and the IAP codes read it as a period string for the title.
 * Types 3 and 11 show it through a username template, and other types show it raw in
 * `getExtraInfo`. Payment codes map to localized or fixed brand names, and unknown codes pass
 * through unchanged.
 */
package com.zenlanor.sports.Model;

import android.content.Context;

import com.zenlanor.sports.R;

import org.json.JSONObject;

/**
 * 用户流水记录 Model。
 */
public class UserTransaction {

    public int type;
    public String typeLabel;
    public double paymentAmount;
    public String currency;
    public String payment;
    public String extra1;
    public String created;

    public static UserTransaction fromJson(JSONObject obj) {
        UserTransaction tx = new UserTransaction();
        tx.type = obj.optInt("type", 0);
        // `isNull` is checked first because `optString` turns a JSON null into the text "null";
        // the guard stores "" instead.
        tx.typeLabel = obj.isNull("type_label") ? "" : obj.optString("type_label", "");
        tx.paymentAmount = obj.optDouble("payment_amount", 0);
        tx.currency = obj.isNull("currency") ? "" : obj.optString("currency", "");
        tx.payment = obj.isNull("payment") ? "" : obj.optString("payment", "");
        tx.extra1 = obj.isNull("extra1") ? "" : obj.optString("extra1", "");
        tx.created = obj.optString("created", "");
        return tx;
    }

    /**
     * 判断是否为 IAP 类型的交易。
     */
    public boolean isIapType() {
        // Only these five codes count as IAP; 53 is not among them.
        return type == 50 || type == 51 || type == 52 || type == 54 || type == 55;
    }

    /**
     * 构建流水记录的显示标题。
     *
     * @param context 上下文
     * @return 标题文本
     */
    public String getDisplayTitle(Context context) {
        String label = typeLabel != null ? typeLabel : "";
        // Without a `Context` no resource can be read, so the raw server label is returned.
        if (context == null) return label;

        // type==1 时从 extra1 解析金币包数量
        if (type == 1) {
            // For example, "coins_50" yields 50 and the coin-count title. A value that does not
            // parse gives 0, which falls through to the plain label, since type 1 is not an IAP
            // code.
            int coinCount = parseCoinPackSize(extra1);
            if (coinCount > 0) {
                return context.getString(R.string.transaction_title_coins, coinCount);
            }
        }

        // IAP 类型，显示周期 + 标签
        if (isIapType()) {
            // `formatPeriod` returns empty only for an empty `extra1`; otherwise it gives a
            // localized or raw period, so "1m" becomes "<1m label> <label>".
            String period = formatPeriod(context, extra1);
            if (!period.isEmpty()) {
                return period + " " + label;
            }
        }

        return label;
    }

    /**
     * 获取额外信息文本。
     * type==3/11 时用字符串资源格式化 extra1，IAP 类型与 type==1 不显示，其他类型直接显示原始 extra1。
     *
     * @param context 上下文
     * @return 额外信息文本
     */
    public String getExtraInfo(Context context) {
        if (extra1 == null || extra1.isEmpty()) return "";

        // With a null `Context`, types 3 and 11 skip this branch and fall through to return
        // `extra1` raw, since they are neither IAP nor type 1.
        if ((type == 3 || type == 11) && context != null) {
            return context.getString(R.string.transaction_extra_username, extra1);
        }

        // IAP 类型已包含在标题中，无需额外显示
        if (isIapType()) return "";

        // Type 1 is excluded because its `extra1` holds the coin-pack tag already used in the
        // title.
        if (type != 1) {
            return extra1;
        }

        return "";
    }

    /**
     * 获取支付方式的本地化显示文本。
     *
     * @param context 上下文
     * @return 支付方式本地化文本
     */
    public String getPaymentLabel(Context context) {
        // With no `Context`, the raw payment code is returned, or "" when it is null.
        if (context == null) return payment != null ? payment : "";
        if ("alipay".equals(payment)) return context.getString(R.string.transaction_payment_alipay);
        if ("weixin".equals(payment)) return context.getString(R.string.transaction_payment_wechat);
        if ("coin".equals(payment)) return context.getString(R.string.transaction_payment_coin);
        if ("point".equals(payment)) return context.getString(R.string.transaction_payment_point);
        if ("paypal".equals(payment)) return "PayPal";
        if ("free".equals(payment)) return context.getString(R.string.transaction_payment_free);
        if ("google_play".equals(payment)) return "Google Play";
        if ("apple".equals(payment) || "app_store".equals(payment)) return "App Store";
        if ("paddle".equals(payment)) return "Paddle";
        // Unknown payment codes are shown as stored; null or empty becomes "".
        return payment != null && !payment.isEmpty() ? payment : "";
    }

    /**
     * 将周期字符串格式化为本地化周期标签。
     *
     * @param context 上下文
     * @param periodStr 周期字符串，如 "1m"、"6m"、"1y"
     * @return 本地化周期标签
     */
    private static String formatPeriod(Context context, String periodStr) {
        if (periodStr == null || periodStr.isEmpty()) return "";
        // Anything else goes to the default branch: "30d" gives 30 and the days template, while
        // "abc" has no leading digits and is returned unchanged.
        switch (periodStr) {
            case "1m": return context.getString(R.string.transaction_period_1m);
            case "3m": return context.getString(R.string.transaction_period_3m);
            case "6m": return context.getString(R.string.transaction_period_6m);
            case "1y": return context.getString(R.string.transaction_period_1y);
            default: {
                // 尝试提取开头的数字部分作为天数
                int days = parseLeadingDays(periodStr);
                if (days > 0) {
                    return context.getString(R.string.transaction_period_days, days);
                }
                return periodStr; // fallback 原始值
            }
        }
    }

    /**
     * 从 extra 参数中解析金币包数量。
     * 格式："coins_50" → 50, "coins_1000" → 1000。
     */
    private static int parseCoinPackSize(String extra) {
        if (extra != null && extra.startsWith("coins_")) {
            try {
                // `substring(6)` skips the six characters of "coins_". A result such as "coins_-5"
                // parses to -5, which `getDisplayTitle` rejects through its > 0 check.
                return Integer.parseInt(extra.substring(6));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 解析字符串开头的数字部分，没有数字或解析失败时返回 0。
     */
    private static int parseLeadingDays(String str) {
        int numEnd = 0;
        while (numEnd < str.length() && Character.isDigit(str.charAt(numEnd))) numEnd++;
        if (numEnd == 0) return 0;
        try {
            return Integer.parseInt(str.substring(0, numEnd));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
