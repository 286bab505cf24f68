/*
 * Robolectric tests that run WeChat sign-in and binding end to end: a test opens a screen, taps
 * the WeChat control, and then replays WeChat's reply through the SDK's own message channel, so
 * the entry activity declared in the manifest handles it as it would on a device. A fake WeChat
 * package is installed before each test. answer first empties the queue of started activities, so
 * the next intent it reads is the SDK's delivery. awaitStarted polls that same queue for one
 * screen. The tests also read the shared profile holder and the toast history.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import app.prefs.UserProfileHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** P25: WeChat's answer, sent as the WeChat app sends it, reaches the app and signs in or binds. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobTest {

    /** The signature the WeChat SDK checks the installed WeChat app against. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void installWeChat() {
        // This runs again before each test, in addition to the once-per-class call.
        TestApi.failOnBackgroundCrash();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // There is exactly one signature, built from the hex string in the field.
        weChat.signatures = new Signature[] {new Signature(WECHAT_SIGNATURE)};
        // Registering the package with the shadow package manager makes lookups of the WeChat
        // package name return this info during the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatAnswerSignsInTheSameAccountEachTime() throws Exception {
        TestApi.server();
        // First time: a new account through the confirmation screen.
        startWeChatLogin();
        // The same code is sent again in the second round, and the test expects it to resolve to
        // the same account.
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-fan-7");
        Intent confirm = awaitStarted(SocialConfirmActivity.class);
        // The confirm screen is built from the captured intent, so it receives whatever extras the
        // entry activity put there.
        SocialConfirmActivity social = Robolectric.buildActivity(SocialConfirmActivity.class, confirm).setup().get();
        // The failure message lists every visible text. The check expects a default name that
        // starts with "微信用户".
        assertTrue(UserSteps.visibleTexts(social).toString(),
                UserSteps.visibleTexts(social).stream().anyMatch(t -> t.startsWith("微信用户")));
        UserSteps.tap(social.confirmButton);
        assertTrue(TestApi.await(social::isFinishing));
        String uid = UserProfileHolder.getProfileInstance().getUserId();
        assertTrue(uid.length() > 0);
        // Second time: the same WeChat account signs the same user in directly.
        UserProfileHolder.getProfileInstance().clear();
        LoginActivity again = startWeChatLogin();
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-fan-7");
        // This time no confirm screen is awaited: the login screen itself must finish, and the
        // user id must match the first round.
        assertTrue(TestApi.await(again::isFinishing));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(uid, UserProfileHolder.getProfileInstance().getUserId());
    }

    @Test
    public void cancelledOrDeniedAnswerLeavesTheLoginUsable() throws Exception {
        TestApi.server();
        LoginActivity login = startWeChatLogin();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("已取消微信登录")));
        // The agreement is still ticked from startWeChatLogin, so only the WeChat button is tapped
        // again.
        UserSteps.tap(login.ivWechatLogin);
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("微信登录失败: Authorization denied")));
        // After both failures the login screen stays open and the normal login button still works.
        assertTrue(!login.isFinishing() && login.btnLogin.isEnabled());
    }

    @Test
    public void weChatBindsAndUnbindsFromAccountSecurity() throws Exception {
        TestLogin.withCode(TestLogin.newPhone());
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        UserSteps.tap(security.wechatLayout);
        // The nanoTime suffix makes the code different on every run.
        answer(BaseResp.ErrCode.ERR_OK, "wx-code-bind-" + System.nanoTime());
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("微信绑定成功")));
        assertEquals("已绑定", security.wechatText.getText().toString());
        UserSteps.tap(security.wechatLayout);
        TestApi.await(() -> true);
        // "解绑" is the control that removes the binding; afterwards the row text must return to
        // "未设置".
        UserSteps.tapText(security, "解绑");
        assertTrue(TestApi.await(() -> "未设置".contentEquals(security.wechatText.getText())));
    }

    /** Opens the login screen, ticks the agreement and presses the WeChat button. */
    private static LoginActivity startWeChatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement is ticked before the WeChat button is pressed, and the tests keep this
        // order.
        UserSteps.tap(login.llAgreement);
        UserSteps.tap(login.ivWechatLogin);
        return login;
    }

    /**
     * WeChat's answer as the WeChat app sends it (the SDK's own channel, to the address the SDK
     * gives: the app's package + ".wxapi.WXEntryActivity"); the activity the manifest declares there
     * takes it.
     */
    private static void answer(int errCode, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop removes every queued start, including the request to WeChat, so the read
        // after send sees only the SDK's delivery.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the request to WeChat and earlier screens
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, including the error code and the code, and the
        // token key is added next to them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Setting the target to the app's own package makes the SDK address the reply to that
        // package's WXEntryActivity.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        args.bundle = bundle;
        // send must report success, or no intent would be queued for the lines that follow.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenlanor.sports.wxapi.WXEntryActivity", sent.getComponent().getClassName());
        ActivityInfo entry = app.getPackageManager().getActivityInfo(sent.getComponent(), 0);
        // If the manifest entry is an activity-alias, targetActivity names the real class;
        // otherwise the entry's own name is the class.
        String target = entry.targetActivity != null ? entry.targetActivity : entry.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> entryClass = (Class<? extends Activity>) Class.forName(target);
        // The activity is built from the delivered intent so it sees the bundle, and setup takes
        // it through create, start and resume.
        Robolectric.buildActivity(entryClass, sent).setup();
    }

    /**
     * Polls the started-activity queue until an intent for the given class appears. Each poll
     * takes one intent off the queue, and intents for other screens are dropped. The one-element
     * array lets the lambda store the match, and the assertion fails if none arrives before the
     * wait ends.
     */
    static Intent awaitStarted(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName() + " started", TestApi.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
