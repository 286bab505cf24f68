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

/**
 * One long-press listener for three owners, picked by mode: 0 a chat message row, 1 a
 * MultiTypeAdapter row, any other value a CustomConditionSection. owner and item are cast to
 * match, so a wrong pairing throws ClassCastException.
 */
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
                // Returning true even when no fragment is set still consumes the long press, so no
                // click follows it.
                MatchDetailChatFragment fragment = (MatchDetailChatFragment) ((ChatMessageViewHolder) owner).adapter.items;
                if (fragment == null) {
                    return true;
                }
                fragment.setReplyTarget((ChatMessage) item);
                return true;

            case 1:
                androidx.recyclerview.widget.ItemTouchHelper helper = (androidx.recyclerview.widget.ItemTouchHelper) ((MultiTypeAdapter) owner).footerText;
                if (helper == null) {
                    return true;
                }
                SwipeCallback cb = helper.m;
                View recyclerView = helper.q;
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) item;
                cb.getClass();
                int itemType = holder.f;
                int i2 = 2;
                int i3 = 0;
                int dragFlags;
                // Only itemType 2 gets drag directions: 15 sets the four low bits, giving flags
                // 0x0F000F (983055). Any other type gives 0 and ends in the log below.
                if (itemType == i2) {
                    dragFlags = 15;
                } else {
                    dragFlags = 0;
                }
                // drag directions in the idle and the drag byte of the movement flags
                int flags = dragFlags | dragFlags << 16;
                // Drag counts as enabled only if the converted flags keep a bit in the drag byte,
                // bits 16 to 23.
                if ((androidx.recyclerview.widget.ItemTouchHelper.Callback.a(flags, recyclerView.getLayoutDirection()) & 0xff0000) != 0) {
                    i3 = 1;
                }
                if (i3 == 0) {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                    return true;
                } else if (holder.itemView.getParent() != helper.q) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                    return true;
                } else {
                    // A tracker left from an earlier gesture is recycled before a new one is
                    // obtained, so the pooled instance is returned.
                    VelocityTracker velocityTracker = helper.s;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    helper.s = VelocityTracker.obtain();
                    helper.i = 0.0F;
                    helper.h = 0.0F;
                    helper.q(holder, i2);
                    return true;
                }

            default:
                // Any mode other than 0 and 1 asks before deleting a condition; cancel has no
                // listener, and the delete entry carries MultiChoiceDialogListener in mode 1.
                CustomConditionSection section = (CustomConditionSection) owner;
                FragmentActivity activity = ((FragmentAlertsDiscover) section.host.owner).requireActivity();
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                AlertCondition alertCondition = (AlertCondition) item;
                String s = alertCondition.name;
                builder.setTitle(s);
                builder.u(R.string.alerts_delete);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.delete, new MultiChoiceDialogListener(section, alertCondition, activity, 1));
                builder.show();
                return true;
        }
    }
}
