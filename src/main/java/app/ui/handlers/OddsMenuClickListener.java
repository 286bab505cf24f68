/*
 * Handles the controls of OddsAsianHandicapFragment, with action picking the behaviour for each
 * click. It builds two PopupMenus: one lists a default entry, the view model's items and a footer
 * entry, and the other has a two-way status choice. It switches between Asian and half-time odds,
 * using cached data only in the Asian direction, and forces a refresh by clearing both caches. It
 * also opens VIP, showcase, conversion and help screens, and expands or collapses a panel by
 * flipping isLoaded.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.listeners.DialogDismissListener2;
import app.listeners.MenuItemClickDispatcher;
import app.match.ui.MenuItemClickHandler;
import app.filter.AlertItem;

import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.EuroAsianConvertActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;

import java.util.ArrayList;

/**
 * Click listeners for OddsAsianHandicapFragment
 */
public final class OddsMenuClickListener implements View.OnClickListener {
    /**
     * Fragment whose views, flags, cached odds and load methods the branches read and change.
     */
    public final OddsAsianHandicapFragment fragment;
    /**
     * Chooses the branch: 0 to 12 have their own cases, and any other value loads the Asian AI
     * data.
     */
    public final int action;

    public OddsMenuClickListener(OddsAsianHandicapFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (fragment.titleView != null) {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.requireContext(), 2132017458);
                    PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, fragment.titleView);
                    // The first entry, in group 0 with id 0, is highlighted only when no title has
                    // been picked.
                    boolean equal = fragment.pickTitle == null;
                    SpannableString spannableString = new SpannableString(fragment.getString(2131953928));
                    // Flag 33 is SPAN_INCLUSIVE_EXCLUSIVE. Every entry is drawn at 85 % text size.
                    spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, spannableString.length(), 33);
                    if (equal) {
                        spannableString.setSpan(new ForegroundColorSpan(-12877066), 0, spannableString.length(), 33);
                    }
                    popupMenu.getMenu().add(0, 0, 0, spannableString);
                    ArrayList<AlertItem> arrayList = fragment.oddsViewModel.getItems();
                    for (int i = 0; i < arrayList.size(); i = i + 1) {
                        String str = arrayList.get(i).name;
                        // Highlighting matches names exactly, so if two items share the picked
                        // name, both are highlighted.
                        boolean bEqual = fragment.pickTitle != null && fragment.pickTitle.equals(str);
                        SpannableString styledMenuItem = new SpannableString(str);
                        styledMenuItem.setSpan(new RelativeSizeSpan(0.85f), 0, str.length(), 33);
                        if (bEqual) {
                            styledMenuItem.setSpan(new ForegroundColorSpan(-12877066), 0, str.length(), 33);
                        }
                        // Item ids are list index plus one, leaving id 0 for the first entry. With
                        // three items the ids are 0, 1, 2, 3 and the footer entry gets id 4.
                        popupMenu.getMenu().add(0, i + 1, i + 1, styledMenuItem);
                    }
                    if (Build.VERSION.SDK_INT >= 28) {
                        // Group dividers exist only from API 28, so on older devices the footer in
                        // group 1 is not visually separated.
                        popupMenu.getMenu().setGroupDividerEnabled(true);
                    }
                    SpannableString spannableString2 = new SpannableString(fragment.getString(2131953969));
                    spannableString2.setSpan(new RelativeSizeSpan(0.85f), 0, spannableString2.length(), 33);
                    popupMenu.getMenu().add(1, arrayList.size() + 1, arrayList.size() + 1, spannableString2);
                    // The handler receives the same list the ids were built from.
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(fragment, 1, arrayList));
                    popupMenu.show();
                }
                return;
            case 1:
                if (fragment.statusButton != null) {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.requireContext(), 2132017458);
                    PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, fragment.statusButton);
                    SpannableString spannableString = new SpannableString(fragment.getString(2131953745));
                    spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, spannableString.length(), 33);
                    // Two entries: id 0 is highlighted when the match is not active, and id 1 when
                    // it is.
                    if (!fragment.isMatchActive) {
                        spannableString.setSpan(new ForegroundColorSpan(-12877066), 0, spannableString.length(), 33);
                    }
                    popupMenu.getMenu().add(0, 0, 0, spannableString);
                    SpannableString spannableString2 = new SpannableString(fragment.getString(2131953744));
                    spannableString2.setSpan(new RelativeSizeSpan(0.85f), 0, spannableString2.length(), 33);
                    if (fragment.isMatchActive) {
                        spannableString2.setSpan(new ForegroundColorSpan(-12877066), 0, spannableString2.length(), 33);
                    }
                    popupMenu.getMenu().add(0, 1, 1, spannableString2);
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickDispatcher(2, fragment));
                    popupMenu.show();
                }
                return;
            case 2:
                // Nothing happens if Asian mode is already active. Cached odds are shown when
                // aiOddsArray is loaded; otherwise they are fetched again.
                if (!fragment.isAsianMode) {
                    fragment.isAsianMode = true;
                    fragment.updateTabHighlight();
                    if (fragment.aiOddsArray != null) {
                        fragment.bindOddsList();
                    } else {
                        // With no cached AI odds, the full load runs against the fragment's root
                        // view.
                        fragment.loadOcOdds(fragment.rootView);
                    }
                }
                return;
            case 3:
                // The reverse switch always reloads half-time odds, since no cache is checked in
                // this direction.
                if (fragment.isAsianMode) {
                    fragment.isAsianMode = false;
                    fragment.updateTabHighlight();
                    fragment.loadHalfOcOdds();
                }
                return;
            case 4:
                // Opens the conversion screen for this match under the extra key "match_id".
                Intent intent = new Intent(fragment.requireContext(), EuroAsianConvertActivity.class);
                intent.putExtra("match_id", fragment.matchId);
                fragment.startActivity(intent);
                return;
            case 5:
                // Cases 5 and 6 show a popup at the clicked view, each with its own string
                // resource.
                fragment.showPopup(view, fragment.getString(2131953982));
                return;
            case 6:
                fragment.showPopup(view, fragment.getString(2131953983));
                return;
            case 7:
                // getContext is null once the fragment is detached, so the launch is skipped in
                // that case.
                if (fragment.getContext() != null) {
                    VipPaymentActivity.launch(fragment.getContext(), "odds_ai");
                }
                return;
            case 8:
                if (fragment.getContext() != null) {
                    AiOddsShowcaseActivity.launch(fragment.getContext());
                }
                return;
            case 9:
                if (fragment.getContext() != null) {
                    VipPaymentActivity.launch(fragment.getContext(), "odds_ai");
                }
                return;
            case 10:
                if (fragment.refreshIcon != null) {
                    fragment.refreshIcon.animate().cancel();
                    // The old spin is cancelled first so that repeated taps restart it. 36000°
                    // over 100000 ms with a linear interpolator is one full turn per second.
                    fragment.refreshIcon.animate().rotation(36000.0f).setDuration(100000L).setInterpolator(new LinearInterpolator()).start();
                }
                // Both caches are cleared so the load below fetches fresh data instead of the
                // Asian branch reusing aiOddsArray.
                fragment.aiOddsArray = null;
                fragment.ocOddsArray = null;
                if (fragment.isAsianMode) {
                    fragment.loadOcOdds(fragment.rootView);
                } else {
                    fragment.loadHalfOcOdds();
                }
                return;
            case 11:
                if (fragment.getActivity() != null) {
                    // Bottom sheet whose close view, if present in the layout, dismisses it.
                    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.getActivity());
                    View view2 = fragment.getLayoutInflater().inflate(2131558557, null);
                    bottomSheetDialog.setContentView(view2);
                    View findViewById = view2.findViewById(2131362941);
                    if (findViewById != null) {
                        findViewById.setOnClickListener(new DialogDismissListener2(bottomSheetDialog, 4));
                    }
                    bottomSheetDialog.show();
                }
                return;
            case 12:
                // isLoaded is flipped and drives the panel. Expanded shows the panel and rotates
                // the icon 180°; collapsed hides it and resets the icon to 0°. Nothing changes
                // when tabContainer is null.
                if (fragment.tabContainer != null) {
                    boolean z = !fragment.isLoaded;
                    fragment.isLoaded = z;
                    if (z) {
                        fragment.tabContainer.setVisibility(0);
                        TextView textView = fragment.aiTitleText;
                        if (textView != null) {
                            textView.setText(fragment.getString(2131953932));
                        }
                        View view3 = fragment.aiIconView;
                        if (view3 != null) {
                            view3.setRotation(180.0f);
                        }
                    } else {
                        fragment.tabContainer.setVisibility(8);
                        TextView textView2 = fragment.aiTitleText;
                        if (textView2 != null) {
                            textView2.setText(fragment.getString(2131953981));
                        }
                        View view4 = fragment.aiIconView;
                        if (view4 != null) {
                            view4.setRotation(0.0f);
                        }
                    }
                }
                return;
            // Any action outside 0 to 12 goes to loadAsianAi.
            default:
                // Any action outside 0 to 12 goes here.
                fragment.loadAsianAi();
                return;
        }
    }
}
