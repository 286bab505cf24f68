/*
 * Handles the condition editor's button clicks, with kind choosing the action as listed on the
 * field. Adding a rule appends a new rule, built from an unused field key, the operator >= and a
 * threshold, to condition.rules, then refreshes the summary and the form. Saving checks that there
 * is at least one rule and no pending load, fills in a generated name if needed, and returns the
 * condition as JSON text through the activity result before finishing. The matching-list action
 * opens only when the stored preview reports matches.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.alerts.AlertRules;
import app.analytics.EventTracker;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertMatchListActivity;

import org.json.JSONArray;

public final class AlertConditionClickListener2 implements View.OnClickListener {
    // 0: add rule, 1: close, 2: save, other: open matching list
    public final int kind;
    public final AlertConditionEditActivity activity;

    public AlertConditionClickListener2(AlertConditionEditActivity alertConditionEditActivity, int i) {
        this.kind = i;
        this.activity = alertConditionEditActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            AlertConditionEditActivity alertConditionEditActivity = this.activity;
            JSONArray rules = alertConditionEditActivity.condition.rules;
            String fieldKey = alertConditionEditActivity.firstUnusedFieldKey();
            AlertConditionEditActivity alertConditionEditActivity2 = this.activity;
            String lookupKey = alertConditionEditActivity2.firstUnusedFieldKey();
            // The starting threshold is the field's default from the metadata; when the key has no
            // entry in fieldByKey the rule starts at 65.0, for example rule(key, ">=", 65.0).
            AlertDiscoverMeta.Field field = alertConditionEditActivity2.meta.fieldByKey.get(lookupKey);
            rules.put(AlertCondition.rule(fieldKey, ">=", field == null ? 65.0d : field.def));
            this.activity.updateSummary();
            this.activity.rebuildForm();
        } else if (i == 1) {
            AlertConditionEditActivity alertConditionEditActivity3 = this.activity;
            int i2 = AlertConditionEditActivity.ZERO_VALUE;
            alertConditionEditActivity3.finish();
        } else if (i != 2) {
            AlertRules preview = this.activity.preview;
            // With a null preview or a count of 0 the click does nothing; the list is opened with
            // the current rules, tier, period and days.
            if (preview != null && preview.count > 0) {
                AlertMatchListActivity.start(this.activity, this.activity.condition.rules, this.activity.tier, this.activity.period, this.activity.days);
            }
        } else if (this.activity.condition.rules.length() == 0) {
            Toast.makeText(this.activity, R.string.alert_need_one_field, 0).show();
        } else if (!this.activity.pendingKeys.isEmpty()) {
            Toast.makeText(this.activity, R.string.alert_cond_wait_load, 0).show();
        } else {
            // An empty name is replaced by the rule summary built from the metadata, and named is
            // set to false to mark that name as generated.
            if (this.activity.condition.name.isEmpty()) {
                AlertConditionEditActivity alertConditionEditActivity4 = this.activity;
                alertConditionEditActivity4.condition.name = AlertCondition.summary(alertConditionEditActivity4.meta, alertConditionEditActivity4.condition.rules);
                this.activity.condition.named = false;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_cond", this.activity.condition.toJson().toString());
            // -1 equals Activity.RESULT_OK; the condition travels as its JSON text under the
            // extra_cond key.
            this.activity.setResult(-1, intent);
            this.activity.cancelLogged = true;
            // The tracked event carries the number of rules in the saved condition.
            EventTracker.track("alert_cond_done", null, null, null, EventTracker.paramsOf("fields", this.activity.condition.rules.length()));
            this.activity.finish();
        }
    }
}
