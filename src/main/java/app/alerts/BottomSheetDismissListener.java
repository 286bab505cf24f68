package app.alerts;

import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

import app.listeners.ResultCallback;

/**
 * A sub type picked for a scan rule: stores it, shows the new rule description, then runs the
 * follow-up refresh.
 */
public final class BottomSheetDismissListener implements ResultCallback {
    public final ScanConditionEditActivity activity;
    public final ScanRule rule;
    public final TextView descriptionView;
    public final Runnable onChanged;

    public BottomSheetDismissListener(ScanConditionEditActivity activity, ScanRule rule, TextView descriptionView, Runnable onChanged) {
        this.activity = activity;
        this.rule = rule;
        this.descriptionView = descriptionView;
        this.onChanged = onChanged;
    }

    @Override
    public final void onResult(String subType) {
        rule.setSubType(subType);
        descriptionView.setText(rule.getDescription(activity));
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
