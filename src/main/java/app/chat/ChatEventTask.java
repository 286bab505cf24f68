/*
 * Delivers one text event from ChatClient to its listener on the thread that runs it, which is the
 * main thread where ChatClient posts it. The kind picks the callback: 0 and 4 call onWarning, 1
 * calls onInfo, and 2, 3 or any other value call onError. Nothing happens while no listener is
 * attached. The listener field is a Fragment cast to ChatListener, so it must implement that
 * interface.
 */
package app.chat;

public final class ChatEventTask implements Runnable {
    public final int kind;
    public final ChatClient client;
    public final String message;

    public ChatEventTask(ChatClient client, String message, int kind) {
        this.kind = 0;
        this.client = client;
        this.message = message;
    }

    /**
     * The byte argument only selects this overload, and its value is not used.
     */
    public ChatEventTask(ChatClient client, String message, int kind, byte dummy) {
        this.kind = kind;
        this.client = client;
        this.message = message;
    }

    public ChatEventTask(ChatClient client, String unused, String message, int kind) {
        this.kind = kind;
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (client.listener != null) ((ChatListener) client.listener).onWarning(message);
                break;
            case 1:
                if (client.listener != null) ((ChatListener) client.listener).onInfo(message);
                break;
            case 2:
                if (client.listener != null) ((ChatListener) client.listener).onError(message);
                break;
            case 3:
                if (client.listener != null) ((ChatListener) client.listener).onError(message);
                break;
            case 4:
                if (client.listener != null) ((ChatListener) client.listener).onWarning(message);
                break;
            default:
                if (client.listener != null) ((ChatListener) client.listener).onError(message);
                break;
        }
    }
}
