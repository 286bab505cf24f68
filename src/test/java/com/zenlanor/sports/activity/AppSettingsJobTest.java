package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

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

import app.prefs.UserProfileHolder;

/** Job 4: settings, language, time zone, notification settings and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobTest {

    @BeforeClass
    public static void server() {
        TestApi.failOnBackgroundCrash();
        TestApi.server();
    }

    @Before
    public void setUp() {
        TestApi.failOnBackgroundCrash();
    }

    /** Presses the shown text on a screen and starts the screen it opens, as the system would. */
    static <T extends Activity> T open(Activity from, String text, Class<T> screen) {
        UserSteps.tapText(from, text);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(text, screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Settings, signed in: each row is labelled and opens its screen, down to log out at the bottom. */
    @Test
    public void settingsRowsOpenTheirScreensAndLogOutEndsTheSession() {
        TestLogin.withPassword("13800000002", "li123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(UserSteps.visibleTexts(settings).containsAll(java.util.Arrays.asList("设置", "账号与安全", "会员", "语言")));
        open(settings, "编辑资料", EditProfileActivity.class);
        open(settings, "语言设置", LanguageSettingsActivity.class);
        open(settings, "消息通知", NotificationSettingsActivity.class);
        open(settings, "比赛列表设置", MatchListSettingsActivity.class);
        open(settings, "关于我们", AboutActivity.class);
        open(settings, "开发者工具", DevToolsActivity.class);
        UserSteps.tapText(settings, "检查更新");
        assertTrue("up to date", TestApi.await(() -> "已是最新版本".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
        logOutThroughSettings();
        assertFalse(UserProfileHolder.getProfileInstance().isLoggedIn());
    }

    /** Logs out as a user does: Settings, "退出登录", confirm (in the device's language). */
    public static void logOutThroughSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UserSteps.tapText(settings, settings.getString(R.string.settings_logout));
        String ok = settings.getString(R.string.settings_logout_ok);
        assertTrue(TestApi.await(() -> UserSteps.findText(settings, ok) != null && UserSteps.findText(settings, ok).getWidth() > 0));
        UserSteps.tapText(settings, ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    /** Language: 语言 in settings, then English: the settings screen then reads in English. */
    @Test
    public void choosingEnglishShowsTheUiInEnglish() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LanguagePickerActivity picker = open(settings, "语言", LanguagePickerActivity.class);
        UserSteps.tapText(picker, "English");
        assertTrue(picker.isFinishing());
        assertEquals("en", app.alerts.SportsHelper.getLanguagePrefs().getString("app_language_tag", null));
        assertEquals("en", androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // The system applies the app's locale to its screens (Robolectric leaves that to the test).
        RuntimeEnvironment.setQualifiers("en");
        SettingsActivity shown = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(UserSteps.visibleTexts(shown).toString(),
                UserSteps.visibleTexts(shown).containsAll(java.util.Arrays.asList("Settings", "Language", "English", "Log out")));
    }

    /** Time zone, from settings: the search narrows the list, a tap stores the zone and uploads it. */
    @Test
    public void timeZoneFromSettingsIsStoredAndUploaded() {
        TestLogin.withPassword("13800000002", "li123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TimezonePickerActivity picker = open(settings, "时区", TimezonePickerActivity.class);
        ((EditText) picker.findViewById(R.id.search_box)).setText("Toky");
        assertTrue(TestApi.await(() -> picker.timezones.size() == 1 && UserSteps.findText(picker, "Tokyo") != null));
        UserSteps.tapText(picker, "Tokyo");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Asia/Tokyo", app.getSharedPreferences("tz_settings", 0).getString("tz_id", ""));
        assertTrue(picker.isFinishing());
        assertTrue("uploaded", TestApi.await(() -> "Asia/Tokyo".equals(
                app.getSharedPreferences("tz_sync", 0).getString("last_uploaded_tz", ""))));
    }

    /**
     * Notification settings: the push switches carry their words and a change is saved; the tip tab
     * lists the tip kinds by channel as the server holds them, and a change there is kept on reopen.
     */
    @Test
    public void notificationSettingsSwitchesAreLabelledAndKept() {
        TestLogin.withPassword("13800000002", "li123456");
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        assertTrue(TestApi.await(() -> !screen.suppressListener));
        UserSteps.tapText(screen, "推荐订阅");
        assertTrue("tip kinds", TestApi.await(() -> screen.channelSwitches.size() == 8));
        assertTrue(UserSteps.visibleTexts(screen).containsAll(java.util.Arrays.asList("赛前进球大球", "Telegram", "邮件")));
        CompoundButton goalByMail = screen.channelSwitches.get("pre_goal_over_email");
        assertFalse(goalByMail.isChecked());
        UserSteps.tap(goalByMail);
        NotificationSettingsActivity reopened = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        UserSteps.tapText(reopened, "推荐订阅");
        assertTrue("kept", TestApi.await(() -> reopened.channelSwitches.size() == 8
                && reopened.channelSwitches.get("pre_goal_over_email").isChecked()));
    }

    /** Another user's private message, sent to the API server as that user (10003), notifies user {@code to}. */
    static void messageFromAnotherUser(String to, String content) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + TestApi.server().getPort() + "/m3/message/send?u=10003").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("to_uid=" + to + "&content=" + java.net.URLEncoder.encode(content, "UTF-8"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Notification list: 25 on the server, 20 a page: scrolling to the end loads the rest; 全部已读 marks all read. */
    @Test
    public void notificationListPagesOnScrollAndMarksAllRead() throws Exception {
        TestLogin.withCode(TestLogin.newPhone());
        String me = UserProfileHolder.getProfileInstance().getUserId();
        for (int i = 1; i <= 25; i++) messageFromAnotherUser(me, "消息 " + i);
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertTrue("first page", TestApi.await(() -> list.notifications.size() == 20));
        NestedScrollView scroll = list.findViewById(R.id.nested_scroll);
        assertTrue(TestApi.await(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight()));
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue("next page", TestApi.await(() -> list.notifications.size() == 25));
        UserSteps.tapText(list, "全部已读");
        assertTrue("all read", TestApi.await(() -> {
            for (Object o : list.notifications) if (((app.listeners.NotificationMessage2) o).isRead != 1) return false;
            return true;
        }));
    }
}
