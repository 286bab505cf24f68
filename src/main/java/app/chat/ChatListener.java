/*
 * Callbacks a chat screen implements to receive connection state, the authentication result with
 * history, messages, reactions, and error, info or warning texts. Methods with default bodies may
 * be left out, but the others are required.
 */
package app.chat;

import java.util.ArrayList;

public interface ChatListener {
    void onAuthenticated(boolean success, boolean isGuest, ArrayList history);
    void onMessage(ChatMessage message);

    default void onConnectionStateChanged(boolean connected) {}

    default void onHistoryLoaded(ArrayList roles, ArrayList contents,
                                 ArrayList timestamps) {}

    default void onSystemEvent(int kind, long msgId, String text) {}

    default void onTyping(boolean typing) {}

    void onError(String message);
    default void onInfo(String message) {}
    void onWarning(String message);
    void onCostChanged(String costLabel, double costCny);
    void onReactionChanged(int msgId, int likeCount, int dislikeCount,
                           String actorUid, int actorReaction);
}
