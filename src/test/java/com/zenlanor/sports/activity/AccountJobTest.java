package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;

import app.prefs.UserProfileHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P5: sign-in, profile and account security, each through its screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    @Test
    public void phoneCodeLoginCreatesASession() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        assertEquals(phone, prefs().getString("mobile", ""));
    }

    @Test
    public void passwordLoginStoresTheMember() {
        TestLogin.withPassword("13800000001", "wang123456");
        assertTrue(UserProfileHolder.getProfileInstance().isVip());
    }

    @Test
    public void wrongPasswordIsRefused() {
        TestApi.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etPhone.setText("13800000002");
        login.etPassword.setText("not-his-password");
        login.cbAgree.setChecked(true);
        login.btnLogin.performClick();
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("账号或密码错误")));
        assertTrue(login.btnLogin.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPhoneCodeIsRefused() {
        TestApi.server();
        String phone = TestLogin.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvSwitchMode.performClick();
        login.etPhone.setText(phone);
        login.tvSendCode.performClick();
        assertTrue(TestApi.await(() -> TestApi.smsCode(phone) != null));
        login.etCode.setText("000000".equals(TestApi.smsCode(phone)) ? "111111" : "000000");
        login.cbAgree.setChecked(true);
        login.btnLogin.performClick();
        assertTrue(TestApi.await(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWaitsForTheAgreement() {
        TestApi.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etPhone.setText("13800000002");
        login.etPassword.setText("li123456");
        login.btnLogin.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(login.btnLogin.isEnabled());
        agreement.findViewById(R.id.btnAgree).performClick();
        assertTrue(TestApi.await(login::isFinishing));
    }

    @Test
    public void editProfileChangesTheNickname() {
        TestLogin.withCode(TestLogin.newPhone());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.nicknameRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_nickname)).setText("新昵称球迷");
        dialog.findViewById(R.id.btn_save).performClick();
        assertTrue(TestApi.await(() -> "新昵称球迷".equals(edit.nicknameText.getText().toString())));
        assertEquals("新昵称球迷", UserProfileHolder.getProfileInstance().getNickname());
    }

    @Test
    public void passwordChangeLetsTheNewPasswordSignIn() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        change.newPasswordInput.setText("secret789");
        change.confirmPasswordInput.setText("secret789");
        change.submitButton.performClick();
        assertTrue(TestApi.await(change::isFinishing));
        TestLogin.withPassword(phone, "secret789");
    }

    @Test
    public void passwordChangeRefusesAMismatchedConfirmation() {
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        change.newPasswordInput.setText("secret789");
        change.confirmPasswordInput.setText("secret788");
        change.submitButton.performClick();
        assertEquals(View.VISIBLE, change.confirmPasswordError.getVisibility());
        assertEquals("两次输入的密码不一致", change.confirmPasswordError.getText().toString());
        assertFalse(change.isFinishing());
    }

    @Test
    public void bindEmailWithTheMailedCode() {
        TestLogin.withCode(TestLogin.newPhone());
        String email = "fan" + System.nanoTime() + "@example.com";
        EmailBindingActivity bind = Robolectric.buildActivity(EmailBindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailBindingActivity.class).putExtra("current_email", ""))
                .setup().get();
        bind.emailEditText.setText(email);
        bind.sendCodeButton.performClick();
        assertTrue(TestApi.await(() -> TestApi.emailCode(email) != null));
        bind.codeEditText.setText(TestApi.emailCode(email));
        bind.bindButton.performClick();
        assertTrue(TestApi.await(bind::isFinishing));
        assertEquals(email, prefs().getString("email", ""));
    }

    private static SharedPreferences prefs() {
        return (SharedPreferences) UserProfileHolder.getProfileInstance().prefs;
    }
}
