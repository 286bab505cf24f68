/*
 * Long-press handler whose target type depends on kind. For kind 0 the target is a
 * ContactActionListener and its click is reused. For other kinds it is a TaskCenterActivity, which
 * opens a check-in reward dialog with two fixed entries. Both branches return true, so the long
 * press is consumed and no regular click follows.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.CheckinRewardDialogFragment;
import com.zenlanor.sports.activity.TaskCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Long-click handlers.
 * Kind mapping:
 *  0     = forward to the contact action listener's click
 *  other = show the check-in reward dialog with sample rewards
 */
public final class LongClickTestListener implements View.OnLongClickListener {

    private static final int KIND_SAVE_IMAGE = 0;

    public final int kind;
    public final Object target;

    public LongClickTestListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        Object target = this.target;
        switch (kind) {
            case KIND_SAVE_IMAGE:
                ((ContactActionListener) target).onClick(v);
                return true;
            default:
                TaskCenterActivity activity = (TaskCenterActivity) target;
                JSONArray items = new JSONArray();
                // JSONObject.put declares JSONException. If one were thrown here, it would be
                // ignored and the dialog would still open with whatever entries had been added.
                try {
                    JSONObject exp = new JSONObject();
                    exp.put("type", "exp");
                    exp.put("amount", 50);
                    items.put(exp);
                    JSONObject points = new JSONObject();
                    points.put("type", "points");
                    points.put("amount", 30);
                    items.put(points);
                } catch (Exception ignored) {}
                CheckinRewardDialogFragment.newInstance(items).show(activity.getSupportFragmentManager(), "checkin_reward_test");
                return true;
        }
    }
}
