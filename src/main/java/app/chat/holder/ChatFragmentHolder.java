package app.chat.holder;

/**
 * Callback bound to a chat fragment; kind picks the action and target is the fragment.
 */
public final class ChatFragmentHolder {
    public final int kind;
    public final Object target;

    public ChatFragmentHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
