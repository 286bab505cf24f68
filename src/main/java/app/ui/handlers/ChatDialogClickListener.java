/*
 * Dialog button handler that answers an analysis confirmation over the chat fragment's socket
 * client: mode 0 sends true and any other mode sends false. The clicked button index is not read;
 * the answer is fixed when the listener is built.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.chat.ChatClient;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MatchDetailChatFragment fragment;

    public ChatDialogClickListener(MatchDetailChatFragment matchDetailChatFragment, int mode) {
        this.mode = mode;
        this.fragment = matchDetailChatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // webSocket is read at click time, not at construction, so a client set or cleared
                // after the dialog opened is the one used; when it is null nothing is sent.
                ChatClient chatClient = this.fragment.webSocket;
                if (chatClient != null) {
                    chatClient.sendConfirmAnalysis(true);
                }
                break;
            default:
                ChatClient chatClient2 = this.fragment.webSocket;
                if (chatClient2 != null) {
                    chatClient2.sendConfirmAnalysis(false);
                }
                break;
        }
    }
}
