package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.UserProfileHolder;

/** Job 3: the Mine tab, signed in and signed out: each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @BeforeClass
    public static void server() {
        TestApi.failOnBackgroundCrash();
        TestApi.server();
    }

    @Before
    public void setUp() {
        TestApi.failOnBackgroundCrash();
    }

    private static MainActivity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("switch_tab", "tab_user");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The screen a press on the shown text starts. */
    private static String opens(Activity shell, String text) {
        UserSteps.tapText(shell, text);
        Intent next = shadowOf(shell).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** Signed in: the header opens the profile, settings and every row open their screens. */
    @Test
    public void signedInEachEntryOpensItsScreen() {
        TestLogin.withPassword("13800000002", "li123456");
        MainActivity shell = mineTab();
        assertEquals("EditProfileActivity", opens(shell, "看球小李"));
        assertEquals("SettingsActivity", opens(shell, "设置"));
        String[][] rows = {{"钱包", "WalletActivity"}, {"会员中心", "MembershipDetailActivity"}, {"积分", "PointsDetailActivity"},
                {"优惠券", "MyCouponsActivity"}, {"已购推荐", "PurchasedTipsActivity"}, {"交易记录", "TransactionHistoryActivity"},
                {"推荐收益", "TipsEarnDetailActivity"}, {"邀请好友", "PromotionActivity"}, {"我的主页", "TipsterProfileActivity"},
                {"我的关注", "FollowListActivity"}, {"我的粉丝", "FollowListActivity"}, {"私信", "ConversationListActivity"},
                {"消息通知", "NotificationListActivity"}, {"通知设置", "NotificationSettingsActivity"},
                {"今日运势", "FortuneActivity"}, {"意见反馈", "FeedbackActivity"}};
        for (String[] row : rows) assertEquals(row[0], row[1], opens(shell, row[0]));
    }

    /** 我的主页 of a user who has published no tip: their own profile, with no tips counted. */
    @Test
    public void myHomePageOfAUserWithNoTips() {
        TestLogin.withPassword("13800000002", "li123456");
        MainActivity shell = mineTab();
        UserSteps.tapText(shell, "我的主页");
        TipsterProfileActivity home = Robolectric.buildActivity(TipsterProfileActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        assertTrue(TestApi.await(() -> UserSteps.findText(home, "近 0 中 0") != null));
        assertTrue(UserSteps.findText(home, "看球小李") != null);
        assertFalse(ShadowToast.showedToast("操作失败"));
    }

    /**
     * Signed out: the header and the entries that show the user's own data go to sign-in; membership,
     * fortune and notification settings open, showing their signed-out state.
     */
    @Test
    public void signedOutEntriesNeedingASessionGoToSignIn() {
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) AppSettingsJobTest.logOutThroughSettings();
        assertFalse(UserProfileHolder.getProfileInstance().isLoggedIn());
        MainActivity shell = mineTab();
        for (String row : new String[] {"登录 / 注册", "钱包", "积分", "我的主页", "私信", "消息通知", "意见反馈"}) {
            assertEquals(row, "LoginActivity", opens(shell, row));
        }
        assertEquals("MembershipDetailActivity", opens(shell, "会员中心"));
        assertEquals("FortuneActivity", opens(shell, "今日运势"));
        assertEquals("NotificationSettingsActivity", opens(shell, "通知设置"));
    }
}
