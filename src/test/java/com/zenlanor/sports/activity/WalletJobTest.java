/*
 * Robolectric tests drive the wallet, coin recharge, points, VIP and expert payment, referral
 * code, scan and task-centre screens through taps and typed text, then check toasts, visible texts
 * and the signed-in profile. Each test signs in through TestLogin, often seeds that user's record
 * on the test API server by reflection on its store, builds the activity with Robolectric, and
 * polls with TestApi.await until asynchronous loads land. The reflective helpers find a server
 * user by mobile number and edit its lists, sets or fields while holding the store's monitor.
 * Steps that open a dialog are followed by settle, so that ShadowDialog.getLatestDialog returns
 * the dialog that tap opened.
 */
package com.zenlanor.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.google.gson.JsonObject;
import com.zenlanor.sports.R;
import com.zenlanor.sports.TestApi;
import com.zenlanor.sports.UserSteps;

import app.prefs.UserProfileHolder;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-17: wallet and coins, VIP and expert plans, promotion codes, tasks, check-in and levels. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Calls TestApi.failOnBackgroundCrash once for the class; forgetEarlierCrashes repeats the
     * call before each test.
     */
    @BeforeClass
    public static void keepCrashesInTheTest() {
        TestApi.failOnBackgroundCrash();
    }

    /**
     * Runs before each test. ShadowToast.reset clears recorded toasts, so getTextOfLatestToast
     * only sees toasts raised by the running test; without it, an earlier test's toast could
     * satisfy an assertion.
     */
    @Before
    public void forgetEarlierCrashes() {
        TestApi.failOnBackgroundCrash();
        ShadowToast.reset();
    }

    // ---- job 14: wallet ----

    @Test
    public void walletMovesTipsIntoCoinsAndWithdrawsToATypedAccount() {
        // A fresh number gives a new user, so the tips balance below comes from this test's own
        // credit of 150.
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        creditTipsEarnings(phone, 150);
        // The wallet loads balances asynchronously, so await polls until the tips view reads 150.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue("balances load", TestApi.await(() -> "150".contentEquals(wallet.tipsEarnView.getText())));
        assertTrue(UserSteps.visibleTexts(wallet).contains("金币余额"));

        // The transfer dialog moves 23 from tips into coins, which leaves 150 - 23 = 127 in tips.
        UserSteps.tap(wallet.findViewById(R.id.btnPromoTransfer));
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAmount)).setText("23");
        UserSteps.tapText(wallet, "确认转出");
        assertTrue("23 coins arrive", TestApi.await(() -> "23".contentEquals(wallet.coinCountView.getText())));

        // Tapping the tips figure opens the withdrawal sheet; settle lets it show before
        // getLatestDialog is read.
        UserSteps.tap(wallet.findViewById(R.id.txtTipsEarn));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAmount)).setText("60.5");
        ((EditText) sheet.findViewById(R.id.edit_alipay_account)).setText("fan@example.com");
        ((EditText) sheet.findViewById(R.id.edit_alipay_name)).setText("张三");
        UserSteps.tapText(wallet, "确认提现");
        // The 60.5 withdrawal is expected to be held as frozen while the tips figure drops to 127
        // - 60.5 = 66.5.
        assertTrue("the withdrawal waits for review",
                TestApi.await(() -> wallet.tipsFrozenView.isShown() && "66.5".contentEquals(wallet.tipsEarnView.getText())));
        assertEquals(wallet.getString(R.string.withdraw_request_submitted), ShadowToast.getTextOfLatestToast());
        // A notification page built afterwards should list the withdrawal, and following its
        // detail link should start WalletActivity, which AccountJobTest.started checks.
        NotificationListActivity notices = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertTrue("the withdrawal is notified", TestApi.await(() -> UserSteps.findText(notices, "提现申请已提交") != null));
        UserSteps.tapText(notices, "提现申请已提交");
        settle();
        UserSteps.tapText(notices, "查看详情");
        settle();
        AccountJobTest.started(WalletActivity.class);

        // The coin record page is built from the intent the wallet started, so the extras the
        // wallet passes reach it; its balance matches the 23 transferred earlier.
        UserSteps.tapText(wallet, "金币明细");
        CoinDetailActivity detail = Robolectric.buildActivity(CoinDetailActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertTrue("the transfer is a titled coin record",
                TestApi.await(() -> UserSteps.visibleTexts(detail).contains("收益转入")));
        assertEquals("23", detail.balanceView.getText().toString());
    }

    @Test
    public void walletRefusesTooMuchAndRemembersTheAccount() {
        // The transfer dialog stays open after each refused amount, so the same dialog takes the
        // second try at 400.
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        creditTipsEarnings(phone, 150);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(TestApi.await(() -> "150".contentEquals(wallet.tipsEarnView.getText())));

        UserSteps.tap(wallet.findViewById(R.id.btnPromoTransfer));
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAmount)).setText("0");
        UserSteps.tapText(wallet, "确认转出");
        assertEquals(wallet.getString(R.string.wallet_transfer_min_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAmount)).setText("400");
        UserSteps.tapText(wallet, "确认转出");
        assertEquals(wallet.getString(R.string.wallet_transfer_max_amount), ShadowToast.getTextOfLatestToast());
        // Closes the transfer dialog before the withdrawal steps begin.
        ShadowDialog.getLatestDialog().dismiss();

        // A withdrawal of 10 leaves 150 - 10 = 140 and also types the account, which the next
        // sheet is expected to offer again.
        withdraw(wallet, "10");
        assertTrue(TestApi.await(() -> "140".contentEquals(wallet.tipsEarnView.getText())));
        UserSteps.tap(wallet.findViewById(R.id.txtTipsEarn));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the saved account is offered", UserSteps.visibleTexts(sheet.getWindow().getDecorView()).contains("fan@example.com"));
        ((EditText) sheet.findViewById(R.id.etAmount)).setText("141");
        UserSteps.tapText(wallet, "确认提现");
        assertEquals(wallet.getString(R.string.withdraw_exceed_balance), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinRechargeMakesAnOrderThatStaysUnpaid() {
        // A new user holds no coins, so the later points purchase must fail.
        TestLogin.withCode(TestLogin.newPhone());
        CoinRechargeActivity recharge = Robolectric.buildActivity(CoinRechargeActivity.class).setup().get();
        // The first plan is expected to be preselected at 30.00; choosing the 980-coin plan
        // changes the payable amount to 98.00.
        assertTrue("plans load", TestApi.await(() -> "30.00".contentEquals(recharge.payableText.getText())));
        UserSteps.tapText(recharge, "980 金币");
        assertEquals("98.00", recharge.payableText.getText().toString());
        UserSteps.tapText(recharge, "立即充值");
        // The payment answers unpaid, so the failure toast shows and the profile's coin balance
        // stays 0.
        assertTrue("the Alipay stand-in answers unpaid",
                TestApi.await(() -> recharge.getString(R.string.payment_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0f, UserProfileHolder.getProfileInstance().getUserCoins(), 0f);
        PointsDetailActivity points = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        // Buying 1000 points needs 10 coins, which this user lacks; the tap on redeem_panel_cancel
        // is expected to raise the shortfall toast.
        UserSteps.tapText(points, "金币购买积分");
        settle();
        UserSteps.tap(points.findViewById(R.id.redeem_panel_cancel));
        assertEquals("1000 points cost 10 coins", "金币不足，需要 10 金币", ShadowToast.getTextOfLatestToast());

        // The unpaid order is still recorded and is listed under its plan's name.
        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        assertTrue("the order is listed", TestApi.await(() -> UserSteps.visibleTexts(history).contains("980 金币")));
    }

    @Test
    public void pointsRedeemForAVipDay() {
        // A preset account with points. The wait needs redeemPoints to be 100, the one-day cost,
        // and a balance that covers it.
        TestLogin.withPassword("13800000003", "data123456");
        PointsDetailActivity points = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        assertTrue("balance loads", TestApi.await(() -> points.redeemPoints == 100 && points.pointsBalance >= 100));
        // Kept so the drop can be checked as exactly 100, whatever the starting balance was.
        int before = points.pointsBalance;
        UserSteps.tapText(points, "兑换会员");
        settle();
        UserSteps.tapText(points, "1 天");
        UserSteps.tapText(points, "确认兑换");
        settle();
        // The confirm is an AlertDialog; clicking its positive button performs the redemption.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("titled as the confirm it is", UserSteps.visibleTexts(confirm.getWindow().getDecorView()).contains("兑换会员"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApi.await(() -> points.pointsBalance == before - 100));
        assertEquals(String.valueOf(before - 100), points.pointsText.getText().toString());
    }

    // ---- job 15: VIP and expert model ----

    @Test
    public void vipPaymentStaysLockedWhenAlipayAnswersUnpaid() {
        // Three months paid by the online option cost 78.00. With an unpaid answer, the profile
        // stays non-VIP and the page stays open.
        TestLogin.withCode(TestLogin.newPhone());
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        // Plans arrive asynchronously, so await waits for both a first price and an enabled pay
        // button.
        assertTrue("plans load", TestApi.await(() -> vip.planPrices[0].length() > 0 && vip.payButton.isEnabled()));
        UserSteps.tapText(vip, "3个月");
        UserSteps.tapText(vip, "支付宝");
        assertEquals("78.00", vip.payAmountText.getText().toString());
        UserSteps.tapText(vip, "立即开通");
        assertTrue(TestApi.await(() -> vip.getString(R.string.payment_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserProfileHolder.getProfileInstance().isVip());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void vipAsksForCoinsAGuestToSignInAndTakesAReferralDiscount() {
        // Another user makes the code with rate 12. The nanoTime suffix keeps it unlikely to match
        // a code from an earlier run. A second new user then signs in to use it.
        String code = createCode(TestLogin.newPhone(), "VIP" + (System.nanoTime() % 100000), 12);
        TestLogin.withCode(TestLogin.newPhone());
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        assertTrue(TestApi.await(() -> vip.planPrices[0].length() > 0 && vip.payButton.isEnabled()));
        // Paying in coins with no coins on hand gives the vip_payment_0e12 toast.
        UserSteps.tapText(vip, "金币支付");
        UserSteps.tapText(vip, "立即开通");
        assertEquals(vip.getString(R.string.vip_payment_0e12), ShadowToast.getTextOfLatestToast());

        UserSteps.tapText(vip, "1个月");
        UserSteps.tapText(vip, "推广码");
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_view)).setText(code);
        UserSteps.tapText(vip, "使用");
        // Rate 12 gives friends 18% off the 30 plan: 30 × 0.18 = 5.4, and 30 - 5.4 = 24.6, which
        // is shown as 25.00.
        assertTrue("the friends' 18% of 30, rounded, comes off", TestApi.await(() -> "25.00".contentEquals(vip.payAmountText.getText())));

        // After clearSession, a fresh page is expected to answer the pay tap with the
        // misc_action_delegate_string_0de4 toast.
        UserProfileHolder.getProfileInstance().clearSession();
        VipPaymentActivity guest = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        assertTrue(TestApi.await(() -> guest.planPrices[0].length() > 0));
        UserSteps.tapText(guest, "立即开通");
        assertEquals(guest.getString(R.string.misc_action_delegate_string_0de4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPaidWithCoinsActivatesAndTakesTheCoins() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        // Coins are set on the server user. The sign-in that follows comes before the page that is
        // expected to show 100 coins.
        setCoins(phone, 100);
        TestLogin.withCode(phone);
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        assertTrue(TestApi.await(() -> vip.planPrices[0].length() > 0 && vip.payButton.isEnabled()));
        assertTrue(UserSteps.visibleTexts(vip).contains(vip.getString(R.string.vip_coin_balance, "100")));
        UserSteps.tapText(vip, "1个月");
        UserSteps.tapText(vip, "金币支付");
        UserSteps.tapText(vip, "立即开通");
        // After settle, a second tap on the coin-pay label completes the payment, and the page
        // finishes.
        settle();
        UserSteps.tapText(vip, "金币支付");
        assertTrue("the membership is on", TestApi.await(vip::isFinishing));
        assertEquals(vip.getString(R.string.vip_payment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(UserProfileHolder.getProfileInstance().isVip());
        // One month costs 30 coins, so 100 - 30 = 70 remain.
        assertEquals(70, UserProfileHolder.getProfileInstance().getUserCoins());

        // 高级会员 takes the 30 days left off its price (68 - 30) and then gives its own 30 days alone.
        VipPaymentActivity upgrade = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        assertTrue(TestApi.await(() -> upgrade.planPrices[0].length() > 0 && upgrade.payButton.isEnabled()));
        UserSteps.tap(upgrade.premiumTab);
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(upgrade).contains(upgrade.getString(R.string.vip_upgrade_credit, 30, 30))));
        UserSteps.tapText(upgrade, "1个月");
        UserSteps.tapText(upgrade, "金币支付");
        assertEquals("38.00", upgrade.payAmountText.getText().toString());
        UserSteps.tapText(upgrade, "立即开通");
        settle();
        UserSteps.tapText(upgrade, "金币支付");
        assertTrue(TestApi.await(upgrade::isFinishing));
        // 70 - 38 = 32 coins remain after the upgrade.
        assertEquals(32, UserProfileHolder.getProfileInstance().getUserCoins());
        MembershipDetailActivity card = Robolectric.buildActivity(MembershipDetailActivity.class).setup().get();
        // The failure message prints every visible text on the card, to show what it actually
        // displayed.
        assertTrue(UserSteps.visibleTexts(card).toString(), UserSteps.visibleTexts(card).contains(card.getString(R.string.card_validity_quantity, LocalDate.now().plusDays(30).toString())));
    }

    @Test
    public void aCoinPaidOrderSpendsItsCouponAndPaysTheCodesOwnerACommission() {
        String owner = TestLogin.newPhone();
        // The owner's code has rate 20, which the assertions pair with a 10% friends' share.
        String code = createCode(owner, "CM" + (System.nanoTime() % 100000), 20);
        String friend = TestLogin.newPhone();
        TestLogin.withCode(friend);
        setCoins(friend, 100);
        // giveCoupon replaces the friend's coupons on the server with one for 5 off a spend of 30,
        // so it applies to the 30 plan.
        giveCoupon(friend);
        TestLogin.withCode(friend);
        VipPaymentActivity vip = Robolectric.buildActivity(VipPaymentActivity.class, vipIntent()).setup().get();
        assertTrue(TestApi.await(() -> vip.planPrices[0].length() > 0 && vip.payButton.isEnabled()));
        UserSteps.tapText(vip, "1个月");
        // couponDiscount is expected to become 5 once the one-month plan is selected.
        assertTrue("the coupon comes off", TestApi.await(() -> vip.couponDiscount == 5 && vip.payButton.isEnabled()));
        UserSteps.tapText(vip, "推广码");
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_view)).setText(code);
        UserSteps.tapText(vip, "使用");
        assertTrue("30 less the coupon's 5 and the friends' 10%", TestApi.await(() -> "22.00".contentEquals(vip.payAmountText.getText())));
        UserSteps.tapText(vip, "金币支付");
        UserSteps.tapText(vip, "立即开通");
        settle();
        UserSteps.tapText(vip, "金币支付");
        assertTrue(TestApi.await(vip::isFinishing));
        // Paying 22 in coins leaves 100 - 22 = 78.
        assertEquals(78, UserProfileHolder.getProfileInstance().getUserCoins());

        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        // The list loads asynchronously, so await first waits for any coupon before checking which
        // tab lists it.
        assertTrue(TestApi.await(() -> !coupons.allCoupons.isEmpty()));
        assertFalse("no longer unused", UserSteps.visibleTexts(coupons).contains("满 30 减 5"));
        UserSteps.tapText(coupons, "已使用");
        assertTrue("listed as used", TestApi.await(() -> UserSteps.visibleTexts(coupons).contains("满 30 减 5")));

        // Signs back in as the owner to read the commission the friend's order earned.
        TestLogin.withCode(owner);
        CommissionDetailActivity detail = Robolectric.buildActivity(CommissionDetailActivity.class).setup().get();
        // 20% of 22 is 4.40, which is expected under the first-purchase commission title.
        assertTrue("the owner's 20% of 22", TestApi.await(() -> UserSteps.visibleTexts(detail).contains("首购佣金")
                && UserSteps.visibleTexts(detail).contains("+¥4.40")));
    }

    @Test
    public void expertModelSubscriptionStaysUnpaid() {
        TestLogin.withCode(TestLogin.newPhone());
        ExpertModelDetailActivity expert = Robolectric.buildActivity(ExpertModelDetailActivity.class).setup().get();
        // Expert plans load asynchronously. The test waits for a ¥198 price to appear, and picking
        // the monthly plan sets the price to 88.
        assertTrue("plans load", TestApi.await(() -> UserSteps.visibleTexts(expert).contains("¥198")));
        UserSteps.tapText(expert, "月度");
        assertEquals("88", expert.priceText.getText().toString());
        UserSteps.tapText(expert, "订阅");
        // With an unpaid answer, the failure toast shows and the page still reports that there is
        // no subscription.
        assertTrue(TestApi.await(() -> expert.getString(R.string.payment_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserSteps.visibleTexts(expert).contains(expert.getString(R.string.expert_not_subscribed)));
    }

    // ---- job 16: promotion ----

    @Test
    public void promotionCreatesACodeKeepingItsRateAndOpensItsPages() {
        TestLogin.withCode(TestLogin.newPhone());
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        // A new user is expected to start with 0 of 10 codes.
        assertTrue(TestApi.await(() -> UserSteps.visibleTexts(promotion).contains("0/10")));
        UserSteps.tapText(promotion, "创建推广码");
        // The create page is built from the intent the promotion page started, so it receives
        // whatever extras that page passes.
        Intent start = shadowOf(promotion).getNextStartedActivity();
        CreateReferralCodeActivity create = Robolectric.buildActivity(CreateReferralCodeActivity.class, start).setup().get();
        ((Slider) create.findViewById(R.id.slider_rate)).setValue(12);
        // The nanoTime suffix keeps the code unlikely to match one made in an earlier run.
        String code = "PR" + (System.nanoTime() % 1000000);
        ((EditText) create.findViewById(R.id.et_referral_code)).setText(code);
        UserSteps.tapText(create, "创建推广码");
        assertTrue(TestApi.await(create::isFinishing));
        // Robolectric does not deliver activity results by itself. receiveResult hands RESULT_OK
        // back for the start intent, and the next assertion expects the list then to show 1/10.
        shadowOf(promotion).receiveResult(start, Activity.RESULT_OK, null);
        assertTrue("listed with the friends' 18%", TestApi.await(() -> UserSteps.visibleTexts(promotion).contains("1/10")
                && UserSteps.visibleTexts(promotion).contains(promotion.getString(R.string.multi_type_adapter2_string_0adc, 18))));
        // The first share tap opens a panel. After settle, the second tap starts a chooser whose
        // wrapped intent carries the code in EXTRA_TEXT.
        UserSteps.tapText(promotion, "分享");
        settle();
        UserSteps.tapText(promotion, "分享");
        Intent chooser = shadowOf(promotion).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue("the code is shared", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // getNextStartedActivity removes the intent it returns, so each check reads the activity
        // started by the tap just before it.
        UserSteps.tapText(promotion, "推广规则");
        assertEquals(PromotionRulesActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());
        UserSteps.tapText(promotion, "提现规则");
        assertEquals(PromotionRulesActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());
        UserSteps.tapText(promotion, "佣金明细");
        Intent commissions = shadowOf(promotion).getNextStartedActivity();
        assertEquals(CommissionDetailActivity.class.getName(), commissions.getComponent().getClassName());
        // A new user has no paid order, so the commission page shows its empty text.
        CommissionDetailActivity detail = Robolectric.buildActivity(CommissionDetailActivity.class, commissions).setup().get();
        assertTrue("no paid order, no commission: the empty list says so", TestApi.await(() ->
                UserSteps.visibleTexts(detail).contains(detail.getString(R.string.i21_commission_empty))));
    }

    @Test
    public void referralCodeChecksItsFields() {
        TestLogin.withCode(TestLogin.newPhone());
        CreateReferralCodeActivity create = Robolectric.buildActivity(CreateReferralCodeActivity.class).setup().get();
        EditText label = create.findViewById(R.id.et_referral_type);
        EditText code = create.findViewById(R.id.et_referral_code);
        // The three invalid inputs each give their own toast: an empty label, then the code WK1,
        // then AB-12.
        label.setText("");
        UserSteps.tapText(create, "创建推广码");
        assertEquals(create.getString(R.string.promotion_hint_alias), ShadowToast.getTextOfLatestToast());
        label.setText("朋友");
        code.setText("WK1");
        UserSteps.tapText(create, "创建推广码");
        assertEquals(create.getString(R.string.promotion_hint_code), ShadowToast.getTextOfLatestToast());
        code.setText("AB-12");
        UserSteps.tapText(create, "创建推广码");
        assertEquals(create.getString(R.string.promotion_code_invalid), ShadowToast.getTextOfLatestToast());

        // The code is taken by another user, and a second new user then tries it. The server's
        // refusal toast shows and the page stays open.
        String taken = createCode(TestLogin.newPhone(), "DUP" + (System.nanoTime() % 100000), 10);
        TestLogin.withCode(TestLogin.newPhone());
        CreateReferralCodeActivity again = Robolectric.buildActivity(CreateReferralCodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_referral_code)).setText(taken);
        UserSteps.tapText(again, "创建推广码");
        assertTrue("a taken code is refused", TestApi.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("推广码已存在")));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aScanWithCoinsTheUserLacksOffersARecharge() {
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        // A scan rule with a unique id and an empty rules array is appended to the server user's
        // scanRules while the store's monitor is held.
        JsonObject rule = new JsonObject();
        rule.addProperty("id", "R" + System.nanoTime());
        rule.addProperty("name", "金币扫描");
        rule.add("rules", new com.google.gson.JsonArray());
        synchronized (store()) {
            ((java.util.List<JsonObject>) field(serverUser(phone), "scanRules")).add(rule);
        }
        MatchScanActivity scan = Robolectric.buildActivity(MatchScanActivity.class).setup().get();
        assertTrue(TestApi.await(() -> UserSteps.findText(scan, "金币扫描") != null));
        UserSteps.tapText(scan, "金币扫描");
        // With the coin switch on and no coins, confirming in the dialog is expected to show a
        // gate that offers membership and a recharge.
        UserSteps.tap(scan.coinSwitch);
        UserSteps.tapText(scan, "开始扫描");
        settle();
        UserSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_coin_confirm));
        assertTrue("the gate", TestApi.await(() -> UserSteps.findText(scan, "开通会员") != null));
        // The recharge choice is expected to start CoinRechargeActivity.
        UserSteps.tapText(scan, "充值金币");
        assertEquals(CoinRechargeActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- job 17: tasks, check-in and levels ----

    @Test
    public void dailyCheckInRewardsAndCompletesItsTask() {
        // No earlier check-ins, so today is the first slot of the strip.
        TaskCenterActivity tasks = taskCenterAfterCheckIns(0);
        assertEquals("the strip starts on day 1", tasks.getString(R.string.task_center_today_label),
                tasks.dayRewardLabels[0].getText().toString());
        // On day 1 both numbers in the cycle text are 5.
        assertEquals("day 1 promises the first bonus and the daily points", tasks.getString(R.string.task_center_checkin_cycle_text, 5, 5),
                tasks.checkinCycleText.getText().toString());
        // Checking in is expected to give +5 experience and +5 points, complete the 1/1 task,
        // relabel the button, and store 5 points.
        UserSteps.tap(tasks.checkinButton);
        assertTrue("the reward is what was promised", TestApi.await(() -> UserSteps.visibleTexts(tasks).contains("+5 经验")
                && UserSteps.visibleTexts(tasks).contains("+5 积分")));
        assertTrue("the check-in task is done", TestApi.await(() -> tasks.getString(
                R.string.task_center_progress_complete, 1, 1).contentEquals(tasks.task1Text.getText())));
        assertEquals(tasks.getString(R.string.task_center_checkin_done), tasks.checkinButton.getText().toString());
        // user_points is read straight from the profile's prefs, cast to SharedPreferences, with 0
        // used if the key is absent.
        assertEquals(5, ((android.content.SharedPreferences) UserProfileHolder.getProfileInstance().prefs).getInt("user_points", 0));
    }

    @Test
    public void seventhDayCheckInOpensItsGiftAndIssuesTheCoupon() {
        // Six earlier check-ins make today the seventh day, whose reward label reads +20.
        TaskCenterActivity tasks = taskCenterAfterCheckIns(6);
        // The gift dialog's glow pulse restarts itself when it ends; with frames that advance the clock as
        // they are posted, the looper never runs dry. Paused, frames come only as await advances the clock.
        ShadowChoreographer.setPaused(true);
        assertEquals("+20", ((android.widget.TextView) tasks.findViewById(R.id.day_reward_7_text)).getText().toString());
        // The +20 goes to experience while points gain only 5, which the stored value of 5 below
        // confirms.
        UserSteps.tap(tasks.checkinButton);
        assertTrue("the seventh day's gift gives the +20 promised", TestApi.await(() ->
                UserSteps.visibleTexts(tasks).contains(tasks.getString(R.string.checkin_add_exp_prefix, 20))
                && UserSteps.visibleTexts(tasks).contains(tasks.getString(R.string.checkin_add_point_prefix, 5))));
        UserSteps.tapText(tasks, "打开礼包");
        assertTrue("the coupon shows", TestApi.await(() -> UserSteps.findText(tasks, "签到优惠券") != null));
        UserSteps.tapText(tasks, "好的");
        assertEquals(5, ((android.content.SharedPreferences) UserProfileHolder.getProfileInstance().prefs).getInt("user_points", 0));

        // The coupon list loads from the server, so a 5 off 30 coupon there shows that the
        // check-in issued it.
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        assertTrue("the server issued it", TestApi.await(() -> UserSteps.visibleTexts(coupons).contains("满 30 减 5")));
    }

    @Test
    public void checkInStripFollowsTheStreakAndLevelsNeedTheNextStep() {
        // Two earlier days put the today label at index 2, the third slot.
        TaskCenterActivity tasks = taskCenterAfterCheckIns(2);
        assertEquals("two days done, today is the third", tasks.getString(R.string.task_center_today_label),
                tasks.dayRewardLabels[2].getText().toString());

        // The preset account has 450 experience at level 2, and both the task page and the level
        // detail page are expected to name 500 as the next threshold.
        TestLogin.withPassword("13800000003", "data123456");
        TaskCenterActivity level2 = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        assertTrue("450 experience at level 2: the next level is 500 on", TestApi.await(() ->
                level2.getString(R.string.exp_remain, 500).contentEquals(level2.levelRemainText.getText())));
        UserSteps.tapText(level2, "等级详情");
        // The detail page is built from the intent the task page started.
        LevelDetailActivity detail = Robolectric.buildActivity(LevelDetailActivity.class,
                shadowOf(level2).getNextStartedActivity()).setup().get();
        assertTrue(UserSteps.visibleTexts(detail).contains(detail.getString(R.string.exp_required, 500)));
    }

    // ---- helpers: the stand-in's state for a test's own setup, and steps several tests share ----

    /** Lets the main looper lay out what a tap just showed (a dialog, a panel). */
    private static void settle() {
        // The condition is true at once; the boolean result of await is ignored.
        TestApi.await(() -> true);
    }

    private static Intent vipIntent() {
        // Every VIP page in these tests is built from this intent, with initial_tab 0 and a
        // paywall source of test.
        return new Intent(RuntimeEnvironment.getApplication(), VipPaymentActivity.class)
                .putExtra("initial_tab", 0).putExtra("analytics_paywall_source", "test");
    }

    /** Signs in as a new user and creates a referral code with the commission rate given. */
    private static String createCode(String phone, String code, int rate) {
        // Leaves this user signed in, so callers that need someone else sign in again afterwards.
        TestLogin.withCode(phone);
        // Passes a max_commission_rate of 30. With it, the assertions pair rates 12 and 20 with
        // friends' shares of 18% and 10%.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateReferralCodeActivity.class)
                .putExtra("max_commission_rate", 30);
        CreateReferralCodeActivity create = Robolectric.buildActivity(CreateReferralCodeActivity.class, intent).setup().get();
        ((Slider) create.findViewById(R.id.slider_rate)).setValue(rate);
        ((EditText) create.findViewById(R.id.et_referral_code)).setText(code);
        UserSteps.tapText(create, "创建推广码");
        // The create page finishing is taken to mean the code was saved.
        assertTrue(TestApi.await(create::isFinishing));
        return code;
    }

    /** Signs in as a new user who checked in on the days before today and opens the task centre. */
    private static TaskCenterActivity taskCenterAfterCheckIns(int days) {
        // serverUser throws AssertionError when no user has the mobile, so sign-in, which gives
        // the user a server record, comes before seeding.
        String phone = TestLogin.newPhone();
        TestLogin.withCode(phone);
        checkedInBefore(phone, days);
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // An enabled check-in button is taken to mean today's tasks have loaded.
        assertTrue("today's tasks load", TestApi.await(() -> tasks.checkinButton.isEnabled()));
        return tasks;
    }

    /**
     * Fills the withdrawal sheet with the amount and account details, then confirms. It does not
     * wait, so callers await the outcome themselves.
     */
    private static void withdraw(WalletActivity wallet, String amount) {
        UserSteps.tap(wallet.findViewById(R.id.txtTipsEarn));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) sheet.findViewById(R.id.edit_alipay_account)).setText("fan@example.com");
        ((EditText) sheet.findViewById(R.id.edit_alipay_name)).setText("张三");
        UserSteps.tapText(wallet, "确认提现");
    }

    /** Credits tips earnings to the user of a phone on the API server stand-in (a sold tip's share). */
    private static void creditTipsEarnings(String phone, double amount) {
        // A tips_earn record of type 1, inserted at index 0 so it heads the user's transactions
        // list; the tests credit 150.
        JsonObject t = new JsonObject();
        t.addProperty("kind", "tips_earn");
        t.addProperty("type", 1);
        t.addProperty("amount", amount);
        t.addProperty("created", "2026-01-01 10:00:00");
        // Holding the store's monitor keeps this edit from interleaving with other code that locks
        // the same store.
        synchronized (store()) {
            ((java.util.List<JsonObject>) field(serverUser(phone), "transactions")).add(0, t);
        }
    }

    /** Gives the user of a phone on the stand-in an unused coupon of 5 off 30 (as the seventh check-in day issues). */
    private static void giveCoupon(String phone) {
        // An unused coupon (status 1, type 1) for 5 off a minimum spend of 30, expiring at day's
        // end 30 days from today. The nanoTime uid keeps it distinct.
        JsonObject coupon = new JsonObject();
        coupon.addProperty("uid", "C" + System.nanoTime());
        coupon.addProperty("type", 1);
        coupon.addProperty("discount_value", 5);
        coupon.addProperty("min_spend", 30);
        coupon.addProperty("source", "checkin_7day");
        coupon.addProperty("status", 1);
        coupon.addProperty("expires_at", LocalDate.now().plusDays(30) + " 23:59:59");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(coupon);
        // The coupons key in settings is replaced with a one-item array, which drops any coupons
        // listed there before.
        synchronized (store()) {
            ((JsonObject) field(serverUser(phone), "settings")).add("coupons", list);
        }
    }

    /** Records check-ins on the days before today for the user of a phone on the stand-in. */
    @SuppressWarnings("unchecked")
    static void checkedInBefore(String phone, int days) {
        synchronized (store()) {
            // Adds ISO dates from yesterday back to the given number of days. With days = 0
            // nothing is added, and the Set ignores dates already present.
            Set<String> checkins = (Set<String>) field(serverUser(phone), "checkins");
            for (int i = 1; i <= days; i++) checkins.add(LocalDate.now().minusDays(i).toString());
        }
    }

    /** Sets the coin balance of the user of a phone on the stand-in (coins bought or earned before). */
    private static void setCoins(String phone, int coins) {
        // setInt needs coins to be declared as an int on the server user's own class. serverUser
        // is called twice, and each call scans the users again.
        synchronized (store()) {
            try {
                java.lang.reflect.Field f = serverUser(phone).getClass().getDeclaredField("coins");
                f.setAccessible(true);
                f.setInt(serverUser(phone), coins);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object serverUser(String phone) {
        // Scans every value of the store's users map and returns the first user whose profile
        // mobile equals phone. If none matches, AssertionError fails the test.
        for (Object u : ((java.util.Map<String, Object>) field(store(), "users")).values()) {
            if (phone.equals(((JsonObject) field(u, "profile")).get("mobile").getAsString())) return u;
        }
        throw new AssertionError("no user " + phone);
    }

    private static Object store() {
        // Reads the private store field of the server object returned by TestApi.server.
        return field(TestApi.server(), "store");
    }

    /**
     * getDeclaredField finds only fields declared on the owner's exact class, not inherited ones.
     * setAccessible opens private fields, and a missing field or denied access is rethrown as
     * IllegalStateException.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
