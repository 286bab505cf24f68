/*
 * Referral code with its commission figures and referred users, built from a JSON object whose
 * missing keys fall back to defaults. fromJson also builds each nested record through
 * ReferralRecord.fromJson.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralCode {
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ACTIVE = 1;

    public String codeId;
    public String code;
    public String label;
    public int commissionRate;   // percent
    public int discountPercent;  // percent
    public int totalReferrals;
    public int activeMembers;
    public double totalCommission;
    public int status;
    public String createdAt;
    public List<ReferralRecord> records;

    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    public String getDiscountLabel() {
        // The label is the integer percentage followed by a fixed suffix, e.g. 5 gives "5%优惠".
        return discountPercent + "%优惠";
    }

    public static ReferralCode fromJson(JSONObject json) {
        ReferralCode referralCode = new ReferralCode();
        referralCode.codeId = json.optString("code_id", "");
        referralCode.code = json.optString("code", "");
        referralCode.label = json.optString("label", "");
        // An absent rate or discount becomes 17 and 5, not zero.
        referralCode.commissionRate = json.optInt("commission_rate", 17);
        referralCode.discountPercent = json.optInt("discount_percent", 5);
        referralCode.totalReferrals = json.optInt("total_referrals", 0);
        referralCode.activeMembers = json.optInt("active_members", 0);
        referralCode.totalCommission = json.optDouble("total_commission", 0);
        // A code without a status field is treated as active by isActive.
        referralCode.status = json.optInt("status", STATUS_ACTIVE);
        referralCode.createdAt = json.optString("created_at", "");
        // records is always a non-null list after parsing, and it is empty when the array is
        // absent.
        referralCode.records = new ArrayList<>();
        JSONArray array = json.optJSONArray("records");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so they do not fail the whole
                // parse.
                if (obj != null) {
                    referralCode.records.add(ReferralRecord.fromJson(obj));
                }
            }
        }
        return referralCode;
    }
}
