/*
 * Shows one league's detail screen. It reads the league id and name from the Intent that
 * createIntent builds and draws edge to edge under a transparent status bar. It binds a tab strip
 * to a pager whose adapter receives the league id, then requests the season list. The request is
 * tagged "load_seasons" and this activity is its delegate, so the reply arrives in
 * onHttpTaskSuccess, which fills seasons, season and the season label. onHttpTaskError only
 * returns true and changes no state.
 */
package com.zenlanor.sports.activity;

import app.alerts.SportsHelper;

import com.google.android.material.tabs.TabLayoutMediator;

import app.http.NetworkTaskManager;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.listeners.PaddingInsetsListener;
import app.listeners.LeagueDetailClickListener;

import app.match.ui.LeaguePagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;


import app.feature.MiscActionDelegate;

public class LeagueDetailActivity extends AppCompatActivity
        implements HttpTaskDelegate {

    public static final int DEFAULT_INDEX;
    public ImageButton backButton;
    public TextView titleView;
    public TextView seasonView;
    public View seasonContainer;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Read from the "league_id" extra; it is 0 when the launching Intent lacks that extra.
     */
    public int leagueId;
    public String leagueName;

    /** 当前赛季，赛季列表加载完成前为 null */
    public String season = null;
    /**
     * Raw list of season label strings. It stays empty until a reply carries at least one season,
     * and is then replaced as a whole.
     */
    public ArrayList seasons = new ArrayList();

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The extra keys written here must match the keys read in onCreate, or the screen falls back
     * to id 0 and the default title.
     */
    public static Intent createIntent(int leagueId, String leagueName, Context context) {
        Intent intent = new Intent(context, LeagueDetailActivity.class);
        intent.putExtra("league_id", leagueId);
        intent.putExtra("league_name", leagueName);
        return intent;
    }

    /**
     * Multiplies by screen density and truncates toward zero, e.g. 15 dp at density 2.75 gives
     * 41.25, returned as 41.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏，内容绘制到系统栏下方
        Window win = getWindow();
        win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // Turning off decor fitting lets content draw under the status and navigation bars, so the
        // insets listener installed below must add the spacing back.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(win, false);
        View decorView = win.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat insetsController;
        // 按系统版本选择对应的系统栏控制器实现
        if (sdkInt >= 30) {
            WindowInsetsController platformController = win.getInsetsController();
            WindowInsetsControllerCompat controller30 = new WindowInsetsControllerCompat(win, win.getDecorView());
            insetsController = controller30;
        } else {
            insetsController = sdkInt >= 26 ? new WindowInsetsControllerCompat(win, win.getDecorView()) : new WindowInsetsControllerCompat(win, win.getDecorView());
        }
        // Passing false asks for light status bar icons, which stay readable over the transparent
        // bar.
        insetsController.setAppearanceLightStatusBars(false);

        setContentView(R.layout.activity_league_detail);

        leagueId = getIntent().getIntExtra("league_id", 0);
        leagueName = getIntent().getStringExtra("league_name");

        // 初始化视图
        backButton = findViewById(R.id.leagueDetailBackButton);
        titleView = findViewById(R.id.leagueDetailTitleView);
        seasonView = findViewById(R.id.leagueDetailSeasonView);
        seasonContainer = findViewById(R.id.leagueDetailSeasonContainer);
        findViewById(2131362731);

        tabLayout = findViewById(R.id.leagueDetailTabLayout);
        viewPager = findViewById(R.id.leagueDetailViewPager);

        // 根据系统栏 insets 调整布局边距，以 ViewPager2 原有底部边距为基准
        final View root = findViewById(android.R.id.content);
        // The pager's bottom margin from the layout is read once, before any insets arrive, and
        // handed to the listener as its baseline.
        final int viewPagerBottomBaseline =
                ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).bottomMargin;
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(viewPagerBottomBaseline, 1, this);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Requests a fresh insets dispatch so the newly set listener runs even if insets were
        // already dispatched to this view tree.
        ViewCompat.requestApplyInsets(root);

        // 设置标题
        String title = this.leagueName;
        // A missing "league_name" extra leaves the title null, so a string resource is shown
        // instead.
        if (title == null) {
            title = getString(R.string.tournament_4_2_2);
        }
        titleView.setText(title);

        // 返回按钮
        backButton.setOnClickListener(new LeagueDetailClickListener(this, 0));

        // 赛季选择
        seasonContainer.setOnClickListener(new LeagueDetailClickListener(this, 1));

        // 设置ViewPager2
        LeaguePagerAdapter adapter = new LeaguePagerAdapter(this);
        // The id is assigned before the adapter is attached to the pager.
        adapter.leagueId = leagueId;
        viewPager.setAdapter(adapter);

        // 设置TabLayout与ViewPager2绑定
        new TabLayoutMediator(tabLayout, viewPager,
                new MiscActionDelegate(15)
        ).attach();

        // The request tag "load_seasons" must equal the tag checked in onHttpTaskSuccess, or the
        // reply is ignored.
        String seasonsUrl = SportsHelper.buildLeagueTableUrl(
                this.leagueId, "table", null);

        // Passing this as the delegate routes the result to onBeginTask, onHttpTaskSuccess or
        // onHttpTaskError on this activity.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "load_seasons",
                seasonsUrl,
                "GET",
                null,
                null,
                this);

    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String detail, String taskTag) {
        return true;
    }

    @Override
    public final void onBeginTask(String finishLabel) {
    }


    /**
     * Expects a reply shaped like {"success":1,"data":{"season":...,"seasons":[...]}}. Any other
     * success value, a missing data object, or an absent or empty seasons array returns early and
     * leaves earlier state in place.
     */
    @Override
    public final void onHttpTaskSuccess(String result, String taskTag) {
        if ("load_seasons".equals(taskTag)) {
            try {
                JSONObject data = new JSONObject(result);
                int success = data.optInt("success", 0);
                if (success != 1) return;
                JSONObject dataObj = data.optJSONObject("data");
                if (dataObj == null) return;
                // A missing "season" key yields an empty label even when the list has entries.
                String curSeason = dataObj.optString("season", "");
                JSONArray seasonArray = dataObj.optJSONArray("seasons");
                if (seasonArray == null || seasonArray.length() <= 0) return;
                ArrayList seasonLabels = new ArrayList();
                for (int i = 0; i < seasonArray.length(); i++) {
                    // A failure while reading an entry is caught and logged below; nothing has
                    // been assigned yet, so the old seasons list survives.
                    seasonLabels.add(seasonArray.getString(i));
                }
                if (!seasonLabels.isEmpty()) {
                    // The list and the current season are replaced together, only after every
                    // entry has been read.
                    this.seasons = seasonLabels;
                    this.season = curSeason;
                    seasonView.setText(curSeason);
                }
            } catch (Exception iex) {
                    Log.e("LeagueDetail", "Error parsing seasons", iex);
            }
        }
    }
}
