/*
 * Handles the task center screen's HTTP results; the constructor's mode picks the request. Mode 0
 * applies the task center data, mode 1 reloads the task center, and any other mode processes a
 * daily check-in. A successful check-in stores the new experience, points, streak and today's date
 * in the user session. It then plays confetti, shows either a delayed reward step or a success
 * dialog, and reloads the task center. Errors in modes 0 and 1 are silent; a check-in error shows
 * a toast and re-enables the check-in button.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.DailyCheckinSuccessDialog;
import com.zenlanor.sports.activity.TaskCenterActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.joda.time.DateTime;
import org.json.JSONObject;

public final class TaskCenterResponseHandler implements HttpTaskDelegate {
    public final int mode;

    public final TaskCenterActivity activity;

    public TaskCenterResponseHandler(TaskCenterActivity taskCenterActivity, int i) {
        this.mode = i;
        this.activity = taskCenterActivity;
    }

    private final void discard(String str) {
    }

    private final void skip(String str) {
    }

    private final void ignore(String str) {
    }

    @Override
    public final void onBeginTask(String str) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                Object[] objArr = {str2};
                TaskCenterActivity taskCenterActivity = this.activity;
                // The third callback argument is formatted into the message, and the button is
                // re-enabled so the check-in can be retried.
                Toast.makeText(taskCenterActivity, taskCenterActivity.getString(2131954832, objArr), 0).show();
                taskCenterActivity.checkinButton.setEnabled(true);
                return true;
        }
    }

    @Override
    public final void onHttpTaskSuccess(String str, String str2) {
        TaskCenterActivity taskCenterActivity = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A success flag other than 1 leaves the screen as it is. getJSONObject throws
                    // if data is missing, and that is only logged.
                    if (jSONObject.optInt("success") == 1) {
                        TaskCenterActivity.applyServerData(taskCenterActivity, jSONObject.getJSONObject("data"));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("TaskCenterActivity", "Failed to parse task center response", e);
                    return;
                }
            case 1:
                int i = TaskCenterActivity.DEFAULT_INDEX;
                // The response body is not read; any success triggers a full reload.
                taskCenterActivity.loadTaskCenter();
                return;
            default:
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A rejected check-in re-enables the button so it can be tried again.
                    if (jSONObject.optInt("success") != 1) {
                        Toast.makeText(taskCenterActivity, 2131954831, 0).show();
                        taskCenterActivity.checkinButton.setEnabled(true);
                        return;
                    }
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    // When the server reports an earlier check-in, the button stays disabled and
                    // no session values change. No reload happens either.
                    if (jSONObject2.optBoolean("already_checked", false)) {
                        Toast.makeText(taskCenterActivity, 2131954830, 0).show();
                        taskCenterActivity.checkinButton.setEnabled(false);
                    } else {
                        // Missing numeric fields read as 0 and level_up as false, and those zeros
                        // are written to the session as they are.
                        int optInt = jSONObject2.optInt("xp_earned", 0);
                        int optInt2 = jSONObject2.optInt("points_earned", 0);
                        int optInt3 = jSONObject2.optInt("streak", 0);
                        int optInt4 = jSONObject2.optInt("new_experience", 0);
                        int optInt5 = jSONObject2.optInt("new_points", 0);
                        boolean optBoolean = jSONObject2.optBoolean("level_up", false);
                        int optInt6 = jSONObject2.optInt("cycle_day", 0);
                        // Each value is committed synchronously to the session's
                        // SharedPreferences. Experience and the streak are written directly, while
                        // points go through setUserPoints.
                        UserProfileHolder userProfileHolder = taskCenterActivity.session;
                        ((SharedPreferences) userProfileHolder.payload).edit().putInt("user_experience", optInt4).commit();
                        UserProfileHolder userProfileHolder2 = taskCenterActivity.session;
                        userProfileHolder2.setUserPoints(optInt5);
                        UserProfileHolder userProfileHolder3 = taskCenterActivity.session;
                        ((SharedPreferences) userProfileHolder3.payload).edit().putInt("checkin_consecutive_days", optInt3).commit();
                        // The check-in date is stored as the device's local date in yyyy-MM-dd
                        // form.
                        UserProfileHolder userProfileHolder4 = taskCenterActivity.session;
                        ((SharedPreferences) userProfileHolder4.payload).edit().putString("last_checkin_date", new DateTime().toString("yyyy-MM-dd")).commit();
                        TaskCenterActivity.showConfetti(taskCenterActivity);
                        boolean has = jSONObject2.has("coupon_reward");
                        boolean has2 = jSONObject2.has("lottery");
                        // The reward path is also taken on cycle day 6, or on cycle day 0 once the
                        // streak is 7 or more. Cycle day 0 with a streak of 9 qualifies; with a
                        // streak of 3 it does not.
                        boolean z = optInt6 == 6 || (optInt6 == 0 && optInt3 >= 7);
                        if (has || has2 || z) {
                            // CheckinRewardTask runs 500 ms later on the button's message queue
                            // and gets the data plus the earned xp and points. The plain path
                            // instead shows the success dialog at once with xp, points, streak and
                            // the level-up flag.
                            taskCenterActivity.checkinButton.postDelayed(new CheckinRewardTask(taskCenterActivity, jSONObject2, optInt, optInt2), 500);
                        } else {
                            DailyCheckinSuccessDialog dailyCheckinSuccessDialog = new DailyCheckinSuccessDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("xp", optInt);
                            bundle.putInt("points", optInt2);
                            bundle.putInt("streak", optInt3);
                            bundle.putBoolean("levelUp", optBoolean);
                            dailyCheckinSuccessDialog.setArguments(bundle);
                            dailyCheckinSuccessDialog.show(taskCenterActivity.getSupportFragmentManager(), "daily_checkin_success");
                        }
                        // firstLoad is cleared before the reload, which follows both the reward
                        // and dialog paths.
                        taskCenterActivity.firstLoad = false;
                        taskCenterActivity.loadTaskCenter();
                    }
                    return;
                } catch (Exception e) {
                    Log.e("TaskCenterActivity", "Checkin response parse error", e);
                    // Any failure in this block, such as a missing data object, re-enables the
                    // button.
                    taskCenterActivity.checkinButton.setEnabled(true);
                    return;
                }
        }
    }
}
