/*
 * Caches the views of a match row, each found once by id in the constructor so binding needs no
 * further lookups. It also keeps the owning MultiTypeAdapter, which CornerRecommendClickListener
 * follows to reach the adapter's secondary binder.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 比赛行 ViewHolder。
 */
public final class MatchRowViewHolder extends RecyclerView.ViewHolder {
    public final View dividerA;
    public final View dividerB;
    public final View dividerC;
    public final TextView extraA;
    public final TextView extraB;
    public final TextView homeView;
    public final ImageView logoView;
    /**
     * The adapter that created this row; click listeners reach shared state through it.
     */
    public final MultiTypeAdapter owner;
    public final TextView leagueView;
    public final TextView awayView;
    public final TextView timeView;
    public final TextView scoreView;
    public final TextView statusView;
    public final TextView oddsA;
    public final TextView oddsB;
    public final TextView oddsC;
    public final TextView oddsD;
    public final TextView oddsE;
    public final TextView noteView;

    public MatchRowViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        // findViewById returns null for an id not in the layout, so a field is non-null only when
        // the row layout has that id. Several ids also appear in OddsRowViewHolder mapped to other
        // fields (2131365099 is awayView here but timeView there), so each holder must be used
        // with its own layout.
        this.logoView = (ImageView) view.findViewById(2131362871);
        this.leagueView = (TextView) view.findViewById(2131365365);
        this.homeView = (TextView) view.findViewById(2131365902);
        this.awayView = (TextView) view.findViewById(2131365099);
        this.timeView = (TextView) view.findViewById(2131364346);
        this.scoreView = (TextView) view.findViewById(2131364734);
        this.statusView = (TextView) view.findViewById(2131364336);
        this.oddsA = (TextView) view.findViewById(2131365592);
        this.oddsB = (TextView) view.findViewById(2131365975);
        this.oddsC = (TextView) view.findViewById(2131365686);
        this.oddsD = (TextView) view.findViewById(2131364945);
        this.oddsE = (TextView) view.findViewById(2131362090);
        this.dividerA = view.findViewById(2131366011);
        this.extraA = (TextView) view.findViewById(2131365807);
        this.extraB = (TextView) view.findViewById(2131365433);
        this.dividerB = view.findViewById(2131363075);
        this.noteView = (TextView) view.findViewById(2131364741);
        this.dividerC = view.findViewById(2131365854);
    }
}
