/*
 * Click handler for chat controls: mode 0 sends the typed message, mode 1 cancels a pending reply,
 * mode 2 shows the login dialog, and any other mode toggles the input bar.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import java.util.ArrayList;

public final class MatchChatClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchDetailChatFragment fragment;

    public MatchChatClickListener(MatchDetailChatFragment matchDetailChatFragment, int mode) {
        this.mode = mode;
        this.fragment = matchDetailChatFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.fragment.sendMessage();
                break;
            case 1:
                MatchDetailChatFragment matchDetailChatFragment = this.fragment;
                // Resets all three pieces of reply state together: the target id, the bar's
                // visibility and its text.
                matchDetailChatFragment.replyToId = null;
                matchDetailChatFragment.replyBar.setVisibility(8);
                matchDetailChatFragment.replyText.setText("");
                break;
            case 2:
                this.fragment.showLoginDialog();
                break;
            default:
                MatchDetailChatFragment matchDetailChatFragment2 = this.fragment;
                if (matchDetailChatFragment2.inputBar.getVisibility() != View.VISIBLE) {
                    // Opening the bar first hides the soft keyboard when the field has a window
                    // token. It then shows the bar and enables the back callback, which stays
                    // enabled only while the bar is visible.
                    InputMethodManager inputMethodManager = (InputMethodManager) matchDetailChatFragment2.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && matchDetailChatFragment2.inputField.getWindowToken() != null)
                        inputMethodManager.hideSoftInputFromWindow(matchDetailChatFragment2.inputField.getWindowToken(), 0);

                    matchDetailChatFragment2.inputBar.setVisibility(View.VISIBLE);
                    matchDetailChatFragment2.backCallback.setEnabled(true);
                    // The scroll is queued with post, so it runs after this click handler returns.
                    // It is queued only when messages exist, since an empty list would give
                    // ChatScrollTask a target of -1.
                    if (!((ArrayList) matchDetailChatFragment2.adapter.data).isEmpty())
                        matchDetailChatFragment2.messageList.post(new ChatScrollTask(matchDetailChatFragment2, 0));
                } else {
                    // Closing matches ChatTouchListener: bar gone and back callback off.
                    matchDetailChatFragment2.inputBar.setVisibility(View.GONE);
                    matchDetailChatFragment2.backCallback.setEnabled(false);
                }
                break;
        }
    }
}
