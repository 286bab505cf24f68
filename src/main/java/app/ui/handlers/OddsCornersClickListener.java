/*
 * Click handler for the corner odds fragment that reads and writes the fragment's fields directly.
 * Tab switches, actions 2 to 4, set selectedTab, restyle the tabs and load or show that tab's
 * data, but only when the tab actually changes. Action 5 spins the refresh icon, drops all three
 * cached data sets and reloads the current tab. Action 6 toggles the AI table, and actions 0 and 1
 * open the showcase and payment screens when the fragment has a context.
 */
package app.ui.handlers;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsCornersFragment;

/**
 * Click handler for the corner odds screen; action selects what the click does
 * (tabs 0-2 are switched by actions 2-4).
 */
public final class OddsCornersClickListener implements View.OnClickListener {
    /**
     * Actions 0-6 have fixed meanings below; any other value goes to loadCornersAi().
     */
    public final int action;
    public final OddsCornersFragment fragment;

    public OddsCornersClickListener(OddsCornersFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OddsCornersFragment f = this.fragment;
        switch (action) {
            case 0:
                // getContext returns null once the fragment is detached, and the launch is skipped
                // then.
                if (f.getContext() != null) AiOddsShowcaseActivity.launch(f.getContext());
                return;
            case 1:
                if (f.getContext() != null) VipPaymentActivity.launch(f.getContext(), "odds_ai");
                return;
            case 2:
                if (f.selectedTab != 0) {
                    f.selectedTab = 0; f.updateTabs();
                    // Tab 0 reuses cached full-time data when present; otherwise it loads using
                    // the root view, which requireView expects to exist.
                    if (f.fullTimeData != null) f.renderOddsRows(); else f.loadOcCorners(f.requireView());
                }
                return;
            case 3:
                if (f.selectedTab != 1) {
                    // Tabs 1 and 2 always call their loaders, while tab 0 checks its cache first.
                    f.selectedTab = 1; f.updateTabs(); f.loadHalfOc();
                }
                return;
            case 4:
                if (f.selectedTab != 2) {
                    f.selectedTab = 2; f.updateTabs(); f.loadAsianOc();
                }
                return;
            case 5:
                View v = f.refreshIcon;
                if (v != null) {
                    v.animate().cancel();
                    // Cancelling first stops any spin already running; animating to 36000 degrees
                    // over 100000 ms with a linear interpolator is 360 degrees per second, a
                    // steady spin for up to 100 s.
                    v.animate().rotation(36000.0f).setDuration(100000L).setInterpolator(new LinearInterpolator()).start();
                }
                // 清空缓存
                f.fullTimeData = f.halfTimeData = f.asianData = null;
                // Any tab other than 1 or 2 falls back to the full-time loader.
                switch (f.selectedTab) {
                    default: f.loadOcCorners(f.requireView()); break;
                    case 1: f.loadHalfOc(); break;
                    case 2: f.loadAsianOc(); break;
                }
                return;
            case 6:
                // 切换一行显示
                {
                    View v2 = f.aiTableLayout;
                    if (v2 != null) {
                        // hasLoaded tracks here whether the AI table is shown, and it flips only
                        // when the table view exists.
                        f.hasLoaded = !f.hasLoaded;
                        if (f.hasLoaded) {
                            v2.setVisibility(View.VISIBLE);
                            if (f.aiTitleText != null) f.aiTitleText.setText(f.getString(2131953932));
                            ImageView iconView = f.aiIcon;
                            // The icon turns from 0 to 180 degrees when the table opens and back
                            // again when it closes, each over 300 ms.
                            if (iconView != null) ObjectAnimator.ofFloat(iconView, "rotation", 0.0f, 180.0f).setDuration(300L).start();
                        } else {
                            v2.setVisibility(View.GONE);
                            if (f.aiTitleText != null) f.aiTitleText.setText(f.getString(2131953981));
                            ImageView iconView = f.aiIcon;
                            if (iconView != null) ObjectAnimator.ofFloat(iconView, "rotation", 180.0f, 0.0f).setDuration(300L).start();
                        }
                    }
                }
                return;
            default:
                // Any action outside 0 to 6 loads the AI corner data.
                f.loadCornersAi();
                return;
        }
    }
}
