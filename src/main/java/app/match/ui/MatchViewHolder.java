/*
 * Holds the views of a match list row and manages optional sections, each of which may sit
 * directly in the layout or behind a ViewStub. Views that are always in the layout are bound once
 * in the constructor. The score, extra info, footer and badge sections are inflated on demand by
 * the ensure methods, which replace the stub reference with the inflated view and drop the stub.
 * Three has methods tell whether a section exists in either form, and callers should check them
 * before the matching ensure method, which needs the stub when the view is absent. The hide
 * methods do nothing when their view is absent.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

public final class MatchViewHolder extends RecyclerView.ViewHolder {
    public final TextView homeName;
    public final TextView awayName;
    public final TextView homeScore;
    public final TextView awayScore;
    public final TextView leagueInfo;
    public final View badgeFour;
    public final View badgeOne;
    public final TextView homeRank;
    public final TextView awayRank;
    public final TextView homeOdds;
    public final TextView drawOdds;
    public final TextView awayOdds;
    public final  TextView matchTime;
    public final TextView statusText;
    public final TextView venueText;
    public final RelativeLayout rowContainer;
    public final  ImageView logoImage;
    public final  LinearLayout scoreRow;
    public final  ViewGroup leftGroup;
    public final  ViewGroup rightGroup;
    public final  View badgeThree;
    public final  View badgeTwo;
    public final View dividerView;
    /**
     * These score fields are not final because ensureScoreInflated assigns them after inflating
     * the stub.
     */
    public TextView scoreHome;
    public TextView scoreAway;
    public TextView scoreExtra;
    /**
     * Each stub field is set to null after its inflate call, since a ViewStub inflates only once
     * and then leaves the hierarchy.
     */
    public ViewStub scoreStub;
    public LinearLayout scoreLayout;
    public LinearLayout footerLayout;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public TextView headerScore;
    public TextView headerStatus;
    public TextView headerTime;
    public TextView headerInfo;
    public ViewStub footerViewStub;
    public TextView headerNote;
    public View badgeView;
    public ViewStub badgeStub;
    public LinearLayout footerView;
    public ViewStub footerStub;
    public final TextView pickValue;
    public final TextView pickLabel;
    public final View rankSecondary;
    public final View rankPrimary;
    public final TextView pickText;
    public final View markerView;
    public final TextView oddsValue;
    public final TextView oddsLabel;
    public ViewStub rowStub;

    public MatchViewHolder(View view) {
        super(view);
        homeName = view.findViewById(R.id.tv_home_name);
        awayName = view.findViewById(R.id.tv_away_name);
        homeScore = view.findViewById(R.id.tv_home_score);
        awayScore = view.findViewById(R.id.tv_away_score);
        homeRank =  view.findViewById(R.id.tv_home_rank);
        awayRank =  view.findViewById(R.id.tv_away_rank);
        homeOdds = view.findViewById(R.id.tv_home_odds);
        drawOdds =  view.findViewById(R.id.tv_draw_odds);
        awayOdds =  view.findViewById(R.id.tv_away_odds);
        leagueInfo = view.findViewById(R.id.tv_league_info);
        matchTime=  view.findViewById(R.id.tv_match_time_top);
        statusText =  view.findViewById(R.id.tv_match_status);
        venueText = view.findViewById(R.id.venue_text);
        rowContainer = view.findViewById(R.id.row_container);
        logoImage = view.findViewById(R.id.logo_image);
        scoreRow = view.findViewById(R.id.score_info_row);
        leftGroup = view.findViewById(R.id.left_group);
        rightGroup = view.findViewById(R.id.right_group);
        view.findViewById(R.id.bottom_group);
        view.findViewById(R.id.extra_group);
        badgeOne = view.findViewById(R.id.badge_one);
        badgeTwo = view.findViewById(R.id.badge_two);
        badgeThree = view.findViewById(R.id.badge_three);
        badgeFour = view.findViewById(R.id.badge_four);
        view.findViewById(R.id.normal_empty_logo_frame);
        dividerView = view.findViewById(R.id.view_bottom);
        view.findViewById(R.id.view_top_divider);
        view.findViewById(R.id.view_score_group);
        scoreHome = view.findViewById(R.id.tv_live_score_home);
        scoreAway = view.findViewById(R.id.tv_live_score_away);
        scoreStub = view.findViewById(R.id.live_score_stub);
        scoreLayout = view.findViewById(R.id.live_score_layout);
        scoreExtra = view.findViewById(R.id.tv_live_score_extra);
        footerStub = view.findViewById(R.id.extra_info_stub);
        footerLayout = view.findViewById(R.id.extra_info_layout2);
        // When the extra info layout is already part of the row, its child views are bound now;
        // otherwise they are bound after ensureExtraInfoInflated inflates the stub.
        if (footerLayout != null) {
            bindExtraInfoViews();
        }
        rowStub = view.findViewById(R.id.normal_empty_stub);
        badgeView =  view.findViewById(R.id.normal_empty_layout);
        badgeStub = view.findViewById(R.id.publish_now_stub);
        footerView = view.findViewById(R.id.footer_container);
        footerViewStub = view.findViewById(R.id.footer_container_stub);
        oddsLabel = view.findViewById(R.id.tv_odds_top_label);
        oddsValue = view.findViewById(R.id.tv_odds_top_value);
        markerView = view.findViewById(R.id.team_info_name);
        pickText = view.findViewById(R.id.tv_published_status);
        rankPrimary = view.findViewById(R.id.frame_leading);
        rankSecondary = view.findViewById(R.id.badge_leading);
        pickLabel = view.findViewById(R.id.tv_published_status_label);
        pickValue = view.findViewById(R.id.tv_live_score);
    }

    /**
     * Hides the badge only if it exists, so calling this before inflation does nothing.
     */
    public final void hideBadgeView() {
        View badgeView2 = this.badgeView;

        if (badgeView2 != null) {
            badgeView2.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the child views up from itemView rather than from footerLayout. This works in both
     * cases because a stub's inflated layout joins the item view hierarchy. It must run after the
     * layout exists, or every field it sets is null.
     */
    public final void bindExtraInfoViews() {
        View view = this.itemView;
        headerTitle =  view.findViewById(R.id.separator_line);
        headerSubtitle =  view.findViewById(R.id.tv_my_rec_card_screen);

        headerScore = view.findViewById(R.id.tv_edit_team_info);
        headerStatus =  view.findViewById(R.id.kemusan_empty_icon);
        headerTime = view.findViewById(R.id.tv_my_publish_rec_label);
        headerInfo = view.findViewById(R.id.tv_header_info);
        headerNote = view.findViewById(R.id.toolbar_frame);
    }

    // Inflates the extra info stub on first use.
    public final void ensureExtraInfoInflated() {
        // Inflates footerStub, so footerStub must be non-null whenever footerLayout is null. A ViewStub
        // inflates only once, hence the reference is dropped.
        if (this.footerLayout == null) {
            this.footerLayout = (LinearLayout) this.footerStub.inflate();
            this.footerStub = null;
            // Child views are bound again after inflation because the constructor's lookup found
            // nothing while the section was still a stub.
            bindExtraInfoViews();
        }
    }

    // Inflates the live score stub on first use.
    public final void ensureScoreInflated() {
        // Inflation depends on scoreHome, not on scoreLayout. Only the home and away views are
        // bound from the inflated view, while scoreExtra and scoreLayout keep their constructor
        // values. A null scoreStub here throws, so check hasScoreView first.
        if (this.scoreHome == null) {
            View inflate = this.scoreStub.inflate();
            this.scoreStub = null;
            this.scoreHome = (TextView) inflate.findViewById(R.id.tv_live_score_home);
            this.scoreAway = (TextView) inflate.findViewById(R.id.tv_live_score_away);
        }
    }

    // Inflates the footer stub on first use.
    public final void ensureFooterInflated() {
        // Needs footerViewStub whenever footerView is null; hasFooterView returns false when both
        // are missing.
        if (this.footerView == null) {
            this.footerView = (LinearLayout) this.footerViewStub.inflate();
            this.footerViewStub = null;
        }
    }

    // Inflates the badge stub on first use.
    public final void ensureBadgeInflated() {
        // A second call finds badgeView set and does nothing, so this is safe to repeat.
        if (this.badgeView == null) {
            this.badgeView = this.badgeStub.inflate();
            this.badgeStub = null;
        }
    }

    public final boolean hasScoreView() {
        // True when the section is inflated or can be. After ensureScoreInflated the stub is null
        // but scoreHome is set, so this still returns true; false means neither exists and
        // ensureScoreInflated would throw.
        return this.scoreHome != null || this.scoreStub != null;
    }

    public final boolean hasFooterView() {
        return this.footerView != null || this.footerViewStub != null;
    }

    public final boolean hasBadgeView() {
        boolean z;
        View view = this.badgeView;
        // Same rule as hasScoreView, applied to badgeView and badgeStub.
        if (view == null && this.badgeStub == null) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    public final void hideExtraInfo() {
        View view = this.footerLayout;

        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final void hideScore() {
        View view = this.scoreHome;

        // scoreAway is taken to be bound whenever scoreHome is, because the constructor and
        // ensureScoreInflated always assign both.
        if (view != null) {
            view.setVisibility(View.GONE);
            this.scoreAway.setVisibility(View.GONE);
        }
    }
}
