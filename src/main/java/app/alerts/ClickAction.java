/*
 * Handles taps for several unrelated screens with one listener: kind picks the action, target and
 * extra are cast to what that action needs, and value carries an int such as a position, a match
 * id or an orientation. Kinds 0 and 2 start alert editing screens, and kind 1 marks one tab in a
 * group. Kinds 3 to 5 move the selection in an avatar picker and redraw its rows. Kinds 6, 7 and
 * every other number dismiss a dialog and then set a fragment's screen orientation.
 */
package app.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.fragment.StatsCardsFragment;
import com.zenlanor.sports.fragment.StatsCornersFragment;
import com.zenlanor.sports.fragment.StatsGoalsFragment;

import app.analytics.NavigationTracker;
import app.colors.EmojiItem;
import app.listeners.MultiTypeAdapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ClickAction implements android.view.View.OnClickListener {

    /**
     * Second argument of the action; its type depends on kind: a Dialog, a String, an EmojiItem,
     * an IndexListener or an Activity.
     */
    public final Object extra;
    public final int kind;
    public final Object target;
    /**
     * Int payload handed to the action; both constructors store their int argument here, whatever
     * that parameter is called.
     */
    public final int value;

    public ClickAction(final int extra, final int n, final Object o, final Object o2) {
        super();
        this.kind = n;
        this.target = o;
        this.extra = o2;
        this.value = extra;
    }

    /**
     * Sets the same fields as the other constructor, but takes an adapter as the target and its
     * arguments in a different order.
     */
    public ClickAction(final androidx.recyclerview.widget.RecyclerView.Adapter target, final int extra, final Object o, final int n) {
        super();
        this.kind = n;
        this.target = target;
        this.value = extra;
        this.extra = o;
    }
    @Override
    public void onClick(final View view) {
        final int kind = this.kind;
        final Object extra = this.extra;
        final int value = this.value;
        final Object target = this.target;
        switch (kind) {
            // Any kind without its own case lands here, so an unknown number is treated as a goals
            // fragment.
            default: {
                final StatsGoalsFragment fragment = (StatsGoalsFragment)target;
                ((Dialog)extra).dismiss();
                // A detached fragment has no activity; the dialog is still dismissed, but the
                // orientation stays as it is.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setRequestedOrientation(value);
                }
                return;
            }
            case 7: {
                final StatsCornersFragment fragment = (StatsCornersFragment)target;
                ((Dialog)extra).dismiss();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setRequestedOrientation(value);
                }
                return;
            }
            case 6: {
                final StatsCardsFragment fragment = (StatsCardsFragment)target;
                ((Dialog)extra).dismiss();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setRequestedOrientation(value);
                }
                return;
            }
            case 5: {
                final ProfileSetupActivity activity = (ProfileSetupActivity)((MultiTypeAdapter2)target).host;
                // Clearing the custom avatar first lets the chosen preset URL take over the
                // preview.
                activity.avatarUri = null;
                activity.hasCustomAvatar = false;
                final int previous = activity.selectedIndex;
                activity.selectedIndex = value;
                activity.avatarUrl = (String)extra;
                activity.loadPreviewAvatar();
                // A previous index below 0 means nothing was selected, so only the new row is
                // redrawn; otherwise both rows redraw so the highlight moves, e.g. from row 2 to
                // row 5.
                if (previous >= 0) {
                    activity.avatarAdapter.notifyItemChanged(previous);
                }
                activity.avatarAdapter.notifyItemChanged(value);
                return;
            }
            case 4: {
                final ChangeAvatarActivity activity = (ChangeAvatarActivity)((MultiTypeAdapter2)target).host;
                activity.photoUri = null;
                activity.uploading = false;
                final int previous = activity.selectedIndex;
                activity.selectedIndex = value;
                // A null URL skips the preview load, but the selection and buttons are still
                // updated; when a URL is set, the current preview drawable serves as placeholder
                // so the old image stays until the new one loads.
                if ((activity.pendingAvatarUrl = (String)extra) != null) {
                    ((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(activity)
                            .load(SportsHelper.toImageModel(activity.resolveUrl(activity.pendingAvatarUrl)))
                            .placeholder(activity.avatarPreview.getDrawable())).into(activity.avatarPreview);
                }
                if (previous >= 0) {
                    activity.avatarAdapter.notifyItemChanged(previous);
                }
                activity.avatarAdapter.notifyItemChanged(value);
                // 0 is View.VISIBLE; the save button is shown, enabled and relabelled so the new
                // choice can be saved.
                activity.saveButton.setVisibility(0);
                activity.saveButton.setEnabled(true);
                activity.saveButton.setText(2131952394);
                activity.uploadButton.setVisibility(0);
                return;
            }
            case 3: {
                final AvatarGeneratorActivity item = (AvatarGeneratorActivity)((MultiTypeAdapter2)target).host;
                // Emoji and color both come from the tapped item; then the preview, the swatches
                // and every row are redrawn.
                item.selectedIndex = value;
                final EmojiItem emojiItem = (EmojiItem)extra;
                item.initialText = emojiItem.emoji;
                item.selectedColor = emojiItem.color;
                item.updatePreview();
                item.updateColorSwatches();
                item.avatarAdapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                final AlertEditActivity item2 = (AlertEditActivity)target;
                // Opens the condition editor for a result with request code 41, passing the
                // current condition, phase and range mode, with extra as a String and value as an
                // int.
                item2.startActivityForResult(com.zenlanor.sports.activity.AlertConditionEditActivity.newIntent(item2, item2.condition, (String)extra, value, item2.phase, item2.rangeMode), 41);
                return;
            }
            case 1: {
                // Every TextView in the group is deselected except the one that was clicked; after
                // that, the listener receives the index.
                final Iterator iterator = ((ArrayList)target).iterator();
                while (iterator.hasNext()) {
                    final TextView textView = (TextView)iterator.next();
                    textView.setSelected(textView == view);
                }
                ((IndexListener)extra).onIndexSelected2(value);
                return;
            }
            case 0: {
                final AlertSheetState item3 = (AlertSheetState)target;
                // WindowFocusRouter reads closed when focus comes back and then reloads the match.
                item3.closed = true;
                NavigationTracker.setPendingScreen("alert_sheet", "alert_edit");
                final LinkedHashSet<String> channels = item3.channels;
                final Activity activity = (Activity)extra;
                final Intent intent = new Intent(activity, AlertEditActivity.class);
                intent.putExtra("extra_match_id", value);
                // Channels are copied into an ArrayList because putStringArrayListExtra takes that
                // type; with no channels the extra is left out.
                if (channels != null) {
                    intent.putStringArrayListExtra("extra_channels", new ArrayList<>(channels));
                }
                activity.startActivity(intent);
                return;
            }
        }
    }
}
