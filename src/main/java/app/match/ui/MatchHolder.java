/*
 * Holds the views of a chat row whose message has userType 99, which StatsAdapter inflates for
 * view type 3 and fills in its mode-0 binding. The adapter reference is kept so click handlers
 * built around this holder can reach the adapter.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.R;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchHolder extends RecyclerView.ViewHolder {

    public final StatsAdapter adapter;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView tagText;
    public final ImageView logoImage;
    public final TextView placeholderText;
    public final TextView actionView;

    /**
     * Views are looked up once here so that binding a recycled row does no further findViewById
     * calls. placeholderText and logoImage swap visibility depending on whether an avatar exists.
     */
    public MatchHolder(StatsAdapter statsAdapter, View view) {
        super(view);
        this.adapter = statsAdapter;
        this.titleText = (TextView) view.findViewById(R.id.tv_match_title);
        this.subtitleText = (TextView) view.findViewById(R.id.tv_match_subtitle);
        this.timeText = (TextView) view.findViewById(R.id.tv_match_time);
        this.tagText = (TextView) view.findViewById(R.id.tv_match_sign);
        this.logoImage = (ImageView) view.findViewById(R.id.iv_match_match);
        this.placeholderText = (TextView) view.findViewById(R.id.tv_match_des);
        this.actionView = (TextView) view.findViewById(R.id.tv_enter_match);
        TextView textView = (TextView) view.findViewById(R.id.talkTime);
    }
}
