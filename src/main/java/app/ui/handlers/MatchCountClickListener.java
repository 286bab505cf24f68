/*
 * Click handler on the basic stats fragment that either opens a MatchCountBottomSheet for one
 * stats section or reloads match data. Modes 0 to 3 open the sheet for the away form, home form,
 * head-to-head and recent stats sections. Each passes its own preference key, current count,
 * option array and fragment tag, and attaches a StatsBasicCallback whose mode marks the section
 * (5, 2, 6 and 3). Modes 4, 5 and any higher mode reload with currentMatchCount.
 */
package app.ui.handlers;

import android.view.View;

import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.dialog.MatchCountBottomSheet;
import com.zenlanor.sports.fragment.StatsBasicFragment;

public final class MatchCountClickListener implements View.OnClickListener {
    public final int mode;
    public final StatsBasicFragment fragment;

    public MatchCountClickListener(StatsBasicFragment statsBasicFragment, int mode) {
        this.mode = mode;
        this.fragment = statsBasicFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int[] awayCounts = {10, 15, 30};
                StatsBasicFragment statsBasicFragment = this.fragment;
                // Premium status is read only when the host is a MatchDetailActivity; any other
                // host, or none, counts as not premium. The sheet receives the negation: a premium
                // MatchDetailActivity passes false, and every other case passes true.
                boolean awayPremium = statsBasicFragment.getActivity() instanceof MatchDetailActivity ? ((MatchDetailActivity) statsBasicFragment.getActivity()).isPremium : false;
                MatchCountBottomSheet awaySheet = MatchCountBottomSheet.newInstance(statsBasicFragment.awayDisplayCount, "pref_away_form_default_match_count", 10, awayCounts, !awayPremium, 20);
                // pendingCallback is assigned before show, so it is already set when the sheet is
                // first displayed.
                awaySheet.pendingCallback = new StatsBasicCallback(statsBasicFragment, 5);
                awaySheet.show(statsBasicFragment.getParentFragmentManager(), "AwayMatchCountSheet");
                break;
            case 1:
                int[] homeCounts = {10, 15, 30};
                StatsBasicFragment statsBasicFragment2 = this.fragment;
                boolean homePremium = statsBasicFragment2.getActivity() instanceof MatchDetailActivity ? ((MatchDetailActivity) statsBasicFragment2.getActivity()).isPremium : false;
                MatchCountBottomSheet homeSheet = MatchCountBottomSheet.newInstance(statsBasicFragment2.homeDisplayCount, "pref_home_form_default_match_count", 10, homeCounts, !homePremium, 20);
                homeSheet.pendingCallback = new StatsBasicCallback(statsBasicFragment2, 2);
                homeSheet.show(statsBasicFragment2.getParentFragmentManager(), "HomeMatchCountSheet");
                break;
            case 2:
                // Head-to-head offers 5, 10 and 15 where the form sections offer 10, 15 and 30;
                // the other literal arguments match those sections.
                int[] headToHeadCounts = {5, 10, 15};
                StatsBasicFragment statsBasicFragment3 = this.fragment;
                boolean headToHeadPremium = statsBasicFragment3.getActivity() instanceof MatchDetailActivity ? ((MatchDetailActivity) statsBasicFragment3.getActivity()).isPremium : false;
                MatchCountBottomSheet headToHeadSheet = MatchCountBottomSheet.newInstance(statsBasicFragment3.h2hDisplayCount, "pref_head_to_head_default_match_count", 10, headToHeadCounts, !headToHeadPremium, 20);
                headToHeadSheet.pendingCallback = new StatsBasicCallback(statsBasicFragment3, 6);
                headToHeadSheet.show(statsBasicFragment3.getParentFragmentManager(), "H2HMatchCountSheet");
                break;
            case 3:
                StatsBasicFragment statsBasicFragment4 = this.fragment;
                boolean recentPremium = statsBasicFragment4.getActivity() instanceof MatchDetailActivity ? ((MatchDetailActivity) statsBasicFragment4.getActivity()).isPremium : false;
                // Recent stats passes no option array, and passes 20 where the other sections pass
                // 10 as their third argument.
                MatchCountBottomSheet recentSheet = MatchCountBottomSheet.newInstance(statsBasicFragment4.currentMatchCount, "pref_recent_stats_default_match_count", 20, null, !recentPremium, 20);
                recentSheet.pendingCallback = new StatsBasicCallback(statsBasicFragment4, 3);
                recentSheet.show(statsBasicFragment4.getParentFragmentManager(), "MatchCountSheet");
                break;
            case 4:
                // Reloads with the count already chosen rather than a new one.
                this.fragment.loadMatchData(this.fragment.currentMatchCount);
                break;
            case 5:
                this.fragment.loadMatchData(this.fragment.currentMatchCount);
                break;
            default:
                this.fragment.loadMatchData(this.fragment.currentMatchCount);
                break;
        }
    }
}
