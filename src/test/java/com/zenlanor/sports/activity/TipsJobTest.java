package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.fragment.LeaderboardFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** P7: discover tips, tipster profiles, leaderboards, fortune and private messages. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void discoverListsUpcomingTips() {
        TestApi.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("switch_tab", "tab_discover")).setup().get();
        FragmentDiscover[] discover = new FragmentDiscover[1];
        assertTrue(TestApi.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentDiscover) discover[0] = (FragmentDiscover) f;
            }
            return discover[0] != null && (!discover[0].cachedTabs.isEmpty() || !discover[0].cachedGroups.isEmpty());
        }));
        assertTrue(discover[0].mainRecycler.getAdapter().getItemCount() > 2);
    }

    @Test
    public void tipsterProfileFollow() {
        TestLogin.withCode(TestLogin.newPhone());
        TipsterProfileActivity profile = Robolectric.buildActivity(TipsterProfileActivity.class,
                intent(TipsterProfileActivity.class).putExtra("extra_user_uid", "20001")
                        .putExtra("extra_expert_name", "稳胆王")).setup().get();
        assertFalse(profile.following);
        profile.followButton.performClick();
        assertTrue(TestApi.await(() -> profile.following));
    }

    @Test
    public void leaderboardTabsSwitchPages() {
        TestApi.server();
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        assertTrue(board.tabs[0].isSelected());
        board.tabs[2].performClick();
        assertTrue(TestApi.await(() -> board.viewPager.getCurrentItem() == 2));
        assertTrue(board.tabs[2].isSelected());
        assertFalse(board.tabs[0].isSelected());
        assertTrue("the weekly board lists tipsters", TestApi.await(() -> {
            Fragment f = board.getSupportFragmentManager().findFragmentByTag("f2");
            return f instanceof LeaderboardFragment && !((LeaderboardFragment) f).rankItems.isEmpty();
        }));
    }

    @Test
    public void fortuneFromABirthDate() {
        TestLogin.withCode(TestLogin.newPhone());
        FortuneActivity fortune = Robolectric.buildActivity(FortuneActivity.class).setup().get();
        assertTrue("today's page loads", TestApi.await(() -> fortune.data != null));
        fortune.birthText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1990-05-12", fortune.birthDate);
        fortune.submitButton.performClick();
        assertTrue(TestApi.await(() -> fortune.scoreText.getText().toString().matches("\\d+")));
    }

    @Test
    public void privateMessageIsSent() {
        TestLogin.withCode(TestLogin.newPhone());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                intent(PrivateChatActivity.class).putExtra("extra_user_uid", "10003")
                        .putExtra("extra_nickname", "数据达人")).setup().get();
        assertTrue("history loads", TestApi.await(() -> !chat.loading));
        int before = chat.messages.size();
        chat.messageInput.setText("今晚这场怎么看？");
        chat.sendButton.performClick();
        assertTrue(TestApi.await(() -> chat.messages.size() == before + 1));
        assertEquals("", chat.messageInput.getText().toString());
    }
}
