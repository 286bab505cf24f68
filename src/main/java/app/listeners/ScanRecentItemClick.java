/*
 * Applies an entry chosen from the recent-N popup. The clicked position indexes values, and that
 * number becomes the rule's recentN. The picked view shows the number and the description view
 * shows the refreshed description; the popup then closes.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

public final class ScanRecentItemClick implements AdapterView.OnItemClickListener {

    public final ScanConditionEditActivity activity;
    public final ScanRule rule;
    /**
     * Parallel to the popup's string list, so position pos here must match entry pos there. A
     * popup with more entries than this array throws ArrayIndexOutOfBoundsException.
     */
    public final int[] values;
    public final TextView pickedView;
    public final TextView descriptionView;
    public final ListPopupWindow popup;

    public ScanRecentItemClick(ScanConditionEditActivity activity, ScanRule rule, int[] values, TextView pickedView, TextView descriptionView, ListPopupWindow popup) {
        this.activity = activity;
        this.rule = rule;
        this.values = values;
        this.pickedView = pickedView;
        this.descriptionView = descriptionView;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        int value = values[pos];
        rule.setRecentN(value);
        String str = String.valueOf(values[pos]);
        pickedView.setText(str);
        // Computed after setRecentN, so the description reflects the updated rule.
        String desc = rule.getDescription(activity);
        descriptionView.setText(desc);
        // Dismissing last keeps the popup open if any step above throws.
        popup.dismiss();
    }
}
