/*
 * Keeps a scan rule in step with an edit field. After each text change it parses the text as a
 * double into the rule and writes the rule's new description into valueView. Only afterTextChanged
 * does any work; the other two callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.ScanConditionEditActivity;

/**
 * Parses the edited text into the rule value and refreshes the rule description.
 * Both kinds behave the same; text that is not a number leaves the value unchanged.
 */
public final class ScanRuleTextWatcher implements TextWatcher {

    private static final int KIND_RECOMPUTE_SCAN_RULE = 0;

    public final int kind;
    public final ScanConditionEditActivity activity;
    public final ScanRule rule;
    public final TextView valueView;

    public ScanRuleTextWatcher(
            ScanConditionEditActivity activity,
            ScanRule rule,
            TextView valueView,
            int kind
    ) {
        this.kind = kind;
        this.activity = activity;
        this.rule = rule;
        this.valueView = valueView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case KIND_RECOMPUTE_SCAN_RULE: {
                ScanRule rule = this.rule;
                // Example: "2.5" sets the value to 2.5. An empty field or "-" throws
                // NumberFormatException, the old value stays, and the description is still
                // refreshed.
                try {
                    rule.setValue(Double.parseDouble(s.toString()));
                } catch (NumberFormatException ignored) {
                }
                // valueView receives the description, not the typed number. If valueView were the
                // watched field itself, setText would call this method again.
                String value1 = rule.getDescription(activity);
                valueView.setText(value1);
                return;
            }
            default: {
                ScanRule rule = this.rule;
                try {
                    rule.setValue(Double.parseDouble(s.toString()));
                } catch (NumberFormatException ignored) {
                }
                String value1 = rule.getDescription(activity);
                valueView.setText(value1);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
