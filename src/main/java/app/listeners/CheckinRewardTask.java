package app.listeners;

import androidx.fragment.app.DialogFragment;

import com.zenlanor.sports.activity.CheckinRewardDialogFragment;
import com.zenlanor.sports.activity.TaskCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable implementation that shows the check-in reward dialog,
 * either with the lottery results or with the exp, points and
 * coupon rewards.
 */
public final class CheckinRewardTask implements Runnable {

    public final TaskCenterActivity activity;
    public final JSONObject payload;
    public final int exp;
    public final int points;

    /**
     * Constructs a new CheckinRewardTask with the host activity
     * and reward data.
     *
     * @param activity The TaskCenterActivity instance.
     * @param payload  The JSON payload containing lottery results.
     * @param exp      The experience points awarded for check-in.
     * @param points   The points awarded for check-in.
     */
    public CheckinRewardTask(TaskCenterActivity activity, JSONObject payload,
                             int exp, int points) {
        this.activity = activity;
        this.payload = payload;
        this.exp = exp;
        this.points = points;
    }

    @Override
    public void run() {
        int exp = this.exp;
        int points = this.points;
        // Return early when the host is finishing or destroyed, because a dialog cannot be shown
        // on such an activity.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        JSONArray lottery = payload.optJSONArray("lottery");
        DialogFragment dialog;

        // A non-empty lottery array takes priority and exp and points are not shown. A missing or
        // empty array falls through to the fixed rewards.
        if (lottery != null && lottery.length() > 0) {
            dialog = CheckinRewardDialogFragment.newInstance(lottery);
        } else {
            // The entries are built in order: exp, then points, then coupon_reward only when
            // present. For example, exp 10 and points 5 with no coupon give two entries.
            JSONArray rewards = new JSONArray();
            try {
                JSONObject expR = new JSONObject();
                expR.put("type", "exp");
                expR.put("amount", exp);
                expR.put("label", activity.getString(2131954864));
                rewards.put(expR);

                JSONObject pointsR = new JSONObject();
                pointsR.put("type", "points");
                pointsR.put("amount", points);
                pointsR.put("label", activity.getString(2131954865));
                rewards.put(pointsR);

                JSONObject cr = payload.optJSONObject("coupon_reward");
                if (cr != null) rewards.put(cr);
            } catch (Exception ignored) {
            }
            dialog = CheckinRewardDialogFragment.newInstance(rewards);
        }
        dialog.show(activity.getSupportFragmentManager(), "checkin_reward");
    }
}
