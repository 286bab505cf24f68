/*
 * Handles a popup-menu pick: the chosen item id is written into a shared one-element array, the
 * refresher runs, and the callback then receives the value read back from that array.
 */
package app.alerts;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** Stores the picked menu item id, runs the refresher and passes the id to the callback. */
public final class MenuItemDispatcher implements PopupMenu.OnMenuItemClickListener {
    /**
     * One-element array shared with the caller, so the refresher and the caller both see the newly
     * picked id.
     */
    public final int[] selectedId;
    public final DispatchRunnable2 refresher;
    public final IndexListener callback;

    public MenuItemDispatcher(int[] selectedId, DispatchRunnable2 refresher, IndexListener callback) {
        this.selectedId = selectedId;
        this.refresher = refresher;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        int[] selectedId = this.selectedId;
        selectedId[0] = itemId;
        refresher.run();
        // Reads the array again after run(), so the callback gets any value the refresher wrote
        // there.
        callback.onIndexSelected2(selectedId[0]);
        return true;
    }
}
