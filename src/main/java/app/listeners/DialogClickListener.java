/*
 * One DialogInterface click handler shared by several activities. The action code given at
 * construction decides which activity type the stored AppCompatActivity is cast to and what the
 * click does. The branches reset an applied bonus or referral code, take a dial code from the
 * country list the dialog showed, close a screen, open login, or run a full logout. The caller
 * must pair each action with the matching activity, because a mismatch only fails with a
 * ClassCastException when the button is clicked.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.alerts.JsonUtil;
import app.alerts.SportsHelper;
import app.feature.UserDataCoordinator;
import app.model.CountryCode;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.SettingsActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.integration.IntegrationFactory;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final AppCompatActivity activity;

  public DialogClickListener(AppCompatActivity appCompatActivity, int action) {
    this.action = action;
    this.activity = appCompatActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    AppCompatActivity appCompatActivity = this.activity;
    switch (this.action) {
      case 0:
        CoinRechargeActivity coinRechargeActivity = (CoinRechargeActivity) appCompatActivity;
        // Clears all four bonus fields together so that updateTotals recomputes with no bonus. The
        // label goes back to a default string resource and a fixed color.
        coinRechargeActivity.giftAmount = 0.0d;
        coinRechargeActivity.bonusApplied = false;
        coinRechargeActivity.bonusCode = "";
        coinRechargeActivity.bonusPercent = 0;
        coinRechargeActivity.bonusText.setText(2131955240);
        coinRechargeActivity.bonusText.setTextColor(-6710887);
        coinRechargeActivity.updateTotals();
        return;
      case 1:
        LoginActivity loginActivity = (LoginActivity) appCompatActivity;
        // `which` is the index of the tapped item, so the dialog's items must be listed in the
        // same order as countryList. For example, tapping the third entry selects
        // countryList.get(2).
        loginActivity.countryInfo = (CountryCode) loginActivity.countryList.get(which);
        loginActivity.tvCountryCode.setText(loginActivity.countryInfo.dialCode);
        dialogInterface.dismiss();
        return;
      case 2:
        PhoneBindingActivity phoneBindingActivity = (PhoneBindingActivity) appCompatActivity;
        // Uses the same index-to-list mapping as action 1, against this activity's countries list.
        phoneBindingActivity.country = (CountryCode) phoneBindingActivity.countries.get(which);
        phoneBindingActivity.countryCodeView.setText(phoneBindingActivity.country.dialCode);
        dialogInterface.dismiss();
        return;
      case 3:
        int noPreset = ProfileSetupActivity.NO_PRESET;
        ((ProfileSetupActivity) appCompatActivity).finish();
        return;
      case 4:
        int[] ruleNameResIds = ScanConditionEditActivity.ruleNameResIds;
        ScanConditionEditActivity scanConditionEditActivity = (ScanConditionEditActivity) appCompatActivity;
        // This is the positive button of the login prompt that ScanConditionEditClickListener
        // action 1 builds.
        SportsHelper.openLoginScreen(scanConditionEditActivity);
        return;
      case 5:
        int defaultFlag = SettingsActivity.DEFAULT_FLAG;
        SettingsActivity settingsActivity = (SettingsActivity) appCompatActivity;
        // Logout runs in a fixed order: unregister from the push registry, clear the coordinator's
        // user data, clear the stored session, then clear the QQ session. Only after that does it
        // toast, refresh and close the screen.
        IntegrationFactory.getPushRegistry().onUserLogout(settingsActivity);
        UserDataCoordinator.getInstance().clearAll();

        // Clear user session
        settingsActivity.userSession.clear();

        // 清除 QQ 登录信息
        try {
          // A failure while clearing the QQ session is only logged, so the toast, UI refresh and
          // finish still run.
          JsonUtil qqAuthHelper = new JsonUtil(settingsActivity, SportsHelper.getConfig().getProperty("qq_app_id", "YOUR_QQ_APP_ID"));
          UserProfileHolder currentUser = (UserProfileHolder) qqAuthHelper.tencent;
          // A null tencent field means there is no QQ session to log out.
          if (currentUser != null) {
            currentUser.logout();
          }
        } catch (Exception e) {
          Log.e("SettingsActivity", "Failed to clear QQ session", e);
        }

        Toast.makeText(settingsActivity, 2131954661, 0).show();
        settingsActivity.refreshSettingsUi();
        settingsActivity.finish();
        return;
      default:
        // Mirrors action 0 for VipPaymentActivity: clears the four referral fields and reprices
        // through updatePriceSummary.
        VipPaymentActivity vipPaymentActivity = (VipPaymentActivity) appCompatActivity;
        vipPaymentActivity.creditDeduction = 0.0d;
        vipPaymentActivity.referralApplied = false;
        vipPaymentActivity.referralCode = "";
        vipPaymentActivity.referralPercent = 0;
        vipPaymentActivity.referralText.setText(2131955240);
        vipPaymentActivity.referralText.setTextColor(-6710887);
        vipPaymentActivity.updatePriceSummary();
        return;
    }
  }
}
