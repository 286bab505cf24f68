/*
 * Binds the alert events held by the owning history fragment to list rows. The item count and each
 * bound row read the fragment's events list directly, so the fragment must notify the adapter
 * whenever that list changes. onCreateViewHolder inflates the row layout and caches its six views
 * in an AlertViewHolder. onBindViewHolder fills those views from one AlertEvent and attaches a
 * click listener that carries the adapter, the event and the holder.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import app.alerts.ActionClickListener2;
import app.alerts.SportsHelper;
import app.alerts.PredictionUtils;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;

/**
 * Adapter for alert history list.
 */
public final class AlertsHistoryAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<app.recycler.BaseViewHolder> {

    public final FragmentAlertsHistory fragment;

    public AlertsHistoryAdapter(FragmentAlertsHistory fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.events.size();
    }

    @Override
    public void onBindViewHolder(app.recycler.BaseViewHolder holder, int position) {
        AlertViewHolder vh = (AlertViewHolder) holder;
        FragmentAlertsHistory fragHistory = fragment;
        AlertEvent event = (AlertEvent) fragHistory.events.get(position);

        // Only the kind string "live" selects the first background and text colour; any other
        // kind, including null, gets the second pair.
        boolean isLive = "live".equals(event.kind);
        vh.kindText.setText(SportsHelper.getAlertDigestLabel(vh.itemView.getContext(), event.kind));
        vh.kindText.setBackgroundResource(isLive ? 2131230884 : 2131230883);
        vh.kindText.setTextColor(isLive ? -2349530 : -14326805);
        vh.titleText.setText(event.title);
        vh.bodyText.setText(event.body);
        // The body line is collapsed when the body is null or empty, so rows without body text
        // take no space for it.
        vh.bodyText.setVisibility(event.body != null && !event.body.isEmpty() ? View.VISIBLE : View.GONE);

        if (event.match != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(event.match.home).append(" vs ").append(event.match.away);
            // The league suffix is added only when the league is non-empty, e.g. home A, away B,
            // league L gives "A vs B · L", while an empty league gives "A vs B".
            if (!event.match.league.isEmpty()) {
                sb.append(" · ").append(event.match.league);
            }
            vh.matchText.setText(sb.toString());
            vh.matchText.setVisibility(View.VISIBLE);
        } else {
            vh.matchText.setVisibility(View.GONE);
        }

        // The time line is built in order: creation time, then the channel description if there
        // are channels, then a not-delivered note when delivered is 0, each joined by " · ".
        String timeText = PredictionUtils.formatDateTime(event.created, "yyyy-MM-dd HH:mm");
        if (!event.channels.isEmpty()) {
            timeText += " · " + SportsHelper.describeChannels(vh.itemView.getContext(), event.channels);
        }
        if (event.delivered == 0) {
            timeText += " · " + fragHistory.getString(2131952116);
        }
        vh.timeText.setText(timeText);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        vh.unreadDot.setVisibility(event.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on every bind so a recycled holder never keeps the click target
        // of the event it showed before.
        vh.itemView.setOnClickListener(new ActionClickListener2(this, event, vh, 20));
    }

    @Override
    public app.recycler.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, leaving the RecyclerView to attach it
        // itself.
        View itemView = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, R.layout.item_alert_history, parent, false);
        AlertViewHolder holder = new AlertViewHolder(itemView);
        holder.unreadDot = itemView.findViewById(R.id.unread_dot);
        holder.kindText = itemView.findViewById(R.id.kind_text);
        holder.titleText = itemView.findViewById(R.id.title_text);
        holder.bodyText = itemView.findViewById(R.id.body_text);
        holder.matchText = itemView.findViewById(R.id.match_text);
        holder.timeText = itemView.findViewById(R.id.time_text);
        return holder;
    }
}
