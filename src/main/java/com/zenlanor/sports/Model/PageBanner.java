/*
 * Builds a banner from a JSON object and fills in defaults for colours, gradient angle and stay
 * time. Optional strings that are absent, JSON null or empty become null, so callers can test them
 * with a plain null check.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

/**
 * 页面 Banner 数据模型
 */
public class PageBanner {

    public int id;
    public String title;          // 主标题
    public String eyebrow;        // 副标题/说明
    public String imageUrl;       // null = 无图片
    public String startColor;     // 默认 "#667eea"
    public String endColor;       // 默认 "#764ba2"
    public int gradientAngle;     // 默认 135
    public int staySeconds;
    public String actionType;     // null = 无动作
    public String actionTarget;

    /**
     * Returns null when the key is missing, holds JSON null or holds an empty string; otherwise
     * returns the value as text.
     */
    private static String optStringOrNull(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        String value = json.optString(key, "");
        return value.isEmpty() ? null : value;
    }

    /**
     * A null argument yields null rather than an empty banner.
     */
    public static PageBanner parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PageBanner banner = new PageBanner();
        banner.id = json.optInt("id", 0);
        banner.title = json.optString("title", "");
        banner.eyebrow = optStringOrNull(json, "eyebrow");
        banner.imageUrl = optStringOrNull(json, "image_url");
        banner.startColor = json.optString("start_color", "#667eea");
        banner.endColor = json.optString("end_color", "#764ba2");
        banner.gradientAngle = json.optInt("gradient_angle", 135);
        // Stay time falls back to 4 seconds when absent.
        banner.staySeconds = json.optInt("stay_seconds", 4);
        banner.actionType = optStringOrNull(json, "action_type");
        banner.actionTarget = optStringOrNull(json, "action_target");
        return banner;
    }

    /**
     * The empty check still matters because the public field can be assigned directly after parse.
     */
    public boolean hasImage() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
