package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** P8: feedback, teenager mode and push. */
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

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
    }

    private static TeenagerPinActivity pin(int mode) {
        return Robolectric.buildActivity(TeenagerPinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagerPinActivity.class).putExtra("extra_mode", mode))
                .setup().get();
    }

    private static void enter(TeenagerPinActivity screen, String code) {
        screen.pinInput.setText(code);
        screen.actionButton.performClick();
    }

    @Test
    public void feedbackIsSubmittedAndListed() {
        TestLogin.withCode(TestLogin.newPhone());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.contentInput.setText("比分刷新有点慢");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestApi.await(feedback::isFinishing));
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        assertTrue(TestApi.await(() -> list.items.size() == 1));
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void teenagerModePinLocksAndUnlocks() {
        TeenagerPinActivity set = pin(1);
        enter(set, "2580");
        enter(set, "2580");
        assertTrue(set.isFinishing());
        assertTrue(config().getBoolean("pref_teenager_mode_enabled", false));

        // While it is on, the VIP purchase screen closes at once.
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class).setup().get();
        assertTrue(vip.isFinishing());

        TeenagerPinActivity off = pin(2);
        enter(off, "1111");
        assertFalse(off.isFinishing());
        assertEquals("密码错误，请重试", off.subtitleView.getText().toString());
        assertTrue(config().getBoolean("pref_teenager_mode_enabled", false));
        enter(off, "2580");
        assertTrue(off.isFinishing());
        assertFalse(config().getBoolean("pref_teenager_mode_enabled", true));
    }

    @Test
    public void teenagerModeSetupRefusesAMismatchedConfirmation() {
        TeenagerPinActivity set = pin(1);
        enter(set, "2580");
        enter(set, "2581");
        assertFalse(set.isFinishing());
        assertEquals("两次输入的密码不一致，请重试", set.subtitleView.getText().toString());
        assertFalse(config().getBoolean("pref_teenager_mode_enabled", false));
    }
}
