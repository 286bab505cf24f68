/*
 * Tests the start from the launcher in Robolectric with native graphics. SplashActivity shows the
 * privacy text; its answer is checked in the "UserConfig" preferences and in whichever activity
 * the splash starts next. The test server is started once for the class, and its port is used to
 * build the terms URL the app is expected to produce. The last test builds MainActivity directly
 * with the update extras the splash passes on, and checks the offer and its skip button.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** Job 1: the start from the launcher: privacy consent, config sync and update check, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest {

    @BeforeClass
    public static void server() {
        TestApi.failOnBackgroundCrash();
        // Started before any test, so the server's port is fixed before the terms URL and the
        // download URL are built from it.
        TestApi.server();
    }

    @Before
    public void setUp() {
        // Runs before each test, in addition to the class-level call above.
        TestApi.failOnBackgroundCrash();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent awaitNextActivity(SplashActivity splash) {
        // The condition itself pops the started activity, so it stores the intent in a one-element
        // array; without this, the intent it found would be lost, because a second
        // getNextStartedActivity call would return null.
        Intent[] next = new Intent[1];
        assertTrue("next screen", TestApi.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return next[0];
    }

    /** A new user reads the privacy text, presses 同意: config syncs and the main tabs open. */
    @Test
    public void newUserAgreesToPrivacyThenTheMainTabsOpen() {
        // setup takes the splash through create, start and resume, so the privacy text is already
        // showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 不同意 being visible shows that the consent prompt is up before anything is tapped.
        assertTrue(UserSteps.visibleTexts(splash).contains("不同意"));
        UserSteps.tapText(splash, "同意");
        // Consent is recorded as version 1; a value of 0, the default here, means that no consent
        // has been stored.
        assertEquals(1, app().getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
                .getInt("pref_privacy_agreed_version", 0));
        // The next screen is started only after the tap has been handled, so it is awaited rather
        // than read at once.
        Intent next = awaitNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Each of the five tab labels must be among the visible texts.
        assertTrue(UserSteps.visibleTexts(main).containsAll(java.util.Arrays.asList("比赛", "预警", "模型", "发现", "我的")));
    }

    /** 不同意 closes the app and records no consent; the next start asks again. */
    @Test
    public void disagreeClosesTheAppWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UserSteps.tapText(splash, "不同意");
        // 不同意 finishes the splash itself.
        assertTrue(splash.isFinishing());
        // Consent stays at the default of 0, so the next start asks again.
        assertEquals(0, app().getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
                .getInt("pref_privacy_agreed_version", 0));
        // Nothing is started after a refusal.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    /**
     * The privacy text's 《用户服务协议》 link opens the terms page the app builds from its url setting
     * (https on this machine), and the stand-in answers it with the page.
     */
    @Test
    public void termsLinkOpensThePageTheStandInServes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finds the TextView by its full privacy resource text; that text must be a Spanned for
        // the cast on the next line to work.
        TextView content = UserSteps.findText(splash, app().getString(R.string.privacy_dialog_content));
        Spanned text = (Spanned) content.getText();
        // The link is located by its title, and the span covering its first character is clicked;
        // this takes index [0], so at least one ClickableSpan must sit there.
        int at = text.toString().indexOf("《用户服务协议》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("extra_url");
        assertEquals("https://127.0.0.1:" + TestApi.server().getPort() + "/terms", url);
        // The page is fetched over a real connection, so the test checks that the server actually
        // serves the URL the app built.
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        // Uses the socket factory of the TLS context that ApiServer.pagesTls returns, which the
        // connection needs in order to accept the server's certificate.
        c.setSSLSocketFactory(ApiServer.pagesTls().getSocketFactory());
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        // The page body must contain the agreement's title.
        assertTrue(body.toString(StandardCharsets.UTF_8.name()).contains("用户服务协议"));
    }

    /**
     * The update the splash found is offered on the main tabs (extras as the splash hands them):
     * 忽略此版本 stores that version as skipped and closes the offer.
     */
    @Test
    public void updateOfferedAfterTheSplashCanBeSkipped() {
        // The four update extras mimic what the splash hands over: a version code, a version name,
        // release notes and a download URL on the test server.
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("update_version_code", 16)
                .putExtra("update_version_name", "1.3.0")
                .putExtra("update_release_notes", "新增比赛提醒")
                .putExtra("update_download_url", "https://127.0.0.1:" + TestApi.server().getPort() + "/download");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The version name is shown with a "V " prefix, next to the notes and both of the offer's
        // buttons.
        assertTrue(UserSteps.visibleTexts(main).containsAll(java.util.Arrays.asList("V 1.3.0", "新增比赛提醒", "立即更新", "稍后再说")));
        UserSteps.tapText(main, "忽略此版本");
        // The await's result is not checked; the call only gives the tap's handling time to
        // finish.
        TestApi.await(() -> true);
        // The skipped version code, 16, is stored under its own key.
        assertEquals(16, app().getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
                .getInt("pref_app_update_skipped_version_code", 0));
        // The offer's 立即更新 button is gone once the version is skipped.
        assertFalse(UserSteps.visibleTexts(main).contains("立即更新"));
    }
}
