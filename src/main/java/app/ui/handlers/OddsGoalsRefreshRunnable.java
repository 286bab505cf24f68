package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.OddsGoalsFragment;

/**
 * The failure paths of OddsGoalsFragment's requests, on the main thread. Kinds 0, 7, 8 and 9 (goal
 * pattern) hide the goals sections; 1 (opening/closing list) shows the no-data note over a dimmed
 * list; 5 and 6 (AI analysis) show the error panel; 2, 3, 4, 10 and any other kind (half-time list)
 * show the empty state.
 */
public final class OddsGoalsRefreshRunnable implements Runnable {
    public final OddsGoalsFragment fragment;
    public final int kind;

    public OddsGoalsRefreshRunnable(OddsGoalsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        OddsGoalsFragment fragment = this.fragment;
        if (!fragment.isAdded()) {
            return;
        }
        switch (this.kind) {
            case 0:
            case 7:
            case 8:
            case 9:
                fragment.hideGoalsSections();
                break;
            case 1: {
                if (fragment.goalsLoadingView != null) fragment.goalsLoadingView.setVisibility(View.GONE);
                View root = fragment.getView();
                if (root != null) {
                    TextView noData = root.findViewById(R.id.tv_no_data_message);
                    if (noData != null) noData.setVisibility(View.VISIBLE);
                    View content = root.findViewById(R.id.ll_odds_content);
                    if (content != null) content.setAlpha(0.5f);
                }
                break;
            }
            case 5:
                fragment.showErrorPanel(fragment.getString(2131953756));
                break;
            case 6:
                fragment.showErrorPanel(fragment.getString(2131953762));
                break;
            default:
                fragment.showEmptyState();
                break;
        }
    }
}
