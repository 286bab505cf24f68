/*
 * Handles clicks from a popup on FragmentAiFeatured, with each listener fixed at construction to
 * one action by its kind value. Most actions write a choice into the FilterState held as
 * f.viewState.target, refresh a label on the fragment, call reloadMatches and then dismiss the
 * popup. Kind 4 instead opens LeaguePickerActivity through the fragment's resultLauncher. The
 * fragment and popup are held by reference, so a click acts on whatever state they hold at that
 * moment. Every branch except kind 4's launch casts viewState.target to FilterState, which throws
 * ClassCastException if the target is of another type.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import app.alerts.FilterState;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.fragment.FragmentAiFeatured;

/**
 * kind：
 *   0/1/2/3/5/6/7 → 设置状态模式（0/1/5/6/2/3/4）并重新加载
 *   4 → 跳转 LeaguePickerActivity 选择联赛
 *   8 → 按点击的表头切换概率排序
 *   9/10/11/其他 → 设置比赛状态过滤（1/2/3/4）并重新加载
 * 每种操作最后关闭弹窗。
 */
public final class AiFeaturedClickListener2 implements View.OnClickListener {

    /**
     * Chosen once per listener; it selects a switch branch in onClick, and any value not listed
     * there falls through to the default branch.
     */
    public final int kind;
    public final FragmentAiFeatured featured;
    public final PopupWindow window;

    public AiFeaturedClickListener2(FragmentAiFeatured featured, PopupWindow window, int kind) {
        this.kind = kind;
        this.featured = featured;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        FragmentAiFeatured f = featured;
        switch (kind) {
            case 0:
                // Each status branch writes one value to both statusMode and FilterState.sortMode,
                // which keeps the two equal; the label is refreshed before the reload and the
                // popup is dismissed last.
                f.statusMode = 0;
                ((FilterState) f.viewState.target).sortMode = 0;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 1:
                f.statusMode = 1;
                ((FilterState) f.viewState.target).sortMode = 1;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 2:
                f.statusMode = 5;
                ((FilterState) f.viewState.target).sortMode = 5;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 3:
                f.statusMode = 6;
                ((FilterState) f.viewState.target).sortMode = 6;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 4: {
                // The popup is dismissed before the picker is launched, the reverse of the other
                // branches. A non-empty selectedFilter opens the picker in "date" mode with that
                // value, while null or an empty string falls back to "today" with no value.
                window.dismiss();
                String filterDate5 = ((FilterState) f.viewState.target).selectedFilter;
                Intent intent5 = filterDate5 != null && !filterDate5.isEmpty()
                        ? LeaguePickerActivity.createIntent(f.requireContext(), "date", filterDate5)
                        : LeaguePickerActivity.createIntent(f.requireContext(), "today", null);
                f.resultLauncher.launch(intent5);
                break;
            }
            case 5:
                f.statusMode = 2;
                ((FilterState) f.viewState.target).sortMode = 2;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 6:
                f.statusMode = 3;
                ((FilterState) f.viewState.target).sortMode = 3;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 7:
                f.statusMode = 4;
                ((FilterState) f.viewState.target).sortMode = 4;
                f.updateLeagueFilterText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 8: {
                // The header is identified by the clicked view's id, so this listener has to be
                // attached to one of the six header views. An id matching none of them leaves
                // selectedIndex, the division name and probabilitySort unchanged, yet the list is
                // still reloaded and the popup dismissed.
                int viewId = view.getId();

                if (viewId == R.id.tv_header_comprehensive_rank) {
                    f.selectedIndex = 0;
                    f.setDivisionName("\u7efc\u5408\u6392\u5e8f");
                    ((FilterState) f.viewState.target).probabilitySort = "max_prob";
                } else if (viewId == R.id.tv_header_score_win_draw_lose) {
                    f.selectedIndex = 1;
                    f.setDivisionName("\u80dc\u5e73\u8d1f");
                    ((FilterState) f.viewState.target).probabilitySort = "fulltime_prob";
                } else if (viewId == R.id.tv_header_handicap) {
                    f.selectedIndex = 2;
                    f.setDivisionName("\u8ba9\u7403");
                    ((FilterState) f.viewState.target).probabilitySort = "asian_prob";
                } else if (viewId == R.id.tv_header_red_card) {
                    f.selectedIndex = 3;
                    f.setDivisionName("\u8fdb\u7403");
                    ((FilterState) f.viewState.target).probabilitySort = "goal_prob";
                } else if (viewId == R.id.tv_header_score_statistics) {
                    f.selectedIndex = 4;
                    f.setDivisionName("\u89d2\u7403");
                    ((FilterState) f.viewState.target).probabilitySort = "corner_prob";
                } else if (viewId == R.id.tv_header_exception_rate) {
                    // The time header uses index 100 instead of continuing the 0 to 4 sequence of
                    // the other headers.
                    f.selectedIndex = 100;
                    f.setDivisionName("\u65f6\u95f4");
                    ((FilterState) f.viewState.target).probabilitySort = "time";
                }

                // Unlike the status and match-status branches, no label update method runs here;
                // setDivisionName above is the only text change.
                f.reloadMatches();

                window.dismiss();
                break;
            }
            // The match-status branches refresh their text through updateGameTypeText rather than
            // updateLeagueFilterText before reloading.
            case 9:
                ((FilterState) f.viewState.target).todayMatchStatusFilterType = 1;
                f.updateGameTypeText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 10:
                ((FilterState) f.viewState.target).todayMatchStatusFilterType = 2;
                f.updateGameTypeText();
                f.reloadMatches();
                window.dismiss();
                break;
            case 11:
                ((FilterState) f.viewState.target).todayMatchStatusFilterType = 3;
                f.updateGameTypeText();
                f.reloadMatches();
                window.dismiss();
                break;
            // Any kind above 11 or below 0 lands here and sets filter type 4, so an unexpected
            // kind acts as this option without any error.
            default:
                ((FilterState) f.viewState.target).todayMatchStatusFilterType = 4;
                f.updateGameTypeText();
                f.reloadMatches();
                window.dismiss();
                break;
        }
    }
}
