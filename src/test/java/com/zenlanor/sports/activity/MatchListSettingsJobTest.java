package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.RecycleMatchListModel;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.fragment.MatchListJobTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: the match list settings, kept per list, and the match list following them. */
@RunWith(RobolectricTestRunner.class)
public class MatchListSettingsJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    /** Each test starts as a fresh process would: no list state left by an earlier test. */
    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    /** Opened as the match tab's options popup opens it: extra_page_type is the selected list tab. */
    private static MatchListSettingsActivity open(int pageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchListSettingsActivity.class)
                .putExtra("extra_page_type", pageType);
        return Robolectric.buildActivity(MatchListSettingsActivity.class, intent).setup().get();
    }

    private static boolean checked(MatchListSettingsActivity screen, String label) {
        return ((CompoundButton) UserSteps.findText(screen, label)).isChecked();
    }

    private static FragmentMatchAll find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FragmentMatchAll) return (FragmentMatchAll) f;
            if (f.isAdded()) {
                FragmentMatchAll inner = find(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The first line of figures of a started match's row in the table layout, as the list binds it now. */
    private static String oddsLine(FragmentMatchAll list) {
        for (int i = 0; i < list.adapter.displayItems.size(); i++) {
            Object item = list.adapter.displayItems.get(i);
            if (item instanceof Match && !((Match) item).isMatchNotStarted()) {
                RecyclerView.ViewHolder row = list.adapter.createViewHolder(list.recyclerView, RecycleMatchListModel.VIEWTYPE_MATCH);
                list.adapter.bindViewHolder(row, i);
                return ((TextView) row.itemView.findViewById(R.id.odds_row1_val1)).getText().toString();
            }
        }
        throw new AssertionError("no started match listed");
    }

    /** The odds or live line of the first started match's row that the list shows now. */
    private static String shownLine(FragmentMatchAll list) {
        RecyclerView rv = list.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            int pos = rv.getChildAdapterPosition(rv.getChildAt(i));
            Object item = pos >= 0 && pos < list.adapter.displayItems.size() ? list.adapter.displayItems.get(pos) : null;
            if (item instanceof Match && !((Match) item).isMatchNotStarted()) {
                return ((TextView) rv.getChildAt(i).findViewById(R.id.odds_row1_val1)).getText().toString();
            }
        }
        return "";
    }

    /** The texts of the match rows the 赛程 list shows. */
    private static String scheduleRows(FragmentMatchSchedule schedule) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < schedule.recyclerView.getChildCount(); i++) {
            View row = schedule.recyclerView.getChildAt(i);
            if (row.findViewById(R.id.home_team_text) != null) texts.append(UserSteps.visibleTexts(row));
        }
        return texts.toString();
    }

    @Test
    public void settingsAreKeptAndTheListFollowsThemOnReturn() {
        TestApi.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentMatchAll[] list = new FragmentMatchAll[1];
        assertTrue(TestApi.await(() -> (list[0] = find(main.get().getSupportFragmentManager())) != null
                && list[0].adapter != null && !list[0].adapter.items.isEmpty()));
        assertFalse(oddsLine(list[0]).contains("控球率"));
        main.pause();

        MatchListSettingsActivity screen = open(0);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("常规", tabs.getTabAt(0).getText().toString());
        assertEquals("赛程", tabs.getTabAt(1).getText().toString());
        assertEquals("收藏", tabs.getTabAt(2).getText().toString());
        UserSteps.tapText(screen, "表格");
        UserSteps.tapText(screen, "实时数据");
        ShadowLooper.idleMainLooper();
        UserSteps.tapText(screen, "控球率");
        UserSteps.tapText(screen, "进攻");
        UserSteps.tap(screen.findViewById(R.id.back_btn));
        assertTrue(screen.isFinishing());

        // Reopened, the screen shows what was chosen.
        MatchListSettingsActivity again = open(0);
        assertTrue(again.modeOneButton.isSelected());
        assertTrue(checked(again, "实时数据"));
        assertTrue(checked(again, "控球率"));
        assertFalse(checked(again, "进攻"));

        // Back on the list, every setting is read again: the rows show the chosen live figures.
        main.resume();
        assertTrue(list[0].adapter.wideLayout);
        String line = oddsLine(list[0]);
        assertTrue(line, line.contains("危险进攻") && line.contains("控球率") && !line.startsWith("进攻"));
        // The rows shown are built again in the table layout (none of the old layout's rows come back).
        assertTrue(TestApi.await(() -> shownLine(list[0]).contains("控球率")));
    }

    /** The 赛程 list takes the columns chosen on the settings screen's 赛程 tab when the user comes back. */
    @Test
    public void scheduleListFollowsItsSettingsOnReturn() {
        TestApi.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestApi.await(() -> false);
        UserSteps.tapText(main.get(), "赛程");
        FragmentMatchSchedule[] schedule = new FragmentMatchSchedule[1];
        assertTrue(TestApi.await(() -> (schedule[0] = MatchListJobTest.find(main.get().getSupportFragmentManager(),
                FragmentMatchSchedule.class)) != null && scheduleRows(schedule[0]).contains("角球 ")));
        main.pause();
        MatchListSettingsActivity screen = open(1);
        UserSteps.tapText(screen, "角球");
        UserSteps.tap(screen.findViewById(R.id.back_btn));
        main.resume();
        assertTrue(TestApi.await(() -> !scheduleRows(schedule[0]).isEmpty() && !scheduleRows(schedule[0]).contains("角球 ")));
    }

    /** Each list keeps its own settings; the favourites list synced with the general one takes its settings and locks its own. */
    @Test
    public void eachListKeepsItsOwnSettingsUntilSyncedWithTheGeneralOne() {
        MatchListSettingsActivity general = open(0);
        UserSteps.tapText(general, "实时数据");
        general.finish();

        MatchListSettingsActivity favourites = open(2);
        assertTrue(checked(favourites, "赔率"));
        UserSteps.tapText(favourites, "与常规列表设置同步");
        assertTrue(checked(favourites, "实时数据"));
        assertFalse(UserSteps.findText(favourites, "表格").isEnabled());
        assertFalse(UserSteps.findText(favourites, "赔率").isEnabled());

        // Switching tabs on the open screen shows that list's own settings again.
        UserSteps.tapText(favourites, "赛程");
        assertTrue(checked(favourites, "赔率"));
        assertTrue(UserSteps.findText(favourites, "表格").isEnabled());
    }
}
