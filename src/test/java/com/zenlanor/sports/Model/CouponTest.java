/*
 * Signs in a level-3 account and checks that My Coupons shows one unused coupon and an empty used
 * tab. On the coin recharge screen it then checks three things: the coupon lowers the 30 package
 * to 25.00, the coupon picker that screen opens lists that coupon, and the 6 package is charged in
 * full. Each check waits through TestApi.await, which runs the main looper until the server's
 * answers reach the views.
 */
package com.zenlanor.sports.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.CouponSelectActivity;
import com.zenlanor.sports.activity.MyCouponsActivity;
import com.zenlanor.sports.activity.TestLogin;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15's coupons: a level's monthly coupon is listed as unused and taken at checkout above its minimum. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Installs the crash recorder before any activity is built, so a background failure fails the
     * test inside await instead of ending the JVM.
     */
    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    /**
     * Runs again for each test to clear a crash and the static caches left by an earlier test.
     */
    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    @Test
    public void levelCouponIsListedAndTakenAtCheckout() {
        TestLogin.withPassword("13800000001", "wang123456");
        MyCouponsActivity mine = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        assertTrue("level 3 gets its monthly coupon, unused", TestApi.await(() -> mine.adapter.getItemCount() == 1));
        assertTrue(UserSteps.visibleTexts(mine).contains(mine.getString(R.string.tx_coupon_status_unused)));
        // The used-tab count is checked without waiting, so the list must empty while the tap is
        // handled.
        UserSteps.tapText(mine, mine.getString(R.string.i21_coupon_used));
        assertEquals(0, mine.adapter.getItemCount());

        CoinRechargeActivity recharge = Robolectric.buildActivity(CoinRechargeActivity.class).setup().get();
        assertTrue("the best coupon comes off the 30 package",
                TestApi.await(() -> "25.00".contentEquals(recharge.payableText.getText())));
        UserSteps.tapText(recharge, recharge.getString(R.string.i21_coupon));
        // The recharge screen only queues the start intent, so the picker is built from that
        // intent to receive the same extras.
        Intent pick = shadowOf(recharge).getNextStartedActivity();
        assertEquals(CouponSelectActivity.class.getName(), pick.getComponent().getClassName());
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, pick).setup().get();
        assertTrue("the coupon can be picked", TestApi.await(() -> select.adapter.getItemCount() == 1));

        UserSteps.tapText(recharge, "60 金币");
        assertTrue("6 is below the coupon's minimum of 30",
                TestApi.await(() -> "6.00".contentEquals(recharge.payableText.getText())));
    }
}
