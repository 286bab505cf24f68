/*
 * Long-press handler whose mode picks one of three actions: 0 starts a reply to a chat message, 1
 * starts dragging a list row through an ItemTouchHelper, and any other value asks whether to
 * delete an alert condition. The owner and item fields are typed Object because each mode stores a
 * different pair of values. Every branch returns true, so the long press is always consumed.
 */
package app.match.ui;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import java.util.WeakHashMap;

import app.chat.ChatMessage;
import app.listeners.MultiChoiceDialogListener;
import app.ui.handlers.CustomConditionSection;

public final class LongPressListener implements View.OnLongClickListener {

    public final int mode;

    public final Object owner;

    public final Object item;

    public LongPressListener(Object owner, int mode, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        Object item = this.item;
        Object owner = this.owner;
        switch (this.mode) {
            case 0:
                // The owner is a chat row holder whose adapter's items field holds the chat
                // fragment; with no fragment the press is still consumed.
                MatchDetailChatFragment fragment = (MatchDetailChatFragment) ((ChatMessageViewHolder) owner).adapter.items;
                if (fragment == null) {
                    return true;
                }
                fragment.startReply((ChatMessage) item);
                return true;

            case 1:
                // The MultiTypeAdapter keeps its ItemTouchHelper in footerText; a null helper
                // means dragging isn't set up.
                androidx.recyclerview.widget.ItemTouchHelper helper = (androidx.recyclerview.widget.ItemTouchHelper) ((MultiTypeAdapter) owner).footerText;
                if (helper == null) {
                    return true;
                }
                // Drags only rows the callback allows; others are logged by the helper.
                helper.startDrag((androidx.recyclerview.widget.RecyclerView.ViewHolder) item);
                return true;

            default:
                CustomConditionSection section = (CustomConditionSection) owner;
                // The section's host target must be the discover fragment, and requireActivity
                // throws if that fragment is detached.
                FragmentActivity activity = ((FragmentAlertsDiscover) section.host.target).requireActivity();
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                AlertCondition alertCondition = (AlertCondition) item;
                String s = alertCondition.name;
                builder.setTitle(s);
                builder.setMessage(R.string.alerts_delete);
                builder.setNegativeButton(android.R.string.cancel, null);
                // Confirming passes the section, the condition and the activity to
                // MultiChoiceDialogListener together with the constant 1; Cancel just closes the
                // dialog.
                builder.setPositiveButton(R.string.delete, new MultiChoiceDialogListener(section, alertCondition, activity, 1));
                builder.show();
                return true;
        }
    }
}
