/*
 * Runs the reconnect that scheduleReconnect posts after its delay. The single-argument constructor
 * sets kind 1, which clears reconnectScheduled before opening a new socket, so the next failure
 * can schedule another attempt.
 */
package app.chat;

import androidx.fragment.app.Fragment;

public final class ReconnectTask implements Runnable {
    public final int kind;
    public final ChatClient client;

    public ReconnectTask(ChatClient client, String firstUnused, String secondUnused) {
        kind = 0;
        this.client = client;
    }

    public ReconnectTask(ChatClient client) {
        this.kind = 1;
        this.client = client;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                Fragment listener = client.listener;
                break;
            default:
                client.reconnectScheduled = false;
                client.openSocket();
                break;
        }
    }
}
