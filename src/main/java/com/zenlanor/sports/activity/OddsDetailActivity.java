/*
 * Shows odds for one match in tabs on a ViewPager2. launchOddsDetail packs the match id, the
 * starting tab, the bookmaker and the period into extras, and onCreate reads them back under the
 * same keys with 0 as the default. The match is looked up in the shared MultiTypeHolder to set the
 * title and to decide which tabs the adapter includes. Once the TabLayoutMediator is attached, the
 * pager jumps to the requested tab if the adapter contains it.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;
import app.alerts.MultiTypeHolder;

import com.google.android.material.tabs.TabLayoutMediator;

import ui.listener.CallbackDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.google.android.material.tabs.TabLayout;

import app.match.ui.OddsPagerAdapter;

/**
 * 赔率详情页
 */
public class OddsDetailActivity extends AppCompatActivity {

    public static final int INITIAL_VALUE = 0;

    public String matchId;
    public int initialTab;
    public int bookmakerId;
    public int initialPeriod;
    public int currentBookmakerId;
    public ViewPager2 oddsPager;
    public OddsPagerAdapter oddsAdapter;

    public static void launchOddsDetail(Context context, String matchId, int tab, int bookmakerId, int halfScore) {
        Intent intent = new Intent(context, OddsDetailActivity.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("initial_tab", tab);
        intent.putExtra("bookmaker_id", bookmakerId);
        // The halfScore argument is stored as initial_period, which becomes initialPeriod and is
        // passed to the adapter.
        intent.putExtra("initial_period", halfScore);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odds_detail);

        matchId = getIntent().getStringExtra("match_id");
        initialTab = getIntent().getIntExtra("initial_tab", 0);
        bookmakerId = getIntent().getIntExtra("bookmaker_id", 0);
        initialPeriod = getIntent().getIntExtra("initial_period", 0);
        // Starts equal to the bookmaker from the intent.
        currentBookmakerId = bookmakerId;

        findViewById(R.id.iv_back).setOnClickListener(new ClickRouter(19, this));

        // 比赛信息
        TextView matchTitleText = findViewById(R.id.title_text);
        Match match = MultiTypeHolder.getInstance().getMatch(matchId);
        if (match != null) {
            matchTitleText.setText(match.getHome() + " VS " + match.getAway());
        }

        // 判断哪些Tab可用
        boolean showCorner = match == null || match.hasCornerOdds();
        boolean showCard = match == null || match.hasCardOdds();

        // ViewPager2 + Tab
        oddsPager = findViewById(R.id.odds_pager);
        oddsAdapter = new OddsPagerAdapter(this, matchId, bookmakerId, initialPeriod, showCorner, showCard);
        oddsPager.setAdapter(oddsAdapter);

        TabLayout tabLayout = findViewById(R.id.match_tab_layout);
        new TabLayoutMediator(tabLayout, oddsPager, new CallbackDispatcher(16, this)).attach();

        // 跳转到指定Tab
        int initialIndex = oddsAdapter.tabs.indexOf(initialTab);
        if (initialIndex >= 0) {
            oddsPager.setCurrentItem(initialIndex, false);
        }

    }
}
