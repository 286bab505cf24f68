/*
 * Turns an index picked from one of four option lists into a field value on a rule JSON object,
 * then runs a follow-up task held by the JsonUtil. The mode set at construction picks the key and
 * the lookup table, and the index must lie within that table.
 */
package app.alerts;

import app.listeners.AlertEditTask;

import org.json.JSONObject;

public final class OptionClickListener implements IndexListener {
    public final int mode;
    public final JsonUtil holder;
    public final JSONObject payload;

    public OptionClickListener(JsonUtil alertRuleJsonHelper, JSONObject payload, int mode) {
        this.mode = mode;
        this.holder = alertRuleJsonHelper;
        this.payload = payload;
    }

    @Override
    public final void onIndexSelected2(int index) {
        switch (this.mode) {
            // Changing mk also resets line to JSON null, and this mode runs the task in the
            // tencent field instead of the one in host.
            case 0: {
                JsonUtil alertRuleJsonHelper = this.holder;
                String str = JsonUtil.HANDICAP_KEYS[index];
                JSONObject obj = this.payload;
                JsonUtil.put(obj, "mk", str);
                JsonUtil.put(obj, "line", JSONObject.NULL);
                ((AlertEditTask) alertRuleJsonHelper.tencent).run();
                return;
            }
            case 1: {
                JsonUtil alertRuleJsonHelper = this.holder;
                JsonUtil.put(this.payload,  "lop", JsonUtil.OP_INT_KEYS[index]);
                ((AlertEditTask) alertRuleJsonHelper.host).run();
                return;
            }
            case 2: {
                JsonUtil alertRuleJsonHelper = this.holder;
                JsonUtil.put(this.payload,  "score", JsonUtil.SCORE_STATE_KEYS[index]);
                ((AlertEditTask) alertRuleJsonHelper.host).run();
                return;
            }
            // Stores side as a one-based number, so index 0 becomes 1.
            default: {
                JsonUtil alertRuleJsonHelper = this.holder;
                JsonUtil.put(this.payload, "side", Integer.valueOf(index + 1));
                ((AlertEditTask) alertRuleJsonHelper.host).run();
                return;
            }
        }
    }
}
