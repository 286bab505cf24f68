/*
 * Hosts three alert child fragments behind a TabLayout, with tab position used as an index into
 * tabKeys, whose entries also serve as fragment tags. onCreateView builds fixed-width custom tabs,
 * chooses a start tab and hands it to selectTab. selectTab hides every child, then shows or lazily
 * adds the one for that position and records a screen view. onHiddenChanged reloads the visible
 * history or subscription child each time this fragment is shown again.
 */
package com.zenlanor.sports.fragment;

import app.alerts.FilterState;

import app.callbacks.TaskCallbackHandler;

import app.analytics.NavigationTracker;

import app.chat.holder.TabCallbackDispatcher;

import app.match.ui.ClickRouter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class FragmentAlerts extends Fragment {

    /**
     * Indexed by tab position in selectTab and onHiddenChanged; each entry is also the tag of that
     * tab's child fragment.
     */
    public static final String[] tabKeys = {"alerts_discover", "alerts_mine", "alerts_history"};
    public TabLayout tabLayout;
    /**
     * -1 until selectTab first runs; while it is -1, onHiddenChanged finds no child to reload.
     */
    public int selectedTabIndex = -1;
    public View rootView;
    /**
     * A value of 0 or more set before onCreateView is used once as the start tab, then reset to
     * -1.
     */
    public int pendingTabIndex = -1;

    /**
     * Does nothing when the tab has no custom view or label; selected tabs get 18sp bold white
     * text, others 16sp normal.
     */
    public static void styleTab(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view == null) return;
        TextView tv = view.findViewById(R.id.tab_label);
        if (tv == null) return;
        if (selected) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            tv.setTextColor(0xFFFFFFFF);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            tv.setTextColor(0xFFE3F2FD);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alerts, container, false);
        tabLayout = rootView.findViewById(R.id.tab_layout);

        // Back button
        View btnBack = rootView.findViewById(R.id.bt_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new ClickRouter(8, this));

        String[] labels = {
            getString(R.string.alerts_discover),
            getString(R.string.alert_my_alerts),
            getString(R.string.history)
        };

        // Measure each label in the selected (bold) style so tab widths stay fixed
        Typeface boldTf = Typeface.create("sans-serif", Typeface.BOLD);
        Paint boldPaint = new Paint();
        boldPaint.setTypeface(boldTf);
        boldPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, getResources().getDisplayMetrics()));
        Typeface normTf = Typeface.create("sans-serif-medium", Typeface.NORMAL);

        for (int i = 0; i < labels.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(getContext())
                    .inflate(R.layout.custom_tab_text_only, null, false);
            TextView tv = customView.findViewById(R.id.tab_label);
            tv.setText(labels[i]);
            tv.setTypeface(normTf);
            tv.setTextColor(0xFFE3F2FD);

            float widest = boldPaint.measureText(labels[i]);
            // ceil plus one pixel keeps the minimum at or above the bold width after rounding; a
            // measured 87.3 gives a minimum of 89.
            tv.setMinWidth((int) Math.ceil(widest) + 1);

            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }

        // Style first tab as selected
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) styleTab(firstTab, true);

        tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(7, this));

        int startTab;
        // Start tab order: the pending index, then the History tab when MainActivity reports a
        // badge count above 0, else the first tab.
        if (pendingTabIndex >= 0) {
            startTab = pendingTabIndex;
            pendingTabIndex = -1;
        } else if (getActivity() instanceof MainActivity) {
            int badgeCount = ((MainActivity) getActivity()).badgeCount;
            startTab = badgeCount > 0 ? 2 : 0;
        } else {
            startTab = 0;
        }
        TabLayout.Tab targetTab = tabLayout.getTabAt(startTab);
        // TabLayout selects the first tab it adds, so selecting that tab again would not report a
        // new selection; selectTab is then called directly.
        if (targetTab != null && targetTab.getPosition() != tabLayout.getSelectedTabPosition()) {
            targetTab.select();
        } else {
            selectTab(startTab);
        }

        return rootView;
    }

    public final void selectTab(int position) {
        if (!isAdded()) return;
        // Skips the work when this tab is current and its child still exists; checking the tag as
        // well lets a rebuilt child manager get its fragment added again.
        if (position == selectedTabIndex && getChildFragmentManager().findFragmentByTag(tabKeys[position]) != null) return;
        selectedTabIndex = position;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hide all
        for (Fragment f : (List<Fragment>) getChildFragmentManager().getFragments()) {
            ft.hide(f);
        }

        String tag = tabKeys[position];
        Fragment target = getChildFragmentManager().findFragmentByTag(tag);
        if (target == null) {
            switch (position) {
                case 1:
                    target = new FragmentAlertsMine();
                    break;
                case 2:
                    target = new FragmentAlertsHistory();
                    break;
                // Position 0 and any unknown position create the discover fragment with embedded
                // set to false.
                default:
                    target = new FragmentAlertsDiscover();
                    Bundle args = new Bundle();
                    args.putBoolean("embedded", false);
                    target.setArguments(args);
                    break;
            }
            ft.add(R.id.fragment_container, target, tag);
        } else {
            ft.show(target);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the price of losing it if that state is restored.
        ft.commitAllowingStateLoss();

        // Track tab view
        String alertsPath;
        if (position == 1) alertsPath = "alerts/mine";
        else if (position == 2) alertsPath = "alerts/history";
        else if (target instanceof FragmentAlertsDiscover) alertsPath = ((FragmentAlertsDiscover) target).screenPath();
        else return;

        // A screen view is recorded only when the fragment chain is visible and bottomMenu is 6;
        // otherwise only the path mapping is stored.
        boolean shouldFire = NavigationTracker.isFragmentChainVisible(this)
                && ((FilterState) TaskCallbackHandler.getInstance().target).bottomMenu == 6;
        if (shouldFire) {
            NavigationTracker.trackScreen(alertsPath, null);
        } else {
            NavigationTracker.putPathMappings(alertsPath, null);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) return;
        // Reloads only the child of the last selected tab, and only when it is added and reports
        // it can load.
        Fragment fragment = selectedTabIndex >= 0 ? getChildFragmentManager().findFragmentByTag(tabKeys[selectedTabIndex]) : null;
        if (fragment instanceof FragmentAlertsHistory) {
            FragmentAlertsHistory hist = (FragmentAlertsHistory) fragment;
            if (hist.isAdded() && hist.canLoad()) hist.loadEvents(true);
        }
        if (fragment instanceof FragmentAlertsMine) {
            FragmentAlertsMine mine = (FragmentAlertsMine) fragment;
            if (mine.isAdded() && mine.isReadyToLoad()) mine.loadSubscriptions();
        }
    }
}
