/*
 * Shows a list of recaps with a seven-day date strip, an all-days button and a filter chooser.
 * onCreateView finds the views, builds the strip around yesterday and starts two background
 * threads, passing the fragment itself to each loader and listener. updateRecapsUi posts a
 * RecapGroupsLoader to the UI thread. showLoading swaps the list for the loading view and starts a
 * DelayedRefresh thread. showFilterDialog builds its choices from the parallel filterLabels and
 * filterOptions lists.
 */
package com.zenlanor.sports.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.listeners.MultiChoiceDialogListener;
import app.listeners.MultiTypeAdapter;
import app.listeners.DelayedRefresh;

import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.RecapClickListener;
import app.ui.handlers.RecapGroupsLoader;

public class MyRecapListFragment extends Fragment {
    public LinearLayout dateStripContainer;
    public TextView emptyText;
    public TextView filterValueText;
    public LinearLayout filterButton;
    public LinearLayout allDaysButton;
    public LinearLayout loadingContainer;
    public MultiTypeAdapter recapAdapter;
    public RecyclerView recapRecyclerView;
    /**
     * Id 0 is the fixed first entry that showFilterDialog puts before the loaded filters, so that
     * entry is checked until another id is chosen.
     */
    public int selectedFilterId = 0;
    public final ArrayList recaps = new ArrayList();
    /**
     * Each entry is read as an int array whose element 0 is the filter id, and it is kept in the
     * same order as filterLabels.
     */
    public final ArrayList filterOptions = new ArrayList();
    public final ArrayList filterLabels = new ArrayList();
    public String selectedFilter = null;
    /**
     * Holds the date cells in strip order, so index i is the cell for offset i - 3; it is cleared
     * on every rebuild.
     */
    public final ArrayList dateViews = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558635, container, false);
        getString(2131954928);
        this.recapRecyclerView = (RecyclerView) view.findViewById(2131363782);
        this.emptyText = (TextView) view.findViewById(2131364928);
        this.loadingContainer = (LinearLayout) view.findViewById(2131363179);
        this.recapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter(16, this);
        this.recapAdapter = adapter;
        this.recapRecyclerView.setAdapter(adapter);
        this.filterButton = (LinearLayout) view.findViewById(2131363139);
        this.filterValueText = (TextView) view.findViewById(2131365044);
        this.filterButton.setOnClickListener(new RecapClickListener(this, 0));
        this.allDaysButton = (LinearLayout) view.findViewById(2131362091);
        // The button and the strip container must be assigned before buildDateStrip runs, because
        // it uses both; passing -1 leaves all-days as the only selection.
        this.allDaysButton.setSelected(true);
        this.dateStripContainer = (LinearLayout) view.findViewById(2131363770);
        Calendar yesterdayCal = Calendar.getInstance();
        // Calendar field 6 is DAY_OF_YEAR, and adding -1 rolls back across month and year ends.
        yesterdayCal.add(6, -1);
        buildDateStrip(yesterdayCal, -1);
        this.allDaysButton.setOnClickListener(new RecapClickListener(this, 1));
        view.findViewById(2131362200).setOnClickListener(new RecapClickListener(this, 2));
        // Both runnables run on fresh threads, so onCreateView returns before they finish.
        new Thread(new RecapGroupsLoader(this, false, 1)).start();
        new Thread(new DelayedRefresh(21, this)).start();
        return view;
    }

    /**
     * Adding 0.5 before the int cast rounds a non-negative value to the nearest pixel, e.g. 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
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
        // With yesterday as the anchor, offsets -3 to 3 cover four days before today through two
        // days after, and offset + 3 is the cell index 0 to 6 compared with selectedPosition.
        for (int offset = -3; offset <= 3; offset++) {
            Calendar cal = (Calendar) anchorCal.clone();
            cal.add(6, offset);
            String dateLabel = String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(cal.get(2) + 1), Integer.valueOf(cal.get(5)));
            // MONTH (field 2) is zero-based, hence the + 1; Locale.US keeps ASCII digits, so MONTH
            // 2 and day 5 give a parameter ending in 0305, while the label shows 3/5.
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
            // Both calendars are cut to midnight and the gap is rounded to whole days, so a 23- or
            // 25-hour day across a clock change still counts as one: 47 hours is 1.96 days, which
            // rounds to 2.
            int diffDays = (int) Math.round((cellZero.getTimeInMillis() - todayZero.getTimeInMillis()) / 86400000.0);
            // Offsets of 0, -1 and 1 from today take one of three string resources; other cells
            // use the short weekday name, which getShortWeekdays indexes by DAY_OF_WEEK (field 7,
            // values 1 to 7).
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
            // The text copies the cell's pressed and selected state, so the colour state list
            // follows the cell.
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
            dateCell.setOnClickListener(new OnClickDispatcher(this, 1, dateParam));
            if (offset + 3 == selectedPosition) {
                dateCell.setSelected(true);
                // A selected date cell clears the all-days selection, so the two never show as
                // selected together.
                this.allDaysButton.setSelected(false);
            }
        }
    }

    public final void showLoading() {
        // Each view is null-checked, so this call does nothing to views that onCreateView has not
        // yet assigned.
        LinearLayout loadingView = this.loadingContainer;
        if (loadingView != null) {
            loadingView.setVisibility(0);
        }
        TextView emptyView = this.emptyText;
        if (emptyView != null) {
            emptyView.setVisibility(8);
        }
        RecyclerView listView = this.recapRecyclerView;
        if (listView != null) {
            listView.setVisibility(8);
        }
        new Thread(new DelayedRefresh(21, this)).start();
    }

    public final void updateRecapsUi(boolean forceReload) {
        // Once the fragment has no activity this returns without effect; otherwise the loader runs
        // on the UI thread with 0, where onCreateView starts its loader on a background thread
        // with 1.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new RecapGroupsLoader(this, forceReload, 0));
    }

    public final void showFilterDialog() {
        // With no labels loaded, this call shows nothing and only starts a background reload.
        if (this.filterLabels.isEmpty()) {
            new Thread(new RecapGroupsLoader(this, true, 1)).start();
            return;
        }
        ArrayList items = new ArrayList();
        ArrayList ids = new ArrayList();
        items.add(getString(2131954375));
        int checkedIndex = 0;
        ids.add(0);
        for (int i = 0; i < this.filterLabels.size(); i++) {
            items.add((String) this.filterLabels.get(i));
            // Index i of filterLabels pairs with index i of filterOptions, so filterOptions needs
            // at least as many entries.
            ids.add(((int[]) this.filterOptions.get(i))[0]);
        }
        String[] arr = (String[]) items.toArray(new String[0]);
        // The first id equal to selectedFilterId picks the checked row, else row 0: labels A and B
        // with ids 7 and 9, and selectedFilterId 9, give ids 0, 7, 9 and checkedIndex 2.
        for (int i = 0; i < ids.size(); i++) {
            if (((Integer) ids.get(i)) == this.selectedFilterId) { checkedIndex = i; break; }
        }
        // The listener gets the ids and the item array together, so row positions stay aligned
        // with filter ids.
        new AlertDialog.Builder(getContext())
                .setTitle(2131953606)
                .setSingleChoiceItems(arr, checkedIndex, new MultiChoiceDialogListener(this, ids, arr, 3))
                .setNegativeButton(2131954921, null)
                .show();
    }
}
