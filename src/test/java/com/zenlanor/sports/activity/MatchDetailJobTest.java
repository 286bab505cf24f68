package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.MatchDetailChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.ChatMessage;

/** P3: the match detail header and the Euro/Asian odds conversion tool. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailJobTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opened with only "match_id" (push, notification): the first poll fills the header. */
    @Test
    public void detailFromAnIdFillsTheHeaderFromTheServer() {
        TestApi.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("match_id", "5001");
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        // Match 5001 of the shipped data: Liverpool (home) against Arsenal, Premier League.
        assertTrue("header filled", TestApi.await(() -> "利物浦".equals(text(detail, R.id.home_team_name))));
        assertEquals("阿森纳", text(detail, R.id.away_team_name));
        assertEquals("英超", detail.leagueTitle.getText().toString());
        assertTrue(detail.tabLayout.getTabCount() > 0);
    }

    /** Euro/Asian tool: three 1X2 odds give the normalised chances and the handicap lines. */
    @Test
    public void euroOddsConvertToChancesAndHandicapRows() {
        TestApi.server();
        EuroAsianToolActivity tool = Robolectric.buildActivity(EuroAsianToolActivity.class).setup().get();
        ((EditText) tool.findViewById(R.id.et_win_odds)).setText("2.00");
        ((EditText) tool.findViewById(R.id.et_draw_odds)).setText("3.40");
        ((EditText) tool.findViewById(R.id.et_lose_odds)).setText("3.80");
        tool.findViewById(R.id.btn_calculate).performClick();
        assertEquals("47.29%", text(tool, R.id.tv_win_prob));
        assertEquals("27.82%", text(tool, R.id.tv_draw_prob));
        assertEquals("24.89%", text(tool, R.id.tv_lose_prob));
        // The handicap rows come from the server reply (m3/match/odds_convert) into the first tab's page.
        assertTrue("handicap rows from the server",
                TestApi.await(() -> tool.ahContainer != null && tool.ahContainer.getChildCount() > 0));
    }

    /** Euro/Asian tool: odds of 1.0 or less are refused with the hint, nothing is computed. */
    @Test
    public void oddsNotAboveOneAreRefused() {
        EuroAsianToolActivity tool = Robolectric.buildActivity(EuroAsianToolActivity.class).setup().get();
        ((EditText) tool.findViewById(R.id.et_win_odds)).setText("1.00");
        ((EditText) tool.findViewById(R.id.et_draw_odds)).setText("3.40");
        ((EditText) tool.findViewById(R.id.et_lose_odds)).setText("3.80");
        tool.findViewById(R.id.btn_calculate).performClick();
        assertEquals(tool.getString(R.string.erk_hint_odds), text(tool, R.id.tv_result_summary));
    }

    /** Match chat (the detail's chat tab): a signed-in user's message goes over the WebSocket and comes back. */
    @Test
    public void chatMessageIsPostedAndShown() {
        TestLogin.withPassword("13800000002", "li123456");
        // 5026 kicked off five minutes before the server started: in play, so the chat is open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                .putExtra("match_id", "5026");
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        assertTrue(TestApi.await(() -> detail.pagerAdapter != null && detail.pagerAdapter.tabTypes.contains(5)));
        detail.viewPager.setCurrentItem(detail.pagerAdapter.tabTypes.indexOf(5), false);
        MatchDetailChatFragment[] chat = new MatchDetailChatFragment[1];
        assertTrue("chat connected", TestApi.await(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof MatchDetailChatFragment) chat[0] = (MatchDetailChatFragment) f;
            }
            return chat[0] != null && chat[0].webSocket != null && chat[0].webSocket.authenticated;
        }));
        assertEquals(View.GONE, chat[0].loginPrompt.getVisibility());
        chat[0].inputField.setText("主队加油");
        assertTrue(chat[0].sendButton.isEnabled());
        chat[0].sendButton.performClick();
        assertEquals("", chat[0].inputField.getText().toString());
        assertTrue("message shown", TestApi.await(() -> {
            for (Object o : (java.util.List<?>) chat[0].adapter.data) {
                if (o instanceof ChatMessage && "主队加油".equals(((ChatMessage) o).content)) return true;
            }
            return false;
        }));
    }

    /** Odds detail (a bookmaker row of the detail's odds tab): the 1X2 page lists the bookmakers and their history. */
    @Test
    public void oddsDetailListsBookmakersAndHistory() {
        TestApi.server();
        // The bookmaker names come with the app config that the start screen loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", android.content.Context.MODE_PRIVATE)
                .edit().putInt("pref_privacy_agreed_version", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestApi.await(() -> org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity() != null));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OddsDetailActivity.class)
                .putExtra("match_id", "5001").putExtra("initial_tab", 0).putExtra("bookmaker_id", 0)
                .putExtra("initial_period", 0);
        OddsDetailActivity odds = Robolectric.buildActivity(OddsDetailActivity.class, intent).setup().get();
        com.zenlanor.sports.fragment.OddsDetailPageFragment[] page = new com.zenlanor.sports.fragment.OddsDetailPageFragment[1];
        assertTrue("bookmakers and history", TestApi.await(() -> {
            for (Fragment f : odds.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.zenlanor.sports.fragment.OddsDetailPageFragment) {
                    page[0] = (com.zenlanor.sports.fragment.OddsDetailPageFragment) f;
                }
            }
            return page[0] != null && !page[0].ocItems.isEmpty() && page[0].historyAdapter != null
                    && page[0].historyAdapter.getItemCount() > 0;
        }));
        assertEquals(View.VISIBLE, page[0].historyRecyclerView.getVisibility());
    }
}
