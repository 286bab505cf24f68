package app.chat;

import androidx.fragment.app.t_2;

import socket.ChatSocketListener;

/**
 * holder.owner must be a ChatClient, or run throws a ClassCastException.
 */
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
                t_2 listener = ((ChatClient) holder.owner).listener;
                break;
            }
            case 1: {
                t_2 listener = ((ChatClient) holder.owner).listener;
                break;
            }
            default: {
                t_2 listener = ((ChatClient) holder.owner).listener;
                break;
            }
        }
    }
}
