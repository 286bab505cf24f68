/*
 * Applies a choice from a filter popup on the all-matches screen. Each action except 8 writes one
 * setting twice, on the fragment and on the FilterState held by the fragment's task handler. It
 * then reloads the matches, refreshes the matching label and closes the popup. Actions 0 to 3 set
 * the status filter, actions 4 to 7 and 9 to 11 set the sport type, and action 12 and the default
 * set the sort key. Action 8 closes the popup and opens the league picker instead.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.PopupWindow;

import app.alerts.FilterState;

import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

public final class MatchAllFilterClickListener implements android.view.View.OnClickListener {
  public final int action;
  public final FragmentMatchAll fragment;
  public final PopupWindow popup;

  public MatchAllFilterClickListener(FragmentMatchAll fragment, PopupWindow popupWindow, int action) {
    this.action = action;
    this.fragment = fragment;
    this.popup = popupWindow;
  }

  @Override
  public final void onClick(android.view.View view) {
    PopupWindow popup = this.popup;
    FragmentMatchAll fragment = this.fragment;
    switch (action) {
      case 0:
        // The status value is the action plus one, so action 0 gives 1 and action 3 gives 4; the
        // same value goes into FilterState.
        fragment.statusFilter = 1;
        ((FilterState) fragment.taskHandler.target).todayMatchStatusFilterType = 1;
        // loadMatches runs after both fields are written, so the reload sees the new filter; the
        // label refresh and the dismiss come after it.
        fragment.loadMatches(false);
        fragment.updateStatusLabel();
        popup.dismiss();
        break;
      case 1:
        fragment.statusFilter = 2;
        ((FilterState) fragment.taskHandler.target).todayMatchStatusFilterType = 2;
        fragment.loadMatches(false);
        fragment.updateStatusLabel();
        popup.dismiss();
        break;
      case 2:
        fragment.statusFilter = 3;
        ((FilterState) fragment.taskHandler.target).todayMatchStatusFilterType = 3;
        fragment.loadMatches(false);
        fragment.updateStatusLabel();
        popup.dismiss();
        break;
      case 3:
        fragment.statusFilter = 4;
        ((FilterState) fragment.taskHandler.target).todayMatchStatusFilterType = 4;
        fragment.loadMatches(false);
        fragment.updateStatusLabel();
        popup.dismiss();
        break;
      case 4:
        // Sport values do not follow the action number: actions 4 to 7 give 0, 1, 5 and 6, and
        // actions 9 to 11 give 2, 3 and 4. The same value is stored as FilterState's sortMode.
        fragment.sportType = 0;
        ((FilterState) fragment.taskHandler.target).sortMode = 0;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 5:
        fragment.sportType = 1;
        ((FilterState) fragment.taskHandler.target).sortMode = 1;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 6:
        fragment.sportType = 5;
        ((FilterState) fragment.taskHandler.target).sortMode = 5;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 7:
        fragment.sportType = 6;
        ((FilterState) fragment.taskHandler.target).sortMode = 6;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 8:
        int i = FragmentMatchAll.PICKER_REQUEST_CODE;
        // The popup is closed before the picker opens. The intent gets "today" and null, and it
        // goes through the fragment's result launcher, so the picked league comes back to the
        // fragment.
        popup.dismiss();
        Intent intent = LeaguePickerActivity.createIntent(fragment.requireContext(), "today", null);
        fragment.resultLauncher.launch(intent);
        break;
      case 9:
        fragment.sportType = 2;
        ((FilterState) fragment.taskHandler.target).sortMode = 2;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 10:
        fragment.sportType = 3;
        ((FilterState) fragment.taskHandler.target).sortMode = 3;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 11:
        fragment.sportType = 4;
        ((FilterState) fragment.taskHandler.target).sortMode = 4;
        fragment.loadMatches(false);
        fragment.updateSportLabel();
        popup.dismiss();
        break;
      case 12:
        fragment.sortKey = "time";
        ((FilterState) fragment.taskHandler.target).sortField = "time";
        // "reload" goes to the front of the adapter's pending actions and groupBy takes the new
        // key before loadMatches runs, so the reload groups by time.
        fragment.adapter.pendingActions.add(0, "reload");
        fragment.adapter.groupBy = fragment.sortKey;
        fragment.loadMatches(false);
        fragment.updateSortLabel();
        popup.dismiss();
        break;
      // Any action above 12 lands here and groups by league in the same way as action 12.
      default:
        fragment.sortKey = "league";
        ((FilterState) fragment.taskHandler.target).sortField = "league";
        fragment.adapter.pendingActions.add(0, "reload");
        fragment.adapter.groupBy = fragment.sortKey;
        fragment.loadMatches(false);
        fragment.updateSortLabel();
        popup.dismiss();
        break;
    }
  }
}
