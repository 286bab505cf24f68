package app.chat;

import C2.l_2;

import I3.A_2;
import I3.B_2;
import I3.p_2;
import I3.z_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.t_2;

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

/**
 * Holds at most one socket reference at a time. Every listener callback is posted to the
 * main-looper handler.
 */
public final class ChatClient {

    /**
     * Read once when the class loads. The default applies when chat_url is not set.
     */
    public static final String chatUrl = SportsHelper.getSettingsProperties()
        .getProperty("chat_url", "wss://api.chat.example/chat/").trim();
    /**
     * Returns the name itself when no string resource matches or the lookup throws.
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
    public final A_2 httpClient;
    public final Handler mainHandler;

    public V3.f_2 webSocket;
    public boolean authenticated = false;
    public boolean closed = false;
    public boolean reconnectScheduled = false;
    public int reconnectAttempts = 0;
    public String userId = "";

    public t_2 listener;

    public ChatClient(String token) {
        this.token = token;
        this.mainHandler = new Handler(Looper.getMainLooper());
        z_2 httpClientBuilder = new z_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        u3.c_2.e(timeUnit, "unit");
        httpClientBuilder.y = J3.b_2.b("interval", 30L, timeUnit);
        httpClientBuilder.a(0L, TimeUnit.MILLISECONDS);
        A_2 client = new A_2(httpClientBuilder);
        this.httpClient = client;
    }

    /**
     * Clears every pending task on the main handler, including queued listener events, before
     * opening a fresh socket.
     */
    public void connect() {
        closed = false;
        reconnectScheduled = false;
        reconnectAttempts = 0;
        mainHandler.removeCallbacksAndMessages(null);
        openSocket();
    }

    /**
     * Setting closed stops scheduleReconnect. Nulling webSocket turns later sends into no-ops.
     * 1000 is the normal-closure code of RFC 6455.
     */
    public void disconnect() {
        closed = true;
        reconnectScheduled = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.b(1000, "User left");
            webSocket = null;
        }
        authenticated = false;
    }

    public void sendReaction(int msgId, int reaction) {
        // Reactions are dropped with a log before authentication; confirm_analysis has no such
        // check.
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


    /**
     * Each call builds a new socket and overwrites webSocket without closing the previous one.
     */
    public void openSocket() {
        V2.e_2 builder = new V2.e_2(4);
        builder.H(chatUrl);
        B_2 request = builder.f();
        ChatSocketListener wsListener = new ChatSocketListener(this);

        // The socket reports its events back through wsListener.
        A_2 webSocketHttpClient = httpClient;
        V3.f_2 ws;
        ChatSocketListener webSocketListener = wsListener;
        Random random = new Random();
        A_2 client = webSocketHttpClient;
        L3.d_2 taskRunner = L3.d_2.h;
        ws = new V3.f_2(taskRunner, request, webSocketListener, random, client.y, client.z);
        // A request that already carries this header is handed a ProtocolException through ws.c
        // instead of connecting.
        if (request.c.a("Sec-WebSocket-Extensions") != null) {
            ws.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
        } else {
            z_2 clientBuilder = client.a();
            p_2 eventListener = p_2.NONE;
            u3.c_2.e(eventListener, "eventListener");
            clientBuilder.e = new l_2(1, eventListener);
            List list = V3.f_2.w;
            u3.c_2.e(list, "protocols");
            ArrayList protocolsList = m3.h.l0((Collection) list);
            Protocol protocol = Protocol.H2_PRIOR_KNOWLEDGE;
            // Allowed protocol lists are h2_prior_knowledge alone, or a list containing http/1.1.
            // http/1.0 and null are rejected, and SPDY_3 is removed.
            if (!(protocolsList.contains(protocol) || protocolsList.contains(Protocol.HTTP_1_1))) {
                String str = u3.c_2.h(protocolsList, "protocols must contain h2_prior_knowledge or http/1.1: ");
                throw new IllegalArgumentException(str.toString());
            }
            if (protocolsList.contains(protocol) && protocolsList.size() > 1) {
                String str2 = u3.c_2.h(protocolsList, "protocols containing h2_prior_knowledge cannot use other protocols: ");
                throw new IllegalArgumentException(str2.toString());
            }
            if (protocolsList.contains(Protocol.HTTP_1_0)) {
                String str3 = u3.c_2.h(protocolsList, "protocols must not contain http/1.0: ");
                throw new IllegalArgumentException(str3.toString());
            }
            if (protocolsList.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            }
            protocolsList.remove(Protocol.SPDY_3);
            if (!protocolsList.equals(clientBuilder.r)) {
                clientBuilder.A = null;
            }
            List protocolsCopy = Collections.unmodifiableList(protocolsList);
            u3.c_2.d(protocolsCopy, "unmodifiableList(protocolsCopy)");
            clientBuilder.r = protocolsCopy;
            A_2 callClient = new A_2(clientBuilder);
            V2.e_2 requestBuilder = request.a();
            // The RFC 6455 upgrade headers. Version 13 is the standard one.
            requestBuilder.u("Upgrade", "websocket");
            requestBuilder.u("Connection", "Upgrade");
            requestBuilder.u("Sec-WebSocket-Key", ws.f);
            requestBuilder.u("Sec-WebSocket-Version", "13");
            requestBuilder.u("Sec-WebSocket-Extensions", "permessage-deflate");
            B_2 upgradeRequest = requestBuilder.f();
            M3.j_2 httpCall = new M3.j_2(callClient, upgradeRequest, true);
            ws.g = httpCall;
            httpCall.e(new U2.e_2(ws, 17, upgradeRequest));
        }
        webSocket = ws;
    }


    public void handleAnalysisLimit(JSONObject data) {
        int remaining = data.optInt("analysis_remaining", -1);
        double costCny = data.optDouble("over_limit_cost", 0.0);
        Context ctx = MyApplication.context;
        String msg;
        if (remaining > 0) {
            msg = ctx.getString(R.string.analysis_over_limit_warning, remaining);
        } else {
            // A whole cost prints without decimals, so 5.0 becomes "5", while 2.25 becomes "2.3".
            // The decimal separator follows the default locale.
            String formattedCost = costCny == (long) costCny
                    ? String.valueOf((long) costCny)
                    : String.format("%.1f", costCny);
            msg = ctx.getString(R.string.analysis_over_limit_premium, formattedCost);
        }
        // Kind 4 is delivered to onWarning.
        mainHandler.post(new ChatEventTask(this, msg, 4, (byte) 0));
    }

    public void handleAuthResponse(JSONObject data) {
        boolean success = data.optBoolean("success", false);
        // Guest is assumed when the field is missing. Non-object history entries are skipped.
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
                // Falls back to the key itself when no resource matches.
                String resolved = resolveStringResource(msgKey);
                errorMsg = resolved;
            }
            final int ec = 2;
            // Kind 2 goes to onError. Both tasks go through the same handler, so the error arrives
            // before the auth result.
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
        // Text from the server wins. If there is neither content nor nicknames, an empty message
        // is still posted.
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
        // This constructor ignores the int, so the online count is not delivered, and the message
        // arrives through onWarning.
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
                // An entry is added to all three lists or none, so they stay index-aligned. Each
                // role is wrapped in a one-element int array.
                if (m != null) {
                    roles.add(new int[]{m.optInt("role", 0)});
                    contents.add(m.optString("content", ""));
                    tss.add(Long.valueOf(m.optLong("ts", 0L)));
                }
            }
        }
        mainHandler.post(new TaskRunnable(this, roles, contents, tss, 11));
    }

    /**
     * type holds the whole text frame. Without a socket the call does nothing.
     */
    public void send(String type) {
        V3.f_2 ws = webSocket;
        if (ws != null) {
            u3.c_2.e(type, "text");
            ByteString bs = ByteString.d;
            ByteString data = V2.c_2.o(type);
            // The size check and the enqueue happen under the socket's lock so they stay
            // consistent.
            synchronized (ws) {
                // Nothing is queued while ws.t or ws.q is set.
                if (!ws.t && !ws.q) {
                    long queued = ws.p;
                    byte[] bytes = data.a;
                    // The cap is 16 MiB (16 × 1024 × 1024). For example, 16,777,000 queued bytes
                    // plus a 300-byte frame gives 16,777,300, which is over the cap, so the socket
                    // is closed with 1001 instead.
                    if (bytes.length + queued <= 16777216) {
                        ws.p += (long) bytes.length;
                        ws.o.add(new V3.d_2(data));
                        ws.f();
                    } else {
                        ws.b(1001, null);
                    }
                }
            }
        }
    }


    // Exponential backoff, capped at 30 seconds.
    public static void scheduleReconnect(ChatClient cc) {
        // Closed clients never reconnect, and at most one attempt is pending at a time.
        if (cc.closed || cc.reconnectScheduled) return;
        cc.reconnectScheduled = true;
        // Attempts 0 to 4 wait 1, 2, 4, 8 and 16 s. From attempt 5 the 32 s result is capped to 30
        // s. Only connect resets the counter.
        int delay = Math.min((1 << cc.reconnectAttempts) * 1000, 30000);
        cc.reconnectAttempts++;
        cc.mainHandler.postDelayed(new ReconnectTask(cc), delay);
    }
}
