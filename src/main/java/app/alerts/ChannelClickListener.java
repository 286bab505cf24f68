package app.alerts;

import android.view.View;

import com.zenlanor.sports.activity.AlertEditActivity;

/**
 * A delivery channel chip of the alert editor: a click adds the channel to the alert or takes it
 * out, then the chip, the push hint and the summary follow.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final AlertEditActivity activity;
    public final int kind;
    public final String channel;

    public ChannelClickListener(AlertEditActivity activity, int kind, String channel) {
        this.activity = activity;
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        AlertEditActivity activity = this.activity;
        boolean selected = !activity.channels.remove(channel);
        if (selected) {
            activity.channels.add(channel);
        }
        v.setSelected(selected);
        activity.updatePushHint();
        activity.updateSummary();
    }
}
