/*
 * Holds the view references and small state for StatsBasicFragment's basic stats screen, and
 * updates the tab styling and the team-specific labels. The view fields start null and are
 * assigned from outside; each method checks the views it touches before using them, so calling it
 * before the views are bound changes nothing.
 */
package app.ui.handlers;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.fragment.StatsBasicFragment;

public final class StatsBasicHolder {

    public final StatsBasicFragment fragment;
    /**
     * Set from outside; the constructor leaves it null.
     */
    public StatsBasicCallback sectionData;
    /**
     * leftSelected starts true and expanded starts false; neither flag is read by this class.
     */
    public boolean leftSelected = true;
    public boolean expanded = false;

    public LinearLayout topRow, midRow, lowRow, fourthRow, bottomRow;

    public TextView summaryText;
    public ImageView summaryIcon;

    public TextView leftTab;
    public TextView rightTab;

    public LinearLayout firstRow;
    public TextView primaryText;
    public TextView secondaryText;

    public LinearLayout secondRow;
    public TextView firstLabel;
    public View divider;
    public TextView secondLabel;

    public LinearLayout thirdRow;
    public TextView statValueOne;
    public TextView statValueTwo;
    public TextView statValueThree;
    public TextView statValueFour;

    public LinearLayout cornerRow;
    public TextView cornerLeft;
    public TextView cornerMiddle;
    public TextView cornerRight;

    public LinearLayout goalsRow;
    public TextView goalsLeft;
    public TextView goalsMiddle;
    public TextView goalsRight;

    public LinearLayout cardsRow;
    public TextView cardsLeft;
    public TextView cardsMiddle;
    public TextView cardsRight;

    // Over/under line sections: bucket rows per line, the over/push/under counts and their bars
    public View statsContainer;
    public View cornerHeader;
    public View cornerSection;
    public View cornerBucketSection;
    public LinearLayout homeLineBuckets, awayLineBuckets, homeOtherLineBuckets, awayOtherLineBuckets;
    public TextView homeGoalOvers, homeGoalPushes, homeGoalUnders, awayGoalOvers, awayGoalPushes, awayGoalUnders;
    public TextView homeCornerOvers, homeCornerPushes, homeCornerUnders, awayCornerOvers, awayCornerPushes, awayCornerUnders;
    public LinearLayout homeGoalTrendBar, awayGoalTrendBar, homeCornerTrendBar, awayCornerTrendBar;

    public StatsBasicHolder(StatsBasicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * true styles the left tab as selected and the right as plain, and false does the reverse. The
     * selected tab gets the darker grey, bold weight and the highlight background, while the other
     * gets the lighter grey, normal weight and no background (resource 0). Nothing changes unless
     * both tabs are bound.
     */
    public final void setTabSelected(boolean selected) {
        if (leftTab == null || rightTab == null) {
            return;
        }
        if (selected) {
            // Left Selected
            leftTab.setTextColor(0xFF666666);
            leftTab.setTypeface(null, Typeface.BOLD);
            leftTab.setBackgroundResource(2131232221);

            rightTab.setTextColor(0xFF999999);
            rightTab.setTypeface(null, Typeface.NORMAL);
            rightTab.setBackgroundResource(0);
        } else {
            // Right Selected
            leftTab.setTextColor(0xFF999999);
            leftTab.setTypeface(null, Typeface.NORMAL);
            leftTab.setBackgroundResource(0);

            rightTab.setTextColor(0xFF666666);
            rightTab.setTypeface(null, Typeface.BOLD);
            rightTab.setBackgroundResource(2131232221);
        }
    }

    /**
     * For a home team the labels take the name formatted by StatsBasicFragment.formatTeamName as a
     * format argument; if that returns null both labels keep their current text. Otherwise both
     * labels get fixed string resources.
     */
    public final void updatePrimaryTexts(String teamName, boolean isHome) {
        if (isHome) {
            StatsBasicFragment fragment = this.fragment;
            String homeTag = StatsBasicFragment.formatTeamName(teamName);
            if (homeTag != null) {
                if (primaryText != null) {
                    primaryText.setText(fragment.getString(2131954724, homeTag));
                }
                if (secondaryText != null) {
                    secondaryText.setText(fragment.getString(2131954726, homeTag));
                }
            }
        } else {
            if (primaryText != null) {
                primaryText.setText(2131954720);
            }
            if (secondaryText != null) {
                secondaryText.setText(2131954722);
            }
        }
    }

    /**
     * Unlike updatePrimaryTexts, this uses the raw team name unformatted, and a null name falls
     * back to the fixed strings instead of leaving the labels unchanged.
     */
    public final void updateCornerTexts(String teamName, boolean isHome) {
        if (isHome && teamName != null) {
            StatsBasicFragment fragment = this.fragment;
            if (cornerLeft != null) {
                cornerLeft.setText(fragment.getString(2131954724, teamName));
            }
            if (cornerRight != null) {
                cornerRight.setText(fragment.getString(2131954726, teamName));
            }
        } else {
            if (cornerLeft != null) {
                cornerLeft.setText(2131954720);
            }
            if (cornerRight != null) {
                cornerRight.setText(2131954722);
            }
        }
    }
}
