package app.refresh;

import android.view.View;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;

import java.util.ArrayList;

/**
 * Callbacks of the match-list pages and their helpers (refresh, search text, retry, list
 * loaded, filter sheet closed). Each implementer overrides the ones it handles.
 */
public interface DiscoverListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    default void onRefresh() {
    }

    default void onQueryChanged(String query) {
    }

    default void filterMatches(String query) {
    }

    default void onRetry() {
    }

    default void onLoadingStarted() {
    }

    default void onMatchesLoaded(ArrayList<Match> matches, MatchCountStat stat) {
    }

    default void onClose() {
    }

    default void refresh() {
    }

    default void onClick(View view) {
    }
}
