/*
 * Writes a picker's choice into one condition row, a JSONArray whose slots hold stat (0), side
 * (1), operator (2), value (3) and target (4), then runs an editor task. kind picks which slot an
 * index selection edits, while onValue always writes slot 3. Side and stat changes run
 * editor.tencent; operator, target and value changes run editor.host.
 */
package app.alerts;

import app.listeners.AlertEditTask;

import org.json.JSONArray;

public final class FilterPickerListener implements IndexListener, DoubleCallback {
    public final int kind;
    public final JsonUtil filter;
    public final JSONArray conditions;

    @Override
    public void onValue(Double value) {
        JsonUtil editor = filter;
        JsonUtil.setQuietly(conditions, 3, value);
        ((AlertEditTask) editor.host).run();
    }

    @Override
    public void onIndexSelected2(int index) {
        switch (kind) {
            case 0: {
                JsonUtil editor = filter;
                String[] sides = JsonUtil.SCOPE_KEYS;
                // index must lie within SCOPE_KEYS.
                String side = sides[index];
                JSONArray row = conditions;
                JsonUtil.setQuietly(row, 1, side);
                // Any side other than home or away resets the target to num, so opp survives only
                // for home or away.
                if (!"home".equals(sides[index]) && !"away".equals(sides[index])) {
                    JsonUtil.setQuietly(row, 4, "num");
                }
                ((AlertEditTask) editor.tencent).run();
                return;
            }
            case 1: {
                JsonUtil editor = filter;
                String[] stats = JsonUtil.STAT_KEYS;
                String stat = stats[index];
                JSONArray row = conditions;
                JsonUtil.setQuietly(row, 0, stat);
                // Choosing the goal or red stat resets the target to num.
                if ("goal".equals(stats[index]) || "red".equals(stats[index])) {
                    JsonUtil.setQuietly(row, 4, "num");
                }
                ((AlertEditTask) editor.tencent).run();
                return;
            }
            case 2: {
                JsonUtil editor = filter;
                // Index 1 means <=; every other index means >=.
                String operator = index == 1 ? "<=" : ">=";
                JsonUtil.setQuietly(conditions, 2, operator);
                ((AlertEditTask) editor.host).run();
                return;
            }
            default: {
                JsonUtil editor = filter;
                // Index 1 selects opp; any other index selects num.
                String target = index == 1 ? "opp" : "num";
                JsonUtil.setQuietly(conditions, 4, target);
                ((AlertEditTask) editor.host).run();
                return;
            }
        }
    }

    public FilterPickerListener(JsonUtil jsonUtil, JSONArray jsonArray, int i) {
        kind = i;
        filter = jsonUtil;
        conditions = jsonArray;
    }
}
