/*
 * Click handler for chat input shortcuts. Mode 0 opens a popup menu of analysis options anchored
 * to the clicked view and passes the chosen item, with the stored text, to AlertListener. Every
 * other mode inserts the stored text into the message field. If the login prompt is showing, it
 * shows the login dialog instead and leaves the field untouched.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import app.alerts.AlertListener;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

public final class ChatEmojiClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchDetailChatFragment fragment;
    public final String text;

    public ChatEmojiClickListener(MatchDetailChatFragment matchDetailChatFragment, String text, int mode) {
        this.mode = mode;
        this.fragment = matchDetailChatFragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MatchDetailChatFragment matchDetailChatFragment = this.fragment;
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(matchDetailChatFragment.requireContext(), view);
                String[] stringArray = matchDetailChatFragment.getResources().getStringArray(R.array.analysis_menu_items);
                for (int i = 0; i < stringArray.length; i++) {
                    // Each item's id and order equal its index in the string array, so the menu
                    // listener can map a clicked item back to its array position.
                    popupMenu.getMenu().add(0, i, i, stringArray[i]);
                }
                popupMenu.setOnMenuItemClickListener(new AlertListener(matchDetailChatFragment, this.text));
                // Without an anchor the popup throws IllegalStateException instead of doing nothing.
                popupMenu.show();
                break;
            case 1:
                MatchDetailChatFragment matchDetailChatFragment2 = this.fragment;
                View view2 = matchDetailChatFragment2.loginPrompt;
                // A null prompt view counts as not visible and falls through to insertion.
                if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                    matchDetailChatFragment2.showLoginDialog();
                    break;
                } else {
                    String obj = matchDetailChatFragment2.inputField.getText().toString();
                    // A separating space is added only when the field already has text that does
                    // not end in a space. With text "ok", an empty field becomes "ok", "hi"
                    // becomes "hi ok", and "hi " also becomes "hi ok".
                    if (!obj.isEmpty() && !obj.endsWith(" ")) {
                        matchDetailChatFragment2.inputField.append(" ");
                    }
                    matchDetailChatFragment2.inputField.append(this.text);
                    matchDetailChatFragment2.inputField.requestFocus();
                    EditText editText = matchDetailChatFragment2.inputField;
                    // Moves the caret to the end so further typing continues after the inserted
                    // text.
                    editText.setSelection(editText.getText().length());
                    break;
                }
            // Same behaviour as mode 1.
            default:
                MatchDetailChatFragment matchDetailChatFragment3 = this.fragment;
                View view3 = matchDetailChatFragment3.loginPrompt;
                if (view3 != null && view3.getVisibility() == View.VISIBLE) {
                    matchDetailChatFragment3.showLoginDialog();
                    break;
                } else {
                    String obj2 = matchDetailChatFragment3.inputField.getText().toString();
                    if (!obj2.isEmpty() && !obj2.endsWith(" ")) {
                        matchDetailChatFragment3.inputField.append(" ");
                    }
                    matchDetailChatFragment3.inputField.append(this.text);
                    matchDetailChatFragment3.inputField.requestFocus();
                    EditText editText2 = matchDetailChatFragment3.inputField;
                    editText2.setSelection(editText2.getText().length());
                    break;
                }
        }
    }
}
