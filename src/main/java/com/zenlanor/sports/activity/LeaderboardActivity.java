package com.zenlanor.sports.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.R;

import app.listeners.LeaderboardClickListener;
import app.listeners.LeaderboardPagerAdapter;

/**
 * Tipster leaderboards: five pages (streak, hit rate, weekly, monthly, quarterly), one
 * LeaderboardFragment each, chosen by the tab row or by swiping. Extra "initial_tab" picks the
 * first page shown.
 */
public class LeaderboardActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public ViewPager2 viewPager;
    public final TextView[] tabs = new TextView[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        findViewById(R.id.leaderboard_back).setOnClickListener(new LeaderboardClickListener(this, 0));
        findViewById(R.id.leaderboard_rules).setOnClickListener(new LeaderboardClickListener(this, 1));
        int[] tabIds = {R.id.leaderboard_tab_streak, R.id.leaderboard_tab_hit_rate, R.id.leaderboard_tab_weekly,
                R.id.leaderboard_tab_monthly, R.id.leaderboard_tab_quarterly};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
            // Click codes 2..6 select pages 0..4.
            tabs[i].setOnClickListener(new LeaderboardClickListener(this, i + 2));
        }

        viewPager = findViewById(R.id.leaderboard_pager);
        viewPager.setAdapter(new LeaderboardPagerAdapter(this));
        // All five pages stay attached: a page whose list got its rows just before the pager detached it
        // lost the list's pending layout (the framework drops it with the detached refresh layout's) and
        // stayed blank when tabbed back to.
        viewPager.setOffscreenPageLimit(4);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int initialTab = getIntent().getIntExtra("initial_tab", 0);
        if (initialTab < 0 || initialTab >= tabs.length) initialTab = 0;
        viewPager.setCurrentItem(initialTab, false);
        selectTab(initialTab);
    }

    // Marks the tab of the shown page.
    public final void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.leaderboard_tab_selected : R.color.leaderboard_tab_normal));
        }
    }
}
