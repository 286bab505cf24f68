/*
 * Opens a screen for one alert subscription when its view is tapped. Mode 0 opens the alert editor
 * with the subscription's raw data, and any other mode opens match detail for the subscription's
 * match.
 */
package app.ui.handlers;

import android.content.Context;

final public class AlertClickListener2 implements android.view.View.OnClickListener {

    public final Context context;
    public final com.zenlanor.sports.Model.AlertSubscription subscription;
    public final int mode;

    public AlertClickListener2(Context context, com.zenlanor.sports.Model.AlertSubscription subscription, int mode) {
        this.context = context;
        this.subscription = subscription;
        this.mode = mode;
    }

    @Override
    final public void onClick(android.view.View v) {
        switch (mode) {
            case 0:
                com.zenlanor.sports.activity.AlertEditActivity.launch(context, this.subscription.raw);
                return;
            default:
                android.content.Intent intent = new android.content.Intent(context, com.zenlanor.sports.activity.MatchDetailActivity.class);
                // The numeric matchId goes into the match_id extra as a string, the same key and
                // type that OddsMatchClickListener sends to the same activity.
                intent.putExtra("match_id", String.valueOf(this.subscription.matchId));
                context.startActivity(intent);
                return;
        }
    }
}
