package app.listeners;

import org.json.JSONObject;

/**
 * One notification message parsed from JSON.
 * Field keys are the server's snake_case (uid/type/title/content/link_type/link_id/is_read/created).
 */
public final class NotificationMessage2 {

    public String uid;
    public String title;
    public String content;
    public String linkType;
    public String linkId;
    public int isRead;
    public String created;

    /**
     * obj must not be null.
     */
    public static NotificationMessage2 fromJson(JSONObject obj) {
        NotificationMessage2 msg = new NotificationMessage2();
        // Missing keys give empty strings, except link_type and link_id, which stay null, and
        // is_read, which defaults to 0.
        msg.uid = obj.optString("uid", "");
        // The type is read but not kept.
        obj.optString("type", "system");
        msg.title = obj.optString("title", "");
        msg.content = obj.optString("content", "");
        msg.linkType = obj.optString("link_type", (String) null);
        msg.linkId = obj.optString("link_id", (String) null);
        msg.isRead = obj.optInt("is_read", 0);
        msg.created = obj.optString("created", "");
        return msg;
    }
}
