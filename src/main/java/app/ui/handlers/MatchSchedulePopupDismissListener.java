/*
 * Runs when a match schedule popup closes and fades a given view toward alpha 0 over 100 ms.
 * Action 0 also calls updateDateTabStyle(false). Any other action resets the sort icon's rotation
 * and clears the fragment's popupWindow reference.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Dismiss: 取消变暗 + 淡出 (action 0) / 重置排序箭头 + 淡出 (其他)
 */
public final class MatchSchedulePopupDismissListener implements PopupWindow.OnDismissListener {
    public final int action;
    public final FragmentMatchSchedule schedule;
    public final View view;

    public MatchSchedulePopupDismissListener(FragmentMatchSchedule schedule, View view, int action) {
        this.action = action;
        this.schedule = schedule;
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        switch (action) {
            case 0: // Dismiss: 取消变暗 + 淡出
                schedule.updateDateTabStyle(false);
                // When the fade ends, a ViewActionTask with code 17 is run on the same view.
                view.animate().alpha(0.0f).setDuration(100L).withEndAction(new app.alerts.ViewActionTask(view, 17)).start();
                return;
            default: // Dismiss: 重置排序箭头 + 淡出
                // sortIcon may be null, so the rotation reset is guarded.
                if (schedule.sortIcon != null) schedule.sortIcon.setRotation(0.0f);
                view.animate().alpha(0.0f).setDuration(100L).withEndAction(new app.alerts.ViewActionTask(view, 16));
                // Drops the fragment's reference to the popup that has just closed.
                schedule.popupWindow = null;
                return;
        }
    }
}
