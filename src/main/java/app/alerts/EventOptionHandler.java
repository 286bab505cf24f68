package app.alerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Option callbacks and alert payloads for the rows of an {@link AlertSheetState}; {@link #kind}
 * selects the row.
 */
public final class EventOptionHandler implements IndexListener, IntCallback {

    /**
     * 0 and 1 select the option callbacks, 4 to 7 select the payload, and any other value falls to
     * the red card branch of both methods.
     */
    public final int kind;
    public final AlertSheetState owner;

    /**
     * @param owner the sheet this row belongs to
     * @param kind  which row this handler serves
     */
    public EventOptionHandler(AlertSheetState owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public void onIndexSelected2(int which) {
        final AlertSheetState d = owner;
        switch (kind) {
            case 0: // minutes before kick-off
                // which must be a valid index into MINUTE_CHOICES. An out-of-range index throws
                // before any sheet state changes.
                d.minutesBefore = AlertSheetState.MINUTE_CHOICES[which];
                d.minutesRow.setValue(d.activity.getString(2131952177, d.minutesBefore));
                return;
            case 1: // side for the goal alert
                // Goal and red card alerts index the same SIDE_FILTERS array, each storing into
                // its own field.
                String side1 = AlertSheetState.SIDES[which];
                d.resultSide = side1;
                d.sideRow.setValue(d.sideLabel(2131951812, side1));
                return;
            default: // side for the red card alert
                String side7 = AlertSheetState.SIDES[which];
                d.outcomeSide = side7;
                d.outcomeRow.setValue(d.sideLabel(2131951817, side7));
                return;
        }
    }

    @Override
    public void onCode(int v) {
        AlertSheetState d = owner;
        // The corner payload sends this threshold.
        d.percentThreshold = v;
        d.percentRow.setValue(d.activity.getString(2131951804, v));
    }

    /**
     * Builds the alert payload for this row from the current sheet values.
     *
     * @return the payload as a {@link JSONObject}
     * @throws JSONException declared by {@link JSONObject#put}
     */
    public JSONObject buildPayload() throws JSONException {
        switch (kind) {
            case 4: // odds movement
                // Sends selectedOddsIndex and selectedPercent, not the values set by the callbacks
                // above. The direction is always "fall".
                return new JSONObject().put("type", "move")
                        .put("params", new JSONObject().put("mk", AlertSheetState.ODDS_MARKETS[owner.selectedOddsIndex]).put("dir", "fall").put("pct", owner.selectedPercent).put("bk", 8001));
            case 5: // goal
                // Goal and red card send threshold 0 with a side. Corner sends the threshold with
                // a null side.
                return AlertSheetState.buildSubscriptionJson(0, "goal", owner.resultSide);
            case 6: // corner
                return AlertSheetState.buildSubscriptionJson(owner.percentThreshold, "corner", null);
            case 7: // kick-off
                int m2 = owner.minutesBefore;
                return new JSONObject().put("type", "kickoff").put("params", new JSONObject().put("min", m2));
            default: // red card
                return AlertSheetState.buildSubscriptionJson(0, "red", owner.outcomeSide);
        }
    }
}
