/*
 * Handles a pick in the list popup opened by ScanTypePickerClickListener. The labels and values
 * arrays are parallel and indexed by the picked position. The value is written into the rule,
 * either as a sub-type string or parsed as a double, and the matching label is shown. Then the
 * description is rebuilt from the updated rule and the popup is closed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

/**
 * Applies the picked entry of {@link ScanTypePickerClickListener}'s popup to the rule,
 * shows its label and refreshes the rule description.
 */
public final class ScanOptionItemClickListener implements AdapterView.OnItemClickListener {

    public final ScanConditionEditActivity activity;
    public final boolean isSubType;
    public final ScanRule rule;
    public final String[] values;
    public final TextView valueView;
    public final String[] labels;
    public final TextView descriptionView;
    public final ListPopupWindow popup;

    public ScanOptionItemClickListener(
            ScanConditionEditActivity activity,
            boolean isSubType,
            ScanRule rule,
            String[] values,
            TextView valueView,
            String[] labels,
            TextView descriptionView,
            ListPopupWindow popup
    ) {
        this.activity = activity;
        this.isSubType = isSubType;
        this.rule = rule;
        this.values = values;
        this.valueView = valueView;
        this.labels = labels;
        this.descriptionView = descriptionView;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        ScanConditionEditActivity activity = this.activity;
        activity.getClass();

        String[] values = this.values;
        // Example: with values {"0.5","1"}, picking position 1 sets the value to 1.0. A
        // non-numeric entry is skipped silently, and the label below is still shown.
        if (isSubType) {
            rule.setSubType(values[pos]);
        } else {
            try {
                rule.setValue(Double.parseDouble(values[pos]));
            } catch (NumberFormatException ignored) {
            }
        }

        // values and labels must be at least as long as the list shown in the popup, or this
        // throws ArrayIndexOutOfBoundsException.
        String label = labels[pos];
        valueView.setText(label);
        String description = rule.getDescription(activity);
        descriptionView.setText(description);

        // Dismissed last, after both text views have been updated.
        popup.dismiss();
    }
}
