package app.alerts;

import android.widget.CompoundButton;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.listeners.AlertEditTask;
import app.listeners.IndexedLabel;
import app.ui.handlers.AlertsAdapter;

import org.json.JSONObject;

/**
 * Shared {@link android.widget.CompoundButton.OnCheckedChangeListener}: {@code kind} selects the action,
 * {@code owner} and {@code arg} carry the objects that action works on.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kinds 0 and 1 have their own branches. Any other value is the alert toggle, which needs an
     * AlertsAdapter owner and an AlertSubscription arg.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;

    public CheckedChangeDispatcher(Object owner, int kind, Object arg) {
        this.kind = kind; this.owner = owner; this.arg = arg;
    }

    @Override public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        switch (kind) {
            case 0/* sub-rule "on" switch → JSONObject boolean */: {
                JsonUtil util = (JsonUtil) owner;
                // "on" is written into arg before onChange runs, so the callback sees the new
                // value.
                JsonUtil.put((JSONObject) arg, "on", Boolean.valueOf(isChecked));
                ((AlertEditTask) util.tencent).run();
                break;
            }
            case 1/* preset switch */: {
                ProfileSetupActivity activity = (ProfileSetupActivity) owner;
                // Unchecking does nothing, so presetId keeps the last checked preset.
                if (isChecked) {
                    // Selecting a preset fills the nickname field with its label.
                    IndexedLabel preset = (IndexedLabel) arg;
                    activity.presetId = preset.index;
                    activity.nicknameInput.setText(preset.label);
                    TextInputEditText nicknameInput = activity.nicknameInput;
                    // Moves the cursor to the end of the filled text.
                    nicknameInput.setSelection(nicknameInput.length());
                }
                break;
            }
            default/* alert toggle on/off status */: {
                AlertsAdapter adapter = (AlertsAdapter) owner;
                String id = ((AlertSubscription) arg).id;
                // Runs on every check change, programmatic ones included, mapping checked to
                // "active" and unchecked to "paused".
                String status = isChecked ? "active" : "paused";
                adapter.fragment.updateSubscriptionStatus(id, status);
                break;
            }
        }
    }
}
