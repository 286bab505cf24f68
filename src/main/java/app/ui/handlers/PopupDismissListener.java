/*
 * Restores the header state when a filter popup closes on one of four live-match fragments, with
 * action choosing the fragment type. Each branch calls SportsHelper.setToggleState with false for
 * two of the fragment's menu views. It then fades the anchor view to transparent over 100 ms and
 * runs a ViewActionTask with a branch-specific code when the fade ends. The fragment passed in
 * must match the action's type, or the cast throws.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import app.alerts.SportsHelper;
import app.alerts.ViewActionTask;
import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.BaseMatchLiveFragment;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentEsports;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentOddsMovement;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
   public final int action;
   public final BaseMatchLiveFragment fragment;
   public final View anchorView;
   public PopupDismissListener(BaseMatchLiveFragment fragment, View anchorView, int action) {
      this.action = action;
      this.fragment = fragment;
      this.anchorView = anchorView;
   }
    public final void onDismiss() {
        switch(action) {
            case 0:
                FragmentCornerRecommend f1 = (FragmentCornerRecommend) this.fragment;
                SportsHelper.setToggleState(f1, f1.root, R.id.switchSelectionIcon, R.id.menuIcon, false);
                // A ViewPropertyAnimator starts on its own at the next frame, so leaving out
                // start() here behaves like case 1; the end action runs only if the fade is not
                // cancelled.
                this.anchorView.animate().alpha(0.0F).setDuration(100L).withEndAction(
                        new ViewActionTask(this.anchorView, 8)
                );
                break;
            case 1:
                FragmentEsports f2 = (FragmentEsports) this.fragment;
                // The esports fragment toggles its today and all menu items, while the other
                // fragments toggle the switch icon and menu icon.
                SportsHelper.setToggleState(f2, f2.rootView, R.id.menuItemToday, R.id.menuItemAll, false);
                this.anchorView.animate().alpha(0.0F).setDuration(100L).withEndAction(
                        new ViewActionTask(this.anchorView, 9)
                ).start();
                break;
            case 2:
                FragmentHotTrend f3 = (FragmentHotTrend) this.fragment;
                SportsHelper.setToggleState(f3, f3.rootView, R.id.switchSelectionIcon, R.id.menuIcon, false);
                this.anchorView.animate().alpha(0.0F).setDuration(100L).withEndAction(
                        new ViewActionTask(this.anchorView, 10)
                );
                break;
            default:
                FragmentOddsMovement f4 = (FragmentOddsMovement) this.fragment;
                SportsHelper.setToggleState(f4, f4.rootView, R.id.switchSelectionIcon, R.id.menuIcon, false);
                this.anchorView.animate().alpha(0.0F).setDuration(100L).withEndAction(
                        new ViewActionTask(this.anchorView, 18)
                );
                break;
        }
    }
}
