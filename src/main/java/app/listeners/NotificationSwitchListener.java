/*
 * Reacts to switch toggles on the notification settings screen. Kind 1 gathers every switch in the
 * activity's channelSwitches map into a JSON object mapping each key to 1 or 0. It POSTs that
 * object to the notification settings URL, and IndexedCallback 15 receives the reply. Every other
 * kind passes the button and its new state to the activity's savePushSettings, so per-switch
 * saving is handled there.
 */
package app.listeners;

import android.util.Log;
import android.widget.CompoundButton;

import app.alerts.SportsHelper;
import app.feature.IndexedCallback;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Map;

import org.json.JSONObject;

/**
 * Switch handlers of the notification settings screen.
 * Kind 1 uploads the state of all tip switches (logged-in users only);
 * every other kind hands the change to the activity.
 */
public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kind 1 is the only value with its own behaviour. Kinds 0 and 2 to 6, and any value outside
     * that range, all call savePushSettings.
     */
    private static final int KIND_SAVE_TIP_SETTINGS = 0;
    private static final int KIND_SAVE_PUSH_SETTINGS = 1;
    private static final int KIND_SAVE_TIP_SETTINGS2 = 2;
    private static final int KIND_SAVE_PUSH_SETTINGS2 = 3;
    private static final int KIND_SAVE_PUSH_SETTINGS3 = 4;
    private static final int KIND_SAVE_PUSH_SETTINGS4 = 5;
    private static final int KIND_SAVE_PUSH_SETTINGS5 = 6;

    public final int kind;
    public final NotificationSettingsActivity activity;

    public NotificationSwitchListener(NotificationSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSettingsActivity activity = this.activity;
        switch (kind) {
            case KIND_SAVE_TIP_SETTINGS: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                // For logged-out users the switch only changes its local checked state; nothing is
                // uploaded.
                if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    try {
                        JSONObject json = new JSONObject();
                        // The whole map is sent, not just the toggled switch, so every upload is a
                        // full snapshot. Example: switch a on and switch b off give {"a":1,"b":0}.
                        for (Map.Entry<String, CompoundButton> e : activity.channelSwitches.entrySet()) {
                            json.put(e.getKey(), e.getValue().isChecked() ? 1 : 0);
                        }
                        String baseUrl = SportsHelper.buildNotificationSettingsUrl();
                        // Uses the same request tag as the regenerate-code request in
                        // NotificationSettingsClickListener kind 2.
                        NetworkTaskManager.getInstance().fetchWithDefaults("tip_settings_save", baseUrl,
                                "POST", null, json.toString(), new IndexedCallback(15));
                    } catch (Exception e) {
                        Log.e("NotificationSettings", "Failed to build tip settings JSON", e);
                    }
                }
                return;
            }
            case KIND_SAVE_TIP_SETTINGS2: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS2: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS3: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS4: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS5: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
            default: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.savePushSettings(buttonView, isChecked);
                return;
            }
        }
    }
}
