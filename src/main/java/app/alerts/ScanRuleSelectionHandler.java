/*
 * One handler for three callbacks, each reading the four Object fields as different types.
 * onCancel treats them as a View, ViewGroup and Runnable; onOptionSelected as a BottomSheetDialog,
 * OnSelectionListener and two strings; onResult as a ScanConditionEditActivity, ScanRule, TextView
 * and optional Runnable. The field names match the onResult reading, and a handler built for one
 * callback throws ClassCastException if another fires.
 */
package app.alerts;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.listeners.ResultCallback;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

public final class ScanRuleSelectionHandler implements OnOptionListener, androidx.core.os.CancellationSignal.OnCancelListener, ResultCallback {
    public final KeyEvent.Callback view;
    public final Object rule;
    public final Object descriptionView;
    public final Object onDone;

    public ScanRuleSelectionHandler(KeyEvent.Callback keyEventCallback, Object rule, Object descriptionView, Object onDone) {
        this.view = keyEventCallback;
        this.rule = rule;
        this.descriptionView = descriptionView;
        this.onDone = onDone;
    }

    /**
     * Applies when the first field is a View: a cancelled animation of that view in its container
     * (second field, a ViewGroup) ends, then the effect's completion (third field, a Runnable) runs.
     */
    @Override
    public final void onCancel() {
        View view = (View) this.view;
        view.clearAnimation();
        ((android.view.ViewGroup) this.rule).endViewTransition(view);
        ((Runnable) this.descriptionView).run();
    }

    /**
     * Dismisses the sheet, maps the option index to its AlertUtils.periodTypes entry and passes it
     * on with the two stored strings unchanged; an index outside periodTypes throws.
     */
    @Override
    public final void onOptionSelected(int position) {
        ((com.google.android.material.bottomsheet.BottomSheetDialog) this.view).dismiss();
        int periodType = AlertUtils.periodTypes[position];
        ((OnSelectionListener) this.rule).onSelected(periodType, (String) this.descriptionView, (String) this.onDone);
    }

    /**
     * Stores the chosen sub-type; for home_win_odds or current_odds the rule value is reset by
     * rule type (asian_handicap -0.5, goal_line 2.5, corner_line 9.5), other types keep theirs.
     * The description text is then rebuilt from the updated rule, and onDone runs only if present.
     */
    @Override
    public final void onResult(String str) {
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        ScanConditionEditActivity scanConditionEditActivity = (ScanConditionEditActivity) this.view;
        scanConditionEditActivity.getClass();
        ScanRule scanRule = (ScanRule) this.rule;
        scanRule.setSubType(str);
        if ("home_win_odds".equals(str) || "current_odds".equals(str)) {
            String ruleType = scanRule.getRuleType();
            if ("asian_handicap".equals(ruleType)) {
                scanRule.setValue(-0.5d);
            } else if ("goal_line".equals(ruleType)) {
                scanRule.setValue(2.5d);
            } else if ("corner_line".equals(ruleType)) {
                scanRule.setValue(9.5d);
            }
        }
        String description = scanRule.getDescription(scanConditionEditActivity);
        ((TextView) this.descriptionView).setText(description);
        Runnable runnable = (Runnable) this.onDone;
        if (runnable != null) {
            runnable.run();
        }
    }
}
