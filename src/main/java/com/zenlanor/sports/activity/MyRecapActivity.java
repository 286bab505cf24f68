/*
 * Hosts two tabs that swap one fragment container between a profit/loss fragment and a recap list
 * fragment. onCreate draws content under a transparent status bar with dark icons. It wires the
 * back button and both tabs to MyRecapClickListener with indexes 0 to 2, and shows the profit tab
 * only on a fresh start. showTab restyles the two tabs and replaces the fragment in the container.
 */
package com.zenlanor.sports.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.ProfitLossFragment;

import app.listeners.MyRecapClickListener;

public class MyRecapActivity extends AppCompatActivity {
    public static final int defaultTab = 0;

    public TextView   profitTab;
    public TextView   recordTab;
    /**
     * Starts as true, so the first showTab(true) gets past the guard only because the container is
     * still empty.
     */
    public boolean    showingProfit = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_my_player_to_reach);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new MyRecapClickListener(this, 0));
        profitTab = findViewById(R.id.tab_profit);
        recordTab = findViewById(R.id.tab_record);

        profitTab.setOnClickListener(new MyRecapClickListener(this, 1));
        recordTab.setOnClickListener(new MyRecapClickListener(this, 2));

        // On recreation the fragment manager restores the fragment that was in the container, so
        // no second one is added. showingProfit is back to its default of true at that point.
        if (savedInstanceState == null) {
            showTab(true);
        }
    }

    public final void showTab(boolean showProfit) {
        // Returns early only when the requested tab is already current and a fragment fills the
        // container; otherwise the tab's fragment is rebuilt.
        if (showingProfit == showProfit && getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        showingProfit = showProfit;

        if (showProfit) {
            profitTab.setBackgroundResource(R.drawable.bg_day_selected);
            profitTab.setTextColor(Color.parseColor("#333333"));
            profitTab.setTypeface(null, android.graphics.Typeface.BOLD);
            recordTab.setBackgroundColor(Color.TRANSPARENT);
            recordTab.setTextColor(Color.parseColor("#999999"));
            recordTab.setTypeface(null, android.graphics.Typeface.NORMAL);
        } else {
            recordTab.setBackgroundResource(R.drawable.bg_day_selected);
            recordTab.setTextColor(Color.parseColor("#333333"));
            recordTab.setTypeface(null, android.graphics.Typeface.BOLD);
            profitTab.setBackgroundColor(Color.TRANSPARENT);
            profitTab.setTextColor(Color.parseColor("#999999"));
            profitTab.setTypeface(null, android.graphics.Typeface.NORMAL);
        }

        // A new fragment instance is created on every switch, so nothing from the tab's previous
        // fragment is carried over.
        Fragment fragment = showProfit
                ? ProfitLossFragment.newInstance(false)
                : new MyRecapListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commit schedules the replace rather than running it immediately.
        transaction.commit();
    }
}
