/*
 * Adapts OkHttp's socket callbacks to a ChatClient: each callback first checks that the socket is
 * the client's current one, then updates client fields and hands anything meant for the client's
 * listener to client.mainHandler. Open, close and failure reach the listener as ListenerNotifyTask
 * kinds 0, 1 and 2. Close and failure both go through lost, which clears authenticated and posts
 * the reconnect after the notification.
 */
package socket;

import android.util.Log;

import app.chat.ChatClient;
import app.chat.ChatEventTask;
import app.chat.ChatListener;
import app.chat.ChatMessage;
import app.chat.ListenerNotifyTask;
import app.prefs.UserProfileHolder;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * The match chat socket's events for one ChatClient. On open it authenticates for the room; text
 * frames are dispatched by their "type"; a close or failure schedules a reconnect. Frames of a
 * socket the client has already replaced are ignored.
 */
public final class ChatSocketListener extends WebSocketListener {

    public final Object owner;

    public ChatSocketListener(ChatClient client) {
        this.owner = client;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ChatClient client = (ChatClient) this.owner;
        if (client.webSocket != webSocket) {
            return;
        }
        // A successful open resets the reconnect count.
        client.reconnectAttempts = 0;
        try {
            JSONObject auth = new JSONObject();
            auth.put("type", "auth");
            UserProfileHolder profile = UserProfileHolder.getProfileInstance();
            // A logged-out user sends an empty token, and match_id carries client.token.
            auth.put("token", profile.isLoggedIn() ? profile.getUserToken() : "");
            auth.put("match_id", client.token);
            webSocket.send(auth.toString());
        } catch (Exception e) {
            // A failed auth send is only logged, and listeners still hear of the open.
            Log.e("ChatWebSocket", "Failed to send auth", e);
        }
        client.mainHandler.post(new ListenerNotifyTask(this, 0));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        ChatClient client = (ChatClient) this.owner;
        if (client.webSocket != webSocket) {
            return;
        }
        try {
            JSONObject data = new JSONObject(text);
            // A frame with no type reads as an empty string and falls to the default branch.
            switch (data.optString("type", "")) {
                case "auth_result":
                    client.handleAuthResponse(data);
                    break;
                case "message":
                case "chat":
                    // The message is parsed on the socket thread, but the listener is read when
                    // the posted task runs, so a listener removed in the meantime gets nothing.
                    ChatMessage message = ChatMessage.fromJson(data);
                    client.mainHandler.post(() -> {
                        if (client.listener != null) {
                            ((ChatListener) client.listener).onMessage(message);
                        }
                    });
                    break;
                case "reaction":
                    client.handleReaction(data);
                    break;
                case "online":
                    client.handleOnlineCount(data);
                    break;
                case "history":
                    client.handleHistory(data);
                    break;
                case "analysis_limit":
                    client.handleAnalysisLimit(data);
                    break;
                case "error":
                    // Error frames reach the client as a ChatEventTask of kind 2 with the error
                    // code and text, which are empty when absent.
                    client.mainHandler.post(new ChatEventTask(client, data.optString("error", ""), data.optString("message", ""), 2));
                    break;
                default:
                    Log.w("ChatWebSocket", "Unhandled frame type: " + data.optString("type"));
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON or an exception from a handler is logged and the frame is dropped.
            Log.e("ChatWebSocket", "Bad frame", e);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with the normal code 1000; onClosed follows and starts the
        // reconnect.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        lost(webSocket, 1);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.w("ChatWebSocket", "Socket failure", t);
        lost(webSocket, 2);
    }

    private void lost(WebSocket webSocket, int kind) {
        ChatClient client = (ChatClient) this.owner;
        if (client.webSocket != webSocket) {
            return;
        }
        client.authenticated = false;
        client.mainHandler.post(new ListenerNotifyTask(this, kind));
        // Both tasks go to the same handler, so the listener hears of the loss before the
        // reconnect is scheduled.
        client.mainHandler.post(() -> ChatClient.scheduleReconnect(client));
    }
}
