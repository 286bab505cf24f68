package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.fragment.OddsGoalsFragment;

import org.json.JSONObject;

/**
 * Applies a parsed goals response on the main thread: mode 0 the AI analysis (goals_ai), any other
 * mode the goals pattern (goal_pattern), whose "same" object counts the bookmakers (bmc) and past
 * matches (smc) with the same goals line, as on the Asian handicap page.
 */
public final class GoalsPatternRunnable implements Runnable {
    public final OddsGoalsFragment fragment;
    public final JSONObject data;
    public final int mode;

    public GoalsPatternRunnable(OddsGoalsFragment fragment, JSONObject data, int mode) {
        this.fragment = fragment;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public void run() {
        OddsGoalsFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        if (this.mode == 0) {
            fragment.renderAiData(this.data);
            return;
        }
        JSONObject same = this.data.optJSONObject("same");
        int bookmakers = same == null ? 0 : same.optInt("bmc", 0);
        int matches = same == null ? 0 : same.optInt("smc", 0);
        // Nothing to compare against: the goals sections stay hidden.
        if (bookmakers == 0 && matches == 0) {
            fragment.hideGoalsSections();
            return;
        }
        if (fragment.goalsLoadingView != null) fragment.goalsLoadingView.setVisibility(View.GONE);
        if (fragment.goalsSection != null) fragment.goalsSection.setVisibility(View.VISIBLE);
        if (fragment.oddsSection != null) fragment.oddsSection.setVisibility(View.VISIBLE);
        if (fragment.ocSection != null) fragment.ocSection.setVisibility(View.VISIBLE);
        if (fragment.headerText != null) {
            StringBuilder sb = new StringBuilder();
            if (matches > 0) sb.append(fragment.getString(2131953988, matches));
            if (bookmakers > 0) {
                if (sb.length() > 0) sb.append("  ");
                sb.append(fragment.getString(2131953933, bookmakers));
            }
            fragment.headerText.setText(sb.toString());
        }
    }
}
