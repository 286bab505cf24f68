/*
 * Dialog button handler that answers an analysis confirmation through the fragment's chat client:
 * mode 0 sends true, any other mode sends false.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.chat.ChatClient;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;

public final class MatchDetailDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MatchDetailXiamiFragment fragment;

    public MatchDetailDialogClickListener(MatchDetailXiamiFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * The pressed button index is ignored and the answer comes only from mode; nothing is sent
     * while chatClient is null, so a click before the client exists is dropped.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (mode) {
            case 0:
                MatchDetailXiamiFragment fragment = this.fragment;
                ChatClient client = fragment.chatClient;
                if (client != null) {
                    client.sendConfirmAnalysis(true);
                }
                break;
            default:
                fragment = this.fragment;
                client = fragment.chatClient;
                if (client != null) {
                    client.sendConfirmAnalysis(false);
                }
                break;
        }
    }
}
