/*
 * On each click, builds a new ListPopupWindow anchored to the clicked view and listing the labels.
 * Everything a pick needs is handed to a ScanOptionItemClickListener, including the popup itself
 * so that the pick can dismiss it. No popup is kept between clicks, so every tap starts with a
 * fresh list.
 */
package app.listeners;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

/**
 * Opens a list popup with the given labels under the clicked view;
 * the picked entry is applied to the rule by {@link ScanOptionItemClickListener}.
 */
public final class ScanTypePickerClickListener implements View.OnClickListener {

    public final ScanConditionEditActivity activity;
    public final String[] labels;
    public final boolean isSubType;
    public final ScanRule rule;
    public final String[] values;
    public final TextView valueView;
    public final TextView descriptionView;

    public ScanTypePickerClickListener(
            ScanConditionEditActivity activity,
            String[] labels,
            boolean isSubType,
            ScanRule rule,
            String[] values,
            TextView valueView,
            TextView descriptionView
    ) {
        this.activity = activity;
        this.labels = labels;
        this.isSubType = isSubType;
        this.rule = rule;
        this.values = values;
        this.valueView = valueView;
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View v) {
        String[] labels = this.labels;
        boolean isSubType = this.isSubType;
        ScanRule rule = this.rule;
        String[] values = this.values;
        TextView valueView = this.valueView;
        TextView descriptionView = this.descriptionView;
        ScanConditionEditActivity activity = this.activity;

        // Built from the clicked view's context on every click.
        ListPopupWindow popup = new ListPopupWindow(v.getContext());
        popup.setAnchorView(v);
        popup.setAdapter(new ArrayAdapter<>(v.getContext(), android.R.layout.simple_list_item_1, labels));
        // The width is 160 dp, converted by the activity's dp helper.
        popup.setWidth(activity.dp(160));
        // Modal, so a touch outside closes the popup instead of reaching the views beneath it.
        popup.setModal(true);
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        // The popup is passed to the item listener so that it can close the popup after applying
        // the pick. labels goes to both the adapter and the listener, so the shown text matches
        // the picked row.
        popup.setOnItemClickListener(
                new ScanOptionItemClickListener(
                        activity,
                        isSubType,
                        rule,
                        values,
                        valueView,
                        labels,
                        descriptionView,
                        popup
                )
        );
        popup.show();
    }
}
