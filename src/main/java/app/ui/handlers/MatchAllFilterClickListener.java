package app.ui.handlers;

import android.content.Intent;
import android.widget.PopupWindow;

import app.alerts.FilterState;

import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;

/**
 * Each choice is written to both the fragment field and the shared FilterState. Then the filter or
 * sort is applied, the views are refreshed and the popup is closed.
 */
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
        // Actions 0 to 3 set status filter types 1 to 4.
        fragment.statusFilterType = 1;
        ((FilterState) fragment.filterStore.state).todayMatchStatusFilterType = 1;
        fragment.applyStatusFilter();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 1:
        fragment.statusFilterType = 2;
        ((FilterState) fragment.filterStore.state).todayMatchStatusFilterType = 2;
        fragment.applyStatusFilter();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 2:
        fragment.statusFilterType = 3;
        ((FilterState) fragment.filterStore.state).todayMatchStatusFilterType = 3;
        fragment.applyStatusFilter();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 3:
        fragment.statusFilterType = 4;
        ((FilterState) fragment.filterStore.state).todayMatchStatusFilterType = 4;
        fragment.applyStatusFilter();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 4:
        // Sort modes do not follow action order. Actions 4, 5, 6, 7, 9, 10 and 11 set modes 0, 1,
        // 5, 6, 2, 3 and 4.
        fragment.sortMode = 0;
        ((FilterState) fragment.filterStore.state).sortMode = 0;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 5:
        fragment.sortMode = 1;
        ((FilterState) fragment.filterStore.state).sortMode = 1;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 6:
        fragment.sortMode = 5;
        ((FilterState) fragment.filterStore.state).sortMode = 5;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 7:
        fragment.sortMode = 6;
        ((FilterState) fragment.filterStore.state).sortMode = 6;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 8:
        int i = FragmentMatchAll.PICKER_REQUEST_CODE;
        // The popup is dismissed before the picker starts. The picked leagues come back through
        // leaguePickerLauncher.
        popup.dismiss();
        Intent intent = LeaguePickerActivity.createIntent(fragment.b0(), "today", null);
        fragment.leaguePickerLauncher.a(intent);
        break;
      case 9:
        fragment.sortMode = 2;
        ((FilterState) fragment.filterStore.state).sortMode = 2;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 10:
        fragment.sortMode = 3;
        ((FilterState) fragment.filterStore.state).sortMode = 3;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 11:
        fragment.sortMode = 4;
        ((FilterState) fragment.filterStore.state).sortMode = 4;
        fragment.applySortMode();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      case 12:
        fragment.sortField = "time";
        ((FilterState) fragment.filterStore.state).sortField = "time";
        // "reload" is put at the front so it runs before any queued command. groupBy must match
        // sortField before applySortField runs.
        fragment.matchAdapter.pendingCommands.add(0, "reload");
        fragment.matchAdapter.groupBy = fragment.sortField;
        fragment.applySortField();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
      // Any action above 12 groups by league.
      default:
        fragment.sortField = "league";
        ((FilterState) fragment.filterStore.state).sortField = "league";
        fragment.matchAdapter.pendingCommands.add(0, "reload");
        fragment.matchAdapter.groupBy = fragment.sortField;
        fragment.applySortField();
        fragment.updateFilterViews(false);
        popup.dismiss();
        break;
    }
  }
}
