/*
 * Handles the soft keyboard's action key for three text fields, and kind picks the target type.
 * Kind 0 runs a user search, kind 1 sends a chat message, and any other kind sends a private
 * message. Returning true tells the framework the action was consumed. Any other action id returns
 * false, so default handling continues.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int kind;

    public final Object target;

    public EditorActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        Object target = this.target;
        switch (kind) {
            case 0:
                int page = UserSearchActivity.DEFAULT_PAGE;
                UserSearchActivity activity = (UserSearchActivity) target;
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH. The two fragment branches below
                // react only to 4, IME_ACTION_SEND.
                if (actionId == 3) {
                    activity.performSearch();

                    handled = true;
                } else {
                    activity.getClass();
                }

                return handled;
            case 1:
                MatchDetailChatFragment fragment = (MatchDetailChatFragment) target;
                if (actionId == 4) {
                    fragment.sendMessage();
                    handled = true;
                } else {
                    fragment.getClass();
                }

                return handled;
            default:
                MatchDetailXiamiFragment fragment1 = (MatchDetailXiamiFragment) target;
                if (actionId == 4) {
                    fragment1.sendPrivateMessage();
                    handled = true;
                } else {
                    fragment1.getClass();
                }

                return handled;
        }
    }
}
