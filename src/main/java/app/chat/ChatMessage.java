/*
 * Builds one chat message from its JSON form. Each field is filled from its key, or from a default
 * when the key is absent: 0 for numbers, empty text for strings, false for dismissable and 1 for
 * msg_type. The timestamp comes from "ts" and the country code from "cc".
 */
package app.chat;

import org.json.JSONObject;

public final class ChatMessage {
    public int dislikeCount;
    public boolean dismissable;
    public int id;
    public int likeCount;
    public int msgType;
    public int myReaction;
    public common.ScorePair replyTo;
    public long timestamp;
    public String uid;
    public String nickname;
    public String avatar;
    public String countryCode;
    public int userType;
    public String content;

    public static ChatMessage fromJson(JSONObject json) {
        ChatMessage msg = new ChatMessage();
        msg.uid = "";
        msg.id = json.optInt("id", 0);
        msg.uid = json.optString("uid", "");
        msg.nickname = json.optString("nickname", "");
        msg.avatar = json.optString("avatar", "");
        msg.countryCode = json.optString("cc", "");
        msg.userType = json.optInt("user_type", 0);
        msg.msgType = json.optInt("msg_type", 1);
        msg.content = json.optString("content", "");
        msg.timestamp = json.optLong("ts", 0L);
        msg.likeCount = json.optInt("like_count", 0);
        msg.dislikeCount = json.optInt("dislike_count", 0);
        msg.myReaction = json.optInt("my_reaction", 0);
        msg.dismissable = json.optBoolean("dismissable", false);
        json.optInt("analysis_remaining", -1);
        json.optDouble("over_limit_cost", 0.0);
        // A reply_to object becomes a ScorePair with the quoted nickname in first and its content
        // in second. Without one, replyTo stays null.
        JSONObject replyJson = json.optJSONObject("reply_to");
        if (replyJson != null) {
            msg.replyTo = new common.ScorePair(2);
            replyJson.optInt("id", 0);
            msg.replyTo.first = replyJson.optString("nickname", "");
            msg.replyTo.second = replyJson.optString("content", "");
            common.ScorePair replyTo = msg.replyTo;
            replyJson.optInt("msg_type", 1);
            replyTo.getClass();
        }
        return msg;
    }
}
