/*
 * Builds a chat conversation summary from a JSON object, flattening the nested other_user object
 * into top-level fields beside the last message text, its time and the unread count.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class Conversation {
    public int conversationId;
    public int otherUserId;
    public String otherUserUid;
    public String otherUserNickname;
    public String otherUserAvatar;
    public String otherUserType;
    public String lastMessage;
    public String lastMessageTime;
    public int unreadCount;

    public static Conversation fromJson(JSONObject obj) {
        Conversation c = new Conversation();
        // Prefers conversation_id and falls back to id; when both are missing the id is 0.
        c.conversationId = obj.optInt("conversation_id", obj.optInt("id"));
        c.lastMessage = obj.optString("last_message", "");
        c.lastMessageTime = obj.optString("last_message_time", "");
        c.unreadCount = obj.optInt("unread_count", 0);

        JSONObject otherUser = obj.optJSONObject("other_user");
        // Without other_user, otherUserId stays 0 and the other-user strings stay null, not empty
        // strings.
        if (otherUser != null) {
            c.otherUserId = otherUser.optInt("id");
            c.otherUserUid = otherUser.optString("uid", "");
            c.otherUserNickname = otherUser.optString("nickname", "");
            c.otherUserAvatar = otherUser.optString("avatar", "");
            c.otherUserType = otherUser.optString("user_type", "");
        }
        return c;
    }
}
