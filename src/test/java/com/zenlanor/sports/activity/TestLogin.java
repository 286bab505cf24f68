package com.zenlanor.sports.activity;

import static org.junit.Assert.assertTrue;

import com.zenlanor.sports.TestApi;

import app.prefs.UserProfileHolder;

import org.robolectric.Robolectric;

/** Signs in through the app's own LoginActivity, as a user would, for tests that need a session. */
public final class TestLogin {

    private TestLogin() {
    }

    /** Password sign-in of a shipped user (e.g. 13800000002 / li123456). */
    public static void withPassword(String account, String password) {
        TestApi.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etPhone.setText(account);
        login.etPassword.setText(password);
        login.cbAgree.setChecked(true);
        login.btnLogin.performClick();
        assertTrue("login finished", TestApi.await(login::isFinishing));
        assertTrue(UserProfileHolder.getProfileInstance().isLoggedIn());
    }

    /** Code sign-in of a phone: a number the server does not know yet gets a new account. */
    public static void withCode(String phone) {
        TestApi.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvSwitchMode.performClick();
        login.etPhone.setText(phone);
        login.tvSendCode.performClick();
        assertTrue("code sent", TestApi.await(() -> TestApi.smsCode(phone) != null && !login.sendingSms));
        login.etCode.setText(TestApi.smsCode(phone));
        login.cbAgree.setChecked(true);
        login.btnLogin.performClick();
        assertTrue("login finished", TestApi.await(login::isFinishing));
        assertTrue(UserProfileHolder.getProfileInstance().isLoggedIn());
    }

    /** A phone number no shipped user has, for a fresh account per test. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
