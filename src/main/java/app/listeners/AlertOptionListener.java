/*
 * Writes the option chosen from a picker into one key of a rule JSON object and refreshes the
 * alert editor. The action code picks the key and follow-up: dir and mk rebuild the whole form,
 * action 1 also recalculates the odds value for the odds_hit type, and side only updates the
 * summary.
 */
package app.listeners;

import com.zenlanor.sports.activity.AlertEditActivity;

import org.json.JSONObject;

import app.alerts.IndexListener;
import app.alerts.JsonUtil;

/**
 * 预警编辑页选项选中监听器。
 *
 * @apiNote 按 action 将选中项写入对应 JSON 字段: 0=dir, 1/2=mk, 其余=side。
 */
public final class AlertOptionListener implements IndexListener {

    public final int action;
    public final AlertEditActivity activity;
    public final JSONObject settings;
    public final String[] options;

    public AlertOptionListener(AlertEditActivity activity, JSONObject rule, String[] options, int action) {
        this.action = action;
        this.activity = activity;
        this.settings = rule;
        this.options = options;
    }

    @Override
    public final void onIndexSelected2(int which) {
        AlertEditActivity a = activity;
        JSONObject r = settings;
        String[] opts = options;
        switch (action) {
            case 0:
                // which indexes options directly, so it must lie within the array or an
                // ArrayIndexOutOfBoundsException is thrown.
                JsonUtil.put(r, "dir", opts[which]);
                a.rebuildForm();
                break;
            case 1:
                JsonUtil.put(r, "mk", opts[which]);
                // updateOddsValue runs before rebuildForm, so the form is rebuilt after the rule
                // has been recalculated.
                if ("odds_hit".equals(a.type)) a.updateOddsValue(r);
                a.rebuildForm();
                break;
            case 2:
                JsonUtil.put(r, "mk", opts[which]);
                a.rebuildForm();
                break;
            default:
                JsonUtil.put(r, "side", opts[which]);
                a.updateSummary();
                break;
        }
    }
}
