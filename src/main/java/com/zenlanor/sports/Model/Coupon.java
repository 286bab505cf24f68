/*
 * Represents a discount coupon parsed from JSON and builds localized labels for its discount, the
 * products it applies to and its status. The type chooses the label form: fixed amount, percentage
 * or coin bonus. applicableTypes is a comma-separated list of product kinds, each mapped to a
 * localized name. Expiry is checked apart from status, by parsing expiresAt in the Asia/Shanghai
 * zone and comparing it with the device clock.
 */
package com.zenlanor.sports.Model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.sports.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class Coupon {
    public static final String APPLICABLE_PREMIUM = "premium";
    public static final String APPLICABLE_VIP     = "vip";
    public static final String APPLICABLE_COIN    = "coin";
    public static final String APPLICABLE_PLAN    = "plan";

    public static final int TYPE_FIXED_AMOUNT = 1;
    public static final int TYPE_PERCENTAGE   = 2;
    public static final int TYPE_COIN_BONUS   = 3;

    public static final int STATUS_UNUSED      = 1;
    public static final int STATUS_USED        = 2;
    public static final int STATUS_EXPIRED     = 3;
    public static final int STATUS_TRANSFERRED = 4;

    public String uid;
    public String code;
    public int type;
    public double discountValue;
    public double minSpend;
    public int bonusCoins;
    public int minCoinsAmount;
    public String applicableTypes;  // nullable: comma-separated types, null = applies to all
    public String source;
    public int status;
    public String expiresAt;
    public String created;
    public String usedAt;

    public static Coupon fromJson(JSONObject obj) {
        Coupon c = new Coupon();
        c.uid = obj.optString("uid", "");
        c.code = obj.optString("code", "");
        // A missing type defaults to fixed amount and a missing status to unused, so a sparse
        // object reads as a usable fixed coupon.
        c.type = obj.optInt("type", TYPE_FIXED_AMOUNT);
        c.discountValue = obj.optDouble("discount_value", 0);
        c.minSpend = obj.optDouble("min_spend", 0);
        c.bonusCoins = obj.optInt("bonus_coins", 0);
        c.minCoinsAmount = obj.optInt("min_coins_amount", 0);
        // isNull is true both for a missing key and for JSON null, so either leaves the field
        // null, which getApplicableLabel shows as applying to all.
        c.applicableTypes = obj.isNull("applicable_types") ? null : obj.optString("applicable_types", null);
        c.source = obj.optString("source", "");
        c.status = obj.optInt("status", STATUS_UNUSED);
        c.expiresAt = obj.optString("expires_at", "");
        c.created = obj.optString("created", "");
        c.usedAt = obj.optString("used_at", "");
        return c;
    }

    /** True when status is STATUS_UNUSED. */
    public boolean isUsable() {
        // expiresAt is not consulted, so a coupon past its expiry but still marked unused counts
        // as usable here.
        return status == STATUS_UNUSED;
    }

    public boolean isExpired() {
        // No expiry date means the coupon never counts as expired.
        if (expiresAt == null || expiresAt.isEmpty()) return false;
        try {
            // A new formatter is built on each call; the text must begin with the full date and
            // time pattern, so a date-only value fails to parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date expiry = sdf.parse(expiresAt);
            return expiry != null && expiry.before(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    public String getDisplayLabel(Context context) {
        // Coin-bonus coupons ignore discountValue and minSpend and use one fixed string.
        if (type == TYPE_COIN_BONUS) {
            return context.getString(R.string.tx_coupon_bonus_only);
        }
        if (type == TYPE_PERCENTAGE) {
            // The value is truncated to an int, so 12.5 percent shows as 12.
            return context.getString(R.string.tx_coupon_label_percentage, (int) discountValue);
        }
        // The minimum spend is passed first, then the discount; both are truncated, so 99.9 shows
        // as 99.
        if (minSpend > 0) {
            return context.getString(R.string.tx_coupon_label_fixed_min_spend, (int) minSpend, (int) discountValue);
        }
        return context.getString(R.string.tx_coupon_label_fixed, (int) discountValue);
    }

    public String getApplicableLabel(Context context) {
        if (applicableTypes == null || applicableTypes.isEmpty()) {
            return context.getString(R.string.tx_coupon_applicable_all);
        }
        // LinkedHashSet drops repeated names but keeps first-seen order, so "vip,premium,vip"
        // lists the VIP name once, before the premium name.
        java.util.Set<String> names = new LinkedHashSet<>();
        for (String t : applicableTypes.split(",")) {
            switch (t.trim()) {
                case APPLICABLE_PREMIUM: names.add(context.getString(R.string.common_premium)); break;
                case APPLICABLE_VIP:     names.add(context.getString(R.string.common_vip)); break;
                case APPLICABLE_COIN:    names.add(context.getString(R.string.tx_coupon_applicable_coin_pack)); break;
                case APPLICABLE_PLAN:    names.add(context.getString(R.string.tx_coupon_applicable_plan)); break;
                // Unknown kinds are shown as their trimmed raw text; blank pieces from stray
                // commas are skipped.
                default:
                    if (!t.trim().isEmpty()) names.add(t.trim());
            }
        }
        return context.getString(R.string.tx_coupon_applicable_prefix,
            TextUtils.join(" / ", names));
    }

    public String getStatusLabel(Context context) {
        switch (status) {
            case STATUS_UNUSED:      return context.getString(R.string.tx_coupon_status_unused);
            case STATUS_USED:        return context.getString(R.string.tx_coupon_status_used);
            case STATUS_EXPIRED:     return context.getString(R.string.tx_coupon_status_expired);
            case STATUS_TRANSFERRED: return context.getString(R.string.tx_coupon_status_transferred);
            // An unknown status code falls back to the unused label.
            default:                 return context.getString(R.string.tx_coupon_status_unused);
        }
    }
}
