/*
 * Hosts the league corner statistics fragment on its own screen. The status bar is made
 * transparent with content drawn behind it and light icons. The league id (default 1) and name are
 * read from the intent, and the title is set as the name followed by the statistics suffix. A
 * LeagueCornerStatsFragment carrying the league id is then placed into the fragment container.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickRouter;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.util.FontFileUtil;


import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.zenlanor.sports.R;
import com.zenlanor.sports.fragment.LeagueCornerStatsFragment;

/**
 * 角球统计 — 独立入口 (测试用)
 */
public class CornerStatsTestActivity extends AppCompatActivity {

    public ImageButton backButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 外观: 透明状态栏 + 白色图标
        Window window = getWindow();
        // Removing the translucent flag and drawing system bar backgrounds are needed for the
        // transparent color below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

        // With decor fitting turned off, the layout extends under the status bar.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat windowInset;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat insetsController =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInset = insetsController;
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        } else {
            windowInset = new WindowInsetsControllerCompat(window, window.getDecorView());
        }
        // False selects light status bar icons, which suit a dark header behind a transparent bar.
        windowInset.setAppearanceLightStatusBars(false);

        setContentView(R.layout.activity_corner_stats_test);

        // With no "league_id" extra, league 1 is shown.
        int leagueId = getIntent().getIntExtra("league_id", 1);
        String leagueName = getIntent().getStringExtra("league_name");

        backButton = findViewById(R.id.btn_back);

        TextView titleView = findViewById(R.id.tv_nav_title);
        // Without a league name, the title is just the fixed label.
        titleView.setText(leagueName != null ? leagueName.concat(" - 角球统计") : "角球统计");

        backButton.setOnClickListener(new ClickRouter(11, this));

        // 加载 Fragment
        Fragment fragment = new LeagueCornerStatsFragment();
        Bundle args = new Bundle();
        args.putInt("league_id", leagueId);
        // Only the league id is passed on, and the name stays in this activity's title.
        fragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }
}
