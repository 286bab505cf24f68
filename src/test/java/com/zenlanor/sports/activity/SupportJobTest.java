/*
 * Covers about, contact us, feedback, dev tools with the avatar generator, app sharing and
 * teenager mode, each driven through its activities in Robolectric. start builds a screen with no
 * intent. opened pops the next started intent, checks its class and builds that screen from it, so
 * each step runs with the extras the app passed. shown waits for a text. enter types a PIN and
 * taps the action button. clockAt moves the default time zone so the local hour is the one a test
 * needs; the field zone holds the zone the test began with, and it is restored after every test.
 * Teenager state is read from "UserConfig".
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import app.alerts.AlertUtils;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Job 22 (about, contact us, feedback, dev tools, avatar generator), job 23 (teenager mode) and push. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    @After
    public void restoreTheTimeZone() {
        // Undoes clockAt, so the shifted time zone does not carry into later tests.
        TimeZone.setDefault(zone);
    }

    /**
     * An instance field, set when the test object is created and before the test runs, so it holds
     * the zone that was in effect before any clockAt call.
     */
    private final TimeZone zone = TimeZone.getDefault();

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
    }

    /** Moves the device to a time zone whose clock now shows {@code hour}. */
    private static void clockAt(int hour) {
        // The current hour in UTC is the base that the offset is counted from.
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Makes the difference between the wanted hour and the UTC hour positive, in the range 0
        // to 23; for example, wanting 15 when UTC shows 20 gives (-5 % 24 + 24) % 24 = 19.
        int offset = ((hour - now) % 24 + 24) % 24;
        // Offsets above 12 are turned into negative ones, so 19 becomes -5; the zone offset then
        // stays between -11 and +12.
        if (offset > 12) offset -= 24;
        // "%+03d" always writes a sign and two digits, giving GMT-05:00, GMT+12:00 or GMT+00:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that {@code from} opened last (also for a result), started as the app starts it. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Popping the intent means each started screen can be opened only once; a second call
        // returns the following start instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent itself, so the extras it reads are the ones
        // the app sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void enter(TeenagerPinActivity screen, String code) {
        // Each call is one full entry; in set mode, two calls in a row are the PIN and then its
        // confirmation.
        screen.pinInput.setText(code);
        UserSteps.tap(screen.actionButton);
    }

    private static TextView shown(Activity screen, String text) {
        // Waits first, then looks the view up again to return it, because the lambda cannot hand
        // its result out.
        assertTrue("\"" + text + "\" shown", TestApi.await(() -> UserSteps.findText(screen, text) != null));
        return UserSteps.findText(screen, text);
    }

    /** Job 22: feedback written, found in the list, opened and answered. */
    @Test
    public void feedbackIsSubmittedListedOpenedAndAnswered() {
        // A fresh phone number gives a new account, so the feedback list holds only what this test
        // writes.
        TestLogin.withCode(TestLogin.newPhone());
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.contentInput.setText("比分刷新有点慢");
        UserSteps.tapText(feedback, "提交");
        // The screen finishes some time after the submit, so finishing is awaited rather than
        // checked at once.
        assertTrue(TestApi.await(feedback::isFinishing));

        FeedbackActivity again = start(FeedbackActivity.class);
        // The list is reached from a second feedback screen, through its 我的反馈 entry.
        UserSteps.tapText(again, "我的反馈");
        FeedbackListActivity list = opened(again, FeedbackListActivity.class);
        shown(list, "比分刷新有点慢");
        UserSteps.tapText(list, "比分刷新有点慢");
        FeedbackDetailActivity detail = opened(list, FeedbackDetailActivity.class);
        shown(detail, "比分刷新有点慢");
        detail.replyInput.setText("今天又慢了");
        UserSteps.tapText(detail, "发送");
        // The reply is looked for only inside repliesView, so the text still sitting in the input
        // box does not count.
        assertTrue(TestApi.await(() -> UserSteps.findText(detail.repliesView, "今天又慢了") != null));
    }

    @Test
    public void emptyFeedbackIsRefusedWithAMessage() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        UserSteps.tapText(feedback, "提交");
        // Empty content gets this toast, and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    /** About: the version, and its links open the site's pages in the app's web view, whose back closes it. */
    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        // The expected version label is built from the installed package's versionName, so it
        // follows the build.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        shown(about, "版本号：" + version);
        UserSteps.tapText(about, "用户协议");
        WebViewActivity web = opened(about, WebViewActivity.class);
        // The expected URL is built from the "url" setting in AlertUtils, with the same default
        // value, plus /terms over https.
        assertEquals("https://" + AlertUtils.getSettings().getProperty("url", "www.app-site.example") + "/terms",
                web.getIntent().getStringExtra("extra_url"));
        shown(web, "用户协议");
        // The web view's back button finishes that screen.
        UserSteps.tap(web.findViewById(R.id.btnBack));
        assertTrue(web.isFinishing());
    }

    /** 导出崩溃日志: the saved crash logs leave through the share chooser as one content:// file. */
    @Test
    public void aboutExportsTheCrashLogsThroughTheChooser() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        java.io.File crashes = new java.io.File(about.getFilesDir(), "crashes");
        // Writes one log file into files/crashes, the folder the export is expected to read.
        crashes.mkdirs();
        java.nio.file.Files.writeString(new java.io.File(crashes, "crash_1.txt").toPath(), "IllegalStateException at Splash");
        UserSteps.tapText(about, "导出崩溃日志");
        // The export goes through a chooser, whose wrapped intent carries the file in
        // EXTRA_STREAM.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri log = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI, not as a file path.
        assertEquals("content", log.getScheme());
        // Reading the URI back through the content resolver proves that the shared file holds the
        // log's text.
        try (java.io.InputStream in = about.getContentResolver().openInputStream(log)) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("IllegalStateException at Splash"));
        }
    }

    @Test
    public void contactUsShowsTheServersDetailsAndCopiesThem() {
        // Started first, since the details shown below are expected to come from the server.
        TestApi.server();
        ContactUsActivity contact = start(ContactUsActivity.class);
        shown(contact, "support@example.com");
        shown(contact, "sports_help");
        shown(contact, "400-800-0000");
        UserSteps.tapText(contact, "复制");
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制 puts the email address first in the clipboard's primary clip.
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Dev tools open the avatar generator: an emoji picked, its avatar exported. */
    @Test
    public void devToolsAvatarGeneratorExportsThePickedEmoji() {
        DevToolsActivity tools = start(DevToolsActivity.class);
        UserSteps.tapText(tools, "头像生成器");
        AvatarGeneratorActivity generator = opened(tools, AvatarGeneratorActivity.class);
        UserSteps.tapText(generator, "导出头像");
        // Exporting before any emoji is picked is refused with this toast.
        assertEquals("请先选择一个 Emoji", ShadowToast.getTextOfLatestToast());
        UserSteps.tapText(generator, "\uD83E\uDD81");
        // Runs posted main-thread work, so the preview update queued by the tap has happened
        // before the label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("\uD83E\uDD81", generator.previewLabel.getText().toString());
        UserSteps.tapText(generator, "导出头像");
        // The saved file name shown on screen is built from the picked emoji's category and name.
        shown(generator, "Saved: avatar_animals_lion.webp");
    }

    /** Job 23: a PIN set, the day's 40 minutes used up, the lock refuses a wrong PIN and opens with the right one. */
    @Test
    public void teenagerModeLocksAfterTheDailyLimitAndUnlocksWithThePin() {
        // 15:00 local time keeps the night lock out of this test, so only the daily limit can
        // lock.
        clockAt(15);
        TeenagerModeActivity mode = start(TeenagerModeActivity.class);
        UserSteps.tapText(mode, "开启青少年模式");
        TeenagerPinActivity set = opened(mode, TeenagerPinActivity.class);
        // The same PIN twice sets it: the first entry is the PIN and the second its confirmation.
        enter(set, "2580");
        enter(set, "2580");
        assertTrue(set.isFinishing());
        assertTrue(config().getBoolean("pref_teenager_mode_enabled", false));
        // While it is on, the VIP purchase screen closes at once.
        assertTrue(start(VipPaymentActivity.class).isFinishing());

        // The controller is kept so that the screen can be paused later on.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // 41 minutes passes the 40-minute daily limit by one minute.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(41));
        // The lock is expected to start only once the screen is paused, so the limit is checked
        // when a screen leaves the foreground.
        about.pause();
        TeenagerLockActivity lock = opened(about.get(), TeenagerLockActivity.class);
        shown(lock, "今日使用时间已达上限");

        UserSteps.tapText(lock, "输入监护密码");
        // Peeking keeps the for-result intent, which receiveResult needs below, before opened pops
        // it from the queue.
        Intent pinIntent = shadowOf(lock).peekNextStartedActivityForResult().intent;
        TeenagerPinActivity pin = opened(lock, TeenagerPinActivity.class);
        // A wrong PIN leaves the screen open with an error in subtitleView.
        enter(pin, "1111");
        assertEquals("密码错误，请重试", pin.subtitleView.getText().toString());
        assertFalse(pin.isFinishing());
        enter(pin, "2580");
        assertTrue(pin.isFinishing());
        // The right PIN turns teenager mode off as well as closing the PIN screen.
        assertFalse(config().getBoolean("pref_teenager_mode_enabled", true));
        // The lock and the PIN screen are built separately, so the PIN screen's result is handed
        // to the lock by hand, keyed by the peeked intent.
        shadowOf(lock).receiveResult(pinIntent, Activity.RESULT_OK, null);
        assertTrue(lock.isFinishing());
        // After an OK result, the lock finishes and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    /** At night any screen gives way to the lock; its exit button closes the app. */
    @Test
    public void atNightTheLockOpensAndItsExitClosesTheApp() {
        clockAt(15);
        // Opens the PIN screen directly with extra_mode 1, and the two entries below set the PIN,
        // as in the daytime test.
        TeenagerPinActivity set = Robolectric.buildActivity(TeenagerPinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagerPinActivity.class).putExtra("extra_mode", 1)).setup().get();
        enter(set, "2580");
        enter(set, "2580");
        // 23:00 falls in rest time.
        clockAt(23);
        AboutActivity about = start(AboutActivity.class);
        // Any screen started during rest time finishes at once and starts the lock instead.
        assertTrue(about.isFinishing());
        TeenagerLockActivity lock = opened(about, TeenagerLockActivity.class);
        shown(lock, "当前为休息时间");
        UserSteps.tapText(lock, "退出应用");
        assertTrue(lock.isFinishing());
        // 退出应用 closes the lock without starting any other screen.
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    /** Job 22: settings' 分享应用 sends the app's share text. */
    @Test
    public void shareTheAppSendsItsShareText() {
        SettingsActivity settings = start(SettingsActivity.class);
        UserSteps.tapText(settings, "分享应用");
        // 分享应用 first shows the share text on the settings screen.
        shown(settings, settings.getString(R.string.app_share_text));
        UserSteps.tapText(settings, "分享");
        // 分享 sends the same text through a chooser, in the wrapped intent's EXTRA_TEXT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.app_share_text),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void teenagerModeSetupRefusesAMismatchedConfirmation() {
        TeenagerPinActivity set = Robolectric.buildActivity(TeenagerPinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagerPinActivity.class).putExtra("extra_mode", 1)).setup().get();
        // Of A, 1 and X pressed in turn, only the digit stays in pinInput.
        for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_X}) {
            set.pinInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("the PIN takes digits only", "1", set.pinInput.getText().toString());
        // enter replaces the field's text, so the stray 1 typed above does not join this PIN.
        enter(set, "2580");
        enter(set, "2581");
        // A confirmation that differs by one digit keeps the screen open, shows the mismatch
        // message and leaves teenager mode off.
        assertFalse(set.isFinishing());
        assertEquals("两次输入的密码不一致，请重试", set.subtitleView.getText().toString());
        assertFalse(config().getBoolean("pref_teenager_mode_enabled", false));
    }
}
