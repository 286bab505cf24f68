/*
 * Handles taps on the options of a filter popup for the corner matches fragment, with the
 * constructor's kind choosing the option. Kinds 0 to 3 pick period types 1 to 4, kind 4 sorts and
 * groups by time, and every other kind does so by league. Each choice is written both to the
 * fragment's own field and to the FilterState held as the request queue's target. The matching
 * label is then refreshed, matches are reloaded and the popup is closed.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import app.alerts.FilterState;

import com.zenlanor.sports.fragment.FragmentCornerMatches;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentCornerMatches fragment;
    public final PopupWindow popup;

    /**
     * kind is fixed here, so one instance serves exactly one popup option.
     */
    public FilterClickListener(FragmentCornerMatches fragmentCornerMatches, PopupWindow popupWindow, int kind) {
        this.kind = kind;
        this.fragment = fragmentCornerMatches;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        FragmentCornerMatches fragmentCornerMatches;
        switch (this.kind) {
            case 0:
                fragmentCornerMatches = this.fragment;
                // For kinds 0 to 3 the period type is always kind + 1. The cast requires
                // requestQueue.target to be a FilterState; otherwise a ClassCastException is
                // thrown.
                fragmentCornerMatches.periodType = 1;
                ((FilterState) fragmentCornerMatches.requestQueue.target).todayMatchStatusFilterType = 1;
                // Both copies of the period are written before updatePeriodLabel and loadMatches
                // run, so those calls see the new value in either field.
                fragmentCornerMatches.updatePeriodLabel();
                fragmentCornerMatches.loadMatches();
                // Dismissing last keeps the popup open until the label update and the load call
                // have returned.
                this.popup.dismiss();
                return;
            case 1:
                fragmentCornerMatches = this.fragment;
                fragmentCornerMatches.periodType = 2;
                ((FilterState) fragmentCornerMatches.requestQueue.target).todayMatchStatusFilterType = 2;
                fragmentCornerMatches.updatePeriodLabel();
                fragmentCornerMatches.loadMatches();
                this.popup.dismiss();
                return;
            case 2:
                fragmentCornerMatches = this.fragment;
                fragmentCornerMatches.periodType = 3;
                ((FilterState) fragmentCornerMatches.requestQueue.target).todayMatchStatusFilterType = 3;
                fragmentCornerMatches.updatePeriodLabel();
                fragmentCornerMatches.loadMatches();
                this.popup.dismiss();
                return;
            case 3:
                fragmentCornerMatches = this.fragment;
                fragmentCornerMatches.periodType = 4;
                ((FilterState) fragmentCornerMatches.requestQueue.target).todayMatchStatusFilterType = 4;
                fragmentCornerMatches.updatePeriodLabel();
                fragmentCornerMatches.loadMatches();
                this.popup.dismiss();
                return;
            case 4:
                fragmentCornerMatches = this.fragment;
                fragmentCornerMatches.sortKey = "time";
                ((FilterState) fragmentCornerMatches.requestQueue.target).sortField = "time";
                // "reload" is put at the front of the adapter's pending actions. The same key
                // string is then set on the fragment, the filter state and the adapter's groupBy,
                // so all three agree.
                fragmentCornerMatches.adapter.pendingActions.add(0, "reload");
                fragmentCornerMatches.adapter.groupBy = "time";
                fragmentCornerMatches.updateGroupLabel();
                fragmentCornerMatches.loadMatches();
                this.popup.dismiss();
                return;
            // Any kind other than 0 to 4 lands here and selects league ordering.
            default:
                fragmentCornerMatches = this.fragment;
                fragmentCornerMatches.sortKey = "league";
                ((FilterState) fragmentCornerMatches.requestQueue.target).sortField = "league";
                fragmentCornerMatches.adapter.pendingActions.add(0, "reload");
                fragmentCornerMatches.adapter.groupBy = "league";
                fragmentCornerMatches.updateGroupLabel();
                fragmentCornerMatches.loadMatches();
                this.popup.dismiss();
                return;
        }
    }
}
