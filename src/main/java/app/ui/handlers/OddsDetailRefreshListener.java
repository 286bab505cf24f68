/*
 * Pull-to-refresh callback for the odds detail page that reloads the odds history of the currently
 * selected tab.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.OddsDetailPageFragment;

import app.match.ui.TitledItem;

/**
 * Refresh: 下拉刷新当前 tab 对应的数据
 */
public final class OddsDetailRefreshListener implements app.refresh.DiscoverListener {
    public final OddsDetailPageFragment fragment;

    public OddsDetailRefreshListener(OddsDetailPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        OddsDetailPageFragment f = fragment;
        int pos = f.ocAdapter.selectedIndex;
        // With no valid selection, such as index -1 or one at or past the end of the item list,
        // nothing is loaded, and the spinner is stopped here so it does not keep running.
        if (pos >= 0 && pos < f.ocItems.size()) {
            TitledItem tab = (TitledItem) f.ocItems.get(pos);
            f.loadOddsHistory(tab.id);
        } else {
            f.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
