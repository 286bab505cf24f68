package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.items.CouponItem;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;
import com.zenlanor.sports.fragment.MatchDetailHistoryFragment;
import com.zenlanor.sports.fragment.MatchDetailOddsFragment;
import com.zenlanor.sports.fragment.MatchDetailTipsFragment;
import com.zenlanor.sports.fragment.MatchDetailXiamiFragment;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.alerts.SportsHelper;
import app.chat.ChatMessage;

/** Jobs 8 (match detail) and 9 (odds detail and the odds tools), as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailJobTest {

    @BeforeClass
    public static void crashes() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    /** The detail as a match row starts it (FragmentMatchAll.onMatchClick): position and match_id. */
    private static MatchDetailActivity openFromRow(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("position", 0).putExtra("match_id", matchId);
        return Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        return UserSteps.visibleTexts(activity).contains(text);
    }

    /** Presses the clickable view around the shown text inside one page (other pages hold the same words). */
    private static void tapIn(View root, String text) {
        View view = UserSteps.findText(root, text);
        assertNotNull("no shown \"" + text + "\" among " + UserSteps.visibleTexts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        UserSteps.tap(view);
    }

    /** A finger's press and lift at the middle of the view: whatever is drawn over it takes the touch. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** A finger's drag up from just above the input bar, 500 px in ten moves. */
    private static void swipeUp(Activity activity) {
        int[] at = new int[2];
        activity.findViewById(R.id.inputBar).getLocationInWindow(at);
        float x = at[0] + 100, y = at[1] - 20;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) activity.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 500, 0));
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) return type.cast(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Job 8: a signed-in user (not a member) opens a match in play from its row and goes through the
     * tabs: live stats and events, odds, the bets of this match, the chat and notes; comments, likes, opens the
     * unlock choices and the menu's remarks.
     */
    @Test
    public void matchDetailFromAMatchRow() {
        TestLogin.withPassword("13800000002", "li123456");
        // 5013: Real Madrid (home) against Real Sociedad, kicked off 30 minutes before the server started.
        MatchDetailActivity detail = openFromRow("5013");
        assertTrue("header", TestApi.await(() -> shows(detail, "皇家马德里") && shows(detail, "皇家社会")));
        // It opens on the tab it computes: given the id alone, the match has no status yet, so 分析 (a match not started).
        assertEquals("分析", detail.pagerAdapter.tabTitle(detail.viewPager.getCurrentItem()));
        assertEquals(detail.viewPager.getCurrentItem(), detail.tabLayout.getSelectedTabPosition());

        UserSteps.tapText(detail, "直播");
        assertTrue("live stats and events", TestApi.await(() -> shows(detail, "危险进攻")
                && shows(detail, "7' 角球 皇家马德里") && shows(detail, "18' 角球 皇家社会")));
        // The 发布推荐 panel leaves the away side's 射正 value in view.
        int[] panel = new int[2], shotsOn = new int[2];
        detail.findViewById(R.id.publishPanel).getLocationOnScreen(panel);
        detail.findViewById(R.id.away_shot_on_text).getLocationOnScreen(shotsOn);
        assertTrue("射正 uncovered", panel[1] >= shotsOn[1] + detail.findViewById(R.id.away_shot_on_text).getHeight());

        // Analysis: the sections of the two teams' meetings and recent matches (MatchHistory holds the
        // keys of a match's teams, scores and the recent lists blank, so only the meetings' named stats
        // show); the user adds the attacks column to the meetings' rows.
        UserSteps.tapText(detail, "分析");
        assertTrue("head-to-head and recent matches", TestApi.await(() -> shows(detail, "历史交锋")
                && shows(detail, "主队近期战绩")));
        UserSteps.tapText(detail, detail.getString(R.string.h2h_columns));
        String attacks = detail.getString(R.string.h2h_col_attacks);
        assertTrue("column sheet", TestApi.await(() -> UserSteps.findText(detail, attacks) != null));
        UserSteps.tapText(detail, attacks);
        UserSteps.tapText(detail, detail.getString(R.string.h2h_col_confirm));
        // The stand-in's attacks of the last meeting, full match and first half.
        assertTrue("meetings' attacks", TestApi.await(() -> shows(detail, "68-116") && shows(detail, "34-58")));
        // The corners page: the away team's three finished matches (6 corners in all) from the stand-in's distribution.
        tapIn(fragment(detail, MatchDetailHistoryFragment.class).getView(), "角球");
        assertTrue("away corners row", TestApi.await(() -> detail.findViewById(R.id.layout_stats_total_corners_away) != null
                && String.join(" ", UserSteps.visibleTexts(detail.findViewById(R.id.layout_stats_total_corners_away))).startsWith("3 2.0 6 ")));

        UserSteps.tapText(detail, "指数");
        assertTrue("bookmakers' 1X2 prices", TestApi.await(() -> {
            OddsEuropeanFragment euro = fragment(detail, OddsEuropeanFragment.class);
            return euro != null && euro.getView() != null && UserSteps.findText(euro.getView(), "William Hill") != null;
        }));
        // Each market's tab shows Pinnacle's current price of that market (data.json odds, moved 0.04).
        View oddsPage = fragment(detail, MatchDetailOddsFragment.class).getView();
        String[][] markets = {{"亚盘", "1.82"}, {"大小球", "1.91"}, {"角球", "1.97"}, {"罚牌", "1.88"}};
        for (String[] market : markets) {
            tapIn(oddsPage, market[0]);
            assertTrue(market[0], TestApi.await(() -> UserSteps.visibleTexts(oddsPage).contains(market[1])));
        }
        tapIn(oddsPage, "欧赔");

        UserSteps.tapText(detail, "投注");
        // Only the tip on this match (data.json: tip 7009 of tipster 20002) is listed.
        assertTrue("bets of this match", TestApi.await(() -> shows(detail, "大小球专家")));
        assertEquals(1, java.util.Collections.frequency(UserSteps.visibleTexts(detail), "大小球专家"));
        assertTrue("the tip's line and price", shows(detail, "大 2.5@1.99"));

        UserSteps.tapText(detail, "聊天");
        MatchDetailChatFragment[] chat = new MatchDetailChatFragment[1];
        assertTrue("chat connected", TestApi.await(() -> (chat[0] = fragment(detail, MatchDetailChatFragment.class)) != null
                && chat[0].webSocket != null && chat[0].webSocket.authenticated && chat[0].inputField.isShown()));
        chat[0].inputField.setText("主队加油");
        touch(detail, chat[0].sendButton);
        assertTrue("message shown", TestApi.await(() -> {
            for (Object o : (List<?>) chat[0].adapter.data) {
                if (o instanceof ChatMessage && "主队加油".equals(((ChatMessage) o).content)) return true;
            }
            return false;
        }));
        // The row's badge reads the sender's level (看球小李, experience 0: level 1).
        assertTrue("level badge", TestApi.await(() -> UserSteps.findText(chat[0].getView(), "Lv.1") != null));
        // 笔记: a question sent by its own 发送 shows in the notes.
        UserSteps.tapText(detail, detail.getString(R.string.match_detail_tab_xiami));
        MatchDetailXiamiFragment[] notes = new MatchDetailXiamiFragment[1];
        assertTrue("notes connected", TestApi.await(() -> (notes[0] = fragment(detail, MatchDetailXiamiFragment.class)) != null
                && notes[0].chatClient != null && notes[0].chatClient.authenticated && notes[0].ssButton.isShown()));
        notes[0].inputField.setText("这场怎么看");
        touch(detail, notes[0].ssButton);
        assertTrue("question sent", TestApi.await(() -> UserSteps.findText(notes[0].getView(), "这场怎么看") != null));

        UserSteps.tapText(detail, "直播");
        ((EditText) detail.findViewById(R.id.inputText)).setText("精彩比赛");
        touch(detail, detail.findViewById(R.id.btnSend));
        assertTrue("comment sent", TestApi.await(() -> detail.getString(R.string.comment_sent).equals(ShadowToast.getTextOfLatestToast())));

        UserSteps.tap(detail.findViewById(R.id.btnLike));
        assertTrue("liked", TestApi.await(() -> detail.match.is_like()));
        UserSteps.tap(detail.findViewById(R.id.btnFollow));
        assertTrue("followed", detail.isFollowing && detail.findViewById(R.id.btnFollow).isSelected());

        UserSteps.tapText(detail, detail.getString(R.string.match_detail_locked));
        String coin = detail.getString(R.string.unlock_sheet_coin);
        assertTrue("unlock choices", TestApi.await(() -> UserSteps.findText(detail, coin) != null
                && UserSteps.findText(detail, coin).getHeight() > 0));
        UserSteps.tapText(detail, coin);
        String ask = detail.getString(R.string.unlock_by_coin, detail.unlockCoinCost);
        assertTrue("coin unlock asks first " + UserSteps.visibleTexts(detail), TestApi.await(() -> shows(detail, ask)));
        UserSteps.tapText(detail, detail.getString(android.R.string.cancel));

        UserSteps.tap(detail.findViewById(R.id.btnMore));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem remarks = menu.getMenu().findItem(2);
        assertEquals(detail.getString(R.string.match_remarks), remarks.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(remarks);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("remarks dialog", TestApi.await(() -> dialog.isShowing() && shows(detail, "皇家马德里")));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("主队首发有变");
        UserSteps.tapText(detail, detail.getString(R.string.remark_save));
        assertTrue("remark saved", TestApi.await(() -> "主队首发有变".equals(detail.match.getRemarks())));
        assertTrue(!dialog.isShowing());

        // The coin unlock: 确定 takes the coins the dialog named; the restarted detail shows the AI tips.
        int coins = walletCoins();
        UserSteps.tapText(detail, detail.getString(R.string.match_detail_locked));
        assertTrue(TestApi.await(() -> UserSteps.findText(detail, coin) != null));
        UserSteps.tapText(detail, coin);
        assertTrue(TestApi.await(() -> shows(detail, ask)));
        UserSteps.tapText(detail, detail.getString(android.R.string.ok));
        assertTrue("restarted", TestApi.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
        MatchDetailActivity open = follow(detail, MatchDetailActivity.class);
        assertTrue("unlocked", TestApi.await(() -> open.tipsUnlocked && !open.findViewById(R.id.unlockBar).isShown()));
        UserSteps.tapText(open, open.getString(R.string.match_detail_tab_tips));
        assertTrue(TestApi.await(() -> fragment(open, MatchDetailTipsFragment.class) != null));
        MatchDetailTipsFragment tips = fragment(open, MatchDetailTipsFragment.class);
        assertTrue("AI tips shown", TestApi.await(() -> tips.homePercent.getText().toString().matches(".*\\d+%")));
        // The AI's picks from 5013's current prices: home 37%, home on the handicap 51%, under 51%,
        // corners over 52%, on horizontal bars; the pick card above names the same sides.
        assertEquals("主 37% 主 51% 小 51% 大 52%", tips.homePercent.getText() + " " + tips.awayPercent.getText()
                + " " + tips.goalPercent.getText() + " " + tips.cornerPercent.getText());
        assertTrue(!tips.homeBar.isIndeterminate() && tips.homeBar.getProgress() == 37);
        assertTrue("pick card", TestApi.await(() -> shows(open, "让球：皇家马德里") && shows(open, "小球")));
        // The page scrolls: a drag up brings its foot (the 独赢 / 亚盘 / 大小球 lines) above the input bar.
        swipeUp(open);
        TestApi.await(() -> false);
        View foot = open.findViewById(R.id.text_angle_ou_desc);
        int[] footAt = new int[2], barAt = new int[2];
        foot.getLocationInWindow(footAt);
        open.findViewById(R.id.inputBar).getLocationInWindow(barAt);
        assertTrue("foot above the input bar", foot.isShown() && footAt[1] + foot.getHeight() <= barAt[1]);
        // The foot: the home pick's price (2.97, at one decimal), the handicap line and the goal line.
        assertEquals("独赢 3.0 亚盘 0.0 大小球 2.5", ((TextView) open.findViewById(R.id.text_home_win_percent_desc)).getText()
                + " " + ((TextView) open.findViewById(R.id.text_asian_handicap_desc)).getText() + " " + ((TextView) foot).getText());
        assertEquals(coins - detail.unlockCoinCost, walletCoins());
        // The unlock opens the odds page's AI analysis too.
        UserSteps.tapText(open, "指数");
        assertTrue("AI odds open", TestApi.await(() -> UserSteps.findText(open, "William Hill") != null));
        assertTrue("no AI odds unlock", UserSteps.findText(open, open.getString(R.string.odds_ai_unlock)) == null);
        // AI相似盘口: 11 finished matches opened within 0.30 of 5013's 1.94, priced by 3 bookmakers. AI赔率分析
        // reads the moves 1.94/3.57/5.53 → 2.97/3.41/3.54 (implied 53/29/19% → 37/32/31%).
        assertTrue("AI similar openings", TestApi.await(() -> shows(open, "11 场同盘比赛") && shows(open, "3 家公司")));
        assertTrue("AI odds analysis", TestApi.await(() -> shows(open, "市场倾向客胜：隐含概率 19% → 31%")
                && shows(open, "主胜变动最大：+53.1%") && shows(open, "3 家公司均上调主胜") && shows(open, "平局升温")
                && shows(open, "- 客胜赔率下调 36.0%，隐含概率升至 31%")));
        // Each result's bookmakers by their move: home up at 3, draw and away down at 3; the draw verdict reads on its bar.
        assertTrue("moves by result", shows(open, "升 3") && shows(open, "降 3"));
        TextView drawVerdict = UserSteps.findText(open, "平局升温");
        Bitmap bar = Bitmap.createBitmap(drawVerdict.getWidth(), drawVerdict.getHeight(), Bitmap.Config.ARGB_8888);
        drawVerdict.draw(new Canvas(bar));
        assertTrue("verdict readable", Color.luminance(bar.getPixel(1, 1)) > Color.luminance(drawVerdict.getCurrentTextColor()));
        UserSteps.draw(((android.view.ViewGroup) fragment(open, OddsEuropeanFragment.class).getView()).getChildAt(0), "odds-ai-analysis");
    }

    /** A handicap tip's row (data.json tip 7033 on 5057: away, line 0, 1.99) reads its market and side. */
    @Test
    public void handicapTipRowReadsItsMarketAndSide() {
        TestApi.server();
        MatchDetailActivity detail = openFromRow("5057");
        UserSteps.tapText(detail, "投注");
        assertTrue("handicap row", TestApi.await(() -> shows(detail, "角球猎人") && shows(detail, "让球") && shows(detail, "客队升盘 +0@1.99")));
    }

    /** The coin balance the wallet shows. */
    private static int walletCoins() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(TestApi.await(() -> wallet.coinCountView.getText().toString().matches("\\d+")));
        return Integer.parseInt(wallet.coinCountView.getText().toString());
    }

    /**
     * Job 9: from the detail's odds page a user opens a bookmaker's odds history, the Euro/Asian
     * conversion of the match, the tool with typed odds and the AI odds showcase.
     */
    @Test
    public void oddsToolsFromTheOddsPage() {
        // A user who has not unlocked the match (the AI showcase entry shows only while it is locked).
        TestLogin.withPassword("13800000003", "data123456");
        MatchDetailActivity detail = openFromRow("5013");
        UserSteps.tapText(detail, "指数");
        OddsEuropeanFragment[] euro = new OddsEuropeanFragment[1];
        assertTrue(TestApi.await(() -> (euro[0] = fragment(detail, OddsEuropeanFragment.class)) != null
                && euro[0].getView() != null && UserSteps.findText(euro[0].getView(), "William Hill") != null));
        // The user scrolls the match header away, as the odds page scrolls up.
        detail.appBarLayout.setExpanded(false, false);

        // A bookmaker row opens its odds history; another bookmaker of the list shows its own prices.
        tapIn(euro[0].getView(), "Bet365");
        OddsDetailActivity odds = follow(detail, OddsDetailActivity.class);
        // The opening row's draw price reads as a price (3.57), not as a line.
        assertTrue("Bet365 history", TestApi.await(() -> shows(odds, "2.97") && shows(odds, "3.54") && shows(odds, "3.57")));
        UserSteps.tapText(odds, "William Hill");
        assertTrue("William Hill history", TestApi.await(() -> shows(odds, "2.99") && shows(odds, "3.56")));
        // The period filter: the first half's prices.
        UserSteps.tapText(odds, "全场");
        PopupMenu periods = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem half = periods.getMenu().getItem(1);
        assertEquals("半场", half.getTitle().toString());
        shadowOf(periods).getOnMenuItemClickListener().onMenuItemClick(half);
        assertTrue("half-time history", TestApi.await(() -> shows(odds, "半场") && shows(odds, "3.29") && shows(odds, "3.86")));

        // The match's conversion: each bookmaker's 1X2 with its own handicap and goal line.
        tapIn(euro[0].getView(), detail.getString(R.string.string_E_A_C));
        EuroAsianConvertActivity convert = follow(detail, EuroAsianConvertActivity.class);
        assertTrue("conversion rows", TestApi.await(() -> shows(convert, "Pinnacle") && shows(convert, "实际亚盘")));
        UserSteps.tapText(convert, "初盘");
        assertTrue(TestApi.await(() -> shows(convert, "Pinnacle")));

        // A row's tool button carries its (opening) 1X2 prices into the tool; the user types others and
        // reads the chances, then the handicap, over/under and score rows the server computes.
        tapIn(convert.recyclerView.getChildAt(0), "换算工具");
        EuroAsianToolActivity tool = follow(convert, EuroAsianToolActivity.class);
        assertEquals("1.94", ((EditText) tool.findViewById(R.id.et_win_odds)).getText().toString());
        typeOdds(tool, "1.85", "3.60", "4.20");
        assertTrue("chances", shows(tool, "51.17%") && shows(tool, "26.29%") && shows(tool, "22.54%"));
        // Home -0.5, over 2.5 and 1-0 at the typed prices:
        String[][] pages = {{"欧亚", "主队", "1.86"}, {"大小球", "大球", "1.90"}, {"比分", "1-0", "8.11"}};
        for (String[] page : pages) {
            UserSteps.tapText(tool, page[0]);
            assertTrue(page[0], TestApi.await(() -> shows(tool, page[1]) && shows(tool, page[2])));
        }

        // The AI showcase's sample figures, by tab, once its guide is dismissed.
        tapIn(euro[0].getView(), detail.getString(R.string.odds_ai_showcase));
        AiOddsShowcaseActivity showcase = follow(detail, AiOddsShowcaseActivity.class);
        UserSteps.tapText(showcase, "知道了");
        assertTrue(shows(showcase, "47.3%"));
        UserSteps.tapText(showcase, "历史赔率");
        assertTrue(shows(showcase, "44.8%"));

        // Kemusan attack/defence: a Kemusan row opens the detail with the match id alone
        // (KemusanActivity.onMatchClick); its menu's expert model entry opens the match's model for a
        // VIP (13800000001 in data.json), whose expert model subscription is active.
        TestLogin.withPassword("13800000001", "wang123456");
        Intent fromKemusan = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("match_id", "5013");
        MatchDetailActivity kemusanDetail = Robolectric.buildActivity(MatchDetailActivity.class, fromKemusan).setup().get();
        assertTrue("model status", TestApi.await(() -> kemusanDetail.getSharedPreferences("expert_model_status", 0).getBoolean("enabled", false)));
        UserSteps.tap(kemusanDetail.findViewById(R.id.btnMore));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem model = menu.getMenu().findItem(4);
        assertEquals(kemusanDetail.getString(R.string.ai_model_title), model.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(model);
        assertTrue(TestApi.await(() -> shadowOf(kemusanDetail).peekNextStartedActivity() != null));
        KemusanGongfangActivity gongfang = follow(kemusanDetail, KemusanGongfangActivity.class);
        assertTrue("attack/defence panels and goal tips", TestApi.await(() -> gongfang.model != null
                && gongfang.contentView.getText().toString().contains("进球提示")));
    }

    /** Types three 1X2 prices into the tool and presses 计算. */
    private static void typeOdds(EuroAsianToolActivity tool, String win, String draw, String lose) {
        ((EditText) tool.findViewById(R.id.et_win_odds)).setText(win);
        ((EditText) tool.findViewById(R.id.et_draw_odds)).setText(draw);
        ((EditText) tool.findViewById(R.id.et_lose_odds)).setText(lose);
        UserSteps.tapText(tool, tool.getString(R.string.erk_calculate));
    }

    /**
     * The tool's handicap prices: home -0.5 (chance 51.17%) pays a 95% return at the default water
     * of 0.90 (1.86, as the job test reads), a 90% return at a typed water of 0.80: 0.90 / 0.5117.
     */
    @Test
    public void typedWaterSetsTheHandicapReturn() {
        TestApi.server();
        EuroAsianToolActivity tool = Robolectric.buildActivity(EuroAsianToolActivity.class).setup().get();
        typeOdds(tool, "1.85", "3.60", "4.20");
        assertTrue(TestApi.await(() -> homeOdds(tool, 0).equals("1.86")));
        UserSteps.tapText(tool, tool.getString(R.string.erk_water));
        ((EditText) tool.findViewById(R.id.et_win_handicap)).setText("0.80");
        UserSteps.tapText(tool, tool.getString(R.string.erk_calculate));
        assertTrue(TestApi.await(() -> homeOdds(tool, 0).equals("1.76")));
    }

    private static String homeOdds(EuroAsianToolActivity tool, int row) {
        if (tool.ahContainer == null || tool.ahContainer.getChildCount() <= row) return "";
        return ((TextView) tool.ahContainer.getChildAt(row).findViewById(R.id.tv_home_odds)).getText().toString();
    }

    /** Odds of 1.0 or less, or a field left empty, compute nothing and say why. */
    @Test
    public void badOddsAreRefused() {
        TestApi.server();
        EuroAsianToolActivity tool = Robolectric.buildActivity(EuroAsianToolActivity.class).setup().get();
        typeOdds(tool, "1.00", "3.40", "3.80");
        assertEquals(tool.getString(R.string.erk_hint_odds), ((TextView) tool.findViewById(R.id.tv_result_summary)).getText().toString());
        ((EditText) tool.findViewById(R.id.et_win_odds)).setText("");
        UserSteps.tapText(tool, tool.getString(R.string.erk_calculate));
        assertEquals("-", ((TextView) tool.findViewById(R.id.tv_win_prob)).getText().toString());
    }

    /** A match's conversion reply: bookmakers without 1X2 are left out, a masked ("*") price stays 0. */
    @Test
    public void conversionReplyParsesPerBookmaker() throws Exception {
        JSONObject data = new JSONObject("{\"1\":{\"eu\":[2.1,3.3,3.4],\"ah\":[-0.25,1.9,1.95],\"ahc\":[-0.5,\"*\",\"*\"],"
                + "\"gl\":[2.5,1.8,2.0]},\"2\":{\"ah\":[0,1.9,1.9]}}");
        ArrayList<CouponItem> items = EuroAsianConvertActivity.parseBookmakers(data);
        assertEquals(1, items.size());
        CouponItem item = items.get(0);
        assertEquals(2.1, item.win, 1e-9);
        assertEquals("-0.5", item.openDraw);
        assertEquals(0.0, item.openHome, 1e-9);
        assertEquals("-0.5/0", item.drawOdds);
        assertEquals(1.9, item.homeOdds, 1e-9);
        assertEquals("-", item.changeDraw);
        assertEquals("2.5", item.percentDraw);
    }

    /** The detail's events: the timeline reads time, share and side; the list reads its own entries. */
    @Test
    public void detailEventsParseForTimelineAndList() throws Exception {
        Match m = SportsHelper.parseMatch(new JSONObject("{\"id\":\"1\",\"events\":[{\"type\":\"goal\",\"time\":45,\"perc\":50,\"is_home\":true}],"
                + "\"live_events\":[{\"type\":\"1\",\"subType\":\"goal\",\"text\":\"45' 进球 A\",\"is_home\":false,\"time\":45}]}"));
        assertEquals(50, m.events_list.get(0).perc);
        assertTrue(m.events_list.get(0).is_home);
        assertEquals("45' 进球 A", m.live_events_list.get(0).text);
        assertEquals("goal", m.live_events_list.get(0).subType);
        assertTrue(!m.live_events_list.get(0).is_home);
    }
}
