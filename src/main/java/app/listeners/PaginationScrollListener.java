/*
 * One RecyclerView scroll listener shared by seven paged screens; knownValue picks which screen
 * holder is cast to. Each branch does nothing while that screen is loading or has no more pages.
 * Otherwise it compares the visible position with the item count minus a buffer and asks for the
 * next page. Cases 2, 4 and 5 ignore scrolls with dy of 0 or less. The default branch builds and
 * sends the league schedule request itself instead of calling a screen method.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.activity.CommissionDetailActivity;
import com.zenlanor.sports.activity.FeedbackListActivity;
import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;
import com.zenlanor.sports.activity.TransactionHistoryActivity;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.fragment.LeagueScheduleFragment;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;

/**
 * Scroll-based pagination: load the next page once the last visible item
 * reaches a small buffer before the end.
 */
public final class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public final int knownValue;
    /**
     * Typed as Object and cast per branch, so a holder that does not match knownValue throws
     * ClassCastException on the first scroll.
     */
    public final Object holder;
    /**
     * Supplies the visible positions and item counts that every branch compares.
     */
    public final LinearLayoutManager layoutManager;

    public PaginationScrollListener(Object holder, LinearLayoutManager layoutManager, int knownValue) {
        super();
        this.knownValue = knownValue;
        this.holder = holder;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (knownValue) {
            case 0: {
                CommissionDetailActivity activity = (CommissionDetailActivity) this.holder;
                if (activity.loading || !activity.hasMore) break;
                LinearLayoutManager lm = this.layoutManager;
                // Three-item buffer: with 20 items, reaching position 17 (20 - 3) requests page +
                // 1.
                if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 3) {
                    activity.loadPage(activity.page + 1);
                }
                break;
            }
            case 1: {
                FeedbackListActivity activity = (FeedbackListActivity) this.holder;
                if (activity.isLoading || !activity.hasMore) break;
                LinearLayoutManager lm = this.layoutManager;
                if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 3) {
                    activity.loadPage(activity.page + 1);
                }
                break;
            }
            case 2: {
                // dy of 0 or less means no downward movement, so scrolling up never triggers a
                // load here.
                if (dy <= 0) break;
                HistoryTipsActivity activity = (HistoryTipsActivity) this.holder;
                if (activity.isLoading || !activity.hasMore) break;
                LinearLayoutManager lm = this.layoutManager;
                int total = lm.getItemCount();
                // Five-item buffer: with 30 items, position 25 or later loads the next page.
                if (lm.findLastVisibleItemPosition() >= total - 5) {
                    activity.loadTips(activity.page + 1);
                }
                break;
            }
            case 3: {
                PurchasedTipsActivity activity = (PurchasedTipsActivity) this.holder;
                if (activity.loading || !activity.hasMore) break;
                LinearLayoutManager lm = this.layoutManager;
                if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 3) {
                    activity.loadPage(activity.currentPage + 1);
                }
                break;
            }
            case 4: {
                if (dy <= 0) break;
                LinearLayoutManager lm = this.layoutManager;
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                int firstVisibleItem = lm.findFirstVisibleItemPosition();
                TransactionHistoryActivity activity = (TransactionHistoryActivity) this.holder;
                if (activity.loading) break;
                // Uses first visible plus child count instead of the last visible position. It
                // stops when the loaded transactions reach pageCount rather than on a has-more
                // flag. Example: first 10 with 8 children and 20 total gives 18 >= 17, so it
                // loads.
                if (visibleItemCount + firstVisibleItem >= totalItemCount - 3 && activity.allTransactions.size() < activity.pageCount) {
                    activity.loadPage(activity.currentPage + 1);
                }
                break;
            }
            case 5: {
                if (dy <= 0) break;
                FragmentAlertsHistory fragment = (FragmentAlertsHistory) this.holder;
                if (fragment.loading || !fragment.hasMore) break;
                LinearLayoutManager lm = this.layoutManager;
                // Compares against the fragment's events list size rather than the adapter's item
                // count. loadEvents is called with false and no page number.
                if (lm.findLastVisibleItemPosition() >= fragment.events.size() - 5) {
                    fragment.loadEvents(false);
                }
                break;
            }
            default: {
                LeagueScheduleFragment fragment = (LeagueScheduleFragment) this.holder;
                if (!fragment.hasMore || fragment.loading) break;
                LinearLayoutManager lm = this.layoutManager;
                int total = lm.getItemCount();
                if (lm.findLastVisibleItemPosition() >= total - 5) {
                    // Page and loading are set before the request, so the next scroll event
                    // already sees loading true and stops at the check above. The fragment itself
                    // is passed as the reply delegate.
                    fragment.page = fragment.page + 1;
                    fragment.loading = true;
                    String url = SportsHelper.buildLeagueScheduleUrl(fragment.leagueId, fragment.page);
                    // The tag includes the page number, e.g. league_schedule_3, so each page
                    // request gets its own name.
                    NetworkTaskManager.getInstance().fetchWithDefaults("league_schedule_" + fragment.page, url, "GET", null, null, fragment);
                }
                break;
            }
        }
    }
}
