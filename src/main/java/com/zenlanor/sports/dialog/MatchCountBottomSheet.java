/*
 * Shows a bottom sheet that lets the user pick a match count from a four-column grid, and
 * optionally save it as their default. A caller builds the sheet through newInstance, which packs
 * the settings into the fragment arguments; onCreate reads them back into public fields, and
 * onViewCreated uses those fields to build the grid, set the VIP lock tip and set the "set as
 * default" checkbox. Clicks on the lock tip, the checkbox row and the close button all go to
 * ChoiceHolder instances, told apart by the indexes 0, 1 and 2.
 */
package com.zenlanor.sports.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.ViewTracker;

import sheets.ChoiceHolder;
import sheets.MatchCountAdapter;
import sheets.ProgressListener;

/**
 * The fields are public and are filled in onCreate, so they are only meaningful after the fragment
 * has been created.
 */
public class MatchCountBottomSheet extends BottomSheetDialogFragment {

    public static final String ARG_CURRENT_COUNT = "current_count";
    public static final String ARG_PREFERENCE_KEY = "preference_key";
    public static final String ARG_DEFAULT_COUNT = "default_count";
    public static final String ARG_QUICK_COUNTS = "quick_counts";
    public static final String ARG_VIP_RESTRICTED = "vip_restricted";
    public static final String ARG_MAX_FREE_COUNT = "max_free_count";
    public int currentCount;
    public String prefKey;
    public int defaultCount = 20; // 默认值
    public RecyclerView recyclerView;
    public MatchCountAdapter adapter;
    public CheckBox checkBox;
    public ProgressListener pendingCallback;
    public int[] quickCounts = null; // 快捷选项数组
    public boolean vipRestricted = false;
    public int maxFreeCount = 10;

    /**
     * The quick counts array is stored only when non-null, so a null argument later reads back as
     * null and the grid falls back to its built-in 10, 20 and 30.
     */
    public static MatchCountBottomSheet newInstance(int currentCount, String preferenceKey, int defaultCount, int[] quickCounts,
                                                     boolean vipRestricted, int maxFreeCount) {
        MatchCountBottomSheet fragment = new MatchCountBottomSheet();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_COUNT, currentCount);
        args.putString(ARG_PREFERENCE_KEY, preferenceKey);
        args.putInt(ARG_DEFAULT_COUNT, defaultCount);
        args.putBoolean(ARG_VIP_RESTRICTED, vipRestricted);
        args.putInt(ARG_MAX_FREE_COUNT, maxFreeCount);
        if (quickCounts != null) {
            args.putIntArray(ARG_QUICK_COUNTS, quickCounts);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their initial values, so currentCount stays 0 and
        // prefKey stays null; each missing key falls back to the default given here.
        if (getArguments() != null) {
            currentCount = getArguments().getInt(ARG_CURRENT_COUNT, 20);
            prefKey = getArguments().getString(ARG_PREFERENCE_KEY, "pref_recent_stats_default_match_count");
            defaultCount = getArguments().getInt(ARG_DEFAULT_COUNT, 20);
            quickCounts = getArguments().getIntArray(ARG_QUICK_COUNTS);
            vipRestricted = getArguments().getBoolean(ARG_VIP_RESTRICTED, false);
            maxFreeCount = getArguments().getInt(ARG_MAX_FREE_COUNT, 10);
        }
        String.format("onCreate: currentCount=%d, prefKey=%s, default=%d, quickCounts=%s",
              currentCount, prefKey, defaultCount, quickCounts == null ? "default" : Arrays.toString(quickCounts));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_match_count_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerViewCounts);
        checkBox = view.findViewById(R.id.checkBoxSetAsDefault);
        TextView closeBtn = view.findViewById(R.id.bottomSheetCloseBtn);
        View vipLockTip = view.findViewById(R.id.bottomSheetVipLockTip);

        if (vipLockTip != null) {
            // The tip is shown only when the sheet is VIP-restricted and the current profile is
            // not of user type two or above.
            boolean showVipTip = vipRestricted && !UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
            vipLockTip.setVisibility(showVipTip ? View.VISIBLE : View.GONE);
            if (showVipTip) {
                ViewTracker.trackView(vipLockTip, "match_count_sheet", null);
                vipLockTip.setOnClickListener(new ChoiceHolder(this, 0));
            }
        }

        // 准备数据
        List<Integer> counts = new ArrayList<>();

        // 1. 确定最大值
        int maxVal = 0;
        // With no quick counts the list begins 10, 20, 30. An empty array gives maxVal 0 and an
        // empty grid.
        int[] sourceCounts = (quickCounts != null) ? quickCounts : new int[]{10, 20, 30};

        for (int val : sourceCounts) {
            counts.add(val);
            maxVal = Math.max(maxVal, val);
        }

        // 填充占位符(-1)使快捷选项占满整行
        while (counts.size() % 4 != 0) {
            counts.add(-1);
        }

        // 2. 按降序填充 1 到 maxVal 之间的剩余数值
        for (int i = maxVal - 1; i >= 1; i--) {
            if (!counts.contains(i)) {
                counts.add(i);
            }
        }

        // 3. 初始化适配器与布局
        adapter = new MatchCountAdapter(this, counts, currentCount);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        recyclerView.setAdapter(adapter);

        // 4. 配置"设为默认"复选框
        SharedPreferences sp = requireContext().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        int savedDefault = sp.getInt(prefKey, defaultCount);
        // The box starts checked only when a saved default exists that differs from the built-in
        // default and equals the current count. For example, with default 20, saved 30 and current
        // 30 it is checked; if nothing is saved, savedDefault is 20 and it stays unchecked.
        boolean isChecked = (currentCount == savedDefault) && (savedDefault != defaultCount);
        checkBox.setChecked(isChecked);
        String.format("setupCheckBox: currentCount=%d, savedDefault=%d, checked=%b", currentCount, savedDefault, isChecked);

        // The listener goes on the checkbox's parent, so a tap anywhere on that row is handled,
        // not only on the box itself.
        View parent = (View) checkBox.getParent();
        if (parent != null) {
            parent.setOnClickListener(new ChoiceHolder(this, 1));
        }

        if (closeBtn != null) closeBtn.setOnClickListener(new ChoiceHolder(this, 2));
    }
}
