/*
 * Shows recommendations in a list, alongside a block of paired value and label text views, a
 * seven-day date strip and an all-days button. newInstance stores a display mode in the arguments.
 * onCreateView reads that mode, finds the views, builds the strip around yesterday, hides parts of
 * the layout in modes 1 and 2, sets up the adapter and starts two MyRecommendationsLoader threads.
 * showLoading and showRecommendationList switch among the loading layout, the content block and
 * the list, and showLoading also starts another loader thread.
 */
package com.zenlanor.sports.fragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.ssl.AppHelpers;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.listeners.MultiTypeAdapter2;

import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.MyRecommendationsLoader;
import app.ui.handlers.RecommendationsFilterClickListener;
import app.ui.handlers.MatchPageCallbacks;

public class MyRecommendationsFragment extends Fragment {
    public LinearLayout allDaysButton;
    public LinearLayout dateStripContainer;
    /**
     * Modes 1 and 2 hide parts of the layout; any other value hides nothing.
     */
    public int displayMode = 0;
    /**
     * Date cells in the order they were added to the strip; the list is emptied whenever the strip
     * is rebuilt.
     */
    public final ArrayList dateViews = new ArrayList();
    public LinearLayout emptyStateLayout;
    public MultiTypeAdapter2 recommendationAdapter;
    public ArrayList recommendations;
    public RecyclerView recommendationList;
    public String selectedFilterLabel = null;
    public LinearLayout loadingLayout;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView1;
    public TextView labelView1;
    public TextView valueView2;
    public TextView labelView2;
    public TextView valueView3;
    public TextView labelView3;
    public TextView valueView4;
    public TextView labelView4;
    public TextView valueView5;
    public TextView labelView5;
    public TextView valueView6;
    public TextView labelView6;
    public TextView valueView7;
    public TextView labelView7;
    public TextView valueView8;
    public TextView labelView8;
    public TextView valueView9;
    public TextView labelView9;
    public TextView valueView10;
    public TextView labelView10;
    public TextView valueView11;

    /**
     * Keeping the mode in the arguments, rather than only in a field, lets it survive when the
     * system recreates the fragment from its saved arguments.
     */
    public static MyRecommendationsFragment newInstance(int displayMode) {
        MyRecommendationsFragment fragment = new MyRecommendationsFragment();
        Bundle args = new Bundle();
        args.putInt("display_mode", displayMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseBundle args = this.getArguments();
        if (args != null) {
            // A fragment created without newInstance has no such key and stays in mode 0.
            displayMode = args.getInt("display_mode", 0);
        }
        View view = inflater.inflate(2131558636, container, false);
        this.titleView = (TextView) view.findViewById(2131364823);
        this.subtitleView = (TextView) view.findViewById(2131364824);
        this.valueView1 = (TextView) view.findViewById(2131365453);
        this.labelView1 = (TextView) view.findViewById(2131365454);
        this.valueView2 = (TextView) view.findViewById(2131365749);
        this.labelView2 = (TextView) view.findViewById(2131365750);
        this.valueView3 = (TextView) view.findViewById(2131365751);
        this.labelView3 = (TextView) view.findViewById(2131365096);
        this.valueView4 = (TextView) view.findViewById(2131366017);
        this.labelView4 = (TextView) view.findViewById(2131366019);
        this.valueView5 = (TextView) view.findViewById(2131366016);
        this.labelView5 = (TextView) view.findViewById(2131365474);
        this.valueView6 = (TextView) view.findViewById(2131365476);
        this.labelView6 = (TextView) view.findViewById(2131365473);
        this.valueView7 = (TextView) view.findViewById(2131365739);
        this.labelView7 = (TextView) view.findViewById(2131365741);
        this.valueView8 = (TextView) view.findViewById(2131365738);
        this.labelView8 = (TextView) view.findViewById(2131366020);
        this.valueView9 = (TextView) view.findViewById(2131365477);
        this.labelView9 = (TextView) view.findViewById(2131365742);
        this.valueView10 = (TextView) view.findViewById(2131366018);
        this.labelView10 = (TextView) view.findViewById(2131365475);
        this.valueView11 = (TextView) view.findViewById(2131365740);
        this.emptyStateLayout = (LinearLayout) view.findViewById(2131364000);
        this.loadingLayout = (LinearLayout) view.findViewById(2131363179);
        this.contentLayout = (LinearLayout) view.findViewById(2131363110);
        this.recommendationList = (RecyclerView) view.findViewById(2131363877);
        this.allDaysButton = (LinearLayout) view.findViewById(2131362091);
        // This must come before buildDateStrip, which may clear the selection if a cell is
        // selected; the container on the next line is also needed by that call.
        this.allDaysButton.setSelected(true);
        this.dateStripContainer = (LinearLayout) view.findViewById(2131363773);
        Calendar yesterdayCal = Calendar.getInstance();
        // Adding -1 to DAY_OF_YEAR (field 6) moves to yesterday even across a month or year
        // boundary.
        yesterdayCal.add(6, -1);
        buildDateStrip(yesterdayCal, -1);
        this.allDaysButton.setOnClickListener(new RecommendationsFilterClickListener(this, 0));
        view.findViewById(2131362204).setOnClickListener(new RecommendationsFilterClickListener(this, 1));
        // Embedded modes hide parts of the root layout
        if (displayMode == 1) {
            // The cast on the root needs the inflated layout to be a ViewGroup; the view with this
            // id may be absent, hence the null check.
            View scrollView = view.findViewById(2131363772);
            if (scrollView != null) scrollView.setVisibility(8);
            ViewGroup rootView = (ViewGroup) view;
            // Every FrameLayout child of the root is hidden here, and the next loop hides every
            // child that is not a ViewGroup, so only non-FrameLayout groups stay visible.
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);
                if (child instanceof FrameLayout) child.setVisibility(8);
            }
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View child = rootView.getChildAt(i);
                if (child != null && !(child instanceof ViewGroup)) {
                    child.setVisibility(8);
                }
            }
        } else if (displayMode == 2) {
            // Mode 2 keeps the date strip but hides the empty-state layout.
            LinearLayout empty = this.emptyStateLayout;
            if (empty != null) empty.setVisibility(8);
            ViewGroup rootView = (ViewGroup) view;
            // The root's second child is hidden only when it is a plain view; with one child or
            // fewer nothing more is hidden.
            if (rootView.getChildCount() > 1) {
                View child = rootView.getChildAt(1);
                if (child != null && !(child instanceof ViewGroup)) {
                    child.setVisibility(8);
                }
            }
        }
        // A new list and adapter are made on every view creation, before the host callbacks are
        // set.
        this.recommendations = new ArrayList();
        this.recommendationAdapter = new MultiTypeAdapter2(this.recommendations, 7);
        this.recommendationAdapter.host = new MatchPageCallbacks(19, this);
        AppHelpers.setLinearLayout(this.recommendationList, 1);
        // The list does not join nested scrolling, so a scrolling parent receives the scroll
        // gestures.
        this.recommendationList.setNestedScrollingEnabled(false);
        this.recommendationList.setAdapter(this.recommendationAdapter);
        // Loaders 0 and 2 run on separate threads, with no ordering between them.
        new Thread(new MyRecommendationsLoader(this, 0)).start();
        new Thread(new MyRecommendationsLoader(this, 2)).start();
        return view;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 4 dp at density 1.5 gives
     * 6.5, which becomes 6.
     */
    public final int dpToPx(int dp) {
        return (int) ((((float) dp) * getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Seven day cells centred on the given date; selectedPosition is the cell index to select, -1 for none.
    public final void buildDateStrip(Calendar anchorCal, int selectedPosition) {
        this.dateStripContainer.removeAllViews();
        this.dateViews.clear();
        String[] dayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        Calendar todayCal = Calendar.getInstance();
        // Offset + 3 maps the range -3 to 3 onto cell indices 0 to 6, so selectedPosition 3
        // selects the anchor day itself.
        for (int offset = -3; offset <= 3; offset++) {
            // The anchor is cloned per cell, so the caller's calendar is never changed.
            Calendar cal = (Calendar) anchorCal.clone();
            cal.add(6, offset);
            String dateLabel = String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(cal.get(2) + 1), Integer.valueOf(cal.get(5)));
            // The parameter has eight digits: a four-digit year, then a two-digit one-based month
            // and day, formatted in Locale.US to keep ASCII digits.
            String dateParam = String.format(Locale.US, "%04d%02d%02d", Integer.valueOf(cal.get(1)), Integer.valueOf(cal.get(2) + 1), Integer.valueOf(cal.get(5)));
            Calendar todayZero = (Calendar) todayCal.clone();
            todayZero.set(11, 0);
            todayZero.set(12, 0);
            todayZero.set(13, 0);
            todayZero.set(14, 0);
            Calendar cellZero = (Calendar) cal.clone();
            cellZero.set(11, 0);
            cellZero.set(12, 0);
            cellZero.set(13, 0);
            cellZero.set(14, 0);
            // Both times are set to midnight first, and rounding the millisecond gap absorbs a
            // one-hour clock shift: 25 hours is 1.04 days, which becomes 1.
            int diffDays = (int) Math.round((cellZero.getTimeInMillis() - todayZero.getTimeInMillis()) / 86400000.0);
            // DAY_OF_WEEK (field 7) runs 1 to 7, matching the indexes getShortWeekdays fills.
            String subLabel = diffDays == 0 ? getString(2131953638) : diffDays == -1 ? getString(2131953641) : diffDays == 1 ? getString(2131953639) : dayNames[cal.get(7)];
            LinearLayout dateCell = new LinearLayout(getContext());
            dateCell.setOrientation(1);
            dateCell.setGravity(17);
            dateCell.setPadding(dpToPx(10), dpToPx(6), dpToPx(10), dpToPx(6));
            dateCell.setBackgroundResource(2131231024);
            dateCell.setClickable(true);
            dateCell.setFocusable(true);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-2, -2);
            cellParams.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            dateCell.setLayoutParams(cellParams);
            TextView tvDate = new TextView(getContext());
            tvDate.setText(dateLabel);
            tvDate.setTextSize(2, 11.0f);
            tvDate.setTypeface(null, 1);
            tvDate.setTextColor(getResources().getColorStateList(2131099766));
            // Copying the parent's state lets the selected cell recolour its text through the
            // colour state list.
            tvDate.setDuplicateParentStateEnabled(true);
            dateCell.addView(tvDate);
            TextView tvDay = new TextView(getContext());
            tvDay.setText(subLabel);
            tvDay.setTextSize(2, 9.0f);
            tvDay.setTextColor(getResources().getColorStateList(2131099766));
            tvDay.setDuplicateParentStateEnabled(true);
            dateCell.addView(tvDay);
            this.dateStripContainer.addView(dateCell);
            this.dateViews.add(dateCell);
            // Code 2 here, against 1 in the recap strip, on a dispatcher that also carries this
            // cell's date string.
            dateCell.setOnClickListener(new OnClickDispatcher(this, 2, dateParam));
            if (offset + 3 == selectedPosition) {
                dateCell.setSelected(true);
                // A chosen date cell takes the selection from all-days.
                this.allDaysButton.setSelected(false);
            }
        }
    }

    /**
     * Unlike the recap fragment, this has no null checks, so it needs onCreateView to have
     * assigned all three layouts; it then reruns loader 2 on a new thread.
     */
    public final void showLoading() {
        this.loadingLayout.setVisibility(0);
        this.contentLayout.setVisibility(8);
        this.recommendationList.setVisibility(8);
        new Thread(new MyRecommendationsLoader(this, 2)).start();
    }

    public final void showRecommendationList(boolean hasContent) {
        // The loading layout is hidden whatever the argument; true shows the content block and
        // hides the list, and false does the reverse.
        this.loadingLayout.setVisibility(8);
        this.contentLayout.setVisibility(hasContent ? 0 : 8);
        this.recommendationList.setVisibility(hasContent ? 8 : 0);
    }
}
