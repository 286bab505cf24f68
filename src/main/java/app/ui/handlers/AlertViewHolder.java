/*
 * Holds the six views of one alert history row; the constructor leaves them null, and
 * AlertsHistoryAdapter.onCreateViewHolder assigns them right after building the holder.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for alert history items.
 */
public final class AlertViewHolder extends app.recycler.BaseViewHolder {

    public View unreadDot;
    public TextView kindText;
    public TextView titleText;
    public TextView bodyText;
    public TextView matchText;
    public TextView timeText;

    public AlertViewHolder(View view) {
        super(view);
    }
}
