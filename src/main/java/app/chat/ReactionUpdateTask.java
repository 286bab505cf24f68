/*
 * Carries a reaction update, made of the message id, the like and dislike counts, the acting user
 * and that user's reaction. When run, it hands them unchanged to the listener's onReactionChanged,
 * and it does nothing while no listener is attached.
 */
package app.chat;

public final class ReactionUpdateTask implements Runnable {
    public final ChatClient client;
    public final int msgId;
    public final int likeCount;
    public final int dislikeCount;
    public final String actorUid;
    public final int actorReaction;

    public ReactionUpdateTask(ChatClient client, int msgId, int likeCount, int dislikeCount, String actorUid, int actorReaction) {
        this.client = client;
        this.msgId = msgId;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.actorUid = actorUid;
        this.actorReaction = actorReaction;
    }

    @Override
    public void run() {
        if (client.listener != null) {
            ((ChatListener) client.listener).onReactionChanged(msgId, likeCount, dislikeCount, actorUid, actorReaction);
        }
    }
}
