/*
 * When run on the main thread, passes the authentication result, the guest flag and the parsed
 * history to the listener's onAuthenticated. The constructor's last int is not stored, and nothing
 * happens while no listener is attached.
 */
package app.chat;

import java.util.ArrayList;

public final class HistoryTask implements Runnable {
    public final ChatClient client;
    public final boolean success;
    public final boolean isGuest;

    public final ArrayList history;

    public HistoryTask(ChatClient client, boolean success, boolean isGuest,
                ArrayList history, int unused) {
        this.client = client;
        this.success = success;
        this.isGuest = isGuest;
        this.history = history;
    }

    @Override
    public void run() {
        if (client.listener != null) {
            ((ChatListener) client.listener).onAuthenticated(success, isGuest, history);
        }
    }
}
