/*
 * Handles HTTP replies for the notification settings screen: kind 0 loads the push switches and
 * any other kind receives a Telegram link code. When loading, a reply with success 1 sets each
 * switch from its flag in data, while a failure reply, a parse error or a network error applies
 * the default settings instead. Parse and network errors then select the initial tab panel, and so
 * does a good reply. For the link code, the bind button is re-enabled first, then either
 * openTelegram runs with start_param or a failure toast appears.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

public final class NotificationSettingsCallback implements HttpTaskDelegate {
    // 0: loading push settings, other: requesting the Telegram link code
    public final int kind;
    public final NotificationSettingsActivity activity;

    public NotificationSettingsCallback(NotificationSettingsActivity notificationSettingsActivity, int i) {
        this.kind = i;
        this.activity = notificationSettingsActivity;
    }

    @Override
    public final void onBeginTask(String str) {
        int i = this.kind;
    }

    @Override
    public final void onHttpTaskSuccess(String str, String str2) {
        if (this.kind != 0) {
            this.activity.telegramBindButton.setEnabled(true);
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Any success value other than 1 counts as failure, including a missing field, for
                // which optInt returns 0.
                if (jSONObject.optInt("success") != 1) {
                    Toast.makeText(this.activity, R.string.telegram_bind_failed, 0).show();
                } else {
                    // getJSONObject throws when data is absent, which lands in the catch below and
                    // shows the same failure toast.
                    this.activity.openTelegram(jSONObject.getJSONObject("data").optString("start_param"));
                }
            } catch (Exception e) {
                Log.e("NotificationSettings", "Failed to parse link code", e);
                Toast.makeText(this.activity, R.string.telegram_bind_failed, 0).show();
            }
        } else {
            try {
                JSONObject response = new JSONObject(str);
                // Returning here skips the selectTabPanel call below, unlike the parse-error and
                // network-error paths.
                if (response.optInt("success") != 1) {
                    NotificationSettingsActivity.applyDefaultSettings(this.activity);
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                // suppressListener stays true while the switches are set from server data and is
                // reset to false only after the last setChecked call completes.
                this.activity.suppressListener = true;
                // A missing flag defaults to on (1), except match_corner, which defaults to off
                // (0).
                this.activity.inboxSwitch.setChecked(data.optInt("inbox", 1) == 1);
                this.activity.followingNewPlanSwitch.setChecked(data.optInt("following_new_plan", 1) == 1);
                this.activity.gbdtModelSwitch.setChecked(data.optInt("gbdt_model", 1) == 1);
                this.activity.matchStartSwitch.setChecked(data.optInt("match_start", 1) == 1);
                this.activity.matchGoalSwitch.setChecked(data.optInt("match_goal", 1) == 1);
                this.activity.matchRedCardSwitch.setChecked(data.optInt("match_red_card", 1) == 1);
                this.activity.matchCornerSwitch.setChecked(data.optInt("match_corner", 0) == 1);
                this.activity.suppressListener = false;
            } catch (Exception e2) {
                Log.e("NotificationSettings", "Failed to parse server settings", e2);
                NotificationSettingsActivity.applyDefaultSettings(this.activity);
            }
            NotificationSettingsActivity notificationSettingsActivity = this.activity;
            int i = NotificationSettingsActivity.INITIAL_VALUE;
            notificationSettingsActivity.selectTabPanel(i);
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        if (this.kind != 0) {
            this.activity.telegramBindButton.setEnabled(true);
            Toast.makeText(this.activity, R.string.telegram_bind_failed, 0).show();
            return true;
        }
        Log.e("NotificationSettings", "Failed to load settings: " + str2);
        NotificationSettingsActivity.applyDefaultSettings(this.activity);
        this.activity.selectTabPanel(NotificationSettingsActivity.INITIAL_VALUE);
        return true;
    }
}
