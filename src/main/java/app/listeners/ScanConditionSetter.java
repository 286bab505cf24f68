/*
 * Receives a picked string through ResultCallback, writes it into the scan-rule field that
 * knownValue selects, and re-renders the rule's description into the picked view. The shown text
 * therefore follows each change; cases 3 and default both set the operator.
 */
package app.listeners;

import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

/**
 * Applies a picked value to the rule field selected by knownValue and
 * refreshes the shown description.
 */
public final class ScanConditionSetter implements ResultCallback {

    public final int knownValue;
    public final ScanConditionEditActivity activity;
    /**
     * Mutated in place, so the activity holding the same ScanRule sees each change.
     */
    public final ScanRule rule;
    /**
     * Receives the full rule description, not the raw picked value.
     */
    public final TextView picked;

    public ScanConditionSetter(ScanConditionEditActivity activity, ScanRule rule, TextView picked, int knownValue) {
        this.knownValue = knownValue;
        this.activity = activity;
        this.rule = rule;
        this.picked = picked;
    }

    @Override
    public void onResult(String result) {
        switch (knownValue) {
            case 0:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric input: "6"
                // sets 6, while "" or "6m" aborts before the text updates.
                rule.setDataRangeMonths(Integer.parseInt(result));
                picked.setText(rule.getDescription(activity));
                return;
            case 1:
                // String fields take the result as given, with no parsing or check here.
                rule.setTeamTarget(result);
                picked.setText(rule.getDescription(activity));
                return;
            case 2:
                rule.setHomeAwayFilter(result);
                picked.setText(rule.getDescription(activity));
                return;
            case 3:
                rule.setOperator(result);
                picked.setText(rule.getDescription(activity));
                return;
            default:
                rule.setOperator(result);
                picked.setText(rule.getDescription(activity));
                return;
        }
    }
}
