/*
 * Maps one points record from JSON, defaulting missing numbers to 0 and missing strings to empty,
 * and formats the signed amount for display.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

/**
 * 积分交易记录数据模型
 */
public class PointsTransaction {
    public int type;
    public String typeLabel;
    public int pointAmount;
    public int pointBalance;
    public String extra1;
    public String created;

    public static PointsTransaction fromJson(JSONObject json) {
        PointsTransaction t = new PointsTransaction();
        t.type = json.optInt("type", 0);
        t.typeLabel = json.optString("type_label", "");
        t.pointAmount = json.optInt("point_amount", 0);
        t.pointBalance = json.optInt("point_balance", 0);
        t.extra1 = json.optString("extra1", "");
        t.created = json.optString("created", "");
        return t;
    }

    /**
     * Positive amounts gain a "+" prefix, so 20 gives "+20"; negative amounts keep their own
     * minus, and zero shows as "0".
     */
    public String getAmountDisplay() {
        if (pointAmount > 0) {
            return "+" + pointAmount;
        }
        return String.valueOf(pointAmount);
    }
}
