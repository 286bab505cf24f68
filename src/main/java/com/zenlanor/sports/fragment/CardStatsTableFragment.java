/*
 * Shows card stats as a sortable list: sourceRows holds the rows as given and sortedRows the copy
 * currently shown. onViewCreated wires two header views to CardStatsClickListener with column
 * indexes 0 and 1, builds a MultiTypeAdapter, and shows sourceRows unsorted if they are already
 * set. sortBy(column) updates sortColumn and sortDescending, restyles both header labels and sorts
 * a fresh copy, so sourceRows keeps its given order.
 */
package com.zenlanor.sports.fragment;

import app.ui.handlers.CardStatsClickListener;

import ui.listener.CallbackDispatcher;

import app.comparators.FileAgeComparator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.R;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.ui.MultiTypeAdapter;

public class CardStatsTableFragment extends Fragment {

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public ArrayList<CardStatsItem> sourceRows;
    public ArrayList<CardStatsItem> sortedRows;
    /**
     * -1 means no column chosen yet, so the first sortBy for any column starts with sortDescending
     * false.
     */
    public int sortColumn = -1;
    public boolean sortDescending = false;
    public TextView sortFirstLabel;
    public TextView sortSecondLabel;

    public View sortFirstView;
    public View sortSecondView;

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_card_stats_table, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        sortFirstView = view.findViewById(R.id.sort_first);
        sortSecondView = view.findViewById(R.id.sort_second);
        sortFirstLabel = view.findViewById(R.id.tv_sort_first);
        sortSecondLabel = view.findViewById(R.id.tv_sort_second);
        if (sortFirstView != null) {
            sortFirstView.setOnClickListener(new CardStatsClickListener(this, 0));
        }
        if (sortSecondView != null) {
            sortSecondView.setOnClickListener(new CardStatsClickListener(this, 1));
        }
        Context context = getContext();
        MultiTypeAdapter cardAdapter = new MultiTypeAdapter(0);
        cardAdapter.secondary = context;
        adapter = cardAdapter;
        // The empty list is set before setAdapter so the adapter starts with a list even when
        // sourceRows is null.
        adapter.items = new ArrayList<>();
        adapter.footerText = new CallbackDispatcher(29, this);
        AppHelpers.setLinearLayout(recyclerView, 1);
        recyclerView.setAdapter(adapter);

        // Rows assigned after view creation are not shown here; they appear only once sortBy
        // copies sourceRows again.
        if (sourceRows != null) {
            sortedRows = new ArrayList<>(sourceRows);
            adapter.items = sortedRows;
            adapter.notifyDataSetChanged();
        }
    }

    public final void sortBy(int column) {
        // The same column flips the direction; a new column resets it. Example: sortBy(0),
        // sortBy(0), sortBy(1) gives (0,false), (0,true), (1,false).
        if (sortColumn == column) sortDescending = !sortDescending;
        else { sortColumn = column; sortDescending = false; }
        int iconRes = sortDescending ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up;
        // Both labels are reset to 0xFFA3A3A3 with ic_arrow_both before the active one gets
        // 0xFF1890FF and the up or down arrow, so only one header is marked.
        if (sortFirstLabel != null) { sortFirstLabel.setTextColor(0xFFA3A3A3); sortFirstLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        if (sortSecondLabel != null) { sortSecondLabel.setTextColor(0xFFA3A3A3); sortSecondLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_both, 0); }
        TextView activeLabel = sortColumn == 0 ? sortFirstLabel : sortColumn == 1 ? sortSecondLabel : null;
        if (activeLabel != null) { activeLabel.setTextColor(0xFF1890FF); activeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0); }
        // Headers are restyled even when there are no rows; only the sorting is skipped.
        if (sourceRows == null || sourceRows.isEmpty()) return;
        sortedRows = new ArrayList<>(sourceRows);
        Comparator cmp = null;
        switch (sortColumn) {
            case 0: cmp = new FileAgeComparator(3); break;
            case 1: cmp = new FileAgeComparator(4); break;
        }
        if (cmp != null) {
            // With sortDescending false the comparator is reversed and the up arrow shows; true
            // uses it unchanged with the down arrow. A column other than 0 or 1 leaves cmp null
            // and the copy stays in source order.
            if (!sortDescending) cmp = cmp.reversed();
            // Collections.sort is stable, so rows that compare equal keep their source order.
            Collections.sort(sortedRows, cmp);
        }
        adapter.items = sortedRows != null ? sortedRows : new ArrayList<>();
        adapter.notifyDataSetChanged();
    }
}
