/*
 * Runs one chat WebSocket session: connect() opens the socket, the handle* methods turn decoded
 * JSON payloads into listener callbacks, and sendReaction and sendConfirmAnalysis build outgoing
 * JSON frames. Each callback is posted as a task to mainHandler, so the attached fragment is
 * called on the main thread in posting order. The closed, reconnectScheduled and reconnectAttempts
 * fields are shared with scheduleReconnect and ReconnectTask: disconnect() stops reconnecting and
 * connect() resets it.
 */
package app.chat;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.alerts.SportsHelper;
import app.http.TaskRunnable;

import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.R;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import socket.ChatSocketListener;

public final class ChatClient {

    public static final String chatUrl = SportsHelper.getSettingsProperties()
        .getProperty("chat_url", "wss://api.chat.example/chat/").trim();
    /**
     * Looks the name up as a string resource of the app package. getIdentifier returns 0 when
     * there is no such resource, and any Throwable on the way is swallowed. In both cases the name
     * itself is returned, so an unknown key "x" comes back as "x".
     */
    public static String resolveStringResource(String name) {
        try {
            Context ctx = MyApplication.context;
            int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
            if (id != 0) return ctx.getString(id);
        } catch (Throwable ignored) {}
        return name;
    }

    public final String token;
    public final OkHttpClient httpClient;
    public final Handler mainHandler;

    public WebSocket webSocket;
    public boolean authenticated = false;
    public boolean closed = false;
    public boolean reconnectScheduled = false;
    public int reconnectAttempts = 0;
    public String userId = "";

    public Fragment listener;

    /**
     * A ping every 30 seconds keeps the connection alive, and a read timeout of 0 means no
     * timeout, so a quiet socket is not dropped between messages.
     */
    public ChatClient(String token) {
        this.token = token;
        this.mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpClientBuilder.pingInterval(30L, timeUnit);
        httpClientBuilder.readTimeout(0L, TimeUnit.MILLISECONDS);
        OkHttpClient client = httpClientBuilder.build();
        this.httpClient = client;
    }

    /**
     * Clears the reconnect state and removes every task still queued on this client's handler
     * before opening a fresh socket. That includes a pending ReconnectTask and any listener events
     * not yet delivered.
     */
    public void connect() {
        closed = false;
        reconnectScheduled = false;
        reconnectAttempts = 0;
        mainHandler.removeCallbacksAndMessages(null);
        openSocket();
    }

    /**
     * Setting closed makes scheduleReconnect return at once from now on, and code 1000 is a normal
     * closure. Nulling webSocket turns later send() calls into silent drops, and clearing
     * authenticated makes sendReaction refuse until a new auth reply succeeds.
     */
    public void disconnect() {
        closed = true;
        reconnectScheduled = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, "User left");
            webSocket = null;
        }
        authenticated = false;
    }

    /**
     * The frame looks like {"type":"reaction","msg_id":7,"reaction":1}. Before a successful auth
     * reply the call is only logged and nothing is sent.
     */
    public void sendReaction(int msgId, int reaction) {
        if (!authenticated) {
            Log.w("ChatWebSocket", "Cannot send: not authenticated");
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "reaction");
            msg.put("msg_id", msgId);
            msg.put("reaction", reaction);
            send(msg.toString());
        } catch (JSONException e) {
            Log.e("ChatWebSocket", "Failed to build reaction message", e);
        }
    }

    public void sendConfirmAnalysis(boolean confirmed) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "confirm_analysis");
            msg.put("confirmed", confirmed);
            send(msg.toString());
        } catch (JSONException e) {
            Log.e("ChatWebSocket", "Failed to send confirm_analysis", e);
        }
    }


    public void openSocket() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(chatUrl);
        Request request = builder.build();
        ChatSocketListener wsListener = new ChatSocketListener(this);

        // The socket reports its events back through wsListener.
        webSocket = httpClient.newWebSocket(request, wsListener);
    }


    /**
     * A missing analysis_remaining counts as -1, so a missing value and 0 both take the premium
     * branch. Whole costs print without decimals (3.0 gives "3") and others with one decimal (2.5
     * gives "2.5"). The text is posted with kind 4, which ChatEventTask delivers as onWarning.
     */
    public void handleAnalysisLimit(JSONObject data) {
        int remaining = data.optInt("analysis_remaining", -1);
        double costCny = data.optDouble("over_limit_cost", 0.0);
        Context ctx = MyApplication.context;
        String msg;
        if (remaining > 0) {
            msg = ctx.getString(R.string.analysis_over_limit_warning, remaining);
        } else {
            String formattedCost = costCny == (long) costCny
                    ? String.valueOf((long) costCny)
                    : String.format("%.1f", costCny);
            msg = ctx.getString(R.string.analysis_over_limit_premium, formattedCost);
        }
        mainHandler.post(new ChatEventTask(this, msg, 4, (byte) 0));
    }

    /**
     * Missing fields fall back to defaults: not successful, guest, 0 online and an empty uid. The
     * uid is stored in userId whatever the outcome, and history entries that are not JSON objects
     * are skipped.
     */
    public void handleAuthResponse(JSONObject data) {
        boolean success = data.optBoolean("success", false);
        boolean isGuest = data.optBoolean("is_guest", true);
        int onlineCount = data.optInt("online_count", 0);
        userId = data.optString("uid", "");

        // Parse history
        ArrayList history = new ArrayList();
        JSONArray historyArray = data.optJSONArray("history");
        if (historyArray != null) {
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject msgObj = historyArray.optJSONObject(i);
                if (msgObj != null) {
                    history.add(ChatMessage.fromJson(msgObj));
                }
            }
        }

        if (success) {
            authenticated = true;
        } else {
            String errorCode = data.optString("error", "");
            String errorMsg = data.optString("message", "");
            String msgKey = data.optString("key", "");
            // Without a message text, the key is looked up as a string resource.
            if (errorMsg.isEmpty() && !msgKey.isEmpty()) {
                // If the key names no string resource, the key itself becomes the message. With
                // both message and key empty, the error text stays empty.
                String resolved = resolveStringResource(msgKey);
                errorMsg = resolved;
            }
            final int ec = 2;
            // The four-argument constructor keeps only the message and kind 2, so the listener
            // gets onError(errorMsg) and errorCode is not passed on. Posted before the HistoryTask
            // below, it reaches the listener first.
            mainHandler.post(new ChatEventTask(this, errorCode, errorMsg, ec));
        }

        // The auth result is delivered whether or not it succeeded.
        final boolean fSuccess = success, fIsGuest = isGuest;
        int fOnline = onlineCount;
        ArrayList fHistory = history;
        mainHandler.post(new HistoryTask(this, fSuccess, fIsGuest, fHistory, fOnline));
    }

    public void handleReaction(JSONObject data) {
        int msgId = data.optInt("msg_id", 0);
        int likeCount = data.optInt("like_count", 0);
        int dislikeCount = data.optInt("dislike_count", 0);
        String actorUid = data.optString("actor_uid", "");
        int actorReaction = data.optInt("actor_reaction", 0);
        mainHandler.post(new ReactionUpdateTask(this, msgId, likeCount, dislikeCount, actorUid, actorReaction));
    }

    public void handleOnlineCount(JSONObject data) {
        String msg = data.optString("content", "");
        int count = data.optInt("online_count", 0);
        // A non-empty content field is used as it is. Otherwise the nicknames are joined with the
        // connector resource, so ["A","B"] gives A, then the connector, then B, placed in the
        // multiple-join template, while a single name uses the single template. With neither
        // content nor nicknames the message stays empty.
        if (msg.isEmpty()) {
            // Build message from nicknames
            JSONArray nicknamesArray = data.optJSONArray("nicknames");
            if (nicknamesArray != null && nicknamesArray.length() > 0) {
                Context ctx = MyApplication.context;
                String connector = ctx.getString(R.string.nickname_connector);
                StringBuilder joined = new StringBuilder();
                for (int i = 0; i < nicknamesArray.length(); i++) {
                    if (i > 0) joined.append(connector);
                    joined.append(nicknamesArray.optString(i, ""));
                }
                if (nicknamesArray.length() == 1) {
                    msg = ctx.getString(R.string.online_join_single_template, joined.toString());
                } else {
                    msg = ctx.getString(R.string.online_join_multiple_template, joined.toString());
                }
            }
        }
        String fMsg = msg;
        int fCount = count;
        mainHandler.post(new ChatEventTask(this, fMsg, fCount));
    }

    public void handleHistory(JSONObject data) {
        JSONArray msgs = data.optJSONArray("history");
        ArrayList roles = new ArrayList();
        ArrayList contents = new ArrayList();
        ArrayList tss = new ArrayList();
        if (msgs != null) {
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject m = msgs.optJSONObject(i);
                // Entries that are not objects are skipped in all three lists at once, so index i
                // of roles, contents and tss always describes the same message. Each role is
                // wrapped in a one-element int array.
                if (m != null) {
                    roles.add(new int[]{m.optInt("role", 0)});
                    contents.add(m.optString("content", ""));
                    tss.add(Long.valueOf(m.optLong("ts", 0L)));
                }
            }
        }
        mainHandler.post(new TaskRunnable(this, roles, contents, tss, 11));
    }

    public void send(String type) {
        // Reading the field once into a local keeps the null check and the send on the same
        // socket, even if the field is cleared in between.
        WebSocket ws = webSocket;
        // okhttp drops the frame (and closes with 1001) once 16 MiB are queued.
        if (ws != null) {
            ws.send(type);
        }
    }


    // Exponential backoff, capped at 30 seconds.
    public static void scheduleReconnect(ChatClient cc) {
        // Returns while closed or while a reconnect is already pending, so repeated failures queue
        // at most one ReconnectTask. The shift is capped at 5 before the 30-second cap: attempt 0
        // waits 1000 ms, attempt 3 waits 8000 ms, and 5 or more gives 32000, which is cut to
        // 30000. Only connect() resets the attempt count.
        if (cc.closed || cc.reconnectScheduled) return;
        cc.reconnectScheduled = true;
        int delay = Math.min((1 << Math.min(cc.reconnectAttempts, 5)) * 1000, 30000);
        cc.reconnectAttempts++;
        cc.mainHandler.postDelayed(new ReconnectTask(cc), delay);
    }
}
