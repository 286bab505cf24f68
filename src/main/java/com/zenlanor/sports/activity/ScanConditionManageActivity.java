/*
 * Lists the saved scan conditions from ScanConditionStore in a RecyclerView and switches between
 * the list and an empty view by count. The header buttons and the activity-result callback share
 * listener classes that are told apart by integer codes. finish returns RESULT_OK to its caller
 * only when changed has been set.
 */
package com.zenlanor.sports.activity;

import ui.listener.CallbackDispatcher;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter;
import app.listeners.ScanManageClickListener;

import app.feature.ScanConditionStore;

/**
 * 已保存预测条件管理Activity
 * - 展示所有已保存的条件
 */
public class ScanConditionManageActivity extends AppCompatActivity {
    public static final int defaultCode = 0;
    public RecyclerView conditionList;
    public MultiTypeAdapter adapter;
    public ScanConditionStore conditionStore;
    /**
     * Reassigned by refreshList to the list loaded from the store, before the adapter is notified.
     */
    public ArrayList conditions = new ArrayList<>();
    public View emptyView;

    public boolean changed = false;

    @Override
    public final void finish() {
        // changed starts false, so the caller receives RESULT_OK only after something on this
        // screen sets it to true.
        if (changed) setResult(RESULT_OK);
        super.finish();
    }

    public ActivityResultLauncher launcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558501);

        conditionStore = new ScanConditionStore(this);

        View backButton = findViewById(2131362050);
        View addButton = findViewById(2131362031);
        backButton.setOnClickListener(new ScanManageClickListener(this, 0));
        addButton.setOnClickListener(new ScanManageClickListener(this, 1));

        conditionList = findViewById(2131363855);
        emptyView = findViewById(2131363391);

        conditionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(10, this);
        conditionList.setAdapter(adapter);

        // Registered during onCreate, before the activity is started, as registerForActivityResult
        // requires.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(20, this));

        refreshList();
    }

    public final void refreshList() {
        // notifyDataSetChanged redraws all rows. An empty store hides the list and shows the empty
        // view instead.
        conditions = conditionStore.loadConditions();
        adapter.notifyDataSetChanged();
        conditionList.setVisibility(conditions.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(conditions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static int dpToPx(ScanConditionManageActivity activity, int dp) {
        // Same rounding as ScanConditionEditActivity.dp, but static, with the activity passed in.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
