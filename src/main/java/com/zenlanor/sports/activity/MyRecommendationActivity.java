/*
 * Switches one fragment container between three tabs. The first tab shows stats, and the other two
 * show the recommendations fragment with different arguments. onCreate sets a transparent status
 * bar with dark icons and wires the back button and tabs to MyRecommendationClickListener with
 * indexes 0 to 3. It shows index 0 only on a fresh start. showTab styles the tabs through styleTab
 * and replaces the fragment.
 */
package com.zenlanor.sports.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.MyRecommendationsFragment;
import com.zenlanor.sports.fragment.MyRecStatsFragment;
import com.zenlanor.sports.fragment.ProfitLossFragment;

import app.listeners.MyRecommendationClickListener;

/**
 * Three tabs. Index 0 shows MyRecStatsFragment, and indexes 1 and 2 show MyRecommendationsFragment
 * with that index as its argument.
 */
public class MyRecommendationActivity extends AppCompatActivity {
    public static final int defaultTab = 0;

    public TextView tab1, tab2, tab3;
    /**
     * -1 matches no tab, so the first showTab(0) always passes the guard. After recreation it is
     * -1 again while the restored fragment is showing, so tapping the tab already on screen
     * rebuilds its fragment.
     */
    public int      selectedTab = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_my_recommendation);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new MyRecommendationClickListener(this, 0));

        tab1 = findViewById(R.id.tab_profit);
        tab2 = findViewById(R.id.tab_recommendations);
        tab3 = findViewById(R.id.tab_record);

        tab1.setOnClickListener(new MyRecommendationClickListener(this, 1));
        tab2.setOnClickListener(new MyRecommendationClickListener(this, 2));
        tab3.setOnClickListener(new MyRecommendationClickListener(this, 3));

        // Skipped on recreation because the fragment manager restores the container's fragment.
        if (savedInstanceState == null) showTab(0);
    }

    public final void showTab(int index) {
        // Only the stored index is compared; what the container currently holds is not checked.
        if (selectedTab == index) return;
        selectedTab = index;

        // For indexes 0 to 2, exactly one tab is styled as active.
        styleTab(tab1, index == 0);
        styleTab(tab2, index == 1);
        styleTab(tab3, index == 2);

        Fragment fragment;
        switch (index) {
            case 1: fragment = MyRecommendationsFragment.newInstance(1); break;
            case 2: fragment = MyRecommendationsFragment.newInstance(2); break;
            // Any index other than 1 or 2 lands here. Outside 0 to 2, the profit/loss and tips
            // fragment is shown with no tab styled as active.
            default: fragment = new MyRecStatsFragment(); break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    /**
     * An active tab gets the selected background and dark bold text. An inactive one gets a
     * transparent background and grey normal text.
     */
    public static void styleTab(TextView tv, boolean active) {
        if (active) {
            tv.setBackgroundResource(R.drawable.bg_day_selected);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTypeface(null, Typeface.BOLD);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }
}
