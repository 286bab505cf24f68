/*
 * View holder for one match row, with text views for league, time, home, away, score, status,
 * odds, tip, title and facts plus a detail layout; the fields start null and are assigned by the
 * code that binds the row.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class MatchViewHolder extends BaseViewHolder {
    public LinearLayout detailLayout;
    public TextView statusView;
    public TextView tipView;
    public TextView scoreView;
    public TextView awayView;
    public TextView titleView;
    public TextView oddsView;
    public TextView leagueView;
    public TextView timeView;
    public TextView homeView;
    public TextView factView;

    public MatchViewHolder(View view) {
        super(view);
    }
}
