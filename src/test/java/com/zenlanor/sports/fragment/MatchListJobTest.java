/*
 * Drives the app's match-list screens under Robolectric the way a user would, and checks what they
 * list. Each test builds MainActivity (mostly through todayList, which leaves it in the static
 * fields main and shell), opens a page by tapping its title, and finds the page's fragment with
 * find, polling through TestApi.await until it is visible. Drop-downs and row menus are read from
 * the latest PopupWindow or PopupMenu that Robolectric's shadows recorded, so every pick must come
 * right after the tap that opened it. Screens the app starts are taken from the started-activity
 * queue; the settings and league-picker screens are then built from that intent and driven by
 * hand. Assertions mostly read the fragments' adapter lists rather than the rows on screen.
 */
package com.zenlanor.sports.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchListSettingsActivity;
import com.zenlanor.sports.activity.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

/** Job 5: the match lists of the first main tab, their filters, search, schedule by date and favourites. */
@RunWith(RobolectricTestRunner.class)
public class MatchListJobTest {

    /** Each test starts as a fresh process would (no list state left by an earlier test), with the server up. */
    @Before
    public void freshStart() {
        // Called first in every test, before the server is set up; the favourites test calls it
        // again before its second launch.
        TestApi.failOnBackgroundCrash();
        TestApi.server();
    }

    /**
     * Searches depth first, in the order getFragments gives: a fragment is checked itself, then,
     * if added, its child manager, before its next sibling. A fragment of the right type that is
     * not visible is skipped, though its children are still searched. The null result for nothing
     * found is what lets callers poll with TestApi.await until the page shows.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /**
     * Returns the adapter's sourceMatches field itself, the list the app filters, not the views on
     * screen; a test that needs the rows of one moment copies it, as the favourites test does.
     */
    private static List<Match> shown(FragmentMatchAll list) {
        return list.adapter.sourceMatches;
    }

    /**
     * Set by todayList and again by the tests that relaunch the app; those relaunches do not
     * update shell, which keeps the controller from todayList.
     */
    private static MainActivity main;
    private static ActivityController<MainActivity> shell;

    /** The app's main screen on its first tab, with today's matches listed. */
    private static FragmentMatchAll todayList() {
        // setup() takes the activity through create, start and resume to visible, so its fragments
        // can be searched right away.
        main = (shell = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // One-slot array so the lambda given to await can hand back the fragment it found, as
        // lambdas may only capture effectively final locals.
        FragmentMatchAll[] all = new FragmentMatchAll[1];
        // Both parts must hold at once: the list fragment is visible and its adapter already holds
        // matches.
        assertTrue("today's matches listed", TestApi.await(() -> (all[0] = find(main.getSupportFragmentManager(),
                FragmentMatchAll.class)) != null && !shown(all[0]).isEmpty()));
        return all[0];
    }

    /** Presses the row with this text in the drop-down that is showing. */
    public static void tapInPopup(String text) {
        // Takes the most recently shown PopupWindow of the whole application, so the drop-down
        // must have been opened by the tap just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a drop-down shows", popup != null && popup.isShowing());
        // The condition never holds, so this spends the whole wait TestApi.await allows, giving
        // the drop-down's content time before its rows are searched; the false result is ignored.
        TestApi.await(() -> false);
        TextView label = UserSteps.findText(popup.getContentView(), text);
        assertNotNull("\"" + text + "\" in " + UserSteps.visibleTexts(popup.getContentView()), label);
        View target = label;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        UserSteps.tap(target);
    }

    /**
     * Used to see which row a drop-down highlights; it throws a NullPointerException if no row has
     * this text.
     */
    private static int popupTextColor(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return UserSteps.findText(popup.getContentView(), text).getCurrentTextColor();
    }

    private static View firstMatchRow(RecyclerView list) {
        return matchRow(list, 0);
    }

    /**
     * Only children holding a home_team_text view count as match rows, so other rows are skipped
     * without using up n, because n-- runs only after the view check passes. With children
     * [header, A, B] and n = 1: the header is skipped, A takes n to 0, and B is returned. Only
     * views the RecyclerView has attached are counted; rows scrolled off are not.
     */
    private static View matchRow(RecyclerView list, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.home_team_text) != null && n-- == 0) return list.getChildAt(i);
        }
        throw new AssertionError("no match row shown");
    }

    private static boolean inPlay(Match m) {
        // In play means started and not yet ended.
        return !m.isMatchNotStarted() && !m.isEnded();
    }

    private static Intent nextStarted() {
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each call
        // takes the next screen started and a second call does not see it again.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        return next;
    }

    /** Today's list, narrowed to the matches in play with the status drop-down, each odds figure after its label; a tapped row opens that match. */
    @Test
    public void todayListFilteredToInPlayOpensATappedMatch() {
        FragmentMatchAll list = todayList();
        // The status container opens the drop-down that tapInPopup then picks from.
        UserSteps.tap(list.rootView.findViewById(R.id.status_container));
        tapInPopup("进行中");
        // The list must be non-empty too, otherwise allMatch would pass on an empty list.
        assertTrue("only matches in play", TestApi.await(() -> !shown(list).isEmpty()
                && shown(list).stream().allMatch(MatchListJobTest::inPlay)));
        assertEquals("进行中", ((TextView) list.rootView.findViewById(R.id.text_status_label)).getText().toString());

        View row = firstMatchRow(list.recyclerView);
        String home = ((TextView) row.findViewById(R.id.home_team_text)).getText().toString();
        // The odds line must show each figure after its label, for example "让球 0.5 / 大小球 2.5 / 角球
        // 9.5"; \S+ accepts any figure without spaces.
        assertTrue("odds labelled: " + UserSteps.visibleTexts(row), UserSteps.visibleTexts(row).stream()
                .anyMatch(t -> t.matches("让球 \\S+ / 大小球 \\S+ / 角球 \\S+")));
        assertTrue("opening and in-play lines named", UserSteps.visibleTexts(row).containsAll(Arrays.asList("初盘", "即时盘")));

        // 胜平负 turned on in 列表设置: a started match's current price is on its 即时盘 line alone.
        UserSteps.tap(main.findViewById(R.id.backButton));
        // The tap on backButton opened a drop-down, and 列表设置 is picked from it.
        tapInPopup("列表设置");
        // The settings screen the app asked for is built here from that intent, since Robolectric
        // does not start it by itself.
        MatchListSettingsActivity settings = Robolectric.buildActivity(MatchListSettingsActivity.class, nextStarted()).setup().get();
        UserSteps.tapText(settings, "胜平负");
        UserSteps.tap(settings.findViewById(R.id.back_btn));
        // Pauses and resumes the main screen, as a return from the settings screen would, before
        // its rows are read again.
        shell.pause().resume();
        // Takes the first match with the row's home team, so a team with two matches that day
        // gives the earlier entry in the list.
        Match first = shown(list).stream().filter(m -> home.equals(m.getHome())).findFirst().get();
        // The expected start of the current line; with odds 1.5, 3.2 and 5 it is "胜平负 1.5/3.2/5 /
        // 让球 ".
        String wdl = "胜平负 " + first.getWin_odds() + "/" + first.getDraw_odds() + "/" + first.getLose_odds() + " / 让球 ";
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(firstMatchRow(list.recyclerView)).stream().anyMatch(t -> t.startsWith(wdl))));
        List<String> texts = UserSteps.visibleTexts(firstMatchRow(list.recyclerView));
        // Reads the text just after each line's label: the 即时盘 line must begin with the
        // win-draw-lose prices, and the 初盘 line must not. A missing label gives index -1, so the
        // first text would be read instead.
        assertTrue(texts.toString(), texts.get(texts.indexOf("即时盘") + 1).startsWith(wdl) && !texts.get(texts.indexOf("初盘") + 1).startsWith("胜平负"));
        UserSteps.tap(firstMatchRow(list.recyclerView));
        Intent opened = nextStarted();
        assertEquals(MatchDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The match is found by the match_id extra, so the check that follows proves that the
        // opened match is the tapped row's and not just any match.
        Match match = shown(list).stream().filter(m -> m.getId().equals(opened.getStringExtra("match_id")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals(home, match.getHome());
    }

    /** The ticker over today's list names a match in play; a tap on it opens that match's card (its teams), which stays open. */
    @Test
    public void tickerTapShowsTheMatchCard() {
        FragmentMatchAll list = todayList();
        View bar = list.rootView.findViewById(R.id.ticker_bar_container);
        // The ticker's current item must exist as well as the bar being shown.
        assertTrue("the ticker shows a match", TestApi.await(() -> bar.isShown() && list.tickerView.itemAt(list.tickerView.index) != null));
        // The item's matchId is made a string to compare with Match.getId.
        String id = String.valueOf(list.tickerView.itemAt(list.tickerView.index).matchId);
        Match match = shown(list).stream().filter(m -> id.equals(m.getId())).findFirst().orElseThrow(AssertionError::new);
        UserSteps.tap(bar);
        // The card names the teams with two spaces on each side of vs.
        String teams = match.getHome() + "  vs  " + match.getAway();
        assertTrue("the card of " + teams, TestApi.await(() -> UserSteps.findText(main, teams) != null));
        // Spends the whole wait so that a card which closed by itself would be caught by the next
        // assertion.
        TestApi.await(() -> false);
        assertNotNull("the card stays: " + UserSteps.visibleTexts(main), UserSteps.findText(main, teams));
        // The card opens inside the main screen: no other screen may have been started.
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The upcoming row lists only matches not started (its code once stored the in-play filter). */
    @Test
    public void upcomingRowListsOnlyMatchesNotStarted() {
        FragmentMatchAll list = todayList();
        UserSteps.tap(list.rootView.findViewById(R.id.status_container));
        tapInPopup("未开赛");
        // Non-empty as well, so that an empty list cannot pass allMatch.
        assertTrue(TestApi.await(() -> !shown(list).isEmpty()
                && shown(list).stream().allMatch(Match::isMatchNotStarted)));
    }

    /** Level filter: "hot" keeps the hot leagues (1 to 4 in the shipped data); "own leagues" opens the picker. */
    @Test
    public void levelFilterKeepsHotLeaguesAndOpensThePicker() {
        FragmentMatchAll list = todayList();
        // Makes sure some league above 4 is listed, so the 热门 filter has rows to remove and the
        // next check cannot pass without filtering.
        assertTrue(shown(list).stream().anyMatch(m -> m.getLeague_id() > 4));
        UserSteps.tap(list.rootView.findViewById(R.id.sport_container));
        tapInPopup("热门");
        assertTrue("only hot leagues", TestApi.await(() -> !shown(list).isEmpty()
                && shown(list).stream().allMatch(m -> m.getLeague_id() <= 4)));
        // The picked level also becomes the container's label.
        assertEquals("热门", list.sportLabel.getText().toString());

        UserSteps.tap(list.rootView.findViewById(R.id.sport_container));
        tapInPopup("自选联赛");
        // 自选联赛 filters nothing here; it starts the league picker screen.
        assertEquals(LeaguePickerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Search: a team's name keeps its matches; a name no match has shows the list's empty row. */
    @Test
    public void searchKeepsTheTeamsMatchesAndAMissSaysSo() {
        FragmentMatchAll list = todayList();
        UserSteps.tapText(main, "搜索");
        EditText search = list.rootView.findViewById(R.id.search_edit_text);
        // Waits until the field has been laid out, with a width above zero, before it is checked
        // and typed into.
        assertTrue(TestApi.await(() -> search.getWidth() > 0));
        UserSteps.assertUsable(search);
        // setText is all the test does; the check below polls until the list holds only this
        // team's matches.
        search.setText("热刺");
        assertTrue(TestApi.await(() -> !shown(list).isEmpty() && shown(list).stream()
                .allMatch(m -> m.getHome().contains("热刺") || m.getAway().contains("热刺"))));
        search.setText("zzqq");
        assertTrue("the miss is shown", TestApi.await(() -> UserSteps.findText(main, "没有找到相关比赛") != null));
        search.setText("");
        // After clearing, the empty row must go and more than 4 matches must be back, which shows
        // the search no longer narrows the list.
        assertTrue(TestApi.await(() -> UserSteps.findText(main, "没有找到相关比赛") == null && shown(list).size() > 4));
    }

    /** Schedule by date: a date chip lists that day's matches; the level drop-down's 热门 narrows them at once. */
    @Test
    public void scheduleListsTheMatchesOfTheChosenDate() {
        // Called for its setup of main; the list it returns is not needed here.
        todayList();
        UserSteps.tapText(main, "赛程");
        FragmentMatchSchedule[] schedule = new FragmentMatchSchedule[1];
        assertTrue(TestApi.await(() -> (schedule[0] = find(main.getSupportFragmentManager(),
                FragmentMatchSchedule.class)) != null));
        ViewGroup chips = schedule[0].rootView.findViewById(R.id.tab_icon);
        // Two chips, the third and the sixth; each chip's tag is its day as yyyy-MM-dd.
        for (int i : new int[] {2, 5}) {
            View chip = chips.getChildAt(i);
            String day = (String) chip.getTag();
            UserSteps.tap(chip);
            assertTrue("matches of " + day, TestApi.await(() -> {
                List<Match> rows = schedule[0].matchAdapter.sourceMatches;
                // Each kick-off is put into Shanghai time (UTC+8) before its day is compared, so a
                // match at 20:00 UTC counts for the next calendar day.
                return !rows.isEmpty() && rows.stream().allMatch(m ->
                        m.getStart_time().withZone(org.joda.time.DateTimeZone.forID("Asia/Shanghai"))
                                .toString("yyyy-MM-dd").equals(day));
            }));
        }
        // Checked on the last chosen day's list, so the 热门 filter has a league above 4 to remove.
        assertTrue(schedule[0].matchAdapter.sourceMatches.stream().anyMatch(m -> m.getLeague_id() > 4));
        // This tap opens the level drop-down, from which 热门 is picked.
        UserSteps.tap(schedule[0].rootView.findViewById(R.id.date_layout));
        tapInPopup("热门");
        assertTrue("only hot leagues", TestApi.await(() -> !schedule[0].matchAdapter.sourceMatches.isEmpty()
                && schedule[0].matchAdapter.sourceMatches.stream().allMatch(m -> m.getLeague_id() <= 4)));
    }

    /** Presses this item of the menu that the row's arrow opens. */
    private static void pickFromRowMenu(View row, String title) {
        UserSteps.tap(row.findViewById(R.id.match_arrow_icon));
        // Robolectric's record of the most recently shown PopupMenu, the one the arrow just
        // opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        android.view.MenuItem item = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // If several items have the title, the last one wins, as item is replaced on each
            // match; contentEquals compares text, since titles are CharSequences.
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) item = menu.getMenu().getItem(i);
        }
        assertNotNull("\"" + title + "\" in " + Arrays.toString(new Object[] {menu.getMenu()}), item);
        // Calls the menu's click listener directly instead of tapping the item on screen; with no
        // listener set this throws.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** The 收藏 page, opened by the first tap on its title in the top bar, which then marks it (bold) and no longer 即时. */
    private static FragmentFavorite favourites() {
        UserSteps.tapText(main, "收藏");
        FragmentFavorite[] fav = new FragmentFavorite[1];
        assertTrue(TestApi.await(() -> (fav[0] = find(main.getSupportFragmentManager(), FragmentFavorite.class)) != null));
        // The page title turns bold when its page is shown, and 即时 loses its bold.
        assertTrue("收藏 marked", UserSteps.findText(main, "收藏").getTypeface().isBold());
        assertFalse("即时 unmarked", UserSteps.findText(main, "即时").getTypeface().isBold());
        return fav[0];
    }

    /** Favourites: matches starred from their row menu are listed under 收藏, in the order its sort drop-down's labelled row picks; unstarred there, the server keeps them off. */
    @Test
    public void starredMatchIsListedUnderFavouritesUntilUnstarred() {
        // Signs in before the main screen is built, since favourites need an account.
        TestLogin.withPassword("13800000002", "li123456");
        FragmentMatchAll list = todayList();
        View row = firstMatchRow(list.recyclerView);
        String home = ((TextView) row.findViewById(R.id.home_team_text)).getText().toString();
        pickFromRowMenu(row, "收藏");
        Match starred = shown(list).stream().filter(m -> home.equals(m.getHome())).findFirst().get();
        // Polls the flag on the match object from the shown list, so it sees the star once the app
        // sets it on that object.
        assertTrue("starred", TestApi.await(starred::is_like));
        View later = null; // a second match, of another kick-off
        // Starts at the second row and moves on until it finds a row whose match has a different
        // kick-off from the starred one. This matters because byKickoff counts equal times as
        // ordered, so two matches with the same time could not show which sort is in use. If no
        // row qualifies, matchRow ends the loop with an AssertionError.
        for (int i = 1; later == null; i++) {
            View r = matchRow(list.recyclerView, i);
            String h = ((TextView) r.findViewById(R.id.home_team_text)).getText().toString();
            if (shown(list).stream().noneMatch(m -> h.equals(m.getHome()) && m.getStart_time().isEqual(starred.getStart_time()))) later = r;
        }
        pickFromRowMenu(later, "收藏");

        FragmentFavorite fav = favourites();
        assertTrue("the starred match is a favourite", TestApi.await(() -> fav.adapter.sourceMatches.stream()
                .anyMatch(m -> home.equals(m.getHome())) && fav.recyclerView.getChildCount() > 0));
        // With two different kick-offs, a list that is not in ascending order must be latest
        // first, the default sort.
        assertTrue("latest first", TestApi.await(() -> fav.adapter.sourceMatches.size() == 2 && !byKickoff(fav.adapter.sourceMatches)));
        UserSteps.tap(fav.getView().findViewById(R.id.sort_button));
        // The highlighted row is drawn in 0xFF1976D2 and every other row in 0xFF333333 (ARGB
        // values).
        assertEquals(0xFF1976D2, popupTextColor("时间从晚到早"));
        for (String other : new String[] {"时间从早到晚", "按联赛", "按收藏时间"}) assertEquals(0xFF333333, popupTextColor(other));
        tapInPopup("时间从早到晚");
        assertTrue("earliest first", TestApi.await(() -> fav.adapter.sourceMatches.size() == 2 && byKickoff(fav.adapter.sourceMatches)));
        // Copied before unstarring, so the two match objects can still be checked after they leave
        // the favourites list.
        List<Match> listed = new java.util.ArrayList<>(fav.adapter.sourceMatches);
        pickFromRowMenu(matchRow(fav.recyclerView, 0), "取消收藏");
        pickFromRowMenu(matchRow(fav.recyclerView, 1), "取消收藏");
        // Both copied matches must have lost their star.
        assertTrue("unstarred", TestApi.await(() -> listed.stream().noneMatch(Match::is_like)));

        // A new start of the app, as a fresh process, reads the favourites from the server.
        TestApi.failOnBackgroundCrash();
        // A fresh activity; only main is replaced and shell still holds the first launch.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        favourites();
        // The server now has no favourites for this user, so the page shows its empty message.
        assertTrue("no favourite after a new start", TestApi.await(() -> UserSteps.findText(main, "还没有收藏的比赛") != null));
    }

    /** Left from 收藏 (back twice) and started again while the process lives: 收藏 is the tab marked over its list, and 即时 goes back to today's list. */
    @Test
    public void stripAfterARelaunchMarksTheListShownAndSwitchesBack() {
        todayList();
        favourites();
        // The first back leaves the 收藏 page and the second closes the main screen, as the
        // finishing check below shows.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Static state of the app lives on here, as the process does, unlike in the favourites
        // test's fresh start.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The relaunched screen opens on the favourites page that was shown last.
        assertTrue(TestApi.await(() -> find(main.getSupportFragmentManager(), FragmentFavorite.class) != null));
        assertTrue("收藏 marked", UserSteps.findText(main, "收藏").getTypeface().isBold());
        assertFalse("即时 unmarked", UserSteps.findText(main, "即时").getTypeface().isBold());
        UserSteps.tapText(main, "即时");
        // Today's list must be visible and the favourites page gone at the same time.
        assertTrue("today's list", TestApi.await(() -> find(main.getSupportFragmentManager(), FragmentMatchAll.class) != null
                && find(main.getSupportFragmentManager(), FragmentFavorite.class) == null));
    }

    /** 收藏 signed out: the page asks to sign in (the server answers no favourites), with no network error. */
    @Test
    public void favouritesSignedOutAskToSignIn() {
        // Signs out through the settings steps of AppSettingsJobTest only when a profile is still
        // signed in, for example one left by an earlier test.
        if (app.prefs.UserProfileHolder.getProfileInstance().isLoggedIn()) com.zenlanor.sports.activity.AppSettingsJobTest.logOutThroughSettings();
        todayList();
        favourites();
        assertTrue(TestApi.await(() -> UserSteps.findText(main, "登录后可收藏比赛") != null));
        // getTextOfLatestToast gives null when no toast was shown, which also passes this check.
        assertFalse("网络异常，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * True when kick-offs never go down from one row to the next; an empty list, a single row and
     * equal times all count as ordered. With 10:00, 12:00 and 11:00 the third row comes before the
     * second, so it returns false.
     */
    private static boolean byKickoff(List<Match> rows) {
        for (int i = 1; i < rows.size(); i++) if (rows.get(i).getStart_time().isBefore(rows.get(i - 1).getStart_time())) return false;
        return true;
    }

    /** Each sub-page, opened by its title in the strip, lists the server's matches of that page. */
    @Test
    public void eachSubPageListsTheServersMatches() {
        todayList();
        // Each entry holds the page title to tap, the fragment type to find and a team name the
        // page must show from the server's data.
        Object[][] pages = {{"AI精选", FragmentAiFeatured.class, "拜仁慕尼黑"},
                {"角球推荐", FragmentCornerRecommend.class, "横滨水手"},
                {"赔率异动", FragmentOddsMovement.class, "莱比锡"},
                {"热门趋势", FragmentHotTrend.class, "莱比锡"},
                {"电竞", FragmentEsports.class, "拜仁(电竞)"},
                {"角球盘口", FragmentCornerMatches.class, "纽卡斯尔"}}; // 进行中 as its label says, after AI精选 forced 已完场 for a non-member
        for (Object[] page : pages) {
            UserSteps.tapText(main, (String) page[0]);
            // The table holds Object values, so the class is cast back; each entry's second value
            // is a Fragment class.
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) page[1];
            // The name is searched only inside the page's own view, so the same team on another
            // page does not count.
            assertTrue(page[0] + " lists " + page[2], TestApi.await(() -> {
                Fragment f = find(main.getSupportFragmentManager(), type);
                return f != null && UserSteps.findText(f.getView(), (String) page[2]) != null;
            }));
        }
    }

    /** 赔率异动: the header's sort drop-down names its modes and the header takes the one picked; a day without matches says so. */
    @Test
    public void oddsMovementListsByThePickedSortAndAnEmptyDaySaysSo() {
        todayList();
        // Steps through 角球推荐 and lets it settle before 赔率异动, opening one page at a time as the
        // corner-line and esports tests also do.
        UserSteps.tapText(main, "角球推荐");
        TestApi.await(() -> false);
        UserSteps.tapText(main, "赔率异动");
        FragmentOddsMovement[] page = new FragmentOddsMovement[1];
        // More than one row is needed for the order check below to mean anything.
        assertTrue(TestApi.await(() -> (page[0] = find(main.getSupportFragmentManager(), FragmentOddsMovement.class)) != null
                && page[0].displayedMatches.size() > 1));
        // The header shows the current sort, 时间正序; tapping it opens the sort drop-down.
        UserSteps.tapText(main, "时间正序");
        tapInPopup("时间倒序");
        assertTrue(TestApi.await(() -> UserSteps.findText(page[0].rootView, "时间倒序") != null));
        List<Match> rows = page[0].displayedMatches;
        // The first row must not start before the last, which a latest-first order gives.
        assertFalse("latest first", rows.get(0).getStart_time().isBefore(rows.get(rows.size() - 1).getStart_time()));
        ViewGroup days = page[0].rootView.findViewById(R.id.llDateList);
        // Taps the day chips in turn, stopping at the first day whose empty view is shown; if no
        // day is empty, the loop runs out and the assertion below fails.
        for (int i = 0; i < days.getChildCount() && !page[0].emptyView.isShown(); i++) {
            UserSteps.tap(days.getChildAt(i));
            TestApi.await(() -> false);
        }
        assertTrue("the empty day says so", UserSteps.findText(page[0].rootView, "暂无推荐") != null);
    }

    /** The sort drop-downs of AI精选 (综合排序, whose 时间 and 角球 order the list, and, for a member, the status rows), 热门趋势 and 角球推荐 list labelled rows; each pick is taken. */
    @Test
    public void subPageDropDownsTakeTheLabelledRowPicked() {
        // Signs in with an account the page treats as a member, which the status rows need.
        TestLogin.withPassword("13800000001", "wang123456");
        todayList();
        UserSteps.tapText(main, "AI精选");
        FragmentAiFeatured[] ai = new FragmentAiFeatured[1];
        assertTrue(TestApi.await(() -> (ai[0] = find(main.getSupportFragmentManager(), FragmentAiFeatured.class)) != null));
        UserSteps.tap(ai[0].rootView.findViewById(R.id.bt_current_division));
        tapInPopup("时间");
        // adapter.items is the page's match list; it must hold more than one match and be in
        // kick-off order.
        assertTrue("by kick-off", TestApi.await(() -> ai[0].adapter.items.size() > 1 && byKickoff(ai[0].adapter.items)));
        UserSteps.tap(ai[0].rootView.findViewById(R.id.bt_current_division));
        // The drop-down highlights the sort picked.
        assertNotEquals(popupTextColor("综合排序"), popupTextColor("时间"));
        tapInPopup("角球");
        // The corner sort must give an order other than by kick-off; since byKickoff lets equal
        // times pass, this holds only if some later row starts earlier.
        assertTrue("by the corner pick", TestApi.await(() -> ai[0].adapter.items.size() > 1 && !byKickoff(ai[0].adapter.items)));
        UserSteps.tap(ai[0].rootView.findViewById(R.id.bt_current_division));
        tapInPopup("胜平负");
        assertTrue(TestApi.await(() -> UserSteps.findText(ai[0].rootView, "胜平负") != null));
        UserSteps.tap(ai[0].rootView.findViewById(R.id.bt_filter));
        // The content view is kept so that its rows can be polled until they appear.
        View statusMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(statusMenu).contains("已完场")));
        List<String> statusRows = UserSteps.visibleTexts(statusMenu);
        // 已结束 must be absent and 进行中 appear at most once; indexOf equals lastIndexOf both for one
        // entry and when absent (both -1).
        assertFalse("only the rows it acts on: " + statusRows, statusRows.contains("已结束") || statusRows.indexOf("进行中") != statusRows.lastIndexOf("进行中"));
        tapInPopup("已完场");
        assertTrue(TestApi.await(() -> "已完场".contentEquals(((TextView) ai[0].rootView.findViewById(R.id.tv_tab_order_game_type_txt)).getText())));

        UserSteps.tapText(main, "热门趋势");
        FragmentHotTrend[] hot = new FragmentHotTrend[1];
        assertTrue(TestApi.await(() -> (hot[0] = find(main.getSupportFragmentManager(), FragmentHotTrend.class)) != null
                && hot[0].displayedMatches.size() > 1));
        UserSteps.tap(hot[0].rootView.findViewById(R.id.date_container));
        tapInPopup("时间倒序");
        assertEquals("时间倒序", ((TextView) hot[0].rootView.findViewById(R.id.fixed_header_text)).getText().toString());
        List<Match> trends = hot[0].displayedMatches;
        // Strictly after: the first trend must kick off later than the last.
        assertTrue("latest first", trends.get(0).getStart_time().isAfter(trends.get(trends.size() - 1).getStart_time()));

        UserSteps.tapText(main, "角球推荐");
        FragmentCornerRecommend[] corner = new FragmentCornerRecommend[1];
        assertTrue(TestApi.await(() -> (corner[0] = find(main.getSupportFragmentManager(), FragmentCornerRecommend.class)) != null
                && corner[0].filteredMatches.size() > 1));
        // This switch opens the page's sort drop-down.
        UserSteps.tap(corner[0].root.findViewById(R.id.live_rule_switch));
        tapInPopup("时间倒序");
        // Read right after the pick with no wait, so the list must already be re-sorted by the
        // time the tap returns.
        List<Match> rows = corner[0].filteredMatches;
        assertFalse("latest first", rows.get(0).getStart_time().isBefore(rows.get(rows.size() - 1).getStart_time()));
    }

    /** 角球推荐: a date chip lists the recommendations of that day. */
    @Test
    public void cornerRecommendListsTheChosenDay() {
        todayList();
        UserSteps.tapText(main, "角球推荐");
        FragmentCornerRecommend[] page = new FragmentCornerRecommend[1];
        assertTrue(TestApi.await(() -> (page[0] = find(main.getSupportFragmentManager(), FragmentCornerRecommend.class)) != null));
        ViewGroup chips = page[0].root.findViewById(R.id.date_selector);
        // The last date chip; its tag is its day as yyyy-MM-dd, compared in Shanghai time as in
        // the schedule test.
        View chip = chips.getChildAt(chips.getChildCount() - 1);
        String day = (String) chip.getTag();
        UserSteps.tap(chip);
        assertTrue("matches of " + day, TestApi.await(() -> !page[0].allMatches.isEmpty() && page[0].allMatches.stream()
                .allMatch(m -> m.getStart_time().withZone(org.joda.time.DateTimeZone.forID("Asia/Shanghai")).toString("yyyy-MM-dd").equals(day))));
    }

    /** 角球盘口: a period lists the status it names; 筛选's picked leagues, inverted by 反选, narrow the list to the others. */
    @Test
    public void cornerLinesListThePeriodNamedAndThePickedLeagues() {
        todayList();
        // Moves through the pages one at a time, with a full wait after each, before 角球盘口.
        for (String title : new String[] {"角球推荐", "热门趋势", "角球盘口"}) {
            UserSteps.tapText(main, title);
            TestApi.await(() -> false);
        }
        FragmentCornerMatches[] page = new FragmentCornerMatches[1];
        assertTrue(TestApi.await(() -> (page[0] = find(main.getSupportFragmentManager(), FragmentCornerMatches.class)) != null
                && !page[0].adapter.sourceMatches.isEmpty()));
        UserSteps.tap(page[0].rootView.findViewById(R.id.live_period_switch));
        tapInPopup("未开赛");
        assertTrue("only matches not started", TestApi.await(() -> !page[0].adapter.sourceMatches.isEmpty()
                && page[0].adapter.sourceMatches.stream().allMatch(Match::isMatchNotStarted)));

        // The league filter starts the picker screen, which is built by hand from the started
        // intent.
        UserSteps.tap(page[0].rootView.findViewById(R.id.live_league_filter));
        Intent request = nextStarted();
        LeaguePickerActivity picker = Robolectric.buildActivity(LeaguePickerActivity.class, request).setup().get();
        View list = picker.findViewById(R.id.leaguePickerList);
        // Each name is tapped once in the picker, through its clickable ancestor, after waiting
        // for it to show.
        for (String name : new String[] {"意大利", "意甲", "日本", "日职联"}) {
            assertTrue(name, TestApi.await(() -> UserSteps.findText(list, name) != null));
            View target = UserSteps.findText(list, name);
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            UserSteps.tap(target);
        }
        // 反选 turns the choice into all the other leagues, and 确定 confirms it.
        UserSteps.tapText(picker, "反选");
        UserSteps.tapText(picker, "确定");
        // The period is picked again after the picker closes, and the list is then read.
        UserSteps.tap(page[0].rootView.findViewById(R.id.live_period_switch));
        tapInPopup("未开赛");
        assertTrue("only the other leagues", TestApi.await(() -> !page[0].adapter.sourceMatches.isEmpty()
                && page[0].adapter.sourceMatches.stream().allMatch(m -> m.getLeague_id() != 4 && m.getLeague_id() != 6)));
    }

    /** Esports: the status drop-down's in-play row lists only the match in play (the row once asked for the upcoming ones). */
    @Test
    public void esportsInPlayRowListsTheMatchInPlay() {
        todayList();
        UserSteps.tapText(main, "热门趋势"); // one page at a time (see cornerLinesListThePeriodNamedAndThePickedLeagues)
        TestApi.await(() -> false);
        UserSteps.tapText(main, "电竞");
        FragmentEsports[] page = new FragmentEsports[1];
        assertTrue(TestApi.await(() -> (page[0] = find(main.getSupportFragmentManager(), FragmentEsports.class)) != null
                && page[0].matches.size() > 1));
        UserSteps.tap(page[0].rootView.findViewById(R.id.btnFilterEsports));
        tapInPopup("进行中");
        // The label shows the pick, and exactly one match is left, in play.
        assertTrue("only the match in play", TestApi.await(() -> "进行中".contentEquals(page[0].filterLabel.getText())
                && page[0].matches.size() == 1 && inPlay(page[0].matches.get(0))));
    }
}
