/*
 * Tells the chat client's listener about a connection change: kind 0 reports connected and every
 * other kind reports disconnected. The listener is reached through the holder's owner, which is
 * cast to ChatClient, and the call is skipped while no listener is attached.
 */
package app.chat;

import androidx.fragment.app.Fragment;

import socket.ChatSocketListener;

public final class ListenerNotifyTask implements Runnable {
    public final int kind;
    public final ChatSocketListener holder;

    public ListenerNotifyTask(ChatSocketListener holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Fragment listener = ((ChatClient) holder.owner).listener;
                if (listener != null) ((ChatListener) listener).onConnectionStateChanged(true);
                break;
            }
            case 1: {
                Fragment listener = ((ChatClient) holder.owner).listener;
                if (listener != null) ((ChatListener) listener).onConnectionStateChanged(false);
                break;
            }
            default: {
                Fragment listener = ((ChatClient) holder.owner).listener;
                if (listener != null) ((ChatListener) listener).onConnectionStateChanged(false);
                break;
            }
        }
    }
}
