/*
 * Shows corner stats as a list with four sortable header columns whose sort keys depend on
 * venueMode. sourceRows holds rows as given and sortedRows the copy currently shown. onViewCreated
 * wires each header to a CornerStatsClickListener carrying its column index 0 to 3, builds a
 * StatsAdapter seeded with venueMode, and shows sourceRows unsorted if already set. sortBy(column)
 * updates sortColumn and sortDescending, restyles the four labels and sorts a fresh copy, leaving
 * sourceRows in its given order.
 */
package com.zenlanor.sports.fragment;

import app.comparators.FileAgeComparator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.ui.StatsAdapter;

import app.ui.handlers.CornerStatsClickListener;
import app.ui.handlers.MatchPageCallbacks;

public class CornerStatsTableFragment extends Fragment {

    public RecyclerView recyclerView;
    public StatsAdapter adapter;
    public ArrayList<CornerStatsItem> sourceRows;
    public ArrayList<CornerStatsItem> sortedRows;
    /**
     * 0 selects the isHome comparators in sortBy and any other value the second set; the adapter
     * copies it once, in onViewCreated.
     */
    public int venueMode;
    /**
     * -1 until the first sortBy, so any first column starts with sortDescending false.
     */
    public int sortColumn = -1;
    public boolean sortDescending = false;

    public View sortFirstView;
    public View sortSecondView;
    public View sortThirdView;
    public View sortFourthView;

    public TextView sortFirstLabel;
    public TextView sortSecondLabel;
    public TextView sortThirdLabel;
    public TextView sortFourthLabel;

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_corner_stats_table, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.corner_recycler_view);
        sortFirstView = view.findViewById(R.id.corner_sort_first);
        sortSecondView = view.findViewById(R.id.corner_sort_second);
        sortThirdView = view.findViewById(R.id.corner_sort_third);
        sortFourthView = view.findViewById(R.id.corner_sort_fourth);
        sortFirstLabel = view.findViewById(R.id.tv_corner_sort_first);
        sortSecondLabel = view.findViewById(R.id.tv_corner_sort_second);
        sortThirdLabel = view.findViewById(R.id.tv_corner_sort_third);
        sortFourthLabel = view.findViewById(R.id.tv_corner_sort_fourth);
        if (sortFirstView != null) {
            sortFirstView.setOnClickListener(new CornerStatsClickListener(this, 0));
        }
        if (sortSecondView != null) {
            sortSecondView.setOnClickListener(new CornerStatsClickListener(this, 1));
        }
        if (sortThirdView != null) {
            sortThirdView.setOnClickListener(new CornerStatsClickListener(this, 2));
        }
        if (sortFourthView != null) {
            sortFourthView.setOnClickListener(new CornerStatsClickListener(this, 3));
        }
        Context context = getContext();
        int requestedVenue = venueMode;
        StatsAdapter cornerAdapter = new StatsAdapter(1);
        cornerAdapter.data = context;
        // The adapter takes venueMode only here, so a later change to venueMode alters sortBy's
        // comparators but not this adapter value.
        cornerAdapter.selectedPosition = requestedVenue;
        adapter = cornerAdapter;
        // The empty list is set before setAdapter so the adapter starts with a list even when
        // sourceRows is null.
        adapter.items = new ArrayList<>();
        adapter.recyclerView = new MatchPageCallbacks(0, this);
        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);

        // Rows assigned after view creation are shown only after sortBy copies sourceRows again.
        if (sourceRows != null) {
            sortedRows = new ArrayList<>(sourceRows);
            adapter.items = sortedRows;
            adapter.notifyDataSetChanged();
        }
    }

    public final void sortBy(int column) {
        // The same column flips direction and a new column resets it to false. Example: sortBy(2),
        // sortBy(2), sortBy(0) gives (2,false), (2,true), (0,false).
        if (sortColumn == column) sortDescending = !sortDescending;
        else { sortColumn = column; sortDescending = false; }
        int iconRes = sortDescending ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
        // All four labels go back to 0xFFA3A3A3 with ic_arrow_both first, then only the active one
        // gets 0xFF1890FF and the up or down arrow.
        if (sortFirstLabel != null) { sortFirstLabel.setTextColor(0xFFA3A3A3); sortFirstLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        if (sortSecondLabel != null) { sortSecondLabel.setTextColor(0xFFA3A3A3); sortSecondLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        if (sortThirdLabel != null) { sortThirdLabel.setTextColor(0xFFA3A3A3); sortThirdLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        if (sortFourthLabel != null) { sortFourthLabel.setTextColor(0xFFA3A3A3); sortFourthLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        TextView activeLabel = null;
        switch (sortColumn) { case 0: activeLabel = sortFirstLabel; break; case 1: activeLabel = sortSecondLabel; break; case 2: activeLabel = sortThirdLabel; break; case 3: activeLabel = sortFourthLabel; break; }
        if (activeLabel != null) { activeLabel.setTextColor(0xFF1890FF); activeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0); }
        // Header styling still changes when there are no rows; only the sort is skipped.
        if (sourceRows == null || sourceRows.isEmpty()) return;
        sortedRows = new ArrayList<>(sourceRows);
        // Each column maps to one comparator per venue. Example: venueMode 1 with column 2 picks
        // FileAgeComparator(5), venueMode 0 with column 2 picks FileAgeComparator(12); a column
        // outside 0 to 3 leaves cmp null and rows keep source order.
        boolean isHome = venueMode == 0;
        Comparator cmp = null;
        switch (sortColumn) {
            case 0: cmp = isHome ? new FileAgeComparator(8) : new FileAgeComparator(9); break;
            case 1: cmp = isHome ? new FileAgeComparator(10) : new FileAgeComparator(11); break;
            case 2: cmp = isHome ? new FileAgeComparator(12) : new FileAgeComparator(5); break;
            case 3: cmp = isHome ? new FileAgeComparator(6) : new FileAgeComparator(7); break;
        }
        if (cmp != null) {
            // sortDescending false reverses the comparator and shows the up arrow; true uses it
            // unchanged with the down arrow. Collections.sort is stable, so equal rows keep their
            // source order.
            if (!sortDescending) cmp = cmp.reversed();
            Collections.sort(sortedRows, cmp);
        }
        // The adapter gets the new list object and a full refresh, since any row may have moved.
        adapter.items = sortedRows != null ? sortedRows : new ArrayList<>();
        adapter.notifyDataSetChanged();
    }
}
