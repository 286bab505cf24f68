/*
 * Handles taps inside the match schedule's popups, with the action picking the behaviour. Action 0
 * dismisses the popup and launches the league picker with the current filter's direction and
 * label. Action 1 maps the tapped view id to a mode from 0 to 6, stores it and reloads the list.
 * Any other action maps the view id to a sort order. Each branch dismisses the popup it was given.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import app.alerts.FilterState;

import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;

/**
 * Click: 打开联赛选择 (action 0) / 按选中项设置模式并重新加载 (action 1) / 按选中项排序 (其他)
 */
public final class MatchSchedulePopupClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentMatchSchedule schedule;
    public final PopupWindow popup;

    public MatchSchedulePopupClickListener(FragmentMatchSchedule schedule, PopupWindow popup, int action) {
        this.action = action;
        this.schedule = schedule;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // Click: 启动联赛选择活动
                {
                    FragmentMatchSchedule f = schedule;
                    popup.dismiss();
                    FilterState state = (FilterState) f.stateHolder.target;
                    // An empty page direction falls back to "next" before it is handed to the
                    // picker.
                    String direction = state.pageDirection.isEmpty() ? "next" : state.pageDirection;
                    Intent intent = LeaguePickerActivity.createIntent(f.requireContext(), direction, state.label);
                    f.activityLauncher.launch(intent);
                }
                return;
            case 1: // Click: 按选中项设置模式
                {
                    FragmentMatchSchedule f = schedule;
                    int viewId = view.getId();
                    int sortVal = 0;
                    // Any view id outside this chain leaves the mode at 0.
                    if (viewId == 2131362622) sortVal = 1;
                    else if (viewId == 2131362623) sortVal = 2;
                    else if (viewId == 2131362624) sortVal = 3;
                    else if (viewId == 2131362627) sortVal = 4;
                    else if (viewId == 2131362625) sortVal = 5;
                    else if (viewId == 2131362626) sortVal = 6;
                    // The same mode goes to three places, the fragment, the shared filter state
                    // and the match adapter, so they stay in step.
                    f.dateRangeMode = sortVal;
                    ((FilterState) f.stateHolder.target).sortMode = sortVal;
                    f.matchAdapter.rangeMode = sortVal;
                    f.updateSortLabel();
                    // A "reload" marker is put at the head of the adapter's pending actions before
                    // reloadList runs.
                    f.matchAdapter.pendingActions.add(0, "reload");
                    f.reloadList();
                    // This branch dismisses the popup after starting the reload, while action 0
                    // dismisses it first.
                    popup.dismiss();
                }
                return;
            default: // Click: 按选中项排序
                {
                    FragmentMatchSchedule f = schedule;
                    f.getClass();
                    int viewId2 = view.getId();
                    // An id not matched here leaves the sort order as it was, but the popup is
                    // still dismissed.
                    if (viewId2 == 2131362636) f.setSortOrder("time_asc");
                    else if (viewId2 == 2131362637) f.setSortOrder("time_desc");
                    else if (viewId2 == 2131362619) f.setSortOrder("league");
                    popup.dismiss();
                }
                return;
        }
    }
}
