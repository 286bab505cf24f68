/*
 * Parses a banner's id, zone, image URL, display duration and action from JSON, and maps a null
 * object to null.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class ImageBanner {
    public int id;
    public String zone;
    public String imageUrl;
    public int staySeconds;
    public String actionType;
    public String actionTarget;

    private static String optStringOrNull(JSONObject obj, String key) {
        // A missing key, a JSON null and an empty string all become null, so callers need test
        // only for null.
        if (!obj.has(key) || obj.isNull(key)) return null;
        String s = obj.optString(key, "");
        return s.isEmpty() ? null : s;
    }

    public static ImageBanner parse(JSONObject obj) {
        if (obj == null) return null;
        ImageBanner b = new ImageBanner();
        b.id = obj.optInt("id", 0);
        b.zone = optStringOrNull(obj, "zone");
        b.imageUrl = optStringOrNull(obj, "image_url");
        // A missing stay_seconds defaults to 4 seconds, while an explicit 0 stays 0.
        b.staySeconds = obj.optInt("stay_seconds", 4);
        b.actionType = optStringOrNull(obj, "action_type");
        b.actionTarget = optStringOrNull(obj, "action_target");
        return b;
    }
}
