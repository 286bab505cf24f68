/*
 * Part of the API server stand-in (see ApiServer): the match chat's WebSocket at /chat/<room>.
 * Text frames are JSON objects with a "type":
 *   client: auth {token, match_id} | chat or message {content, cc?, reply_to?} | reaction {msg_id, reaction
 *           1 like, 2 dislike, 0 none} | xiami_private {content} | xiami_private_history | confirm_analysis
 *   server: auth_result {success, is_guest, uid, online_count, history[]} | chat {ChatMessage fields}
 *           | reaction {msg_id, like_count, dislike_count, actor_uid, actor_reaction} | online {online_count,
 *           nicknames[]} | history {history[{role, content, ts}]} | analysis_limit {analysis_remaining,
 *           over_limit_cost} | error {error, message}
 * Guests may read but not post. The private analysis ("xiami") answers from the match's odds, three
 * questions a day for users who are not members.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Chat {

    /** One room: its sockets, who is on each, and its messages with the reactions on them. */
    static final class Room {
        final Map<WebSocket, Store.User> members = new HashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        final Map<Integer, Map<String, Integer>> reactions = new HashMap<>();
    }

    private final Store store;
    /** Private analyses a day for users who are not members. */
    static final int DAILY_ANALYSES = 3;

    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, List<JsonObject>> privateLogs = new HashMap<>();
    private int nextMessageId = 1;

    Chat(Store store) {
        this.store = store;
    }

    MockResponse upgrade(String roomName) {
        return new MockResponse().withWebSocketUpgrade(new Listener(roomName));
    }

    private final class Listener extends WebSocketListener {
        final String roomName;
        String roomKey;

        Listener(String roomName) {
            this.roomName = roomName;
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            JsonObject in;
            try {
                in = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                ws.send(error("bad_frame", "not a JSON object").toString());
                return;
            }
            String type = in.has("type") ? in.get("type").getAsString() : "";
            synchronized (store) {
                switch (type) {
                    case "auth":
                        auth(ws, in);
                        break;
                    case "chat":
                    case "message":
                        post(ws, in);
                        break;
                    case "xiami_private":
                        analysis(ws, in);
                        break;
                    case "xiami_private_history":
                        privateHistory(ws);
                        break;
                    case "reaction":
                        react(ws, in);
                        break;
                    case "confirm_analysis":
                        break;
                    default:
                        ws.send(error("unknown_type", "unknown type " + type).toString());
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            leave(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            leave(ws);
        }

        private void leave(WebSocket ws) {
            synchronized (store) {
                Room room = roomKey == null ? null : rooms.get(roomKey);
                if (room != null) room.members.remove(ws);
            }
        }

        private void auth(WebSocket ws, JsonObject in) {
            roomKey = in.has("match_id") ? in.get("match_id").getAsString() : roomName;
            Room room = rooms.computeIfAbsent(roomKey, k -> new Room());
            Store.User user = store.userFor(in.has("token") ? in.get("token").getAsString() : null);
            room.members.put(ws, user);
            JsonObject out = new JsonObject();
            out.addProperty("type", "auth_result");
            out.addProperty("success", true);
            out.addProperty("is_guest", user == null);
            out.addProperty("uid", user == null ? "" : user.uid());
            out.addProperty("online_count", room.members.size());
            JsonArray history = new JsonArray();
            for (JsonObject m : room.history) history.add(withMyReaction(room, m, user));
            out.add("history", history);
            ws.send(out.toString());
            if (user != null) {
                JsonObject online = new JsonObject();
                online.addProperty("type", "online");
                online.addProperty("online_count", room.members.size());
                JsonArray names = new JsonArray();
                names.add(user.profile.get("nickname").getAsString());
                online.add("nicknames", names);
                broadcast(room, online, ws);
            }
        }

        private void post(WebSocket ws, JsonObject in) {
            Room room = roomKey == null ? null : rooms.get(roomKey);
            Store.User user = room == null ? null : room.members.get(ws);
            String content = in.has("content") ? in.get("content").getAsString().trim() : "";
            if (user == null) {
                ws.send(error("not_authenticated", "请先登录").toString());
                return;
            }
            if (content.isEmpty()) {
                ws.send(error("empty", "内容不能为空").toString());
                return;
            }
            JsonObject m = new JsonObject();
            m.addProperty("type", "chat");
            m.addProperty("id", nextMessageId++);
            m.addProperty("uid", user.uid());
            m.addProperty("nickname", user.profile.get("nickname").getAsString());
            m.addProperty("avatar", user.profile.get("avatar").getAsString());
            m.addProperty("cc", in.has("cc") ? in.get("cc").getAsString() : user.profile.get("country_code").getAsString());
            m.addProperty("user_type", AccountRoutes.level(AccountRoutes.experience(user)));
            m.addProperty("msg_type", 1);
            m.addProperty("content", content);
            m.addProperty("ts", System.currentTimeMillis() / 1000L);
            m.addProperty("like_count", 0);
            m.addProperty("dislike_count", 0);
            if (in.has("reply_to")) {
                int replyId = in.get("reply_to").getAsInt();
                for (JsonObject old : room.history) {
                    if (old.get("id").getAsInt() == replyId) {
                        JsonObject r = new JsonObject();
                        r.addProperty("id", replyId);
                        r.add("nickname", old.get("nickname"));
                        r.add("content", old.get("content"));
                        r.add("msg_type", old.get("msg_type"));
                        m.add("reply_to", r);
                    }
                }
            }
            room.history.add(m);
            broadcast(room, m, null);
        }

        private List<JsonObject> privateLog(Store.User user) {
            return privateLogs.computeIfAbsent(user.uid() + ":" + roomKey, k -> new ArrayList<>());
        }

        private void analysis(WebSocket ws, JsonObject in) {
            Room room = roomKey == null ? null : rooms.get(roomKey);
            Store.User user = room == null ? null : room.members.get(ws);
            String content = in.has("content") ? in.get("content").getAsString().trim() : "";
            if (user == null) {
                ws.send(error("not_authenticated", "请先登录").toString());
                return;
            }
            String key = "analysis_" + java.time.LocalDate.now();
            int used = user.settings.has(key) ? user.settings.get(key).getAsInt() : 0;
            boolean member = user.profile.has("vip_days") && user.profile.get("vip_days").getAsInt() > 0;
            if (!member && used >= DAILY_ANALYSES) {
                JsonObject limit = new JsonObject();
                limit.addProperty("type", "analysis_limit");
                limit.addProperty("analysis_remaining", 0);
                limit.addProperty("over_limit_cost", 2.0);
                ws.send(limit.toString());
                return;
            }
            user.settings.addProperty(key, used + 1);
            JsonObject match = store.find("matches", roomKey);
            String answer = match == null ? "暂无该比赛的数据"
                    : AnalysisRoutes.prediction(store, match).get("analysis").getAsString();
            long now = System.currentTimeMillis() / 1000L;
            privateLog(user).add(entry(0, content, now));
            privateLog(user).add(entry(1, answer, now));
            privateHistory(ws);
            if (!member) {
                JsonObject limit = new JsonObject();
                limit.addProperty("type", "analysis_limit");
                limit.addProperty("analysis_remaining", DAILY_ANALYSES - used - 1);
                limit.addProperty("over_limit_cost", 2.0);
                ws.send(limit.toString());
            }
        }

        private void privateHistory(WebSocket ws) {
            Room room = roomKey == null ? null : rooms.get(roomKey);
            Store.User user = room == null ? null : room.members.get(ws);
            JsonArray history = new JsonArray();
            if (user != null) for (JsonObject e : privateLog(user)) history.add(e);
            JsonObject out = new JsonObject();
            out.addProperty("type", "history");
            out.add("history", history);
            ws.send(out.toString());
        }

        private void react(WebSocket ws, JsonObject in) {
            Room room = roomKey == null ? null : rooms.get(roomKey);
            Store.User user = room == null ? null : room.members.get(ws);
            if (user == null) {
                ws.send(error("not_authenticated", "请先登录").toString());
                return;
            }
            int msgId = in.get("msg_id").getAsInt();
            int reaction = in.get("reaction").getAsInt();
            Map<String, Integer> byUser = room.reactions.computeIfAbsent(msgId, k -> new HashMap<>());
            if (reaction == 0) byUser.remove(user.uid()); else byUser.put(user.uid(), reaction);
            JsonObject out = new JsonObject();
            out.addProperty("type", "reaction");
            out.addProperty("msg_id", msgId);
            out.addProperty("like_count", count(byUser, 1));
            out.addProperty("dislike_count", count(byUser, 2));
            out.addProperty("actor_uid", user.uid());
            out.addProperty("actor_reaction", reaction);
            for (JsonObject m : room.history) {
                if (m.get("id").getAsInt() == msgId) {
                    m.add("like_count", out.get("like_count"));
                    m.add("dislike_count", out.get("dislike_count"));
                }
            }
            broadcast(room, out, null);
        }
    }

    private static JsonObject entry(int role, String content, long ts) {
        JsonObject e = new JsonObject();
        e.addProperty("role", role);
        e.addProperty("content", content);
        e.addProperty("ts", ts);
        return e;
    }

    private static JsonObject withMyReaction(Room room, JsonObject m, Store.User user) {
        JsonObject copy = m.deepCopy();
        Map<String, Integer> byUser = room.reactions.get(m.get("id").getAsInt());
        Integer mine = byUser == null || user == null ? null : byUser.get(user.uid());
        copy.addProperty("my_reaction", mine == null ? 0 : mine);
        return copy;
    }

    private static int count(Map<String, Integer> byUser, int reaction) {
        int n = 0;
        for (int r : byUser.values()) if (r == reaction) n++;
        return n;
    }

    private static void broadcast(Room room, JsonObject message, WebSocket except) {
        for (WebSocket ws : room.members.keySet()) if (ws != except) ws.send(message.toString());
    }

    private static JsonObject error(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "error");
        out.addProperty("error", code);
        out.addProperty("message", message);
        return out;
    }
}
