/*
 * Adapts one object to three callback interfaces and routes each call by the kind fixed at
 * construction, with host, payload and extra holding the objects that kind needs and casting them
 * back on every call. A value callback writes a number, or an explicit JSON null, into a JSON
 * object and then runs the edit task of the JsonUtil's host. An index callback turns a picked list
 * position into one of several actions: a JSON write, a forwarded value, a rule option, a preset
 * or saved-condition choice, or an editor launch. A result callback fills a custom-condition
 * section with matches, but only when it is still current.
 */
package app.alerts;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertEditActivity;

import app.ui.handlers.CustomConditionSection;
import app.listeners.AlertEditTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlertOptionCallback implements DoubleCallback, IndexListener, ResultCallbackHolder {
    /**
     * Selects the branch in onIndexSelected2: 1, 2, 3, 4 and 5 each have their own case, and any
     * other value falls to the custom-section default; onValue and onResult never read it.
     */
    public final int kind;
    public final Object host;
    public final Object payload;
    public final Object extra;

    public AlertOptionCallback(Object host, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * A null reading is turned into JSONObject.NULL, so JsonUtil.put always receives a non-null
     * value. The host's edit task then runs so the change takes effect.
     */
    @Override // app.alerts.DoubleCallback
    public final void onValue(Double d) {
        JsonUtil util = (JsonUtil) this.host;
        JSONObject json = (JSONObject) this.payload;
        String key = (String) this.extra;
        Object value = d;
        if (d == null) {
            value = JSONObject.NULL;
        }
        JsonUtil.put(json, key, value);
        ((AlertEditTask) util.host).run();
    }

    @Override // app.alerts.IndexListener
    public final void onIndexSelected2(int i) {
        String currentId;
        switch (this.kind) {
            // Example: with lines [a, b], index 0 stores JSON null, and index 2 stores b.
            case 1:
                JsonUtil lineUtil = (JsonUtil) this.host;
                JSONObject lineJson = (JSONObject) this.payload;
                List lines = (ArrayList) this.extra;
                // Index 0 clears the line; the others are shifted by one.
                JsonUtil.put(lineJson, "line", i == 0 ? JSONObject.NULL : lines.get(i - 1));
                ((AlertEditTask) lineUtil.host).run();
                return;
            // A non-null emptyOption means the list shown to the user has an extra first row.
            // Example: with values [1.5, 2.0] and a label, index 0 sends null and index 2 sends
            // 2.0. Without a label, index 0 sends 1.5.
            case 2:
                DoubleCallback doubleCallback = (DoubleCallback) this.host;
                String emptyOption = (String) this.extra;
                List values = (ArrayList) this.payload;
                if (emptyOption != null && i == 0) {
                    doubleCallback.onValue(null);
                    return;
                } else {
                    if (emptyOption != null) {
                        i--;
                    }
                    doubleCallback.onValue((Double) values.get(i));
                    return;
                }
            // Writes the field's option at the same index into slot 2 of the rule array, then
            // refreshes the summary text.
            case 3:
                AlertConditionEditActivity alertConditionEditActivity = (AlertConditionEditActivity) this.host;
                JSONArray rule = (JSONArray) this.payload;
                AlertDiscoverMeta.Field field = (AlertDiscoverMeta.Field) this.extra;
                AlertConditionEditActivity.putSafely(rule, 2, field.opts.get(i));
                alertConditionEditActivity.updateSummary();
                return;
            // The checks run in order. Any index at or past the end of conditions opens the
            // condition editor. An index below the system list size selects that preset. Any other
            // index copies that condition into the activity, asks for a preview and rebuilds the
            // form. Example: with 2 system entries and 5 conditions, 1 selects preset 1, 3 copies
            // condition 3 and 5 opens the editor.
            case 4:
                AlertEditActivity alertEditActivity = (AlertEditActivity) this.host;
                ArrayList conditions = (ArrayList) this.payload;
                AlertDiscoverMeta alertDiscoverMeta = (AlertDiscoverMeta) this.extra;
                if (i >= conditions.size()) {
                    alertEditActivity.openConditionEditor();
                    return;
                } else if (i < alertDiscoverMeta.system.size()) {
                    alertEditActivity.selectPreset(i);
                    alertEditActivity.rebuildForm();
                    return;
                } else {
                    alertEditActivity.condition = ((AlertCondition) conditions.get(i)).copy();
                    alertEditActivity.requestPreview();
                    alertEditActivity.rebuildForm();
                    return;
                }
            // The index maps straight onto the options with no offset. The choice is stored under
            // "bk" before the form is rebuilt.
            case 5:
                AlertEditActivity editActivity = (AlertEditActivity) this.host;
                JSONObject bkJson = (JSONObject) this.payload;
                List bkOptions = (ArrayList) this.extra;
                JsonUtil.put(bkJson, "bk", bkOptions.get(i));
                editActivity.rebuildForm();
                return;
            // Positions past the saved list open the editor for the current selection. Picking an
            // entry whose non-null id equals the current selection's id also opens the editor
            // rather than reselecting it. Every other pick, including any entry with a null id,
            // becomes the selection as a copy, and the section is rendered again with the label.
            default:
                CustomConditionSection customConditionSection = (CustomConditionSection) this.host;
                List<AlertCondition> savedConditions = (ArrayList) this.payload;
                String label = (String) this.extra;
                if (i >= savedConditions.size()) {
                    customConditionSection.launchEditor(customConditionSection.selected);
                    return;
                }
                AlertCondition picked = savedConditions.get(i);
                String pickedId = picked.id;
                if (pickedId != null) {
                    AlertCondition current = customConditionSection.selected;
                    if (current != null) {
                        currentId = current.id;
                    } else {
                        currentId = null;
                    }
                    if (pickedId.equals(currentId)) {
                        customConditionSection.launchEditor(customConditionSection.selected);
                        return;
                    }
                }
                customConditionSection.selected = picked.copy();
                customConditionSection.render(label);
                return;
        }
    }

    @Override // app.alerts.ResultCallbackHolder
    public final void onResult(AlertRules alertRules) {
        CustomConditionSection customConditionSection = (CustomConditionSection) this.host;
        // Returns without touching any views once the section's host reports that it is no longer
        // active.
        if (!customConditionSection.host.isActive()) {
            return;
        }
        // The payload is the condition that was selected when the request was made, and it is
        // compared by reference rather than by id.
        AlertCondition requested = (AlertCondition) this.payload;
        AlertCondition selected = customConditionSection.selected;
        // Ignore results that arrive after another condition was picked.
        if (requested == selected) {
            // Hides the progress view (GONE), then shows a matches message formatted with the
            // rules' name. It also renders the result list for the selected condition's rules.
            customConditionSection.progress.setVisibility(8);
            FragmentActivity activity = (FragmentActivity) this.extra;
            customConditionSection.emptyText.setText(activity.getString(R.string.s3i19_custom_matches, alertRules.name));
            AlertDiscoverRenderer.renderDiscoverList(activity, customConditionSection.listContainer, selected.rules, alertRules);
        }
    }

    /**
     * Shortcut for the value-list picker. The arguments come in a different order from the general
     * constructor, and kind is always 2.
     */
    public AlertOptionCallback(String extra, DoubleCallback host, ArrayList payload) {
        this.kind = 2;
        this.extra = extra;
        this.host = host;
        this.payload = payload;
    }
}
