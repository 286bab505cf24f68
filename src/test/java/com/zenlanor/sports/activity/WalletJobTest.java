package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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

/** P6: task center check-in, wallet, VIP purchase, points and referral codes. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
    }

    private static SharedPreferences prefs() {
        return (SharedPreferences) UserProfileHolder.getProfileInstance().prefs;
    }

    @Test
    public void dailyCheckInInTheTaskCenter() {
        TestLogin.withCode(TestLogin.newPhone());
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        assertTrue("today's tasks load", TestApi.await(() -> tasks.checkinButton.isEnabled()));
        tasks.checkinButton.performClick();
        assertTrue(TestApi.await(() -> !prefs().getString("last_checkin_date", "").isEmpty()));
        assertTrue(prefs().getInt("user_points", 0) > 0);
        assertFalse(tasks.checkinButton.isEnabled());
    }

    @Test
    public void walletShowsTheCoinBalance() {
        TestLogin.withPassword("13800000003", "data123456");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(TestApi.await(() -> "1200".equals(wallet.coinCountView.getText().toString())));
    }

    @Test
    public void vipPaymentStaysUnpaidThroughTheBillingStandIn() {
        TestLogin.withCode(TestLogin.newPhone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipPaymentActivity.class)
                .putExtra("initial_tab", 0).putExtra("analytics_paywall_source", "test");
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class, intent).setup().get();
        assertTrue("plans load", TestApi.await(() -> vip.getPlan(vip.selectedPlan) != null && vip.payButton.isEnabled()));
        assertEquals(1, vip.paymentMethod);
        ShadowToast.reset();
        vip.payButton.performClick();
        assertTrue(TestApi.await(() -> ShadowToast.getLatestToast() != null && vip.payButton.isEnabled()));
        assertFalse(UserProfileHolder.getProfileInstance().isVip());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void vipPaymentAsksAGuestToSignIn() {
        TestApi.server();
        UserProfileHolder.getProfileInstance().clearSession();
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class).setup().get();
        assertTrue("plans load", TestApi.await(() -> vip.getPlan(vip.selectedPlan) != null && vip.payButton.isEnabled()));
        vip.payButton.performClick();
        assertEquals(vip.getString(R.string.misc_action_delegate_string_0de4), ShadowToast.getTextOfLatestToast());
        assertTrue("no order is in flight", vip.payButton.isEnabled());
    }

    @Test
    public void pointsRedeemForAVipDay() {
        TestLogin.withPassword("13800000003", "data123456");
        PointsDetailActivity points = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        assertTrue("balance loads", TestApi.await(() -> points.redeemPoints == 100 && points.pointsBalance >= 100));
        int before = points.pointsBalance;
        points.findViewById(R.id.points_detail_target_ai).performClick();
        points.findViewById(R.id.points_detail_day_tab_1).performClick();
        points.findViewById(R.id.redeem_panel_confirm).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApi.await(() -> points.pointsBalance == before - 100));
        assertEquals(String.valueOf(before - 100), points.pointsText.getText().toString());
        assertTrue(TestApi.await(() -> UserProfileHolder.getProfileInstance().isVip()));
    }

    @Test
    public void referralCodeIsCreated() {
        TestLogin.withCode(TestLogin.newPhone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateReferralCodeActivity.class)
                .putExtra("max_commission_rate", 30);
        CreateReferralCodeActivity create = Robolectric.buildActivity(CreateReferralCodeActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_referral_code)).setText("FANS2024");
        create.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestApi.await(create::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void referralCodeRefusesForeignCharacters() {
        TestLogin.withCode(TestLogin.newPhone());
        CreateReferralCodeActivity create = Robolectric.buildActivity(CreateReferralCodeActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_referral_code)).setText("AB-12");
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals(create.getString(R.string.promotion_code_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
