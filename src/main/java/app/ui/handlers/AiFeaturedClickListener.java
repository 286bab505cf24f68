/*
 * Builds the filter drop-downs and toggles for FragmentAiFeatured, with one constructor argument,
 * action, choosing what a click does. Cases 0, 2 and 3 share one pattern. Each measures the
 * clicked view's bottom edge on screen and adds a dimming overlay from that edge down to the
 * window's root. It then opens a focusable PopupWindow whose option rows get
 * AiFeaturedClickListener2 instances carrying the same popup. Each option is marked from the
 * fragment's current state: matchCountStat and todayMatchStatusFilterType, selectedIndex, or
 * statusMode. Case 1 resets the chip selection and reloads, case 4 opens the VIP payment screen,
 * and any other action shows or hides a chip panel.
 */
package app.ui.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alerts.AlertUtils;
import app.alerts.FilterState;
import app.listeners.PopupDismissListener;

import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentAiFeatured;

/**
 * Click handler for the filter controls of FragmentAiFeatured; the action selects which control was clicked.
 */
public final class AiFeaturedClickListener implements View.OnClickListener {
    /**
     * Fragment whose root view, state holder, counters and reload methods every branch reads or
     * changes; fixed for the listener's lifetime.
     */
    public final FragmentAiFeatured fragment;
    /**
     * Branch selector read on every click: 0 to 4 each have their own case, and every other value
     * takes the default panel toggle.
     */
    public final int action;

    public AiFeaturedClickListener(FragmentAiFeatured fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                FragmentAiFeatured fragmentAiFeatured = this.fragment;
                // Marks the header toggle as active before the drop-down opens, so the header
                // shows as open while the popup is up.
                AlertUtils.setToggleState(fragmentAiFeatured, fragmentAiFeatured.rootView, 2131363508, 2131363506, true);
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int i = iArr[1];
                // The bottom edge of the clicked view in screen pixels. For example, a view at
                // y=300 with height 120 gives 420, so the overlay below starts at 420 and the
                // header itself stays undimmed.
                final int height = view.getHeight() + i;
                final View view2 = new View(fragmentAiFeatured.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = height;
                view2.setLayoutParams(layoutParams);
                // Integer.MIN_VALUE is 0x80000000, which as an ARGB colour is black at about half
                // opacity. Making the view clickable stops taps from reaching the content
                // underneath.
                view2.setBackgroundColor(Integer.MIN_VALUE);
                view2.setClickable(true);
                ViewGroup viewGroup = (ViewGroup) fragmentAiFeatured.requireActivity().getWindow().getDecorView().getRootView();
                // The overlay is added to the window's root view, not the fragment, so it covers
                // everything below the header; it must start transparent before the 150 ms fade-in
                // below.
                viewGroup.addView(view2);
                view2.setAlpha(0.0f);
                view2.animate().alpha(1.0f).setDuration(150L).start();
                PopupWindow popupWindow = new PopupWindow(fragmentAiFeatured.requireContext());
                View inflate = fragmentAiFeatured.getLayoutInflater().inflate(2131558903, null);
                popupWindow.setContentView(inflate);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Focusable plus outside-touchable
                // with a transparent background lets an outside tap or Back close the popup.
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(2132017504);
                // A tap on the dim overlay closes the popup; the popup's dismiss listener receives
                // the fragment and the overlay view it must deal with on close.
                view2.setOnClickListener(new PopupDismissListener(popupWindow, 3));
                popupWindow.setOnDismissListener(new FeaturedDismissListener(fragmentAiFeatured, view2, 2));
                TextView textView = (TextView) inflate.findViewById(2131362640);
                TextView textView2 = (TextView) inflate.findViewById(2131362642);
                TextView textView3 = (TextView) inflate.findViewById(2131362612);
                TextView textView4 = (TextView) inflate.findViewById(2131362611);
                TextView textView5 = (TextView) inflate.findViewById(2131362641);
                MatchCountStat matchCountStat = fragmentAiFeatured.matchCountStat;
                if (matchCountStat != null) {
                    if (textView != null) {
                        int i2 = 0;
                        // A total that is not an integer after trimming, such as "abc", leaves the
                        // count at 0; " 12 " parses to 12.
                        try {
                            i2 = Integer.parseInt(matchCountStat.total.trim());
                        } catch (NumberFormatException e) {
                        }
                        textView.setText(fragmentAiFeatured.getString(2131953243, Integer.valueOf(i2)));
                    }
                    if (textView2 != null) {
                        textView2.setText(fragmentAiFeatured.matchCountStat.upcoming);
                    }
                    if (textView3 != null) {
                        textView3.setText(fragmentAiFeatured.matchCountStat.inplay);
                    }
                    if (textView4 != null) {
                        textView4.setText(fragmentAiFeatured.matchCountStat.finished);
                    }
                    if (textView5 != null) {
                        try {
                            // Shows upcoming plus in-play as one number, e.g. "5" and "3" give
                            // "8". If either string fails to parse, the label shows "0" instead.
                            textView5.setText(String.valueOf(Integer.parseInt(fragmentAiFeatured.matchCountStat.upcoming.trim()) + Integer.parseInt(fragmentAiFeatured.matchCountStat.inplay.trim())));
                        } catch (NumberFormatException e2) {
                            textView5.setText("0");
                        }
                    }
                } else {
                    // Without stats every label shows zero, so the popup never shows text left
                    // over from the layout.
                    if (textView != null) {
                        textView.setText(fragmentAiFeatured.getString(2131953243, 0));
                    }
                    if (textView2 != null) {
                        textView2.setText("0");
                    }
                    if (textView3 != null) {
                        textView3.setText("0");
                    }
                    if (textView4 != null) {
                        textView4.setText("0");
                    }
                    if (textView5 != null) {
                        textView5.setText("0");
                    }
                }
                final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131362638);
                final LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(2131362618);
                final LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(2131362639);
                final LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(2131362616);
                // The four rows get actions 9 to 12 and the popup, so the chosen row can apply its
                // filter and close this same window.
                linearLayout.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 9));
                linearLayout2.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 10));
                linearLayout3.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 11));
                linearLayout4.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 12));
                // These lookups return the same four rows as above. All are cleared first, then
                // only the row for todayMatchStatusFilterType 1 to 4 is activated; any other value
                // leaves none highlighted.
                final LinearLayout linearLayout5 = (LinearLayout) inflate.findViewById(2131362638);
                final LinearLayout linearLayout6 = (LinearLayout) inflate.findViewById(2131362618);
                final LinearLayout linearLayout7 = (LinearLayout) inflate.findViewById(2131362639);
                final LinearLayout linearLayout8 = (LinearLayout) inflate.findViewById(2131362616);
                linearLayout5.setActivated(false);
                linearLayout6.setActivated(false);
                linearLayout7.setActivated(false);
                linearLayout8.setActivated(false);
                int i3 = ((FilterState) fragmentAiFeatured.viewState.target).todayMatchStatusFilterType;
                if (i3 == 1) {
                    linearLayout5.setActivated(true);
                } else if (i3 == 2) {
                    linearLayout6.setActivated(true);
                } else if (i3 == 3) {
                    linearLayout7.setActivated(true);
                } else if (i3 == 4) {
                    linearLayout8.setActivated(true);
                }
                // The shared layout's 进行中 / 已结束 rows are Kemusan's, not this drop-down's.
                inflate.findViewById(R.id.itemInPlay).setVisibility(View.GONE);
                inflate.findViewById(R.id.itemEnded).setVisibility(View.GONE);
                // Opens directly under the clicked header with no offset, matching the overlay's
                // top margin.
                popupWindow.showAsDropDown(view, 0, 0);
                return;
            }

            case 1: {
                FragmentAiFeatured fragmentAiFeatured = this.fragment;
                // Deselects every chip in this container so that exactly one chip, selected next,
                // remains marked.
                ViewGroup viewGroup = (LinearLayout) fragmentAiFeatured.rootView.findViewById(2131362556);
                ViewGroup viewGroup2 = viewGroup;

                if (viewGroup2 != null) {
                    int i = 0;
                    while (i < viewGroup2.getChildCount()) {
                        viewGroup2.getChildAt(i).setSelected(false);
                        i++;
                    }
                }
                LinearLayout linearLayout = (LinearLayout) fragmentAiFeatured.rootView.findViewById(2131362263);
                if (linearLayout != null) {
                    linearLayout.setSelected(true);
                }
                ((FilterState) fragmentAiFeatured.viewState.target).selectedFilter = null;
                // This view is made visible (0 is View.VISIBLE) after the filter was cleared to
                // null above.
                View findViewById = (LinearLayout) fragmentAiFeatured.rootView.findViewById(2131363507);
                View findViewById2 = findViewById;
                if (findViewById2 != null) {
                    findViewById2.setVisibility(0);
                }
                // Runs last, so the reload sees the cleared filter and the reset chip selection.
                fragmentAiFeatured.reloadMatches();
                return;
            }

            case 2: {
                FragmentAiFeatured fragmentAiFeatured = this.fragment;
                // Sort drop-down: same overlay and popup setup as case 0, but with its own layout
                // and header toggle.
                AlertUtils.setToggleState(fragmentAiFeatured, fragmentAiFeatured.rootView, 2131363967, 2131363961, true);
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int i = iArr[1];
                final int height = view.getHeight() + i;
                final View view2 = new View(fragmentAiFeatured.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = height;
                view2.setLayoutParams(layoutParams);
                view2.setBackgroundColor(Integer.MIN_VALUE);
                view2.setClickable(true);
                ViewGroup viewGroup = (ViewGroup) fragmentAiFeatured.requireActivity().getWindow().getDecorView().getRootView();
                viewGroup.addView(view2);
                view2.setAlpha(0.0f);
                view2.animate().alpha(1.0f).setDuration(150L).start();
                final PopupWindow popupWindow = new PopupWindow(fragmentAiFeatured.requireContext());
                View inflate = fragmentAiFeatured.getLayoutInflater().inflate(2131558901, null);
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(2132017504);
                view2.setOnClickListener(new PopupDismissListener(popupWindow, 2));
                popupWindow.setOnDismissListener(new FeaturedDismissListener(fragmentAiFeatured, view2, 1));
                final View findViewById = inflate.findViewById(2131362631);
                final View findViewById2 = inflate.findViewById(2131362629);
                final View findViewById3 = inflate.findViewById(2131362630);
                final View findViewById4 = inflate.findViewById(2131362633);
                final View findViewById5 = inflate.findViewById(2131362632);
                final View findViewById6 = inflate.findViewById(2131362634);
                TextView textView = (TextView) inflate.findViewById(2131364694);
                TextView textView2 = (TextView) inflate.findViewById(2131364265);
                TextView textView3 = (TextView) inflate.findViewById(2131364317);
                TextView textView4 = (TextView) inflate.findViewById(2131364988);
                TextView textView5 = (TextView) inflate.findViewById(2131364742);
                TextView textView6 = (TextView) inflate.findViewById(2131365912);
                // Option containers and their labels are paired by index 0 to 5, so the loops
                // below reset each pair to the unselected background and text colour.
                final TextView[] textViewArr = {textView, textView2, textView3, textView4, textView5, textView6};
                View[] viewArr = {findViewById, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6};
                // All six options get the unselected look first, so only the current sort is
                // highlighted afterwards.
                for (int i3 = 0; i3 < 6; i3++) {
                    View view3 = viewArr[i3];
                    if (view3 != null) {
                        view3.setBackgroundResource(2131231414);
                    }
                }
                for (int i4 = 0; i4 < 6; i4++) {
                    TextView textView7 = textViewArr[i4];
                    if (textView7 != null) {
                        textView7.setTextColor(-13421773);
                    }
                }
                // Highlight the sort last picked (selectedIndex); the first option is the fallback
                View selectedView;
                TextView selectedText;
                // selectedIndex 1 to 4 map to the second to fifth options and 100 to the sixth;
                // any other value, e.g. 0 or 7, highlights the first.
                switch (fragmentAiFeatured.selectedIndex) {
                    case 1:
                        selectedView = findViewById2;
                        selectedText = textView2;
                        break;
                    case 2:
                        selectedView = findViewById3;
                        selectedText = textView3;
                        break;
                    case 3:
                        selectedView = findViewById4;
                        selectedText = textView4;
                        break;
                    case 4:
                        selectedView = findViewById5;
                        selectedText = textView5;
                        break;
                    case 100:
                        selectedView = findViewById6;
                        selectedText = textView6;
                        break;
                    default:
                        selectedView = findViewById;
                        selectedText = textView;
                        break;
                }
                if (selectedView != null) {
                    selectedView.setBackgroundResource(2131231286);
                }
                if (selectedText != null) {
                    selectedText.setTextColor(-15108398);
                }
                // One listener instance serves all six options with action 8, so it has to tell
                // options apart from the clicked view it receives.
                AiFeaturedClickListener2 aiFeaturedClickListener2 = new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 8);
                if (findViewById != null) {
                    findViewById.setOnClickListener(aiFeaturedClickListener2);
                }
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(aiFeaturedClickListener2);
                }
                if (findViewById3 != null) {
                    findViewById3.setOnClickListener(aiFeaturedClickListener2);
                }
                if (findViewById4 != null) {
                    findViewById4.setOnClickListener(aiFeaturedClickListener2);
                }
                if (findViewById5 != null) {
                    findViewById5.setOnClickListener(aiFeaturedClickListener2);
                }
                if (findViewById6 != null) {
                    findViewById6.setOnClickListener(aiFeaturedClickListener2);
                }
                // Gravity 48 is Gravity.TOP. The popup is placed at y = height, the header's
                // bottom edge, instead of by showAsDropDown as in cases 0 and 3.
                popupWindow.showAtLocation(view, 48, 0, height);
                return;
            }

            case 3: {
                FragmentAiFeatured fragmentAiFeatured = this.fragment;
                // Marks the status tab as selected before building its drop-down.
                fragmentAiFeatured.setStatusTabSelected(true);
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int i = iArr[1];
                final int height = view.getHeight() + i;
                final View view2 = new View(fragmentAiFeatured.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = height;
                view2.setLayoutParams(layoutParams);
                view2.setBackgroundColor(Integer.MIN_VALUE);
                view2.setClickable(true);
                ViewGroup viewGroup = (ViewGroup) fragmentAiFeatured.requireActivity().getWindow().getDecorView().getRootView();
                viewGroup.addView(view2);
                view2.setAlpha(0.0f);
                view2.animate().alpha(1.0f).setDuration(150L).start();
                PopupWindow popupWindow = new PopupWindow(fragmentAiFeatured.requireContext());
                View inflate = fragmentAiFeatured.getLayoutInflater().inflate(2131558905, null);
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(2132017504);
                view2.setOnClickListener(new PopupDismissListener(popupWindow, 1));
                popupWindow.setOnDismissListener(new FeaturedDismissListener(fragmentAiFeatured, view2, 0));
                // Eight status rows. Actions are assigned 0 and 1 to the first two, 2 to 4 to the
                // last three looked up, and 5 to 7 to the middle three, so action order differs
                // from lookup order.
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131362620);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(2131362622);
                LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(2131362623);
                LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(2131362624);
                LinearLayout linearLayout5 = (LinearLayout) inflate.findViewById(2131362627);
                LinearLayout linearLayout6 = (LinearLayout) inflate.findViewById(2131362625);
                LinearLayout linearLayout7 = (LinearLayout) inflate.findViewById(2131362626);
                LinearLayout linearLayout8 = (LinearLayout) inflate.findViewById(2131362621);
                linearLayout.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 0));
                linearLayout2.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 1));
                if (linearLayout6 != null) {
                    linearLayout6.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 2));
                }
                if (linearLayout7 != null) {
                    linearLayout7.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 3));
                }
                if (linearLayout8 != null) {
                    linearLayout8.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 4));
                }
                linearLayout3.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 5));
                linearLayout4.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 6));
                linearLayout5.setOnClickListener(new AiFeaturedClickListener2(fragmentAiFeatured, popupWindow, 7));
                // These are the same eight rows again. Each is activated only when statusMode
                // equals its index 0 to 7, so a statusMode outside that range highlights none.
                LinearLayout linearLayout9 = (LinearLayout) inflate.findViewById(2131362620);
                LinearLayout linearLayout10 = (LinearLayout) inflate.findViewById(2131362622);
                LinearLayout linearLayout11 = (LinearLayout) inflate.findViewById(2131362623);
                LinearLayout linearLayout12 = (LinearLayout) inflate.findViewById(2131362624);
                LinearLayout linearLayout13 = (LinearLayout) inflate.findViewById(2131362627);
                LinearLayout linearLayout14 = (LinearLayout) inflate.findViewById(2131362625);
                LinearLayout linearLayout15 = (LinearLayout) inflate.findViewById(2131362626);
                LinearLayout linearLayout16 = (LinearLayout) inflate.findViewById(2131362621);
                if (linearLayout9 != null) {
                    linearLayout9.setActivated(fragmentAiFeatured.statusMode == 0);
                }
                if (linearLayout10 != null) {
                    linearLayout10.setActivated(fragmentAiFeatured.statusMode == 1);
                }
                if (linearLayout11 != null) {
                    linearLayout11.setActivated(fragmentAiFeatured.statusMode == 2);
                }
                if (linearLayout12 != null) {
                    linearLayout12.setActivated(fragmentAiFeatured.statusMode == 3);
                }
                if (linearLayout13 != null) {
                    linearLayout13.setActivated(fragmentAiFeatured.statusMode == 4);
                }
                if (linearLayout14 != null) {
                    linearLayout14.setActivated(fragmentAiFeatured.statusMode == 5);
                }
                if (linearLayout15 != null) {
                    linearLayout15.setActivated(fragmentAiFeatured.statusMode == 6);
                }
                if (linearLayout16 != null) {
                    linearLayout16.setActivated(fragmentAiFeatured.statusMode == 7);
                }
                popupWindow.showAsDropDown(view, 0, 0);
                return;
            }

            case 4:
                // Opens the VIP payment screen with the source tag "ai_picks_banner".
                VipPaymentActivity.launch(this.fragment.getContext(), "ai_picks_banner");
                return;

            default: {
                FragmentAiFeatured fragmentAiFeatured = this.fragment;
                // Shows or hides the chip panel; 8 is View.GONE and 0 is View.VISIBLE. A null
                // panel makes the click do nothing.
                ViewGroup viewGroup = (LinearLayout) fragmentAiFeatured.rootView.findViewById(2131362555);
                ViewGroup viewGroup2 = viewGroup;

                if (viewGroup2 != null) {
                    if (viewGroup2.getVisibility() == 8) {
                        viewGroup2.setVisibility(0);
                        ViewGroup viewGroup3 = (HorizontalScrollView) fragmentAiFeatured.rootView.findViewById(2131362557);
                        if (viewGroup3 != null) {
                            // When the panel becomes visible, the runnable is posted to the scroll
                            // view's queue instead of being run now, so it runs after this click
                            // returns and the visibility change can be laid out.
                            viewGroup3.post(new FragmentAiFeaturedRunnable(fragmentAiFeatured, 0));
                        }
                    } else {
                        viewGroup2.setVisibility(8);
                    }
                }
                return;
            }
        }
    }
}
