/*
 * Drives the account screens against the local API server that TestApi starts, with one test per
 * user journey: code and password sign-in, the agreement prompt, profile setup, logout, email and
 * phone binding, password change, profile editing, avatar upload and the country picker. Every
 * press goes through UserSteps, so only shown, sized, labelled and enabled views are tapped, and a
 * short main-looper run follows so server answers land. Screens the app starts are not launched by
 * themselves: started() takes the start intent and the test builds that screen. Sent codes are
 * read back from the server's store, and saved state is checked in the profile holder's
 * SharedPreferences.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.yalantis.ucrop.UCropActivity;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import app.prefs.UserProfileHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** P12, P13: sign-in, profile setup and account security, each through its screens as a user presses them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Installs the background-crash recorder before the first screen is built, so a crash on a
     * worker thread fails the test in await instead of ending the JVM.
     */
    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    /**
     * Runs again before each test to forget a crash and the static list caches left by the
     * previous test.
     */
    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    // ---- 12: log in ----

    @Test
    public void signInByCodeAndSetUpTheNewProfile() {
        String phone = TestLogin.newPhone();
        // A null code makes codeLogin type the code the server actually sent.
        LoginActivity login = codeLogin(phone, null);
        // Ticking the agreement row first lets 登录 proceed without the agreement dialog that
        // loginWaitsForTheAgreement exercises.
        press(login.llAgreement);
        press(login, "登录");
        assertTrue(TestApi.await(login::isFinishing));
        // A new number leads on to profile setup, and its start intent is pulled from the app's
        // queue to build the screen.
        ProfileSetupActivity setup = Robolectric.buildActivity(ProfileSetupActivity.class,
                started(ProfileSetupActivity.class)).setup().get();
        assertTrue("suggestions shown", TestApi.await(() -> setup.tagChipGroup.getChildCount() > 0));
        // The prefilled username and nickname are kept so they can later be compared with what was
        // saved.
        String username = setup.usernameInput.getText().toString();
        String nickname = setup.nicknameInput.getText().toString();
        assertFalse(nickname.isEmpty());
        press(setup, "下一步");
        // Waits until the second avatar cell has loaded its picture; pressing it sets avatarUrl.
        assertTrue(TestApi.await(() -> setup.avatarGrid.getChildCount() > 1 && pictured(setup.avatarGrid.getChildAt(1))));
        press(setup.avatarGrid.getChildAt(1));
        String avatar = setup.avatarUrl;
        press(setup.submitButton);
        assertTrue(TestApi.await(setup::isFinishing));
        assertEquals(username, prefs().getString("username", ""));
        assertEquals(nickname, prefs().getString("nickname", ""));
        assertEquals(phone, prefs().getString("mobile", ""));
        // Only the suffix is compared because the stored avatar value can carry more than the
        // picked URL.
        assertTrue(prefs().getString("avatar", "").endsWith(avatar));
        assertTrue(UserProfileHolder.getProfileInstance().isLoggedIn());
    }

    @Test
    public void wrongPhoneCodeIsRefused() {
        String phone = TestLogin.newPhone();
        // Passes a fixed code instead of null, so codeLogin types it rather than the sent one.
        LoginActivity login = codeLogin(phone, "000000".equals(TestApi.smsCode(phone)) ? "111111" : "000000");
        press(login.llAgreement);
        press(login, "登录");
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginActivity login = open(LoginActivity.class);
        login.etPhone.setText("13800000002");
        press(login.llAgreement);
        press(login, "登录");
        // Checked without await: the empty-password check runs before any request.
        assertTrue(ShadowToast.showedToast("请输入密码"));
        login.etPassword.setText("not-his-password");
        press(login, "登录");
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("账号或密码错误")));
        // After the refusal the button must be usable again for another try.
        assertTrue(login.btnLogin.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWaitsForTheAgreement() {
        LoginActivity login = open(LoginActivity.class);
        login.etPhone.setText("13800000002");
        login.etPassword.setText("li123456");
        // Without the agreement ticked, 登录 opens a dialog offering 不同意 and 同意并登录.
        press(login, "登录");
        press(login, "不同意");
        // This holds only after await has spent its full 10 s.
        assertFalse(TestApi.await(login::isFinishing));
        press(login, "登录");
        press(login, "同意并登录");
        assertTrue(TestApi.await(login::isFinishing));
    }

    @Test
    public void socialStandInsFailAndTheScreenStaysUsable() {
        LoginActivity login = open(LoginActivity.class);
        // Opening the screen already tries one-key login and the QQ app check, and both report
        // failures as toasts.
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("一键登录失败")));
        assertTrue(ShadowToast.showedToast("未检测到QQ应用，将使用浏览器登录"));
        press(login.llAgreement);
        press(login.ivWechatLogin);
        // Read at once: the WeChat check answers during the click.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        press(login.ivQqLogin);
        // QQ login through the browser fails later, so its toast is awaited.
        assertTrue(TestApi.await(() -> ShadowToast.getTextOfLatestToast().startsWith("QQ登录失败")));
        login.etPhone.setText("13800000002");
        login.etPassword.setText("li123456");
        // The same screen must still complete a normal password login.
        press(login, "登录");
        assertTrue(TestApi.await(login::isFinishing));
    }

    @Test
    public void profileSetupSkipAsksThenLeaves() {
        TestLogin.withCode(TestLogin.newPhone());
        ProfileSetupActivity setup = open(ProfileSetupActivity.class);
        // Asserts that the code login opened setup, and takes its start off the queue so the final
        // null check sees only what skipping starts.
        started(ProfileSetupActivity.class);
        press(setup, "跳过");
        assertTrue(UserSteps.visibleTexts(setup).contains("跳过设置？"));
        // The second 跳过 is the confirm dialog's button, found first because dialogs are searched
        // before the activity.
        press(setup, "跳过");
        assertTrue(setup.isFinishing());
        assertEquals(null, shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void profileSetupChecksBlockAShortUsernameAndATakenNickname() {
        TestLogin.withCode(TestLogin.newPhone());
        ProfileSetupActivity setup = open(ProfileSetupActivity.class);
        // Two characters, below the four-character minimum.
        setup.usernameInput.setText("ab");
        setup.nicknameInput.setText("球迷老王");
        // Both field checks run in the background, so the texts are awaited.
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(setup).contains("该昵称已被使用")));
        assertTrue(UserSteps.visibleTexts(setup).contains("用户名至少 4 个字符"));
        press(setup, "直接完成");
        // The toast joins the field name 用户名 and its message.
        assertEquals("用户名用户名至少 4 个字符", ShadowToast.getTextOfLatestToast());
        // nanoTime modulo 100000 gives a name of at least four characters that is unlikely to
        // exist, such as fan4821.
        setup.usernameInput.setText("fan" + System.nanoTime() % 100000);
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(setup).contains("用户名可用")));
        press(setup, "直接完成");
        // With the username fixed, the taken nickname is the next blocker.
        assertEquals("该昵称已被占用", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        TestLogin.withPassword("13800000002", "li123456");
        SettingsActivity settings = open(SettingsActivity.class);
        // The logout row opens a confirm dialog whose 退出 ends the session.
        press(settings.logoutRow);
        press(settings, "退出");
        assertFalse(UserProfileHolder.getProfileInstance().isLoggedIn());
        // The stored token must be emptied as well as the in-memory login state.
        assertEquals("", prefs().getString("m_token", ""));
    }

    // ---- 13: account security and profile ----

    @Test
    public void accountSecurityBindsEmailAndChangesThePassword() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        press(security.emailLayout);
        EmailBindingActivity bind = Robolectric.buildActivity(EmailBindingActivity.class,
                started(EmailBindingActivity.class)).setup().get();
        // A nanoTime address keeps every run's binding unique.
        String email = "fan" + System.nanoTime() + "@example.com";
        bind.emailEditText.setText(email);
        press(bind, "发送验证码");
        // Waits until the server has stored a code for the address, then types that code.
        assertTrue(TestApi.await(() -> TestApi.emailCode(email) != null));
        bind.codeEditText.setText(TestApi.emailCode(email));
        press(bind, "绑定");
        assertTrue(TestApi.await(bind::isFinishing));
        // Called directly because the test drives no resume that would reread the binding.
        security.refreshBindingStatus();
        assertEquals(email, security.emailText.getText().toString());
        press(security.passwordLayout);
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class,
                started(PasswordChangeActivity.class)).setup().get();
        change.newPasswordInput.setText("secret789");
        change.confirmPasswordInput.setText("secret789");
        press(change, "确认修改");
        assertTrue(TestApi.await(change::isFinishing));
        // Logging in with the new password shows that the change reached the server.
        TestLogin.withPassword(phone, "secret789");
    }

    @Test
    public void passwordChangeRefusesAShortOrMismatchedPassword() {
        PasswordChangeActivity change = open(PasswordChangeActivity.class);
        // Three characters, one below the minimum; the error appears as text on the screen, not as
        // a toast.
        change.newPasswordInput.setText("kq7");
        change.confirmPasswordInput.setText("kq7");
        press(change, "确认修改");
        assertTrue(UserSteps.visibleTexts(change).contains("密码至少需要4位"));
        change.newPasswordInput.setText("secret789");
        // The two entries differ only in their last digit.
        change.confirmPasswordInput.setText("secret788");
        press(change, "确认修改");
        assertTrue(UserSteps.visibleTexts(change).contains("两次输入的密码不一致"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void phoneIsShownMaskedUnboundAndBoundAgain() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        // Keeps the first three digits and everything from index 7: 13812345678 becomes
        // 138****5678.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals(masked, security.phoneText.getText().toString());
        press(security.phoneLayout);
        // 解绑 is the confirm dialog's button.
        press(security, "解绑");
        // The default x keeps a missing key from passing; the wait ends only once mobile is stored
        // empty.
        assertTrue(TestApi.await(() -> "".equals(prefs().getString("mobile", "x"))));
        security.refreshBindingStatus();
        assertEquals("未设置", security.phoneText.getText().toString());
        press(security.phoneLayout);
        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class,
                started(PhoneBindingActivity.class)).setup().get();
        bind.phoneInput.setText(phone);
        press(bind, "发送验证码");
        assertTrue(TestApi.await(() -> TestApi.smsCode(phone) != null));
        // Five digits are refused on the screen with a toast, without a request.
        bind.codeInput.setText("12345");
        press(bind, "绑定");
        assertTrue(ShadowToast.showedToast("请输入6位验证码"));
        bind.codeInput.setText(TestApi.smsCode(phone));
        press(bind, "绑定");
        assertTrue(TestApi.await(() -> phone.equals(prefs().getString("mobile", ""))));
    }

    @Test
    public void qqBindingThroughItsStandInReportsTheFailure() {
        TestLogin.withCode(TestLogin.newPhone());
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        press(security.qqLayout);
        // String.valueOf guards against a null latest toast while waiting.
        assertTrue(TestApi.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("QQ")));
        assertEquals("未设置", security.qqText.getText().toString());
        // After the failure the label stays unset and the row can be pressed again.
        assertTrue(security.qqLayout.isEnabled());
    }

    @Test
    public void editProfileKeepsNicknameAndBio() {
        TestLogin.withCode(TestLogin.newPhone());
        EditProfileActivity edit = open(EditProfileActivity.class);
        press(edit.nicknameRow);
        // The nickname row opens a dialog; its title text locates the dialog, whose root view then
        // yields the input by id.
        UserSteps.findText(edit, "修改昵称").getRootView().<EditText>findViewById(com.zenlanor.sports.R.id.et_nickname)
                .setText("新昵称球迷");
        // 保存 is matched on the dialog, which is searched before the activity.
        press(edit, "保存");
        assertTrue(TestApi.await(() -> "新昵称球迷".equals(edit.nicknameText.getText().toString())));
        press(edit.bioRow);
        UserSteps.findText(edit, "修改签名").getRootView().<EditText>findViewById(com.zenlanor.sports.R.id.et_bio)
                .setText("周末只看英超");
        press(edit, "保存");
        assertTrue(TestApi.await(() -> "周末只看英超".equals(edit.bioText.getText().toString())));
        // A fresh instance reads the saved values, which shows they were persisted and not only
        // shown.
        EditProfileActivity again = open(EditProfileActivity.class);
        assertTrue(UserSteps.visibleTexts(again).contains("周末只看英超"));
        assertTrue(UserSteps.visibleTexts(again).contains("新昵称球迷"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        TestLogin.withCode(TestLogin.newPhone());
        String before = prefs().getString("avatar", "");
        ChangeAvatarActivity avatar = open(ChangeAvatarActivity.class);
        press(avatar, "从相册选择");
        // The gallery pick is captured as a result request and answered with a generated PNG.
        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        ShadowActivity.IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        // Building the crop screen from the app's intent runs the crop during setup; its OK result
        // is forwarded back to the avatar screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        press(avatar, "上传");
        assertTrue(TestApi.await(avatar::isFinishing));
        // Any change to the stored avatar shows that the upload was saved.
        assertNotEquals(before, prefs().getString("avatar", ""));
    }

    /** A default avatar, picked after switching to the 默认头像 tab, is uploaded. */
    @Test
    public void defaultAvatarIsSaved() {
        TestLogin.withCode(TestLogin.newPhone());
        ChangeAvatarActivity avatar = open(ChangeAvatarActivity.class);
        press(avatar, "默认头像");
        // Waits until the third default cell shows its picture; the press stores it in
        // pendingAvatarUrl.
        assertTrue(TestApi.await(() -> avatar.avatarGrid.getChildCount() > 2 && pictured(avatar.avatarGrid.getChildAt(2))));
        press(avatar.avatarGrid.getChildAt(2));
        String chosen = avatar.pendingAvatarUrl;
        press(avatar, "上传");
        assertTrue(TestApi.await(avatar::isFinishing));
        assertTrue(prefs().getString("avatar", "").endsWith(chosen));
    }

    @Test
    public void countryRowOpensAFilledPicker() {
        TestLogin.withCode(TestLogin.newPhone());
        EditProfileActivity edit = open(EditProfileActivity.class);
        press(edit.countryRow);
        CountryPickerActivity picker = Robolectric.buildActivity(CountryPickerActivity.class,
                started(CountryPickerActivity.class)).setup().get();
        // More than 200 entries show that the full country list loaded.
        assertTrue(picker.countries.size() > 200);
        press(picker, "阿尔巴尼亚");
        assertTrue(picker.isFinishing());
        // The edit screen is refreshed by hand because the test runs no lifecycle step that would
        // do it.
        edit.refreshViews();
        assertEquals("阿尔巴尼亚", edit.countryText.getText().toString());
    }

    // ---- helpers ----

    /** The login screen in code mode with the phone typed, its code sent and typed (the sent one when code is null). */
    private static LoginActivity codeLogin(String phone, String code) {
        // Switches the screen to code mode, types the phone and requests a code.
        LoginActivity login = open(LoginActivity.class);
        press(login, "验证码登录/注册");
        login.etPhone.setText(phone);
        press(login, "发送验证码");
        // Waits for the server to hold a code and for the screen's sending flag to clear, so the
        // send has finished.
        assertTrue("code sent", TestApi.await(() -> TestApi.smsCode(phone) != null && !login.sendingSms));
        login.etCode.setText(code != null ? code : TestApi.smsCode(phone));
        return login;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Starts the server once before any screen sends a request.
        TestApi.server();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Presses the shown view with that text, then lets the screen settle as it would for a user. */
    private static void press(Activity activity, String text) {
        UserSteps.tapText(activity, text);
        // With a condition that is always true, await runs one 100 ms slice of the main looper,
        // reports any background crash and returns.
        TestApi.await(() -> true);
    }

    private static void press(android.view.View view) {
        UserSteps.tap(view);
        TestApi.await(() -> true);
    }

    /** Whether an avatar cell shows its picture (loaded from the server). */
    private static boolean pictured(android.view.View cell) {
        // A cell's first child is a frame whose first child is the image; a set drawable means the
        // picture has loaded.
        android.view.View frame = ((android.view.ViewGroup) cell).getChildAt(0);
        return ((android.widget.ImageView) ((android.view.ViewGroup) frame).getChildAt(0)).getDrawable() != null;
    }

    /** The intent the app started the given screen with (the latest such start). */
    static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        // Drains every queued start intent and keeps the last one for the screen, so other queued
        // starts are discarded.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found = next;
        }
        assertNotNull(screen.getSimpleName() + " started", found);
        return found;
    }

    /** A picture in the gallery: a PNG file the app is handed as the picked image. */
    private static Uri photo() throws Exception {
        // Writes a solid-colour 120 by 80 PNG under a nanoTime name in the app's cache directory
        // and hands back its file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3B82F6);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static SharedPreferences prefs() {
        // Casts the holder's prefs field to read saved profile values.
        return (SharedPreferences) UserProfileHolder.getProfileInstance().prefs;
    }
}
