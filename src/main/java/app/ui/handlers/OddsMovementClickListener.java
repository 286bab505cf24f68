/*
 * Handles taps on the odds movement screen's header. Mode 0 opens a popup menu below the tapped
 * view for choosing one of three modes; any other mode only shows a toast. The popup is paired
 * with an overlay added to the activity window: tapping the overlay dismisses the popup, and the
 * popup's dismiss listener receives the overlay. The fragment's selectedIndex decides which row is
 * highlighted.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentOddsMovement;

final public class OddsMovementClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final FragmentOddsMovement fragment;

    public OddsMovementClickListener(FragmentOddsMovement fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    final public void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                FragmentOddsMovement fragment = this.fragment;
                app.alerts.SportsHelper.setToggleState(fragment, fragment.rootView, com.zenlanor.sports.R.id.odds_movement_mode_label, com.zenlanor.sports.R.id.odds_movement_mode, true);

                // getLocationOnScreen fills x and then y, so element 1 is the view's top edge on
                // screen. Adding the view's height gives its bottom edge: a top of 300 and a
                // height of 120 put Y at 420, where both the overlay and the popup begin.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int[] loc = location;
                int index = 1;
                int finalX = loc[index];
                int Y = finalX + view.getHeight();

                // The overlay fills the window from Y downwards and is clickable, so taps below
                // the menu land on it instead of reaching the views underneath.
                android.view.View overlay = new android.view.View(fragment.requireContext());
                android.widget.FrameLayout.LayoutParams overlayLp = new android.widget.FrameLayout.LayoutParams(-1, -1);
                overlayLp.topMargin = Y;
                overlay.setLayoutParams(overlayLp);
                overlay.setBackgroundColor(Integer.MIN_VALUE);
                overlay.setClickable(true);

                // The overlay is added to the decor view's root so that it lies over the whole
                // activity, not only over the fragment.
                android.view.ViewGroup rootView = (android.view.ViewGroup) fragment.requireActivity().getWindow().getDecorView().getRootView();
                rootView.addView(overlay);

                // Alpha is zeroed before the animation starts, so the overlay fades in over 150 ms
                // instead of appearing at once.
                overlay.setAlpha(0);
                overlay.animate().alpha(1).setDuration(150L).start();

                android.widget.PopupWindow popupWindow = new android.widget.PopupWindow(fragment.requireContext());
                android.view.View popupView = fragment.getLayoutInflater().inflate(com.zenlanor.sports.R.layout.popup_last_two_odds_mode, null);
                popupWindow.setContentView(popupView);
                // The popup is full width and as tall as its content. Focusable plus outside
                // touchable let a touch outside the popup dismiss it.
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                popupWindow.setAnimationStyle(com.zenlanor.sports.R.style.PopupAnimation);

                // The overlay click and the popup's dismiss listener are wired to each other. The
                // popup's listener gets the fragment and the overlay view.
                overlay.setOnClickListener(new app.listeners.PopupDismissListener(popupWindow, 14));
                popupWindow.setOnDismissListener(new OverlayDismissListener(fragment, overlay, 3));

                android.view.View pb = popupView.findViewById(com.zenlanor.sports.R.id.menu_odds_home);
                android.view.View requiredPushView = popupView.findViewById(com.zenlanor.sports.R.id.menu_odds_over);
                android.view.View today = popupView.findViewById(com.zenlanor.sports.R.id.view_724);

                android.widget.TextView lastBallUnreadCount = popupView.findViewById(com.zenlanor.sports.R.id.mode_last_ball_unread_count);
                android.widget.TextView twoBallUnreadCount = popupView.findViewById(com.zenlanor.sports.R.id.mode_two_ball_unread_count);
                android.widget.TextView passPushUnreadCount = popupView.findViewById(com.zenlanor.sports.R.id.mode_pass_push_unread_count);

                // Row containers and badges are paired by position, so index i in both arrays is
                // the same mode.
                android.view.View[] modeContainers = new android.view.View[]{pb, requiredPushView, today};
                android.widget.TextView[] modeBadges = new android.widget.TextView[]{lastBallUnreadCount, twoBallUnreadCount, passPushUnreadCount};

                // Every row is first reset to the unselected look, so only the row chosen below
                // ends up highlighted. Views missing from the layout are skipped.
                for (int i = 0; i < 3; i++) {
                    if (modeContainers[i] != null) {
                        modeContainers[i].setBackgroundResource(com.zenlanor.sports.R.drawable.bg_subtab_item);
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (modeBadges[i] != null) {
                        modeBadges[i].setTextColor(-13421773);
                    }
                }

                android.view.View selectedBeginning = null;
                android.widget.TextView selectedToEnd = null;

                // A selectedIndex of 0, 1 or 2 picks one row. Any other value leaves all three
                // rows unselected.
                int j = fragment.selectedIndex;
                switch (j) {
                    case 0:
                        selectedToEnd = lastBallUnreadCount;
                        selectedBeginning = pb;
                        break;
                    case 1:
                        selectedToEnd = twoBallUnreadCount;
                        selectedBeginning = requiredPushView;
                        break;
                    case 2:
                        selectedToEnd = passPushUnreadCount;
                        selectedBeginning = today;
                        break;
                    default:
                        break;
                }

                if (selectedBeginning != null) {
                    selectedBeginning.setBackgroundResource(com.zenlanor.sports.R.drawable.bg_subtab_item_selected_fixed);
                }
                if (selectedToEnd != null) {
                    selectedToEnd.setTextColor(-15108398);
                }

                // All three rows share one listener, built with the fragment and the popup window.
                app.listeners.ActionClickListener2 popupDismissClick = new app.listeners.ActionClickListener2(fragment, 28, popupWindow);
                if (pb != null) pb.setOnClickListener(popupDismissClick);
                if (requiredPushView != null) requiredPushView.setOnClickListener(popupDismissClick);
                if (today != null) today.setOnClickListener(popupDismissClick);

                // The popup is placed at x 0 and y equal to Y, matching the overlay's top margin.
                popupWindow.showAtLocation(view, 48, 0, Y);
                break;
            default:
                android.widget.Toast.makeText(this.fragment.getContext(), "指数异动搜索", 0).show();
                break;
        }
    }
}
