/*
 * Drives tips, tipsters, private messages and the model and discover tabs through their activities
 * against the server that TestApi.server() starts. Screens are built in Robolectric; next pops the
 * intent an activity started and builds that screen from it. waitFor, shownMatching, waitForToast
 * and waitForMessage wait for texts to appear. lastFiveDaysHitRate, assertGoesDown and waitForRow
 * work figures and rows out of the visible texts. Several tests sign in as a different user
 * partway through, and every screen built after a sign-in runs as that user; other tests use a
 * fresh phone number, so their follows, chats and reports start empty.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-21: tips (publish, plans), tipsters, private messages, the model and discover tabs. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        // Runs before each test, in addition to the class-level call above.
        TestApi.failOnBackgroundCrash();
    }

    private static Intent intent(Class<?> screen) {
        // A plain explicit intent for the screen; tests add their extras to it.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen the activity started last, started with the intent the app gave it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Popping the intent means a second call on the same activity returns its following start,
        // not this one.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        // A one-time check, with no waiting; callers that need to wait wrap it in an await.
        return UserSteps.findText(a, text) != null;
    }

    private static void waitFor(Activity a, String text) {
        boolean shown = TestApi.await(() -> shows(a, text));
        // On failure, the message lists every visible text, so a missing or misspelt label can be
        // seen at once.
        assertTrue("shows \"" + text + "\" among " + UserSteps.visibleTexts(a), shown);
    }

    /** Scrolls Discover's list down, as a user would, until the row shows (rows come by hit rate). */
    private static void scrollDownTo(MainActivity main, String row) {
        // Each poll first checks for the row and, only if it is missing, scrolls by half the
        // list's height; for example, a list 1000 px tall moves 500 px per poll, while one not yet
        // laid out has height 0 and does not move.
        RecyclerView list = main.findViewById(R.id.discover_main_recycler);
        assertTrue("shows \"" + row + "\" among " + UserSteps.visibleTexts(main), TestApi.await(() -> {
            if (shows(main, row)) return true;
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
    }

    /** A sent message shows among the chat's messages (not just in the input box, which holds it until the reply). */
    private static void waitForMessage(PrivateChatActivity chat, String text) {
        // The search is limited to messageList, so a text still sitting in the input box does not
        // count as sent.
        boolean shown = TestApi.await(() -> UserSteps.findText(chat.messageList, text) != null);
        assertTrue("message \"" + text + "\" among " + UserSteps.visibleTexts(chat), shown);
    }

    private static void waitForToast(String text) {
        // showedToast matches any toast shown so far with exactly this text, not only the latest
        // one.
        assertTrue("toast \"" + text + "\"", TestApi.await(() -> ShadowToast.showedToast(text)));
    }

    /** The first shown text matching the pattern, once the screen shows one. */
    private static String shownMatching(Activity a, String regex) {
        // The one-element array lets the lambda record the match it finds, so the text can be
        // returned once the await succeeds.
        String[] found = new String[1];
        assertTrue("a text matching " + regex + " among " + UserSteps.visibleTexts(a), TestApi.await(() -> {
            for (String t : UserSteps.visibleTexts(a)) {
                if (t.matches(regex)) found[0] = t;
            }
            return found[0] != null;
        }));
        // Holds a matching text here, because the await only returns true once one has been
        // stored.
        return found[0];
    }

    /** The hit rate of the daily table's rows (date, 红 / 黑 / 走, 命中率, 盈亏) of today and the four days before. */
    private static String lastFiveDaysHitRate(Activity detail) {
        java.util.List<String> rows = UserSteps.visibleTexts(detail);
        java.util.List<String> days = new java.util.ArrayList<>();
        // Builds the labels for today and the four days before, in the Asia/Shanghai zone,
        // formatted like "3月5日"; this is how the table's date cells must read.
        for (int i = 0; i < 5; i++) {
            days.add(java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).minusDays(i).format(java.time.format.DateTimeFormatter.ofPattern("M月d日")));
        }
        int won = 0, lost = 0;
        // Starts three texts after the "红 / 黑 / 走" header, at the first row's date, and steps four
        // texts per row. If the header is missing, indexOf gives -1, the start is 2, and the guard
        // i > 2 skips the loop. The loop stops at the first row whose next text lacks " / ".
        for (int i = rows.indexOf("红 / 黑 / 走") + 3; i > 2 && i + 1 < rows.size() && rows.get(i + 1).contains(" / "); i += 4) {
            String[] counts = rows.get(i + 1).split(" / ");
            // Rows from days outside the five are skipped.
            if (!days.contains(rows.get(i))) continue;
            // Only 红 and 黑 are counted; 走, the third count, leaves the rate unchanged.
            won += Integer.parseInt(counts[0]);
            lost += Integer.parseInt(counts[1]);
        }
        // Rounded to one decimal: won 2 and lost 1 give round(2000 / 3) = 667, and 667 / 10 makes
        // "66.7%". With no win or loss, the result is null.
        return won + lost == 0 ? null : Math.round(won * 1000.0 / (won + lost)) / 10.0 + "%";
    }

    /** The figures of the shown texts matching regex (one group: the figure; two: tips and hits, as a rate) go down. */
    private static void assertGoesDown(Activity a, String regex) {
        java.util.List<Double> figures = new java.util.ArrayList<>();
        for (String t : UserSteps.visibleTexts(a)) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(t);
            // With one group, the figure is that number; with two, it is hits divided by tips, so
            // "近 10 中 7" gives 0.7.
            if (m.matches()) figures.add(m.groupCount() == 1 ? Double.parseDouble(m.group(1)) : Double.parseDouble(m.group(2)) / Double.parseDouble(m.group(1)));
        }
        java.util.List<Double> sorted = new java.util.ArrayList<>(figures);
        sorted.sort(java.util.Collections.reverseOrder());
        // The figures in screen order must equal a copy sorted in descending order; equal figures
        // may sit next to each other.
        assertEquals(regex, sorted, figures);
    }

    /** The board's page at the tab's position shows the row of row[0] with the texts that follow. */
    private static void waitForRow(LeaderboardActivity board, int position, String... row) {
        assertTrue(String.join(" ", row), TestApi.await(() -> {
            // The page is looked up by the tag "f" followed by the position; while its fragment or
            // view is missing, the poll just returns false.
            androidx.fragment.app.Fragment page = board.getSupportFragmentManager().findFragmentByTag("f" + position);
            if (page == null || page.getView() == null) return false;
            java.util.List<String> rows = UserSteps.visibleTexts(page.getView());
            int at = rows.indexOf(row[0]);
            // All the given texts must sit within the name's own text and the five that follow it;
            // only the first text equal to the name is used.
            return at >= 0 && rows.subList(at, Math.min(rows.size(), at + 6)).containsAll(java.util.Arrays.asList(row));
        }));
    }

    /** Presses the confirm button of the dialog showing (its title may read the same). */
    private static void confirm() {
        // The button is found by its id rather than by its text, because the dialog's title can
        // read the same.
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm);
        // The tap waits until the button has a width, that is, until it has been laid out.
        assertTrue(TestApi.await(() -> button.getWidth() > 0));
        UserSteps.tap(button);
    }

    private static MainActivity tab(String tab) {
        // Makes sure the server is up; the tab is chosen through the "switch_tab" extra.
        TestApi.server();
        return Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("switch_tab", tab)).setup().get();
    }

    /** The publish screen, opened from the match detail of match 5001, once its odds show. */
    private static PublishRecommendationActivity publishFromMatchDetail() {
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class,
                intent(MatchDetailActivity.class).putExtra("match_id", "5001")).setup().get();
        // The publish button is tapped only after the detail's match has loaded.
        assertTrue(TestApi.await(() -> detail.match != null));
        UserSteps.tapText(detail, "发布推荐");
        PublishRecommendationActivity publish = next(detail, PublishRecommendationActivity.class);
        // 1.60 showing means the odds have arrived, so the picks are ready to tap.
        waitFor(publish, "1.60");
        return publish;
    }

    @Test
    public void publishATipAndARecapFromMatchDetail() {
        TestLogin.withPassword("13800000003", "data123456");
        PublishRecommendationActivity publish = publishFromMatchDetail();

        // The tip: a price, a pick, the match and pick hidden and the points staked, confirmed; the server takes the points.
        UserSteps.tapText(publish, "28 积分");
        UserSteps.tapText(publish, "让球");
        waitFor(publish, "客 +0.5");
        UserSteps.tapText(publish, "客 +0.5");
        UserSteps.tap(publish.halfTimeCheck);
        UserSteps.tap(publish.secondHalfCheck);
        // Reads the current points, then expects them to drop by the stake of 20; for example,
        // 我的积分：100 should become 我的积分：80. The number is taken after the full-width colon.
        String points = shownMatching(publish, "我的积分：\\d+");
        int left = Integer.parseInt(points.substring(points.indexOf('：') + 1)) - 20;
        publish.minStakeInput.setText("20");
        UserSteps.tap(publish.submitButton);
        // The confirm dialog's summary names the picked market before confirm is pressed.
        waitFor(publish, "让球 (全场)");
        confirm();
        waitFor(publish, "我的积分：" + left);

        // The recap, once the form is reset: the other mode, a pick, an amount and an analysis.
        waitFor(publish, publish.getString(R.string.publish_submit));
        UserSteps.tapText(publish, "普通复盘");
        UserSteps.tapText(publish, "客 +0.5");
        // In recap mode, stakeInput takes the analysis text.
        publish.stakeInput.setText("看好客队反击");
        UserSteps.tap(publish.submitButton);
        confirm();
        waitFor(publish, publish.getString(R.string.btn_done_exclamation));

        // The tip is listed among my recommendations, reached from the tips earnings in the Mine tab.
        MainActivity main = tab("tab_user");
        UserSteps.tapText(main, "推荐收益");
        TipsEarnDetailActivity earn = next(main, TipsEarnDetailActivity.class);
        UserSteps.tapText(earn, "我的推荐");
        MyRecommendationActivity mine = next(earn, MyRecommendationActivity.class);
        waitFor(mine, "合计");
        // Within MyRecommendationActivity, 我的推荐 switches from the totals to the list of tips.
        UserSteps.tapText(mine, "我的推荐");
        waitFor(mine, "比赛已隐藏");

        // My recap: the profit and loss of the settled recaps, the new recap among the records, not yet settled.
        UserSteps.tapText(main, "我的复盘");
        MyRecapActivity recap = next(main, MyRecapActivity.class);
        waitFor(recap, "合计");
        UserSteps.tapText(recap, "复盘记录");
        waitFor(recap, "利物浦 VS 阿森纳");
        waitFor(recap, "未开奖");

        // A buyer sees neither the match nor the pick before paying: in 开赛时间 the match's other tip keeps its header
        // and this tip has a hidden header of its own.
        TestLogin.withPassword("13800000001", "wang123456");
        MainActivity discover = tab("tab_discover");
        waitFor(discover, "免费");
        UserSteps.tapText(discover, "开赛时间");
        // Scrolls first to the match's group and then on to the hidden row below it.
        scrollDownTo(discover, "利物浦");
        scrollDownTo(discover, "已隐藏");
        java.util.List<String> rows = UserSteps.visibleTexts(discover);
        // The text after the hidden label must be the seller's nickname, so the hidden row still
        // names who published it.
        assertEquals(rows.toString(), "数据达人", rows.get(rows.indexOf("比赛已隐藏") + 1));
        UserSteps.tapText(discover, "已隐藏");
        PlanDetailActivity plan = next(discover, PlanDetailActivity.class);
        waitFor(plan, "选项已隐藏");
        // Before payment, the plan shows the locked notice and no team name.
        assertTrue(UserSteps.visibleTexts(plan).toString(), shows(plan, "方案内容解锁后可见") && !shows(plan, "利物浦"));

        // Paid with coins, the match shows: home VS away.
        UserSteps.tapText(plan, "立即解锁");
        waitFor(plan, "金币支付");
        UserSteps.tapText(plan, "金币支付");
        UserSteps.tapText(plan, "确认支付");
        waitForToast("解锁成功");
        waitFor(plan, "利物浦");
        waitFor(plan, "VS");

        // The seller's 收益明细 reads the sold away pick's line as he picked it (home line -0.5).
        TestLogin.withPassword("13800000003", "data123456");
        MainActivity seller = tab("tab_user");
        UserSteps.tapText(seller, "推荐收益");
        // The seller's account is signed in again, and his earnings must describe the sold away
        // pick with the line he picked.
        waitFor(next(seller, TipsEarnDetailActivity.class), "让球 客队 +0.5");
    }

    @Test
    public void aTipBelowTheLeastPointsIsRefusedAndNothingIsTaken() {
        TestLogin.withPassword("13800000001", "wang123456");
        PublishRecommendationActivity publish = publishFromMatchDetail();
        // 38 积分 is a price that the shown hint says needs a place on a board.
        UserSteps.tapText(publish, "38 积分");
        waitFor(publish, publish.getString(R.string.publish_rank_hint));
        String points = shownMatching(publish, "我的积分：\\d+");
        assertTrue("the label tells the least points", shows(publish, "最低 20 积分"));
        UserSteps.tap(publish.submitButton);
        // Submitting with no pick opens no dialog at all, so the latest dialog is still null.
        assertEquals("no pick, no dialog", null, ShadowDialog.getLatestDialog());
        UserSteps.tapText(publish, "平");
        // 15 is below the least stake of 20 that the label names.
        publish.minStakeInput.setText("15");
        UserSteps.tap(publish.submitButton);
        confirm();
        // The refusal comes as a toast once confirm is pressed.
        waitForToast("最低 20 积分");
        // The await's result is not checked; the call only gives a late points update time to
        // show.
        TestApi.await(() -> false);
        // The exact points text read before the refused stake must still show, so nothing was
        // taken.
        assertTrue(shows(publish, points));

        // A free tip of 20 points is stored; with no settled tip he is on no board, so the hint stays.
        publish.minStakeInput.setText("20");
        UserSteps.tap(publish.submitButton);
        confirm();
        waitFor(publish, "发布成功");
        TestLogin.withPassword("13800000001", "wang123456");
        // After signing in again, the hint still shows for the 38 积分 price, so one stored tip does
        // not put him on a board.
        PublishRecommendationActivity again = publishFromMatchDetail();
        UserSteps.tapText(again, "38 积分");
        waitFor(again, again.getString(R.string.publish_rank_hint));
    }

    @Test
    public void aTipsterOnTheLeaderboardsStakes() {
        TestLogin.withPassword("13800000003", "data123456");
        PublishRecommendationActivity publish = publishFromMatchDetail();
        UserSteps.tapText(publish, "38 积分");
        UserSteps.tapText(publish, "主胜");
        // For a tipster already on a board, the rank hint is absent.
        assertEquals(null, UserSteps.findText(publish, publish.getString(R.string.publish_rank_hint)));
        publish.minStakeInput.setText("20");
        UserSteps.tap(publish.submitButton);
        // The dialog's decor view is searched, because the price in the dialog is not part of the
        // activity's own views.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(UserSteps.visibleTexts(dialog).toString(), TestApi.await(() -> UserSteps.findText(dialog, "38 积分") != null));
    }

    @Test
    public void aRefusedMessageLeavesSendingOpen() {
        TestLogin.withCode(TestLogin.newPhone());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                intent(PrivateChatActivity.class).putExtra("extra_user_uid", "99999").putExtra("extra_nickname", "无此人")).setup().get();
        // Sending starts only after the chat's load has finished.
        assertTrue(TestApi.await(() -> !chat.loading));
        chat.messageInput.setText("在吗");
        UserSteps.tapText(chat, "发送");
        waitFor(chat, "用户不存在");
        // After a refused send, the send button is enabled again.
        assertTrue(chat.sendButton.isEnabled());
        chat.messageInput.setText("再试一次");
        UserSteps.tapText(chat, "发送");
        // A second refusal must add a second error line rather than replace the first, so two of
        // them show.
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(chat).stream().filter("用户不存在"::equals).count() == 2));
    }

    @Test
    public void aPlanBoughtByAlipayStaysLockedAndCoinsUnlockIt() {
        TestLogin.withPassword("13800000003", "data123456");
        MainActivity main = tab("tab_discover");
        scrollDownTo(main, "利物浦 VS 阿森纳");
        UserSteps.tapText(main, "利物浦 VS 阿森纳");
        // The started intent is kept, so the same plan can be opened a second time as a reload.
        Intent plan = shadowOf(main).getNextStartedActivity();
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, plan).setup().get();
        waitFor(detail, "28 金币");
        waitFor(detail, "方案内容解锁后可见");

        // Alipay answers unpaid: the order fails and the plan stays locked, also when reloaded.
        UserSteps.tapText(detail, "立即解锁");
        waitFor(detail, "支付宝");
        UserSteps.tapText(detail, "支付宝");
        UserSteps.tapText(detail, "确认支付");
        waitForToast("支付失败");
        // A new detail screen built from the same intent shows what the server holds after the
        // failed order.
        PlanDetailActivity again = Robolectric.buildActivity(PlanDetailActivity.class, plan).setup().get();
        // The await's result is not checked; the call only gives the reload time to draw.
        TestApi.await(() -> false);
        assertTrue(UserSteps.visibleTexts(again).toString(), shows(again, "方案内容解锁后可见"));

        // Coins pay at once and the pick shows.
        UserSteps.tapText(again, "立即解锁");
        waitFor(again, "金币支付");
        UserSteps.tapText(again, "金币支付");
        UserSteps.tapText(again, "确认支付");
        waitForToast("解锁成功");
        // The line is the home side's (-0.75): the away pick reads it as the publish grid shows it.
        waitFor(again, "推荐：客队 +0.75 @1.87");
        // His 历史推荐 reads a settled away pick so too (home line -0.5).
        UserSteps.tapText(again, "大小球专家");
        // Tapping the tipster's name opens his profile.
        TipsterProfileActivity profile = next(again, TipsterProfileActivity.class);
        UserSteps.tapText(profile, "历史推荐");
        HistoryTipsActivity history = next(profile, HistoryTipsActivity.class);
        assertTrue(TestApi.await(() -> {
            if (shows(history, "弗拉门戈 VS 格雷米奥")) return true;
            // Scrolls the history list 300 px per poll until the settled match shows.
            history.recyclerView.scrollBy(0, 300);
            return false;
        }));
        java.util.List<String> row = UserSteps.visibleTexts(history);
        // The text just before the match name is the pick's line.
        assertEquals(row.toString(), "+0.5", row.get(row.indexOf("弗拉门戈 VS 格雷米奥") - 1));
        PurchasedTipsActivity bought = Robolectric.buildActivity(PurchasedTipsActivity.class).setup().get();
        // The coin purchase is listed among the purchased tips, whose match label uses a lowercase
        // "vs".
        waitFor(bought, "利物浦 vs 阿森纳");
    }

    @Test
    public void tipsterProfileFollowSearchAndLeaderboard() {
        TestLogin.withCode(TestLogin.newPhone());
        MainActivity main = tab("tab_discover");
        UserSteps.tapText(main, "搜索");
        UserSearchActivity search = next(main, UserSearchActivity.class);
        // Searching with an empty box is refused with a toast.
        UserSteps.tap(search.findViewById(R.id.btnSearch));
        waitForToast("请输入搜索内容");
        search.searchInput.setText("稳胆");
        UserSteps.tap(search.findViewById(R.id.btnSearch));
        waitFor(search, "稳胆王");

        shownMatching(main, "\\d+ 连红");
        // On the streak board, the 连红 figures must not rise going down the list.
        assertGoesDown(main, "(\\d+) 连红");
        UserSteps.tapText(main, "命中榜");
        shownMatching(main, "近 \\d+ 中 \\d+");
        // On the 命中榜, hits divided by tips must not rise going down the list.
        assertGoesDown(main, "近 (\\d+) 中 (\\d+)");
        UserSteps.tapText(main, "盈利榜");
        waitFor(main, "+6%");
        waitFor(main, "稳胆王");
        UserSteps.tapText(main, "稳胆王");
        TipsterProfileActivity profile = next(main, TipsterProfileActivity.class);
        waitFor(profile, "专注五大联赛亚盘");
        // 近7天 counts his 7 tips (5 hits) on the last 7 days' matches; his runs go by kickoff (won 4, lost 2 in a row at most).
        waitFor(profile, "+36%");
        // The three views' texts are joined with spaces, so one assertion covers them all.
        assertEquals("7 5 2", profile.winRateView.getText() + " " + profile.streakStatView.getText() + " " + profile.maxLoseStreakView.getText());
        java.util.List<String> cells = UserSteps.visibleTexts(profile);
        // The figure for 最长连红 is the cell just before its label.
        assertEquals(cells.toString(), "4", cells.get(cells.indexOf("最长连红") - 1));
        UserSteps.tapText(profile, "历史推荐");
        HistoryTipsActivity history = next(profile, HistoryTipsActivity.class);
        shownMatching(history, ".+ VS .+");
        UserSteps.tapText(profile, "关注");
        waitFor(profile, "已关注");
        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class,
                intent(FollowListActivity.class).putExtra("initial_tab", 1)).setup().get();
        waitFor(follows, "暂无用户");
        UserSteps.tapText(follows, "我关注的");
        waitFor(follows, "稳胆王");
        // Tapping 已关注 unfollows, and the button reads 关注 again.
        UserSteps.tapText(profile, "已关注");
        waitFor(profile, "关注");

        UserSteps.tapText(main, "更多");
        LeaderboardActivity board = next(main, LeaderboardActivity.class);
        UserSteps.tapText(board, "命中率");
        // On the 命中率 board, at least one row must show a hit count other than zero.
        shownMatching(board, "\\d+ 中 [1-9]\\d*");
        // 周榜 counts 稳胆王's 7 tips on the last 7 days' matches, 季榜 all 9.
        UserSteps.tapText(board, "周榜");
        // 周榜 is the board's page at position 2, and 季榜 below is at position 4.
        waitForRow(board, 2, "稳胆王", "251", "盈利（共 7 场）");
        UserSteps.tapText(board, "季榜");
        waitForRow(board, 4, "稳胆王", "51", "盈利（共 9 场）");
        UserSteps.tapText(board, "规则");
        RankingRulesActivity rules = next(board, RankingRulesActivity.class);
        // The rules screen starts a web page at once, and that page's URL must contain
        // "/ranking_rules?".
        assertTrue(shadowOf(rules).getNextStartedActivity().getStringExtra("extra_url").contains("/ranking_rules?"));
    }

    @Test
    public void messagesToATipsterMuteKeptAndAReport() {
        TestLogin.withCode(TestLogin.newPhone());
        // A fresh account starts with an empty conversation list.
        waitFor(Robolectric.buildActivity(ConversationListActivity.class).setup().get(), "暂无会话");
        TipsterProfileActivity profile = Robolectric.buildActivity(TipsterProfileActivity.class,
                intent(TipsterProfileActivity.class).putExtra("extra_user_uid", "20001")
                        .putExtra("extra_expert_name", "稳胆王")).setup().get();
        UserSteps.tapText(profile, "私信");
        PrivateChatActivity chat = next(profile, PrivateChatActivity.class);
        // Sending starts only after the chat's load has finished.
        assertTrue(TestApi.await(() -> !chat.loading));
        chat.messageInput.setText("你好");
        UserSteps.tapText(chat, "发送");
        waitForMessage(chat, "你好");
        chat.messageInput.setText("今晚这场怎么看？");
        UserSteps.tapText(chat, "发送");
        waitForMessage(chat, "今晚这场怎么看？");

        // A new conversation list is built after sending, so it must load the new chat with the
        // tipster.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        waitFor(list, "稳胆王");

        UserSteps.tapText(chat, "设置");
        ChatSettingsActivity settings = next(chat, ChatSettingsActivity.class);
        // The await's result is not checked; the call only gives the settings screen time to load.
        TestApi.await(() -> false);
        UserSteps.tapText(settings, "消息免打扰");
        waitFor(settings, "已开启免打扰，不再收到对方的消息提醒");
        UserSteps.tapText(chat, "设置");
        // Opening the settings again must read the mute back from what is stored, not from the
        // earlier screen.
        ChatSettingsActivity reopened = next(chat, ChatSettingsActivity.class);
        assertTrue(TestApi.await(() -> reopened.notificationSwitch.isChecked()));

        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class,
                intent(ReportUserActivity.class).putExtra("extra_uid", "20001").putExtra("extra_nickname", "稳胆王")).setup().get();
        UserSteps.tapText(report, "提交举报");
        // Submitting a report with no reason is refused with a toast.
        waitForToast("请选择举报原因");
        report.reasonInput.setText("恶意刷屏");
        UserSteps.tapText(report, "提交举报");
        waitForToast("举报已提交");
    }

    @Test
    public void aMutedUsersMessageArrivesWithoutAReminder() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        // This account's own user id, which the other account sends to below.
        String me = app.prefs.UserProfileHolder.getProfileInstance().getUserId();
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                intent(PrivateChatActivity.class).putExtra("extra_user_uid", "10002").putExtra("extra_nickname", "看球小李")).setup().get();
        UserSteps.tapText(chat, "设置");
        ChatSettingsActivity settings = next(chat, ChatSettingsActivity.class);
        TestApi.await(() -> false);
        UserSteps.tapText(settings, "消息免打扰");
        waitFor(settings, "已开启免打扰，不再收到对方的消息提醒");

        // The sender is the account behind uid 10002, the user this account has just muted.
        TestLogin.withPassword("13800000002", "li123456");
        PrivateChatActivity other = Robolectric.buildActivity(PrivateChatActivity.class,
                intent(PrivateChatActivity.class).putExtra("extra_user_uid", me)).setup().get();
        assertTrue(TestApi.await(() -> !other.loading));
        other.messageInput.setText("比赛开始了，注意走地");
        UserSteps.tapText(other, "发送");
        waitForMessage(other, "比赛开始了，注意走地");

        // Signs the same phone in again, so the account that set the mute is the one that reads
        // the message.
        TestLogin.withCode(phone);
        waitFor(Robolectric.buildActivity(ConversationListActivity.class).setup().get(), "比赛开始了，注意走地");
        // The muted sender's message is in the conversations, yet no notification was added.
        waitFor(Robolectric.buildActivity(NotificationListActivity.class).setup().get(), "暂无通知");
    }

    @Test
    public void modelShortcutsAndDiscoverGuide() {
        TestLogin.withCode(TestLogin.newPhone());
        // Two MainActivity instances stay alive, one on the model tab and one on the discover tab,
        // and the steps below use each of them.
        MainActivity main = tab("tab_model");
        MainActivity discover = tab("tab_discover");
        UserSteps.tapText(discover, "使用指南");
        DiscoverGuideActivity guide = next(discover, DiscoverGuideActivity.class);
        // The guide screen starts a web page at once, and that page's URL must contain
        // "/discover_guide?".
        assertTrue(shadowOf(guide).getNextStartedActivity().getStringExtra("extra_url").contains("/discover_guide?"));

        UserSteps.tapText(main, "大球预测");
        BigGoalDetailActivity goal = next(main, BigGoalDetailActivity.class);
        UserSteps.tapText(goal, "展开");
        // Once expanded, at least one non-zero percentage must show.
        shownMatching(goal, "[1-9]\\d*%");

        UserSteps.tapText(main, "Kemusan 攻防");
        KemusanActivity kemusan = next(main, KemusanActivity.class);
        waitFor(kemusan, "攻防指数");
        UserSteps.tapText(kemusan, "展开全部");
        waitFor(kemusan, "进球概率");
        shownMatching(kemusan, "-?[\\d.]+@[1-9]\\.\\d\\d");

        UserSteps.tapText(main, "今日运势");
        FortuneActivity fortune = next(main, FortuneActivity.class);
        waitFor(fortune, "保存并查看");
        UserSteps.tapText(fortune, "选择出生日期");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May; this sets 12 May 1990.
        picker.updateDate(1990, 4, 12);
        View ok = picker.getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button is tapped only once it has been laid out.
        assertTrue(TestApi.await(() -> ok.getWidth() > 0));
        UserSteps.tap(ok);
        assertTrue(TestApi.await(() -> !picker.isShowing()));
        UserSteps.tapText(fortune, "女");
        UserSteps.tapText(fortune, "保存并查看");
        // The score must be digits only and must be visible, not just set.
        assertTrue(UserSteps.visibleTexts(fortune).toString(),
                TestApi.await(() -> fortune.scoreText.getText().toString().matches("\\d+") && fortune.scoreText.isShown()));
    }

    // Issue 30, items 1-5: a followed and liked tipster reopened, discover's prices and 开赛时间 groups, Kemusan by date.

    @Test
    public void aFollowedAndLikedTipsterReopensFollowedAndLiked() {
        TestLogin.withCode(TestLogin.newPhone());
        // The same intent opens the profile twice, so the second screen must load the follow and
        // the like rather than carry them over.
        Intent open = intent(TipsterProfileActivity.class).putExtra("extra_user_uid", "20001");
        TipsterProfileActivity profile = Robolectric.buildActivity(TipsterProfileActivity.class, open).setup().get();
        waitFor(profile, "稳胆王");
        waitFor(profile, "0 获赞");
        UserSteps.tapText(profile, "关注");
        waitFor(profile, "已关注");
        // Tapping followIcon adds the like, which raises the like count from 0 to 1.
        UserSteps.tap(profile.followIcon);
        waitFor(profile, "1 获赞");
        TipsterProfileActivity reopened = Robolectric.buildActivity(TipsterProfileActivity.class, open).setup().get();
        waitFor(reopened, "1 获赞");
        waitFor(reopened, "已关注");
    }

    @Test
    public void discoverShowsPricesAndGroupsByStartTime() {
        TestLogin.withCode(TestLogin.newPhone());
        MainActivity discover = tab("tab_discover");
        RecyclerView list = discover.findViewById(R.id.discover_main_recycler);
        assertTrue(TestApi.await(() -> UserSteps.findText(list, "免费") != null));
        java.util.List<String> rows = UserSteps.visibleTexts(list);
        // Under the default 命中率 order, the first row after the 开赛时间 label is the tipster with the
        // best hit rate.
        assertEquals("命中率 lists the best hit rate first", "稳胆王", rows.get(rows.indexOf("开赛时间") + 1));
        // Scrolls to row 3 to bring a paid row into view; its price must be a non-zero number of
        // coins.
        list.scrollToPosition(3);
        shownMatching(discover, "[1-9]\\d* 金币");
        // Back at the top, so that the 开赛时间 tab can be tapped.
        list.scrollToPosition(0);
        UserSteps.tapText(discover, "开赛时间");
        // One header per match: two matches' headers (home VS away, their time) show.
        assertTrue(TestApi.await(() -> java.util.Collections.frequency(UserSteps.visibleTexts(list), "VS") >= 2));
        // A kickoff time like "05-12 20:30" shows in a group header.
        shownMatching(discover, "\\d\\d-\\d\\d \\d\\d:\\d\\d");
    }

    @Test
    public void kemusanListsAPastDatesEndedMatches() {
        TestLogin.withPassword("13800000001", "wang123456");
        KemusanActivity kemusan = Robolectric.buildActivity(KemusanActivity.class).setup().get();
        waitFor(kemusan, "攻防指数"); // each step waits for its list: two loads at once leave the empty view showing
        UserSteps.tapText(kemusan, "进行中");
        // The filter menu is the latest popup window the application has shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(TestApi.await(() -> UserSteps.findText(menu.getContentView(), "已结束") != null));
        // Choosing 进行中 from the menu runs one load, which must end before the date is tapped.
        UserSteps.tap(UserSteps.findText(menu.getContentView(), "进行中"));
        assertTrue(TestApi.await(() -> !kemusan.swipeRefresh.isRefreshing()));
        ViewGroup days = kemusan.findViewById(R.id.calendar_container);
        // Taps the fourth day in the calendar strip, a past date, whose ended matches must load.
        UserSteps.tap(days.getChildAt(3));
        assertTrue(TestApi.await(() -> !kemusan.swipeRefresh.isRefreshing()));
        waitFor(kemusan, "攻防指数");
    }

    // Issue 30, items 6-10: the report by period, the models' own figures, 我的关注, the leaderboard's pages.

    @Test
    public void myProfitReportByMonthAndYear() {
        TestLogin.withPassword("13800000003", "data123456");
        MyRecommendationActivity mine = Robolectric.buildActivity(MyRecommendationActivity.class).setup().get();
        waitFor(mine, "合计");
        java.util.List<String> report = UserSteps.visibleTexts(mine);
        // The profit is the sixth text after 合计, the totals row's 盈亏 cell.
        String profit = report.get(report.indexOf("合计") + 6);
        UserSteps.tapText(mine, "战绩");
        waitFor(mine, "近7天");
        assertTrue("战绩's 盈亏 is the report's " + profit, TestApi.await(() -> {
            java.util.List<String> record = UserSteps.visibleTexts(mine);
            // On 战绩, the text right after 近7天 must equal that profit.
            return profit.equals(record.get(record.indexOf("近7天") + 1));
        }));
        // 周榜 lists him with the same 盈利, at the place 战绩's 排名 reads.
        java.util.List<String> record = UserSteps.visibleTexts(mine);
        // The place is the fourth text after 近7天, the 排名 cell.
        String place = record.get(record.indexOf("近7天") + 4);
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        UserSteps.tapText(board, "周榜");
        assertTrue(place + " " + profit, TestApi.await(() -> {
            // f2 is the 周榜 page.
            androidx.fragment.app.Fragment page = board.getSupportFragmentManager().findFragmentByTag("f2");
            if (page == null || page.getView() == null) return false;
            java.util.List<String> rows = UserSteps.visibleTexts(page.getView());
            int at = rows.indexOf("数据达人");
            // The board shows the profit without its "+", two texts after the name. The place is
            // counted from the rows above him, one "盈利（共" text each: two rows above gives 3. The
            // check at > 0 excludes a name found first or not at all.
            return at > 0 && profit.replace("+", "").equals(rows.get(at + 2))
                    && place.equals(String.valueOf(rows.subList(0, at).stream().filter(t -> t.startsWith("盈利（共")).count() + 1));
        }));
        UserSteps.tapText(mine, "盈亏");
        waitFor(mine, "合计");
        UserSteps.tapText(mine, "月");
        String month = shownMatching(mine, "\\d+月");
        // The month view must show exactly one row for the shown month.
        assertEquals("one row a month", 1, UserSteps.visibleTexts(mine).stream().filter(month::equals).count());
        UserSteps.tapText(mine, "年");
        // The year view shows a year such as 2024.
        shownMatching(mine, "20\\d\\d");
    }

    @Test
    public void eachModelShowsItsOwnFigures() {
        TestLogin.withCode(TestLogin.newPhone());
        MainActivity main = tab("tab_model");
        // The model tab must show at least three different percentages, so the models do not share
        // one figure.
        assertTrue(UserSteps.visibleTexts(main).toString(), TestApi.await(() ->
                UserSteps.visibleTexts(main).stream().filter(t -> t.matches("[\\d.]+%")).distinct().count() >= 3));

        // 近5天: the card's hit rate is that of the daily table's rows of today and the four days before.
        String card = UserSteps.visibleTexts(main).get(UserSteps.visibleTexts(main).indexOf("AI 推荐战绩") + 1);
        UserSteps.tapText(main, "大球预测");
        BigGoalDetailActivity goal = next(main, BigGoalDetailActivity.class);
        UserSteps.tapText(goal, "展开");
        // The card must equal the rate worked out from the expanded daily table's last five days.
        assertTrue(UserSteps.visibleTexts(goal).toString(), TestApi.await(() -> card.equals(lastFiveDaysHitRate(goal))));
    }

    @Test
    public void myFollowingListsFollowedTipstersOnly() {
        TestLogin.withCode(TestLogin.newPhone());
        TipsterProfileActivity profile = Robolectric.buildActivity(TipsterProfileActivity.class,
                intent(TipsterProfileActivity.class).putExtra("extra_user_uid", "20001")
                        .putExtra("extra_expert_name", "稳胆王")).setup().get();
        // The follower figure is shown shortened, as 1.5k.
        waitFor(profile, "1.5k");
        waitFor(profile, "关注");
        UserSteps.tapText(profile, "关注");
        waitFor(profile, "已关注");
        MainActivity main = tab("tab_discover");
        shownMatching(main, ".+ VS .+");
        UserSteps.tapText(main, "我的关注");
        assertTrue(UserSteps.visibleTexts(main).toString(), TestApi.await(() -> {
            java.util.List<String> rows = UserSteps.visibleTexts(main);
            // Only the rows after the 开赛时间 label are checked, so the tab header itself is left
            // out.
            rows = rows.subList(rows.indexOf("开赛时间") + 1, rows.size());
            // The followed tipster must be listed and the other seeded tipsters absent.
            return rows.contains("稳胆王") && !rows.contains("数据达人") && !rows.contains("大小球专家") && !rows.contains("角球猎人");
        }));
    }

    @Test
    public void leaderboardTabsListRows() {
        TestLogin.withCode(TestLogin.newPhone());
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        String[] tabs = {"命中率", "周榜", "月榜", "季榜"};
        for (int i = 0; i < tabs.length; i++) {
            UserSteps.tapText(board, tabs[i]);
            // The tabs sit at pager positions 1 to 4, one after each tap, so each page is looked
            // up by its own tag.
            int position = i + 1;
            assertTrue(tabs[i] + " lists rows", TestApi.await(() -> {
                com.zenlanor.sports.fragment.LeaderboardFragment page = (com.zenlanor.sports.fragment.LeaderboardFragment)
                        board.getSupportFragmentManager().findFragmentByTag("f" + position);
                // A page counts as listing rows only once its recyclerView has at least one child
                // view.
                return page != null && page.recyclerView != null && page.recyclerView.getChildCount() > 0;
            }));
        }
    }
}
