/*
 * Routes clicks on OddsCardsFragment to one action chosen by kind. The actions are opening the
 * showcase or VIP payment screen, spinning the refresh icon and reloading, switching between tab 0
 * and tab 1, showing the display-mode popup menu, toggling the AI row, or calling loadCardsAi. The
 * fragment's selectedTab, isExpanded, ocOddsJson and asianOddsJson are read and changed directly,
 * so these branches share state with the fragment's loaders.
 */
package app.ui.handlers;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;

import app.listeners.MenuItemClickDispatcher;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsCardsFragment;

/**
 * kind：
 *   0 → 跳转 AiOddsShowcaseActivity
 *   1 → 跳转 VipPaymentActivity
 *   2 → 图标刷新（持续旋转 + 重新加载数据）
 *   3 → 切换到 Tab 0
 *   4 → 切换到 Tab 1
 *   5 → 弹出显示方式菜单（PopupMenu）
 *   6 → 展开/折叠 aiRow
 *   其他 → loadCardsAi
*/
public final class OddsCardsClickListener implements View.OnClickListener {

    public final int kind;
    public final OddsCardsFragment fragment;

    public OddsCardsClickListener(OddsCardsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OddsCardsFragment f = fragment;

        switch (kind) {
            case 0:
                // getContext returns null once the fragment is detached, and in that case the
                // click launches nothing.
                if (f.getContext() != null) {
                    AiOddsShowcaseActivity.launch(f.getContext());
                }
                break;
            case 1:
                if (f.getContext() != null) {
                    VipPaymentActivity.launch(f.getContext(), "odds_ai");
                }
                break;
            case 2:
                if (f.refreshIcon != null) {
                    f.refreshIcon.animate().cancel();
                    // Cancelling first stops any running spin, so a second tap restarts from the
                    // current angle. The target of 36000 degrees over 100000 ms is 100 turns at
                    // one turn per second, and the linear interpolator keeps the speed even.
                    f.refreshIcon.animate()
                            .rotation(36000f)
                            .setDuration(100000L)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                }
                // Both caches are cleared, not only the selected tab's. After this, tab 0
                // loads its data again on switch.
                f.ocOddsJson = null;
                f.asianOddsJson = null;
                // The reload targets only the selected tab: 0 calls loadCardsOc, and any other
                // value calls loadAsianOc.
                if (f.selectedTab == 0) {
                    f.loadCardsOc(f.rootView);
                } else {
                    f.loadAsianOc();
                }
                break;

            case 3:
                // The selectedTab check makes tapping the already selected tab a no-op with no
                // style update or reload; the same holds for tab 1 below.
                if (f.selectedTab != 0) {
                    f.selectedTab = 0;
                    f.updateTabStyles();
                    // Tab 0 renders from the cached ocOddsJson when present and loads otherwise,
                    // while tab 1 always calls loadAsianOc.
                    if (f.ocOddsJson != null) {
                        f.renderRows();
                    } else {
                        f.loadCardsOc(f.rootView);
                    }
                }
                break;

            case 4:
                if (f.selectedTab != 1) {
                    f.selectedTab = 1;
                    f.updateTabStyles();
                    f.loadAsianOc();
                }
                break;

            case 5: {
                if (f.toggleButton != null && f.getContext() != null) {
                    // The menu is anchored to toggleButton and is shown only when that view and a
                    // context both exist. Item ids 0 and 1 identify the two display modes to the
                    // MenuItemClickDispatcher.
                    PopupMenu popup = new PopupMenu(f.getContext(), f.toggleButton);

                    // 添加菜单项（使用国际化资源）
                    popup.getMenu().add(0, 0, 0, f.getString(R.string.odds_display_horizontal));
                    popup.getMenu().add(0, 1, 1, f.getString(R.string.odds_display_card));

                    // 设置监听器
                    popup.setOnMenuItemClickListener(new MenuItemClickDispatcher(3, f));

                    popup.show();
                }
                break;
            }

            case 6: {
                if (f.aiRow != null) {
                    // The flag is flipped before branching, so the branch follows the new state;
                    // when aiRow is null the flag is left unchanged.
                    f.isExpanded = !f.isExpanded;

                    if (f.isExpanded) {
                        // 展开
                        f.aiRow.setVisibility(View.VISIBLE);
                        if (f.aiTitleText != null) f.aiTitleText.setText(f.getString(R.string.odds_ai_collapse));

                        if (f.aiIcon != null) {
                            // Because ofFloat is given explicit start and end values, the icon
                            // jumps to 0 degrees and turns to 180 over 300 ms; collapsing runs
                            // from 180 back to 0.
                            ObjectAnimator av = ObjectAnimator.ofFloat(f.aiIcon, "rotation", 0f, 180f);
                            av.setDuration(300L);
                            av.start();
                        }
                    } else {
                        // 折叠
                        f.aiRow.setVisibility(View.GONE);
                        if (f.aiTitleText != null) f.aiTitleText.setText(f.getString(R.string.odds_ai_expand));

                        if (f.aiIcon != null) {
                            ObjectAnimator av = ObjectAnimator.ofFloat(f.aiIcon, "rotation", 180f, 0f);
                            av.setDuration(300L);
                            av.start();
                        }
                    }
                }
                break;
            }
            default:
                f.loadCardsAi();
                break;
        }
    }
}
