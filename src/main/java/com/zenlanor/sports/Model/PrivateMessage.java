package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class PrivateMessage {
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_HINT = 1;

    /**
     * fromJson never reads a type, so parsed messages are always TYPE_MESSAGE.
     */
    public int type = TYPE_MESSAGE;
    public int id;
    public int senderId;
    public boolean isMine;
    public String content;
    public int isRead;
    public String created;

    /**
     * A hint is built locally: id and senderId stay 0, isMine stays false and created stays null.
     */
    public static PrivateMessage createHint(String content) {
        PrivateMessage m = new PrivateMessage();
        m.type = TYPE_HINT;
        m.content = content;
        return m;
    }

    public static PrivateMessage fromJson(JSONObject json) {
        PrivateMessage m = new PrivateMessage();
        m.id = json.optInt("id");
        m.senderId = json.optInt("sender_id");
        // Only an exact 1 counts as mine; any other value means the message was received.
        m.isMine = json.optInt("is_mine", 0) == 1;
        m.content = json.optString("content", "");
        m.isRead = json.optInt("is_read", 0);
        m.created = json.optString("created", "");
        return m;
    }
}
