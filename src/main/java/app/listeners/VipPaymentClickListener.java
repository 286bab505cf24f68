/*
 * Routes clicks on the VIP payment screen to an action chosen by the mode passed at construction.
 * The actions are: leaving the screen, opening membership details or a web page, showing an info
 * dialog, prompting login, choosing member type, coupon or payment method, applying a referral
 * code, and starting a purchase. Most branches read or change fields and helpers of the held
 * activity, such as memberType, selectedPlan, coupon and paymentMethod, so those must reflect the
 * current selection when the click arrives.
 */
package app.listeners;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.CouponSelectActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.activity.WebViewActivity;

import app.alerts.ClickHandler;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import androidx.appcompat.app.AlertDialog;

import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listeners for VipPaymentActivity views, selected by mode.
 */
public final class VipPaymentClickListener implements View.OnClickListener {

    public final int mode;
    public final VipPaymentActivity activity;

    public VipPaymentClickListener(VipPaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VipPaymentActivity self = activity;

        switch (mode) {
            case 0:
                self.finish();
                break;
            case 1:
                com.huawei.secure.android.common.ssl.AppHelpers.openActivity(self, com.zenlanor.sports.activity.MembershipDetailActivity.class);
                break;
            case 2:
                HttpResultHandler builder = new HttpResultHandler(self);
                builder.setTitle(2131955259);
                builder.setMessage(2131955258);
                builder.setPositiveButton(2131955215, null);
                builder.show3();
                break;
            case 3:
                String url = SportsHelper.getProperties().getProperty("url", "www.service.example");
                WebViewActivity.start(self, self.getString(2131955256), "https://" + url + self.getString(2131954875));
                break;
            case 4:
                SportsHelper.openLoginScreen(self);
                break;
            case 5:
                SportsHelper.openLoginScreen(self);
                break;
            case 6:
                // Member type buttons pass the fixed index 0 or 1, and payment method buttons pass
                // 0, 1 or 2, to the activity's selectors.
                self.selectMemberType(0);
                break;
            case 7:
                self.selectMemberType(1);
                break;
            case 8:
                // Coupon selection needs a chosen plan. It passes the plan price (0.0 if absent),
                // "vip" for member type 0 or "premium" otherwise, and the current coupon uid or an
                // empty string. The result comes back through resultLauncher.
                JSONObject plan = self.getPlan(self.selectedPlan);
                if (plan != null) {
                    double amount = plan.optDouble("price", 0.0);
                    String type = (self.memberType == 0) ? "vip" : "premium";
                    String selectedUid = self.coupon != null ? self.coupon.optString("uid", "") : "";
                    Intent couponIntent = new Intent(self, CouponSelectActivity.class);
                    couponIntent.putExtra("amount", amount);
                    couponIntent.putExtra("type", type);
                    couponIntent.putExtra("selected_uid", selectedUid);
                    self.resultLauncher.launch(couponIntent);
                }
                break;
            case 9:
                // If a referral is already applied, a confirm dialog shows the code and
                // percentage. Otherwise an input dialog asks for a code.
                if (self.referralApplied) {
                    HttpResultHandler confirmBuilder = new HttpResultHandler(self);
                    AlertDialog.Builder params = (AlertDialog.Builder) confirmBuilder.params;
                    params.setView(null);
                    params.setMessage(self.getString(2131955234, self.referralCode, self.referralPercent));
                    confirmBuilder.setPositiveButton(2131955239, new ConfirmClickListener(self, 6));
                    confirmBuilder.setNegativeButton(2131955245, null);
                    confirmBuilder.show3();
                } else {

                    View dv = self.getLayoutInflater().inflate(2131558583, null);
                    EditText etCode = dv.findViewById(R.id.input_view);
                    TextView tvError = dv.findViewById(R.id.error_view);
                    TextView btnCancel = dv.findViewById(R.id.find_view_by_id2);
                    TextView btnApply = dv.findViewById(R.id.confirm_btn);

                    // Input is forced to upper case and limited to 20 characters before it reaches
                    // the apply handler.
                    etCode.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20)});

                    HttpResultHandler codeBuilder = new HttpResultHandler(self);
                    ((AlertDialog.Builder) codeBuilder.params).setView(dv);
                    AlertDialog cd = codeBuilder.buildDialog();
                    // The transparent window background leaves only the inflated layout's own
                    // background visible.
                    if (cd.getWindow() != null)
                        cd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    btnCancel.setOnClickListener(new DismissClickListener(cd, 7));
                    btnApply.setOnClickListener(new ClickHandler(self, etCode, tvError, btnApply, cd, 7));
                    cd.show();
                }
                break;
            case 10:
                self.selectPaymentMethod(0);
                break;
            case 11:
                self.selectPaymentMethod(1);
                break;
            case 12:
                self.selectPaymentMethod(2);
                break;
            default:
                JSONArray mt = self.memberTypes;
                JSONObject mobj = mt == null ? null : mt.optJSONObject(self.memberType);
                JSONObject plan2 = self.getPlan(self.selectedPlan);

                // A purchase needs both the member type entry at index memberType and the selected
                // plan; if either is missing, the click does nothing. A logged-out user only gets
                // a toast and a tracked login prompt.
                if (mobj != null && plan2 != null) {
                    if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                        EventTracker.trackLoginPrompt("purchase_once");
                        Toast.makeText(self, 2131955172, Toast.LENGTH_SHORT).show();
                    } else {
                        // Upgrade credit applies only to member type 1 when an upgrade is
                        // available. For example, a price of 100, a coupon discount of 10, an
                        // upgrade credit of 30 and a credit deduction of 5 give 55 for type 1 and
                        // 85 for type 0. A negative result is raised to 0.
                        double creditAmt = self.memberType == 1 && self.upgradeAvailable ? self.upgradeCredit : 0;
                        double finalPrice = plan2.optDouble("price", 0.0) - self.couponDiscount - creditAmt - self.creditDeduction;
                        if (finalPrice < 0) finalPrice = 0;

                        // Payment method 0 pays from the user's coins and needs a balance at least
                        // equal to the final price. Other methods go straight to createOrder.
                        if (self.paymentMethod == 0) {
                            if (UserProfileHolder.getProfileInstance().getUserCoins() < finalPrice) {
                                Toast.makeText(self, 2131955218, Toast.LENGTH_SHORT).show();
                            } else {
                                View dv = self.getLayoutInflater().inflate(2131558562, null);
                                TextView tvMsg = dv.findViewById(R.id.tvConfirmMsg);
                                // The price in the message is truncated to an int, so 55.9 shows
                                // as 55, while the balance check above used the untruncated value.
                                tvMsg.setText(self.getString(2131955209, (int) finalPrice));

                                HttpResultHandler coinsBuilder = new HttpResultHandler(self);
                                ((AlertDialog.Builder) coinsBuilder.params).setView(dv);
                                AlertDialog cd = coinsBuilder.buildDialog();
                                if (cd.getWindow() != null)
                                    cd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                dv.findViewById(R.id.btnConfirmCancel)
                                        .setOnClickListener(new DismissClickListener(cd, 6));
                                dv.findViewById(R.id.btnConfirmOk)
                                        .setOnClickListener(new ClickAction(self, 1, cd));
                                cd.show();
                            }
                        } else {
                            self.createOrder();
                        }
                    }
                }
                break;
        }
    }
}
