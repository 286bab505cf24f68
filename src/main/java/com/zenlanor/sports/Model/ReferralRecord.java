/*
 * One referred user as parsed from JSON, with helpers that turn the numeric status and the member
 * type text into display labels.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class ReferralRecord {
    public static final int STATUS_REGISTERED = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_EXPIRED = 2;

    public String referralId;
    public String nickname;
    public String avatar;
    public String memberType;  // "vip", "svip", ""
    public double commissionAmount;
    public int status;
    public String createdAt;
    public String lastPurchaseAt;

    public String getStatusLabel() {
        switch (status) {
            case STATUS_ACTIVE: return "活跃会员";
            case STATUS_EXPIRED: return "已过期";
            // Any status other than 1 or 2, including unknown codes, shows the registered label.
            default: return "已注册";
        }
    }

    public String getMemberTypeLabel() {
        // Comparing from the literal side keeps a null memberType from throwing; null, empty or
        // unknown values all give the plain-user label.
        if ("svip".equals(memberType)) return "超级会员";
        if ("vip".equals(memberType)) return "VIP会员";
        return "普通用户";
    }

    public static ReferralRecord fromJson(JSONObject json) {
        ReferralRecord record = new ReferralRecord();
        record.referralId = json.optString("referral_id", "");
        record.nickname = json.optString("nickname", "");
        record.avatar = json.optString("avatar", "");
        record.memberType = json.optString("member_type", "");
        record.commissionAmount = json.optDouble("commission_amount", 0);
        // A missing status parses as registered, which matches the label fallback above.
        record.status = json.optInt("status", STATUS_REGISTERED);
        record.createdAt = json.optString("created_at", "");
        record.lastPurchaseAt = json.optString("last_purchase_at", "");
        return record;
    }
}
