/*
 * Toggles a sliding action panel on the match detail screen, sharing its open state with other
 * listeners through a one-element boolean array. In mode 0 a click while closed shows the two
 * optional panels and animates the slide panel in. A click while open starts the recommendation
 * publisher for the current match, if one with an id is loaded, and then closes the panels. Mode 1
 * only closes. The constructor used decides the mode, since both take the same types in a
 * different order.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.alerts.ActionRunnable;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class MatchDetailClickListener3 implements View.OnClickListener {

    public final int mode;
    public final MatchDetailActivity activity;
    public final View primaryPanel;
    public final View secondaryPanel;
    public final View slidePanel;
    /**
     * The array is shared by reference, so a close in mode 1 is seen by a mode 0 listener built
     * with the same array; index 0 is true while the panel is open.
     */
    public final boolean[] expandedState;

    public MatchDetailClickListener3(
        MatchDetailActivity activity,
        boolean[] expandedState,
        View primaryPanel,
        View secondaryPanel,
        View slidePanel
    ) {
        this.mode = 0;
        this.activity = activity;
        this.expandedState = expandedState;
        this.primaryPanel = primaryPanel;
        this.secondaryPanel = secondaryPanel;
        this.slidePanel = slidePanel;
    }

    public MatchDetailClickListener3(
        MatchDetailActivity activity,
        View primaryPanel,
        View secondaryPanel,
        View slidePanel,
        boolean[] expandedState
    ) {
        this.mode = 1;
        this.activity = activity;
        this.primaryPanel = primaryPanel;
        this.secondaryPanel = secondaryPanel;
        this.slidePanel = slidePanel;
        this.expandedState = expandedState;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                if (!this.expandedState[0]) {
                    if (this.primaryPanel != null) {
                        this.primaryPanel.setVisibility(View.VISIBLE);
                    }
                    if (this.secondaryPanel != null) {
                        this.secondaryPanel.setVisibility(View.VISIBLE);
                    }
                    // Animates back to translation 0 and full opacity over 250 ms, starting from
                    // whatever offset and alpha the panel was left with.
                    this.slidePanel
                        .animate()
                        .translationX(0.0f)
                        .alpha(1.0f)
                        .setDuration(250L)
                        .start();
                    this.expandedState[0] = true;
                    // Returning here means a single click either opens the panel or acts on it,
                    // never both.
                    return;
                }
                MatchDetailActivity detailActivity = this.activity;
                Match match = detailActivity.match;
                // Without a loaded match and id no screen starts, but the panel still closes
                // below.
                if (match != null && match.getId() != null) {
                    String matchId = detailActivity.match.getId();
                    int defaultSort = PublishRecommendationActivity.DEFAULT_SORT;
                    Intent intent = new Intent(detailActivity, PublishRecommendationActivity.class);
                    intent.putExtra("match_id", matchId);
                    detailActivity.startActivity(intent);
                }
                if (this.primaryPanel != null) {
                    this.primaryPanel.setVisibility(View.GONE);
                }
                if (this.secondaryPanel != null) {
                    this.secondaryPanel.setVisibility(View.GONE);
                }
                // The slide-out is posted to the view's queue through ActionRunnable code 28,
                // while the flag is cleared at once, so a quick second click takes the open branch
                // again.
                this.slidePanel.post(new ActionRunnable(28, this));
                this.expandedState[0] = false;
                break;
            default:
                // Unlike the other panel, primaryPanel has no null check here, so mode 1 needs it
                // non-null.
                this.primaryPanel.setVisibility(View.GONE);
                if (this.secondaryPanel != null) {
                    this.secondaryPanel.setVisibility(View.GONE);
                }
                this.slidePanel.post(new ActionRunnable(29, this));
                this.expandedState[0] = false;
                break;
        }
    }
}
