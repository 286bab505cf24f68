/*
 * Drives the match detail header as its app bar collapses. Each offset change becomes a collapse
 * fraction from 0 (expanded) to 1 (collapsed), and the activity's header views are shown, hidden,
 * faded or scaled by that fraction in three bands: below 0.2, above 0.8, and the range between.
 * The listener reads and writes views and league-title throttle state held on the
 * MatchDetailActivity, so those must be set up before the app bar reports offsets. After each
 * processed change, the overlay and toolbar views are moved down by the top inset plus toolbar
 * height.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

public final class MatchAppBarOffsetListener implements OnOffsetChangedListener {
    public final MatchDetailActivity activity;
    /**
     * Last fraction acted on. Starting at -1 means the first callback always differs by more than
     * 0.01 and is processed.
     */
    public float lastFraction;

    public MatchAppBarOffsetListener(MatchDetailActivity matchDetailActivity) {
        this.activity = matchDetailActivity;
        this.lastFraction = -1.0F;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        String str;
        // Offsets are zero or negative, so the absolute offset over the scroll range gives the
        // fraction: an offset of -150 with a range of 300 gives 0.5. A range of 0 yields NaN or
        // infinity here, not an exception.
        float abs = ((float) Math.abs(i)) / ((float) appBarLayout.getTotalScrollRange());
        // Changes of 0.01 or less are ignored, so small scroll jitter does not redo every view
        // update.
        if (Math.abs(abs - this.lastFraction) > 0.01f) {
            this.lastFraction = abs;
            // Below 0.2 the header counts as fully expanded, and every transform is reset to its
            // resting value.
            if (abs < 0.2f) {
                String league = this.activity.match.getLeague();
                long currentTimeMillis = System.currentTimeMillis();
                if (league == null) {
                    str = "";
                } else {
                    str = league;
                }
                // The text changes only if at least 200 ms have passed since the last change and
                // the text differs. With one league shown at time 1000, a different value at 1150
                // is skipped until a later callback.
                MatchDetailActivity matchDetailActivity = this.activity;
                // Throttle league title updates
                if (currentTimeMillis - matchDetailActivity.lastLeagueUpdate >= 200 && !matchDetailActivity.shownLeague.equals(str)) {
                    this.activity.shownLeague = str;
                    this.activity.lastLeagueUpdate = currentTimeMillis;
                    TextView textView = this.activity.leagueTitle;
                    if (textView != null) {
                        textView.setText(str);
                    }
                }
                // This view is looked up by id on every callback, unlike the cached fields, and a
                // null result is tolerated.
                View findViewById = this.activity.findViewById(2131363176);
                if (findViewById != null) {
                    findViewById.setAlpha(1.0f);
                }
                View view = this.activity.headerInfo;
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                View view2 = this.activity.collapsedTitle;
                if (view2 != null) {
                    view2.setAlpha(0.0f);
                }
                if (this.activity.headerDetail != null) {
                    this.activity.headerDetail.setVisibility(0);
                }
                // headerCenter and leagueTitle are used without null checks here and in the middle
                // band, so they must exist whenever offsets arrive.
                this.activity.headerCenter.setAlpha(1.0f);
                this.activity.headerCenter.setScaleX(1.0f);
                this.activity.headerCenter.setScaleY(1.0f);
                this.activity.headerCenter.setTranslationY(0.0f);
                this.activity.leagueTitle.setScaleX(1.0f);
                this.activity.leagueTitle.setScaleY(1.0f);
            } else if (abs > 0.8f) {
                int p0 = MatchDetailActivity.DEFAULT_STATE;
                View findViewById2 = this.activity.findViewById(2131363176);
                if (findViewById2 != null) {
                    findViewById2.setAlpha(0.0f);
                }
                View view3 = this.activity.headerInfo;
                if (view3 != null) {
                    view3.setAlpha(0.0f);
                }
                View view4 = this.activity.collapsedTitle;
                if (view4 != null) {
                    this.activity.bindCollapsedTitle();
                    this.activity.collapsedTitle.setAlpha(1.0f);
                }
                this.activity.headerCenter.setAlpha(0.0f);
            } else {
                // Between 0.2 and 0.8 the fraction is rescaled to 0..1 as f2, the progress toward
                // collapsed, and f3 is its complement. A fraction of 0.35 gives f2 = 0.25 and f3 =
                // 0.75.
                float f2 = (abs - 0.2f) / 0.6f;
                float f3 = 1.0f - f2;
                // In this band the league text is set on every callback, bypassing the 200 ms
                // throttle and shownLeague used in the expanded band.
                this.activity.leagueTitle.setText(this.activity.match.getLeague());
                View findViewById3 = this.activity.findViewById(2131363176);
                if (findViewById3 != null) {
                    findViewById3.setAlpha(f3);
                }
                View view5 = this.activity.headerInfo;
                if (view5 != null) {
                    view5.setAlpha(f3);
                }
                // headerDetail becomes GONE once f3 drops to 0.1 or below, which happens when the
                // raw fraction reaches 0.74.
                int i2 = f3 > 0.1f ? 0 : 8;
                View view6 = this.activity.headerDetail;
                if (view6 != null) {
                    view6.setVisibility(i2);
                }
                if (this.activity.collapsedTitle != null) {
                    this.activity.bindCollapsedTitle();
                    this.activity.collapsedTitle.setAlpha(f2);
                }
                // The scale only shrinks from 1.0 to 0.98. With f3 = 0.75, the league title and
                // header center scale to 0.995.
                float f4 = (f3 * 0.02f) + 0.98f;
                this.activity.leagueTitle.setScaleX(f4);
                this.activity.leagueTitle.setScaleY(f4);
                View view7 = this.activity.collapsedTitle;
                if (view7 != null) {
                    // The collapsed title scales the opposite way, from 0.98 up toward 1.0 as f2
                    // rises.
                    float f5 = (f2 * 0.02f) + 0.98f;
                    view7.setScaleX(f5);
                    this.activity.collapsedTitle.setScaleY(f5);
                }
                this.activity.headerCenter.setAlpha(1.0f - (f2 * 1.0f));
                this.activity.headerCenter.setScaleX(f4);
                this.activity.headerCenter.setScaleY(f4);
                // The header center fades out and slides down by up to 20 pixels as f2 reaches 1.
                this.activity.headerCenter.setTranslationY(f2 * 20.0f);
            }
            // Runs for every processed callback, whatever the band. The overlay and toolbar views
            // are offset by topInset plus toolbarHeight with factor 2.0, and the parallax view
            // uses 0.5.
            int i3 = this.activity.topInset + this.activity.toolbarHeight;
            MatchDetailActivity.applyTopOffset(this.activity.overlayStart, i3, 2.0f);
            MatchDetailActivity.applyTopOffset(this.activity.overlayEnd, i3, 2.0f);
            MatchDetailActivity.applyTopOffset(this.activity.toolbarStart, i3, 2.0f);
            MatchDetailActivity.applyTopOffset(this.activity.toolbarEnd, i3, 2.0f);
            View view8 = this.activity.toolbarBackground;
            if (view8 != null) {
                view8.setAlpha(1.0f);
            }
            View view9 = this.activity.overlayExtra;
            // The extra overlay is offset only while it is VISIBLE.
            if (view9 != null && view9.getVisibility() == 0) {
                MatchDetailActivity.applyTopOffset(this.activity.overlayExtra, i3, 2.0f);
            }
            View view10 = this.activity.parallaxView;
            if (view10 != null) {
                MatchDetailActivity.applyTopOffset(view10, i3, 0.5f);
            }
        }
    }
}
