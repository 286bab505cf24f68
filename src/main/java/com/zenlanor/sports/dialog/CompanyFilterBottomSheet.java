/*
 * Lets the user pick odds companies for one odds type, showing the saved picks as removable chips
 * and every company in a four-column grid with the saved ones listed first. newInstance packs the
 * full company list, the odds type and the recalculate flag into arguments. onCreate restores them
 * with defaults and opens CompanyFilterPrefs for that type, and that object supplies the selection
 * to both rebuildChips and the grid split in onViewCreated. Chip removal, swipes and the apply
 * button are handed to ActionClickListener2, SwipeCallback and ClickRouter, each given this sheet
 * or its adapter.
 */
package com.zenlanor.sports.dialog;

import com.zenlanor.sports.R;

import app.alerts.CompanyFilterPrefs;

import androidx.core.view.GestureDetectorCompat;

import com.google.android.flexbox.FlexboxLayout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.listeners.ActionClickListener2;

import app.match.ui.SwipeCallback;
import app.match.ui.ClickRouter;
import app.match.ui.MultiTypeAdapter;

import app.dialogs.CompanySpanSizeLookup;

import app.ui.handlers.MatchPageCallbacks;

import app.filter.AlertItem;

public class CompanyFilterBottomSheet extends BottomSheetDialogFragment {

    public CompanyFilterPrefs oddsFilter;
    public String oddsType;
    public ArrayList companyNames;
    public FlexboxLayout chipContainer;
    public TextView emptyHint;
    public TextView summaryText;
    public TextView applyButton;
    public RecyclerView companyList;
    public MultiTypeAdapter companyAdapter;
    public CheckBox recalculateCheckBox;
    public boolean showRecalculate = true;

    public MatchPageCallbacks listener;

    /**
     * The names are copied into an ArrayList<String> because Bundle stores string lists only in
     * that form; allCompanyNames must be non-null, since the copy constructor throws on null.
     */
    public static CompanyFilterBottomSheet newInstance(boolean showRecalculate, String oddsType, ArrayList allCompanyNames) {
        CompanyFilterBottomSheet ft = new CompanyFilterBottomSheet();
        Bundle args = new Bundle();
        args.putStringArrayList("company_names", new ArrayList<String>(allCompanyNames));
        args.putString("odds_type", oddsType);
        args.putBoolean("show_recalculate", showRecalculate);
        ft.setArguments(args);
        return ft;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults cover a missing key here, and the null checks below also cover a fragment
            // created with no arguments at all.
            companyNames = getArguments().getStringArrayList("company_names");
            oddsType = getArguments().getString("odds_type", "european");
            showRecalculate = getArguments().getBoolean("show_recalculate", true);
        }
        if (companyNames == null) companyNames = new ArrayList();
        if (oddsType == null) oddsType = "european";

        // Prefs are scoped by odds type, so each type keeps its own selection; this needs a
        // context and must exist before onViewCreated reads it.
        oddsFilter = new CompanyFilterPrefs(requireContext(), oddsType);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_bottom_sheet_company_filter, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        chipContainer = view.findViewById(R.id.chip_container);
        emptyHint = view.findViewById(R.id.empty_hint);
        summaryText = view.findViewById(R.id.summary_text);
        companyList = view.findViewById(R.id.company_list);
        applyButton = view.findViewById(R.id.apply_button);
        recalculateCheckBox = view.findViewById(R.id.recalculate_checkbox);

        // "重新計算公司"選項
        if (!showRecalculate && recalculateCheckBox != null) {
            recalculateCheckBox.setVisibility(View.GONE);
        }
        recalculateCheckBox.setChecked(true);

        rebuildChips();

        // RecyclerView 文字公司列表

        List names = companyNames;
        ArrayList selected = new ArrayList<String>();
        ArrayList chosenNames = new ArrayList();
        for (AlertItem item : (ArrayList<AlertItem>) oddsFilter.getSelectedCompanies()) {
            chosenNames.add(item.name);
        }
        for (Object n : names) {
            if (chosenNames.contains(n)) selected.add(n);
        }


        // 先把選中(extra)加入 extra
        // 再把剩下的(items)加入 items
        MultiTypeAdapter adapter = new MultiTypeAdapter(1);
        ArrayList extraList = new ArrayList(); // extra = selected
        adapter.secondary = extraList;

        ArrayList itemList = new ArrayList(); // items = selected 以外的公司
        adapter.items = itemList;


        if (!selected.isEmpty()) { // 如果有預選
            extraList.addAll(selected);

            for (Object i : names) { // 遍歷全部公司

                if (!selected.contains(i)) { // 非 selected 內的公司
                    itemList.add(i);
                }
            }
        }
        else {
            // With nothing preselected, every company goes into items in its original order.
            itemList.addAll(names);
        }

        companyAdapter = adapter;

        // Grid 樣式（4 欄）
        // Four columns; per-item span widths come from CompanySpanSizeLookup.
        GridLayoutManager itemHelper = new GridLayoutManager(requireContext(), 4);

        itemHelper.setSpanSizeLookup(new CompanySpanSizeLookup(this));
        companyList.setLayoutManager(itemHelper);
        companyList.setAdapter(companyAdapter);

        // 將 ItemTouchHelper 附加到列表
        MultiTypeAdapter multiTypeAdapter = companyAdapter;
        // Swipe gestures act on the same adapter that backs the grid.
        SwipeCallback swipeCallback = new SwipeCallback(multiTypeAdapter);
        ItemTouchHelper itemHelperj = new ItemTouchHelper(swipeCallback);
        ItemTouchHelper itemHelper2 = itemHelperj;
        RecyclerView list = companyList;
        // Attaching to the list it is already bound to does nothing.
        itemHelper2.attachToRecyclerView(list);
        // The touch helper is stored in the adapter's footerText field.
        adapter.footerText = itemHelper2;

        // Applying the choice is routed through ClickRouter with action 4.
        applyButton.setOnClickListener(new ClickRouter(4, this));

        updateSummary();
    }

    /**
     * Rebuilds one chip per saved company from the prefs each time it is called, so it reflects
     * the current selection; an empty selection shows the hint and leaves no chips.
     */
    public final void rebuildChips() {
        chipContainer.removeAllViews();
        ArrayList Coms = oddsFilter.getSelectedCompanies();
        if (Coms.isEmpty()) {
            emptyHint.setVisibility(View.VISIBLE);
            return;
        }
        emptyHint.setVisibility(View.GONE);
        for (AlertItem i : (ArrayList<AlertItem>)Coms) {
            Chip chip = new Chip(requireContext(), null);
            chip.setText(i.name);
            chip.setCloseIconVisible(true);
            chip.setChipBackgroundColorResource(R.color.n_alert);
            chip.setTextColor(getResources().getColor(R.color.n_upcoming_alert, null));
            chip.setCloseIconTintResource(R.color.n_upcoming_alert_icon);
            // Closing a chip goes to ActionClickListener2 with action 17 and that chip's company
            // item.
            chip.setOnCloseIconClickListener(new ActionClickListener2(this, 17, i));
            // -2 is WRAP_CONTENT, and the 8 margin on the right and bottom is in raw pixels, not
            // dp.
            ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(-2, -2);
            lp.setMargins(0, 0, 8, 8);
            chip.setLayoutParams(lp);
            chipContainer.addView(chip);
        }
    }

    /**
     * The summary text is formatted with the constant count 5, not a count derived from the
     * selection.
     */
    public final void updateSummary() {
        String showing = getString(R.string.companies_filter_showing, new Object[]{5});
        summaryText.setText(showing);
    }

}
