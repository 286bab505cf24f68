/*
 * Applies a loaded page of history tips to the activity. HistoryTipsTask posts it to the UI thread
 * after a successful fetch.
 */
package app.listeners;

import com.zenlanor.sports.activity.HistoryTipsActivity;

import java.util.ArrayList;

public final class TipsListUpdater implements Runnable {
    public final HistoryTipsActivity activity;

    public final int mode;

    public final ArrayList items;

    public final boolean hasMore;

    public TipsListUpdater(HistoryTipsActivity activity, int mode, ArrayList items, boolean hasMore) {
        this.activity = activity;
        this.mode = mode;
        this.items = items;
        this.hasMore = hasMore;
    }

    @Override
    public final void run() {
        HistoryTipsActivity activity = this.activity;
        activity.loadingView.setVisibility(8);

        ArrayList list = activity.items;
        int mode = this.mode;
        // Mode 1 is the first page, so it replaces the list; other modes append. For example, 10
        // tips for page 2 after 20 from page 1 give 30 rows.
        if (mode == 1) {
            list.clear();
        }

        list.addAll(items);
        activity.adapter.notifyDataSetChanged();

        // page, hasMore and isLoading are updated only after the adapter is notified. Clearing
        // isLoading last lets the next load start only once this page is in place.
        activity.page = mode;
        activity.hasMore = hasMore;
        activity.isLoading = false;

        // Exactly one of the empty view and the recycler view is visible, and which one depends on
        // whether the combined list is empty.
        activity.emptyView.setVisibility(list.isEmpty() ? 0 : 8);
        activity.recyclerView.setVisibility(!list.isEmpty() ? 0 : 8);
    }
}
