package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.fragment.FragmentAlertsMine;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the alerts tab (discover, mine, history), alert edit and settings, and a fired alert's detail. */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobTest {

    @BeforeClass
    public static void server() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void signIn() {
        TestApi.failOnBackgroundCrash();
        // The member account: alert and scan limits are the member's.
        TestLogin.withPassword("13800000001", "wang123456");
    }

    static MainActivity alertsTab(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switch_tab", "tab_alerts").putExtra("alerts_page", page);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static boolean shows(Activity activity, Predicate<String> text) {
        for (String t : UserSteps.visibleTexts(activity)) if (text.test(t)) return true;
        return false;
    }

    /** Taps the text once it is shown and laid out (chips are rebuilt on each tap). */
    static void tapLaidOut(Activity activity, String text) {
        TestApi.await(() -> UserSteps.findText(activity, text) != null && UserSteps.findText(activity, text).getWidth() > 0);
        UserSteps.tapText(activity, text);
    }

    static void tapWhenShown(Activity activity, String text) {
        assertTrue(text + " shown", TestApi.await(() -> UserSteps.findText(activity, text) != null));
        UserSteps.tapText(activity, text);
    }

    /** The next activity the screen started, built with the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Time passes on the stand-in: the user's alerts that meet this test were made two hours ago. */
    @SuppressWarnings("unchecked")
    private static void alertsMadeTwoHoursAgo(Predicate<JsonObject> which) throws ReflectiveOperationException {
        Field storeField = ApiServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(TestApi.server());
        Field users = store.getClass().getDeclaredField("users");
        users.setAccessible(true);
        synchronized (store) {
            for (Object user : ((Map<String, Object>) users.get(store)).values()) {
                Field alerts = user.getClass().getDeclaredField("alerts");
                alerts.setAccessible(true);
                for (JsonObject a : (List<JsonObject>) alerts.get(user)) {
                    if (which.test(a)) {
                        a.addProperty("created_ts", a.get("created_ts").getAsLong() - 7200);
                    }
                }
            }
        }
    }

    /**
     * Discover lists the matches of a mode; a red-card alert made on a match in play fires on that
     * match's red card (not on its goals), shows in history and opens its detail; in "mine" it can be
     * paused and deleted.
     */
    @Test
    public void alertsTabJob() throws Exception {
        MainActivity discover = alertsTab(0);
        for (String mode : new String[] {"趋势", "信号", "降水", "自定义"}) {
            assertNotNull(mode + " tab", UserSteps.findText(discover, mode));
        }
        tapWhenShown(discover, "降水");
        assertTrue("drop rows", TestApi.await(() -> shows(discover, t -> t.contains(" vs "))));
        UserSteps.tapText(discover, "赛前预警");
        tapWhenShown(discover, "开启降水预警");
        assertTrue("the mode's alert saved", TestApi.await(() -> "预警已保存".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        // 5058 is in play (kicked off 30 minutes before the server started) and had a red card at 21'.
        AlertEditActivity edit = Robolectric.buildActivity(AlertEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlertEditActivity.class).putExtra("extra_match_id", 5058)).setup().get();
        tapWhenShown(edit, "红牌");
        assertTrue(shows(edit, t -> t.equals("任意一方红牌时提醒")));
        UserSteps.tapText(edit, "创建预警");
        assertTrue("saved", TestApi.await(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK));
        alertsMadeTwoHoursAgo(a -> a.has("match_id") && a.get("match_id").getAsInt() == 5058);

        MainActivity history = alertsTab(2);
        assertTrue("fired", TestApi.await(() -> shows(history, t -> t.contains("红牌"))));
        FragmentAlertsHistory events = (FragmentAlertsHistory) ((FragmentAlerts) history.getSupportFragmentManager()
                .findFragmentByTag("tab_alerts")).getChildFragmentManager().findFragmentByTag(FragmentAlerts.tabKeys[2]);
        for (AlertEvent e : events.events) {
            if (e.match != null && e.match.id == 5058) assertTrue("fired on its red card only: " + e.body, e.body.contains("红牌"));
        }
        TextView body = null;
        for (String t : UserSteps.visibleTexts(history)) if (t.contains("21'")) body = UserSteps.findText(history, t);
        assertNotNull("event at 21'", body);
        UserSteps.tapText(history, body.getText().toString());
        AlertEventDetailActivity detail = next(history, AlertEventDetailActivity.class);
        assertTrue("detail", TestApi.await(() -> shows(detail, t -> t.equals("1 场比赛"))));
        assertTrue("the match", shows(detail, t -> t.contains(" vs ") || t.matches(".*\\d-\\d.*")));
        assertTrue("its line", shows(detail, t -> t.startsWith("21' ")));
        assertTrue("its time", shows(detail, t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*")));

        MainActivity mine = alertsTab(1);
        FragmentAlertsMine[] fragment = new FragmentAlertsMine[1];
        assertTrue(TestApi.await(() -> (fragment[0] = (FragmentAlertsMine) ((FragmentAlerts) mine.getSupportFragmentManager()
                .findFragmentByTag("tab_alerts")).getChildFragmentManager().findFragmentByTag(FragmentAlerts.tabKeys[1])) != null));
        assertTrue("card", TestApi.await(() -> UserSteps.findText(mine, "任意一方红牌时提醒") != null));
        String kickoff = null;
        for (String t : UserSteps.visibleTexts(mine)) if (t.startsWith("日职联 · ")) kickoff = t.substring(6);
        long minutesAgo = (System.currentTimeMillis() - org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")
                .withZone(app.alerts.AlertUtils.getDateTimeZone()).parseMillis(kickoff)) / 60000;
        assertTrue("the card's kickoff on the user's clock: " + kickoff, minutesAgo >= 0 && minutesAgo <= 105);
        View card = UserSteps.findText(mine, "任意一方红牌时提醒");
        while (card.findViewById(R.id.alert_delete_button) == null) card = (View) card.getParent();
        UserSteps.tap(card.findViewById(R.id.alert_toggle_switch));
        assertTrue("paused", TestApi.await(() -> status(fragment[0], 5058).equals("paused")));
        UserSteps.tap(card.findViewById(R.id.alert_delete_button));
        tapWhenShown(mine, "删除");
        assertTrue("deleted", TestApi.await(() -> status(fragment[0], 5058).equals("none") && !fragment[0].loading));
    }

    /**
     * A custom condition's rule takes the field picked from its chip; the condition, named and used,
     * is saved and listed again in a new 自定义 and in 新建预警 → 按条件, where an alert is set on it;
     * the 自定义 condition's alert (开赛前 15 分钟) fires only on the matches that meet it; a discover
     * row's bell opens the match alert sheet, whose sections are named and whose more-settings link
     * opens the match's editor.
     */
    @Test
    public void conditionFieldAndMatchAlertSheet() throws Exception {
        MainActivity edited = alertsTab(0);
        tapWhenShown(edited, "自定义");
        tapWhenShown(edited, "新建条件");
        Intent editIntent = shadowOf(edited).peekNextStartedActivity();
        AlertConditionEditActivity cond = next(edited, AlertConditionEditActivity.class);
        tapWhenShown(cond, "且");
        tapLaidOut(cond, "大1.5球 \u25BE");
        tapLaidOut(cond, "大2.5球");
        assertTrue("the rule's field", TestApi.await(() -> UserSteps.findText(cond, "大2.5球 \u25BE") != null));
        cond.nameInput.setText("大球条件");
        UserSteps.tapText(cond, "使用此条件");
        shadowOf(edited).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(cond).getResultIntent());
        MainActivity discover = alertsTab(0);
        tapWhenShown(discover, "自定义");
        assertTrue("listed in 自定义", TestApi.await(() -> UserSteps.findText(discover, "大球条件") != null));
        AlertEditActivity range = newRangeAlert();
        UserSteps.tapText(range, "按条件");
        tapWhenShown(range, "大球条件");
        UserSteps.tapText(range, "创建预警");
        assertTrue("an alert set on it", TestApi.await(() -> shadowOf(range).getResultCode() == Activity.RESULT_OK));

        // 进球热门 (大1.5球 ≥ 50): of the matches started, 5038 (58), 5046 (50), 5047 (50), 5057 (71) and
        // 5058 (88) meet it; 5002, 5004, 5013, 5026, 5036 and 5048 (0-43) do not.
        tapWhenShown(discover, "创建预警");
        AlertEditActivity edit = next(discover, AlertEditActivity.class);
        tapWhenShown(edit, "开赛前 15 分钟");
        UserSteps.tapText(edit, "创建预警");
        assertTrue("saved", TestApi.await(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK));
        alertsMadeTwoHoursAgo(a -> a.has("condition_id"));
        MainActivity history = alertsTab(2);
        assertTrue("fired", TestApi.await(() -> shows(history, t -> t.contains("15 分钟后开赛"))));
        java.util.Set<Integer> fired = new java.util.TreeSet<>();
        for (AlertEvent e : ((FragmentAlertsHistory) ((FragmentAlerts) history.getSupportFragmentManager().findFragmentByTag("tab_alerts"))
                .getChildFragmentManager().findFragmentByTag(FragmentAlerts.tabKeys[2])).events) {
            if (e.body.equals("15 分钟后开赛")) fired.add(e.match.id);
        }
        assertEquals("[5038, 5046, 5047, 5057, 5058]", fired.toString());

        MainActivity alerts = alertsTab(0);
        View[] bell = new View[1];
        assertTrue("a row's bell", TestApi.await(() -> (bell[0] = shownBell(alerts.getWindow().getDecorView())) != null));
        UserSteps.tap(bell[0]);
        assertTrue("sheet", TestApi.await(() -> UserSteps.findText(alerts, "更多设置 \u203A") != null));
        assertTrue("its sections named", shows(alerts, t -> t.equals("赛前提醒")) || shows(alerts, t -> t.equals("滚球提醒")));
        // 赛前 odds row (横滨水手 vs 川崎前锋): 主胜 has fallen past every step, so its 确定 is off; a
        // market still open (平局, risen) turns it back on, and it saves.
        View odds = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.row_odds);
        assertTrue("主胜 spent", TestApi.await(() -> UserSteps.findText(odds, "主胜 已下降 26%，无法再设置") != null));
        assertFalse(button(odds, "确定").isEnabled());
        UserSteps.tap(UserSteps.findText(odds, "主胜 \u25BE"));
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "平局");
        assertTrue("平局 offered", TestApi.await(() -> UserSteps.findText(odds, "平局 \u25BE") != null));
        View save = button(odds, "确定");
        assertTrue("平局's 确定 on again", save.isEnabled());
        UserSteps.tap(save);
        assertTrue("odds alert saved", TestApi.await(() -> "已设置".contentEquals(((TextView) save).getText())));
        UserSteps.tapText(alerts, "更多设置 \u203A");
        next(alerts, AlertEditActivity.class);
    }

    /**
     * A 比赛 row's menu 设置预警 opens the alert sheet of that row's match (in play): the third 滚球 row
     * names the corners it saves, its 确定 saves the alert and then reads 已设置; a second alert's row
     * stacks below the first, its delete deletes it; and 接收设置 › opens the receiving settings.
     */
    @Test
    public void rowMenuAlertSheetIsTheRowsMatch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.zenlanor.sports.fragment.FragmentMatchAll[] all = new com.zenlanor.sports.fragment.FragmentMatchAll[1];
        assertTrue(TestApi.await(() -> (all[0] = com.zenlanor.sports.fragment.MatchListJobTest.find(main.getSupportFragmentManager(),
                com.zenlanor.sports.fragment.FragmentMatchAll.class)) != null && !all[0].adapter.sourceMatches.isEmpty()));
        View row = null;
        com.zenlanor.sports.Model.Match match = null;
        for (int i = 0; match == null; i++) {
            row = all[0].recyclerView.getChildAt(i);
            TextView home = row.findViewById(R.id.home_team_text);
            for (com.zenlanor.sports.Model.Match m : all[0].adapter.sourceMatches) {
                if (home != null && home.getText().toString().equals(m.getHome()) && !m.isMatchNotStarted() && !m.isEnded()) match = m;
            }
        }
        UserSteps.tap(row.findViewById(R.id.match_arrow_icon));
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if ("设置预警".contentEquals(menu.getMenu().getItem(i).getTitle())) shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
        }
        String title = match.getHome() + " vs " + match.getAway();
        assertTrue("the row's match", TestApi.await(() -> UserSteps.findText(main, title) != null));
        assertNotNull(UserSteps.findText(main, "角球达到 9 个时提醒"));
        View ok = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        UserSteps.tap(ok);
        assertTrue("saved", TestApi.await(() -> "已设置".contentEquals(((TextView) ok).getText())));
        assertFalse(ok.isEnabled());
        // A second row's 确定 saves a second alert: 预警项 stacks both rows; a row's delete deletes its alert.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        UserSteps.tap(button(sheet, "确定"));
        assertTrue("both listed", TestApi.await(() -> UserSteps.findText(main, "预警项（2）") != null));
        ViewGroup items = sheet.findViewById(R.id.items);
        assertTrue("stacked", items.getChildAt(1).getTop() >= items.getChildAt(0).getBottom() && items.getChildAt(1).getWidth() > 0);
        UserSteps.tap(items.getChildAt(1).findViewById(R.id.delete));
        tapWhenShown(main, "删除");
        assertTrue("one deleted", TestApi.await(() -> UserSteps.findText(main, "预警项（1）") != null));
        UserSteps.tapText(main, "接收设置 \u203A");
        next(main, AlertSettingsActivity.class);
    }

    private static View shownBell(View root) {
        if (root.getId() == R.id.alert_icon && root.isShown() && root.hasOnClickListeners()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownBell(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String status(FragmentAlertsMine mine, int matchId) {
        for (AlertSubscription s : mine.subscriptions) if (s.matchId == matchId) return s.status;
        return "none";
    }

    /** The shown view with this text that acts on a tap (a sheet's title may say the same as its button). */
    static View button(View root, String text) {
        if (root.isShown() && root instanceof TextView && root.hasOnClickListeners() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Makes a one-rule condition named so on the scan page's editor from these chips, last n matches and value. */
    private static void newCondition(MatchScanActivity scan, String name, int recent, String value, String... chips) {
        tapWhenShown(scan, "添加自定义");
        Intent editIntent = shadowOf(scan).peekNextStartedActivity();
        ScanConditionEditActivity edit = next(scan, ScanConditionEditActivity.class);
        edit.nameInput.setText(name);
        for (String chip : chips) tapLaidOut(edit, chip);
        UserSteps.tap(edit.findViewById(R.id.recent_nrow));
        tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "近 " + recent + " 场");
        android.widget.EditText input = edit.findViewById(R.id.value_input2);
        assertTrue("value box", input.isShown() && input.getWidth() > 0);
        input.setText(value);
        UserSteps.tapText(edit, "保存");
        View confirm = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存条件");
        TestApi.await(() -> confirm.getWidth() > 0);
        UserSteps.tap(confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(scan).receiveResult(editIntent, Activity.RESULT_OK, null);
    }

    /** Scans the window from this hour with the named condition; the count of matches it found. */
    private static int scanFromNow(MatchScanActivity scan, String name) {
        tapWhenShown(scan, name);
        if (scan.coinSwitch.isChecked()) UserSteps.tap(scan.coinSwitch);
        // The window starts at the hour the user picks (00:00 until then): the coming matches from now.
        UserSteps.tapText(scan, "00:00");
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.format("%02d:00", new org.joda.time.DateTime(app.alerts.AlertUtils.getDateTimeZone()).getHourOfDay()));
        UserSteps.tapText(scan, "开始扫描");
        String[] started = new String[1];
        assertTrue("scan started", TestApi.await(() -> {
            for (String t : UserSteps.visibleTexts(scan)) if (t.matches("正在扫描 \\d+ 场比赛")) started[0] = t;
            return started[0] != null;
        }));
        UserSteps.tapText(scan, "确定");
        return Integer.parseInt(started[0].replaceAll("\\D", ""));
    }

    /**
     * Job 11: a condition made on the scan page's editor (home side won at least 3 of its last 5) is
     * saved on the server and listed in Manage; picked, it starts a scan that finds the coming matches
     * the data holds for it, which the records, the task detail and its match list show.
     */
    @Test
    public void matchScanJob() {
        // The match tab's options popup starts the scan page with a plain intent.
        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchScanActivity.class)).setup().get();
        String name = "主队近5场3胜";
        newCondition(scan, name, 5, "3", "胜平负", "胜", "主队");
        int count = scanFromNow(scan, name);
        assertEquals("5035, 5037 and 5069", 3, count);

        UserSteps.tapText(scan, "管理条件");
        ScanConditionManageActivity manage = next(scan, ScanConditionManageActivity.class);
        assertTrue("listed in manage", TestApi.await(() -> UserSteps.findText(manage, name) != null));

        UserSteps.tapText(scan, "扫描记录");
        ScanRecordsActivity records = next(scan, ScanRecordsActivity.class);
        tapWhenShown(records, "已扫描 " + count + "/" + count);
        ScanTaskDetailActivity detail = next(records, ScanTaskDetailActivity.class);
        assertTrue("completed", TestApi.await(() -> UserSteps.findText(detail, "已完成") != null));
        assertTrue("back-tested on the markets picked", UserSteps.findText(detail, "规律：胜平负 / 亚盘 / 大小球 / 角球盘") != null);
        int profit = 0;
        android.widget.TableLayout table = (android.widget.TableLayout) ((ViewGroup) detail.findViewById(R.id.ll_result)).getChildAt(1);
        for (int i = 2; i < table.getChildCount(); i += 2) profit += Integer.parseInt(((TextView) ((ViewGroup) table.getChildAt(i)).getChildAt(3)).getText().toString());
        assertNotNull("盈利 sums the back-test's rows", UserSteps.findText(detail, "盈利 " + profit));
        UserSteps.tap(detail.findViewById(R.id.ll_reward_section));
        ScanMatchListActivity list = next(detail, ScanMatchListActivity.class);
        assertTrue("its matches", TestApi.await(() -> list.matches.size() == count));
        java.util.Set<String> ids = new java.util.TreeSet<>();
        for (Object m : list.matches) ids.add(((com.zenlanor.sports.Model.Match) m).getId());
        assertEquals("[5035, 5037, 5069]", ids.toString());
        String home = ((com.zenlanor.sports.Model.Match) list.matches.get(0)).getHome();
        assertTrue("shown: " + home, TestApi.await(() -> UserSteps.findText(list, home) != null));
    }

    /**
     * Both teams average more than 1.5 goals a match (scored and conceded) over their last 3, each
     * over the matches summed: 5014 (2.33, 2), 5037 (1.67, 2), 5059 (2.67, 1.67) and 5060 (2, 2.67);
     * the others fall short (5027: 拜仁慕尼黑 1.5 over its 2). Its back-test runs oldest kickoff first:
     * the side giving the handicap covers in 5055, 5065, 5008, fails in 5063, 5040, 5062, covers in 5050.
     */
    @Test
    public void scanByBothTeamsAverageTotalGoals() {
        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchScanActivity.class)).setup().get();
        newCondition(scan, "两队场均总进球高", 3, "1.5", "场均总进球", "平均总进球", ">");
        assertEquals("5014, 5037, 5059 and 5060", 4, scanFromNow(scan, "两队场均总进球高"));
        UserSteps.tapText(scan, "扫描记录");
        ScanRecordsActivity records = next(scan, ScanRecordsActivity.class);
        tapWhenShown(records, "已扫描 4/4");
        ScanTaskDetailActivity detail = next(records, ScanTaskDetailActivity.class);
        assertTrue("back-tested", TestApi.await(() -> UserSteps.findText(detail, "升盘") != null));
        ViewGroup up = (ViewGroup) UserSteps.findText(detail, "升盘").getParent();
        assertEquals("升盘 连红 / 负", "3 / 3", ((TextView) up.getChildAt(5)).getText() + " / " + ((TextView) up.getChildAt(6)).getText());
    }

    private static ListView listIn(View root) {
        if (root instanceof ListView) return (ListView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps an item of the showing list dialog or drop-down, scrolled to as a user would. */
    private static void tapItem(View root, String text) {
        ListView items = listIn(root);
        for (int i = 0; i < items.getCount(); i++) if (text.equals(String.valueOf(items.getItemAtPosition(i)))) items.setSelection(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView item = UserSteps.findText(root, text);
        UserSteps.assertUsable(item);
        int at = items.getPositionForView(item);
        items.performItemClick(item, at, items.getItemIdAtPosition(at));
    }

    private static AlertEditActivity newRangeAlert() {
        MainActivity mine = alertsTab(1);
        tapWhenShown(mine, "新建预警");
        AlertEditActivity edit = next(mine, AlertEditActivity.class);
        assertTrue(TestApi.await(() -> UserSteps.findText(edit, "比赛范围") != null));
        return edit;
    }

    /** A range alert's "leagues" scope: saving without leagues opens the picker; its pick comes back named. */
    @Test
    public void leaguesScopeReachesThePicker() {
        AlertEditActivity edit = newRangeAlert();
        UserSteps.tapText(edit, "联赛");
        assertEquals("leagues", edit.scope);
        UserSteps.tapText(edit, "创建预警");
        Intent pick = shadowOf(edit).peekNextStartedActivity();
        AlertLeaguePickerActivity picker = next(edit, AlertLeaguePickerActivity.class);
        tapWhenShown(picker, "英超");
        assertNotNull("the count above the list follows the pick", UserSteps.findText(picker, "已选 1 / 7 个联赛"));
        UserSteps.tapText(picker, "确定（1）");
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("leagues", edit.scope);
        assertEquals(1, edit.leagueIds.size());
        assertEquals("英超", edit.leagueNames.get(0));
    }

    /** "Change rule" opens the chosen trigger's own form; back returns to the range form. */
    @Test
    public void changeRuleOpensTheTriggerForm() {
        AlertEditActivity edit = newRangeAlert();
        UserSteps.tapText(edit, "更改规则 ›");
        assertFalse("range form left", edit.backHandled);
        assertTrue(UserSteps.findText(edit, "比赛范围") == null);
        edit.onBackPressed();
        assertTrue(UserSteps.findText(edit, "比赛范围") != null);
        assertNotNull("the enter trigger named for the alert it saves", UserSteps.findText(edit, "比赛入选时"));
    }

    /** With every channel off, saving says to choose one and saves nothing. */
    @Test
    public void savingWithoutAChannelAsksForOne() {
        AlertEditActivity edit = Robolectric.buildActivity(AlertEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlertEditActivity.class).putExtra("extra_match_id", 5003)).setup().get();
        tapWhenShown(edit, "推送通知");
        UserSteps.tapText(edit, "创建预警");
        assertEquals("请至少选择一种接收方式", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(edit).getResultCode() != Activity.RESULT_OK);
    }

    /** Alert settings: the inbox test message reaches the inbox, "connect Telegram" opens the bot link. */
    @Test
    public void settingsSendATestAndLinkTelegram() {
        AlertSettingsActivity settings = Robolectric.buildActivity(AlertSettingsActivity.class).setup().get();
        tapWhenShown(settings, "发送测试消息");
        assertTrue(TestApi.await(() -> "测试消息已发送".equals(ShadowToast.getTextOfLatestToast())));
        UserSteps.tapText(settings, "连接 Telegram");
        assertTrue("link opened", TestApi.await(() -> {
            Intent view = shadowOf(settings).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction()) && view.getDataString().startsWith("https://t.me/");
        }));
    }

    /** The scan editor's and scan page's mistakes get the messages that name them. */
    @Test
    public void scanMistakesAreNamed() {
        ScanConditionEditActivity edit = Robolectric.buildActivity(ScanConditionEditActivity.class).setup().get();
        UserSteps.tapText(edit, "保存");
        assertEquals("请为每条规则选择类型", ShadowToast.getTextOfLatestToast());
        edit.nameInput.setText("");
        UserSteps.tapText(edit, "保存");
        assertEquals("请输入条件名称", ShadowToast.getTextOfLatestToast());
        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class).setup().get();
        UserSteps.tapText(scan, "开始扫描");
        assertEquals("请先选择一个扫描条件", ShadowToast.getTextOfLatestToast());
    }

    /** A saved scan condition is held by the server: a scan page with an empty local list gets it back. */
    @Test
    public void scanConditionComesBackFromTheServer() {
        ScanConditionEditActivity edit = Robolectric.buildActivity(ScanConditionEditActivity.class).setup().get();
        String name = "大球扫描 " + System.nanoTime() % 1000;
        edit.nameInput.setText(name);
        UserSteps.tapText(edit, "大小球");
        UserSteps.tapText(edit, "保存");
        View confirm = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存条件");
        TestApi.await(() -> confirm.getWidth() > 0);
        UserSteps.tap(confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Another device: nothing stored locally.
        new app.feature.ScanConditionStore(edit).saveConditions(new java.util.ArrayList<>());
        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class).setup().get();
        assertTrue("listed from the server", TestApi.await(() -> UserSteps.findText(scan, name) != null));
    }

    /** Alert edit, signed out: saving asks to sign in first and saves nothing (the login gate stays). */
    @Test
    public void savingAnAlertSignedOutOpensLogin() {
        AppSettingsJobTest.logOutThroughSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertEditActivity.class)
                .putExtra("extra_match_id", 5003);
        AlertEditActivity edit = Robolectric.buildActivity(AlertEditActivity.class, intent).setup().get();
        TestApi.await(() -> edit.loadingBar.getVisibility() == View.GONE);
        edit.saveButton.performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.saveButton.isEnabled());
        assertTrue(shadowOf(edit).getResultCode() != Activity.RESULT_OK);
    }
}
