package app.ui.handlers;

import com.zenlanor.sports.fragment.OddsCornersFragment;

import org.json.JSONArray;

/**
 * Runnable: 把加载好的数据交给 Fragment
 */
public final class OddsCornersDataRunnable implements Runnable {
    /**
     * Action 0 fills tab 2, action 1 passes the array to showResult, and any other value fills tab
     * 1.
     */
    public final int action;
    public final OddsCornersFragment fragment;
    public final JSONArray array;

    public OddsCornersDataRunnable(OddsCornersFragment fragment, JSONArray array, int action) {
        this.action = action;
        this.fragment = fragment;
        this.array = array;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: // Runnable: store tab 2 data and show it if that tab is selected
                {
                    JSONArray data = array;
                    OddsCornersFragment f = fragment;
                    // The data is cached even when another tab is selected, so switching back can
                    // show it. It is displayed only if its tab is still the current one.
                    f.asianData = data;
                    if (f.selectedTab == 2) f.renderOddsRows();
                }
                return;
            case 1:
                fragment.handleOcData(array);
                return;
            default: // Runnable: store tab 1 data and show it if that tab is selected
                {
                    JSONArray data = array;
                    OddsCornersFragment f = fragment;
                    f.halfTimeData = data;
                    if (f.selectedTab == 1) f.renderOddsRows();
                }
                return;
        }
    }
}
