/*
 * Drives the league screens as a user would under Robolectric: each test builds a screen, taps its
 * shown texts, then takes the intent that screen started and builds the next screen from it. The
 * picker's result is not delivered by itself here, so pickSpainAndJapan reads the picker's result
 * intent and hands it to the calling screen. Filtering is judged on the fragments' adapter source
 * lists, where picked treats league ids 2 and 6 as the two leagues chosen. Every test needs the
 * local API server, which freshStart ensures before each one.
 */
package com.zenlanor.sports.activity;

import static com.zenlanor.sports.fragment.MatchListJobTest.find;
import static com.zenlanor.sports.fragment.MatchListJobTest.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the league browser from the match tab's menu, league detail, and the league picker filtering today's list and the schedule. */
@RunWith(RobolectricTestRunner.class)
public class LeagueJobTest {

    /** Each test starts as a fresh process would (no list state left by an earlier test), with the server up. */
    @Before
    public void freshStart() {
        // Runs before every test rather than once per class, so no test depends on another having
        // run first.
        TestApi.failOnBackgroundCrash();
        TestApi.server();
    }

    /**
     * Reads the start from the application's shadow, so it finds it whichever screen or popup made
     * it; each call takes one recorded intent, so calls must follow the order in which screens
     * were started.
     */
    private static Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checked before getComponent so a screen that never opened fails with its name instead of
        // a null dereference.
        assertNotNull(screen.getSimpleName() + " opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits until the text shows under within, then climbs to the nearest clickable ancestor,
     * since the text is often a label inside a clickable row.
     */
    private static void tapWhenShown(Activity screen, View within, String text) {
        assertTrue("\"" + text + "\" shown", TestApi.await(() -> UserSteps.findText(within, text) != null));
        View target = UserSteps.findText(within, text);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        UserSteps.tap(target);
    }

    /** Leagues from the match tab's menu: Europe lists its countries, Spain its league, whose detail has table and schedule. */
    @Test
    public void browseToALeagueAndReadItsTableAndSchedule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so this only waits out await's full period to let the shell
        // finish loading; its result is ignored.
        TestApi.await(() -> false);
        UserSteps.tap(main.findViewById(R.id.backButton));
        // The back button on the match tab opens the menu that holds 联赛.
        tapInPopup("联赛");
        LeagueActivity leagues = Robolectric.buildActivity(LeagueActivity.class, nextStarted(LeagueActivity.class))
                .setup().get();
        View root = leagues.getWindow().getDecorView();
        tapWhenShown(leagues, root, "欧洲");
        // Both parts are needed: Spain shown and Brazil gone prove the list narrowed to Europe
        // rather than merely loading.
        assertTrue("Europe's countries", TestApi.await(() -> UserSteps.findText(root, "西班牙") != null
                && UserSteps.findText(root, "巴西") == null));
        tapWhenShown(leagues, root, "西班牙");
        // Searched only inside the countries list, so a 西甲 shown elsewhere on the screen is not
        // the one tapped.
        tapWhenShown(leagues, leagues.findViewById(R.id.countries_list), "西甲");

        LeagueDetailActivity detail = Robolectric.buildActivity(LeagueDetailActivity.class,
                nextStarted(LeagueDetailActivity.class)).setup().get();
        assertEquals("西甲", detail.titleView.getText().toString());
        View page = detail.getWindow().getDecorView();
        assertTrue("schedule rows", TestApi.await(() -> UserSteps.findText(page, "皇家社会") != null));
        UserSteps.tapText(detail, "积分榜");
        assertTrue("table labelled", TestApi.await(() -> UserSteps.findText(page, "积分") != null));
        // Barcelona's row in the shipped data: 4 played, 2 won, 1 drawn, 1 lost, 4/4, +0, 7 points.
        assertTrue("table rows", TestApi.await(() -> {
            java.util.List<String> texts = UserSteps.visibleTexts(page);
            int i = texts.indexOf("巴塞罗那");
            // The eight texts from the name on must match in the row's order, so a right value in
            // the wrong column still fails.
            return i >= 0 && texts.subList(i, i + 8).equals(java.util.Arrays.asList("巴塞罗那", "4", "2", "1", "1", "4/4", "+0", "7"));
        }));
        UserSteps.tapText(detail, "角球");
        assertTrue("corner table", TestApi.await(() -> UserSteps.findText(page, "场均角球") != null
                && UserSteps.findText(page, "马德里竞技") != null));
    }

    /** In the picker that the request opened, picks 西甲 and 日职联 and confirms; hands the result back to the screen. */
    private static void pickSpainAndJapan(Activity screen, Intent request) {
        // Built from the caller's request, so the picker opens in the caller's mode with its saved
        // choice.
        LeaguePickerActivity picker = Robolectric.buildActivity(LeaguePickerActivity.class, request).setup().get();
        View list = picker.findViewById(R.id.leaguePickerList);
        tapWhenShown(picker, list, "西班牙");
        tapWhenShown(picker, list, "西甲");
        tapWhenShown(picker, list, "日本");
        tapWhenShown(picker, list, "日职联");
        // Country taps only open their groups; a count of 2 shows that only the two league taps
        // selected anything.
        assertEquals("已选 2 个", picker.selectedCountView.getText().toString());
        UserSteps.tapText(picker, "确定");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Plays the screen's onActivityResult; the request passed must be the one that screen
        // started.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static boolean picked(Match m) {
        return m.getLeague_id() == 2 || m.getLeague_id() == 6;
    }

    /** The picker from today's list: two leagues picked and confirmed leave only their matches in the list. */
    @Test
    public void pickedLeaguesFilterTodaysList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array lets the await lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        FragmentMatchAll[] all = new FragmentMatchAll[1];
        // Waits for loaded matches too, so the later filter has something to remove.
        assertTrue(TestApi.await(() -> (all[0] = find(main.getSupportFragmentManager(), FragmentMatchAll.class)) != null
                && !all[0].adapter.sourceMatches.isEmpty()));
        UserSteps.tap(all[0].rootView.findViewById(R.id.sport_container));
        tapInPopup("自选联赛");
        pickSpainAndJapan(main, nextStarted(LeaguePickerActivity.class));
        // The non-empty check matters: allMatch on an empty list is true, so an empty result would
        // pass otherwise.
        assertTrue("only the picked leagues", TestApi.await(() -> !all[0].adapter.sourceMatches.isEmpty()
                && all[0].adapter.sourceMatches.stream().allMatch(LeagueJobTest::picked)));
        assertEquals("自选（2）", all[0].sportLabel.getText().toString());

        // Reopened, the picker holds the saved two: 反选 picks the five others, and the list keeps theirs.
        UserSteps.tap(all[0].rootView.findViewById(R.id.sport_container));
        tapInPopup("自选联赛");
        Intent request = nextStarted(LeaguePickerActivity.class);
        LeaguePickerActivity picker = Robolectric.buildActivity(LeaguePickerActivity.class, request).setup().get();
        assertTrue(TestApi.await(() -> UserSteps.findText(picker.findViewById(R.id.leaguePickerList), "欧洲") != null));
        // 反选 inverts the selection: with the saved 2 picked, the count moves to the 5 not picked.
        UserSteps.tapText(picker, "反选");
        assertEquals("已选 5 个", picker.selectedCountView.getText().toString());
        UserSteps.tapText(picker, "确定");
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // noneMatch is likewise true on an empty list, hence the same non-empty guard.
        assertTrue("the other leagues", TestApi.await(() -> !all[0].adapter.sourceMatches.isEmpty()
                && all[0].adapter.sourceMatches.stream().noneMatch(LeagueJobTest::picked)));
        assertEquals("自选（5）", all[0].sportLabel.getText().toString());
    }

    /** The picker from the schedule's date drop-down: a chosen date lists only the picked leagues' matches of that day. */
    @Test
    public void pickedLeaguesFilterTheScheduleByDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.await(() -> false);
        UserSteps.tapText(main, "赛程");
        FragmentMatchSchedule[] schedule = new FragmentMatchSchedule[1];
        assertTrue(TestApi.await(() -> (schedule[0] = find(main.getSupportFragmentManager(),
                FragmentMatchSchedule.class)) != null));
        UserSteps.tap(schedule[0].rootView.findViewById(R.id.date_layout));
        tapInPopup("自选联赛");
        pickSpainAndJapan(main, nextStarted(LeaguePickerActivity.class));
        // The third date chip; its tag holds the day as yyyy-MM-dd, the form the start times are
        // rendered in below.
        View chip = ((android.view.ViewGroup) schedule[0].rootView.findViewById(R.id.tab_icon)).getChildAt(2);
        String day = (String) chip.getTag();
        UserSteps.tap(chip);
        assertTrue("the picked leagues' matches of " + day, TestApi.await(() -> {
            java.util.List<Match> rows = schedule[0].matchAdapter.sourceMatches;
            // Start times are rendered in Asia/Shanghai, so a match late in the UTC day counts on
            // the next Shanghai date.
            return !rows.isEmpty() && rows.stream().allMatch(m -> picked(m) && m.getStart_time()
                    .withZone(org.joda.time.DateTimeZone.forID("Asia/Shanghai")).toString("yyyy-MM-dd").equals(day));
        }));
    }

    /** Picker search: a part of a name keeps the leagues that hold it; a miss says that nothing is chosen. */
    @Test
    public void pickerSearchNarrowsTheLeagues() {
        // The picker is started straight from its own createIntent with no caller, so no result is
        // handed back here.
        LeaguePickerActivity picker = Robolectric.buildActivity(LeaguePickerActivity.class,
                LeaguePickerActivity.createIntent(RuntimeEnvironment.getApplication(), "today", null)).setup().get();
        View list = picker.findViewById(R.id.leaguePickerList);
        assertTrue(TestApi.await(() -> UserSteps.findText(list, "欧洲") != null));
        // 甲 keeps names that contain it: 西甲 stays and 英超 goes.
        picker.searchInput.setText("甲");
        assertTrue(TestApi.await(() -> UserSteps.findText(list, "西甲") != null && UserSteps.findText(list, "英超") == null));
        picker.searchInput.setText("qqq");
        assertTrue(TestApi.await(() -> UserSteps.findText(list, "西甲") == null));
        // A non-empty text on the empty view is the message that nothing matches.
        assertFalse(picker.emptyView.getText().toString().isEmpty());
        assertNull(UserSteps.findText(list, "英超"));
    }

}
