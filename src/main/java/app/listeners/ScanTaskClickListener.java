/*
 * Dispatches clicks on the scan task detail screen. Mode 0 closes the screen, 1 opens a menu
 * anchored to the ivMore view, and any other mode shows a notice.
 */
package app.listeners;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.zenlanor.sports.activity.ScanTaskDetailActivity;

public final class ScanTaskClickListener implements View.OnClickListener {
    public final int mode;
    public final ScanTaskDetailActivity activity;

    public ScanTaskClickListener(ScanTaskDetailActivity scanTaskDetailActivity, int i) {
        this.mode = i;
        this.activity = scanTaskDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        ScanTaskDetailActivity scanTaskDetailActivity = this.activity;
        int i = this.mode;
        if (i == 0) {
            int i2 = ScanTaskDetailActivity.DEFAULT_FLAG;
            scanTaskDetailActivity.finish();
        } else if (i != 1) {
            int i3 = ScanTaskDetailActivity.DEFAULT_FLAG;
            scanTaskDetailActivity.getClass();
            Toast.makeText(scanTaskDetailActivity, 2131954592, 0).show();
        } else {
            int i4 = ScanTaskDetailActivity.DEFAULT_FLAG;
            PopupMenu popupMenu = new PopupMenu(scanTaskDetailActivity, scanTaskDetailActivity.findViewById(com.zenlanor.sports.R.id.ivMore));
            // Adds one item with id 1, whose title depends on whether the notice string is empty.
            // A null notice would throw here.
            popupMenu.getMenu().add(0, 1, 0, scanTaskDetailActivity.notice.isEmpty() ? scanTaskDetailActivity.getString(2131954472) : scanTaskDetailActivity.getString(2131954473));
            // The dispatcher is created with mode 1 and this activity, and it handles clicks on
            // the menu item.
            MenuItemClickDispatcher scanMenuClickListener = new MenuItemClickDispatcher(1, scanTaskDetailActivity);
            popupMenu.setOnMenuItemClickListener(scanMenuClickListener);
            popupMenu.show();
        }
    }
}
