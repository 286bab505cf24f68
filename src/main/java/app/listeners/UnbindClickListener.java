/*
 * Handles the confirm tap of the account-unbind dialogs on the account security screen, with each
 * kind targeting one binding. Kinds 0, 1, 2 and the default dismiss the dialog, disable and dim
 * the matching row, and show a loading dialog. They then build a URL under m3/user/unbind_* and
 * submit it through NetworkTaskManager with an AccountSecurityDelegate, whose own kind handles the
 * reply. Kind 3 submits nothing. It opens a second confirmation dialog holding a text field and a
 * hidden error line, which a ConfirmDialogShowListener wires up once the dialog is shown.
 */
package app.listeners;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AccountSecurityActivity;

import java.util.HashMap;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog;


public final class UnbindClickListener implements View.OnClickListener {
    public final int kind;

    public final AccountSecurityActivity activity;

    public final AlertDialog dialog;

    public UnbindClickListener(AccountSecurityActivity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AccountSecurityActivity activity = this.activity;
        AlertDialog alertDialog = this.dialog;
        switch (kind) {
            case 0:
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;

                // The first dialog is dismissed before the request is sent. Disabling the row and
                // dimming it to 60% opacity blocks further taps on it.
                alertDialog.dismiss();
                activity.emailLayout.setEnabled(false);
                activity.emailLayout.setAlpha(0.6f);

                String baseUrl_2 = activity.getString(R.string.email_binding);
                activity.showLoadingDialog(baseUrl_2);

                Uri.Builder builder = new Uri.Builder();
                // The URL is built on a single builder. applyBaseUrl runs first, then three path
                // segments are chained on, and then the helper taking the key u is called. The
                // same builder goes to both helper calls, so this order must be kept.
                SportsHelper.applyBaseUrl(builder);
                
                baseUrl_2 = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3", "user", "unbind_email").toString();
                baseUrl_2 = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(baseUrl_2, "u", builder);

                // m_token is added only when the stored token is non-empty. A null or empty token
                // leaves the map empty, and the request is sent without it.
                HashMap tokenParams = new HashMap<>();
                String token = activity.userStore.getToken();
                if (!TextUtils.isEmpty(token)) {
                    tokenParams.put("m_token", token);
                }

                // The first argument names the task. Email pairs with delegate kind 2, while
                // wechat uses 0, phone 6 and qq 3.
                NetworkTaskManager.getInstance().submitTask("unbind_email", baseUrl_2, tokenParams, null,
                        new AccountSecurityDelegate(activity, 2));
                
                break;
            case 1:
                int defaultValue2 = AccountSecurityActivity.DEFAULT_VALUE;

                alertDialog.dismiss();
                activity.wechatLayout.setEnabled(false);
                activity.wechatLayout.setAlpha(0.6f);

                // Unlike the email branch, the loading message here is a fixed literal, not a
                // string resource.
                String baseUrl_1 = "正在解绑微信...";
                activity.showLoadingDialog(baseUrl_1);

                Uri.Builder builder1 = new Uri.Builder();
                SportsHelper.applyBaseUrl(builder1);
                
                baseUrl_1 = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder1, "m3", "user", "unbind_wechat").toString();
                baseUrl_1 = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(baseUrl_1, "u", builder1);

                HashMap tokenParams1 = new HashMap<>();
                String token1 = activity.userStore.getToken();
                if (!TextUtils.isEmpty(token1)) {
                    tokenParams1.put("m_token", token1);
                }

                NetworkTaskManager.getInstance().submitTask("unbind_wechat", baseUrl_1, tokenParams1, null,
                        new AccountSecurityDelegate(activity, 0));
                
                break;
            case 2:
                int defaultValue3 = AccountSecurityActivity.DEFAULT_VALUE;

                alertDialog.dismiss();
                activity.phoneLayout.setEnabled(false);
                activity.phoneLayout.setAlpha(0.6f);

                String baseUrl_3 = "正在解绑...";
                activity.showLoadingDialog(baseUrl_3);

                Uri.Builder builder2 = new Uri.Builder();
                SportsHelper.applyBaseUrl(builder2);
                
                baseUrl_3 = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder2, "m3", "user", "unbind_phone").toString();
                baseUrl_3 = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(baseUrl_3, "u", builder2);

                // Only the phone request passes a non-null fourth argument, an empty map; the
                // other branches pass null.
                HashMap params2 = new HashMap<>();
                HashMap tokenParams2 = new HashMap<>();
                String token2 = activity.userStore.getToken();
                if (!TextUtils.isEmpty(token2)) {
                    tokenParams2.put("m_token", token2);
                }

                NetworkTaskManager.getInstance().submitTask("unbind_phone", baseUrl_3, tokenParams2, params2,
                        new AccountSecurityDelegate(activity, 6));
                
                break;
            case 3:
                int defaultValue4 = AccountSecurityActivity.DEFAULT_VALUE;
                Object[] objArr = new Object[1];
                Object[] objArr2 = new Object[1];

                AccountSecurityActivity host = activity;
                int screenDensityPx;
                LinearLayout container;
                String emailLabel;

                alertDialog.dismiss();
                // This converts 16dp to pixels. At density 3.0 it is 48 px, which gives 48 px
                // padding on the sides and top and 24 px at the bottom.
                screenDensityPx = (int) (host.getResources().getDisplayMetrics().density * 16.0f);

                container = new LinearLayout(host);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(screenDensityPx, screenDensityPx, screenDensityPx, screenDensityPx / 2);

                emailLabel = host.getString(R.string.email);
                // The email label is the format argument for both the warning text and the input
                // hint.
                objArr2[0] = emailLabel;

                // Warning message
                TextView message = new TextView(host);
                objArr[0] = emailLabel;

                String warningMsg = host.getString(R.string.unbind_warning_singular, objArr2);
                message.setText(warningMsg);

                message.setTextColor(Color.DKGRAY);
                message.setTextSize(14.0f);
                container.addView(message);

                // Text input with hint
                EditText edit = new EditText(host);
                String promptHint = host.getString(R.string.unbind_security_verify, objArr);

                edit.setHint(promptHint);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the field takes the full width at
                // its natural height, with a top margin of half the 16dp step.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);

                lp.topMargin = screenDensityPx / 2;
                edit.setLayoutParams(lp);
                edit.setBackgroundResource(R.drawable.dialog_warning);

                // The field gets 12dp horizontal and 6dp vertical padding; at density 3.0 that is
                // 36 px and 18 px.
                int editPadding = (int) (host.getResources().getDisplayMetrics().density * 12.0f);
                edit.setPadding(editPadding, editPadding / 2, editPadding, editPadding / 2);
                container.addView(edit);

                // Error message
                TextView error = new TextView(host);
                error.setTextColor(-1739917);
                error.setTextSize(12.0f);
                // The error line starts GONE, with top padding of a quarter of the 16dp step (12
                // px at density 3.0).
                error.setVisibility(8);

                int verMargin = screenDensityPx / 4;
                error.setPadding(0, verMargin, 0, 0);
                container.addView(error);

                AlertDialog.Builder builder3 = new AlertDialog.Builder(host);
                builder3.setTitle(R.string.confirm_unbind_title);
                builder3.setView(container);

                // Neither button gets a listener here. The show listener receives the new dialog,
                // the field, the label and the error view, and it is set before show() so it runs
                // on the first display.
                builder3.setNegativeButton(R.string.action_cancel, null);

                builder3.setPositiveButton(R.string.unbind_button, null);

                AlertDialog dlg = builder3.create();
                dlg.setOnShowListener(new ConfirmDialogShowListener(host, dlg, edit, emailLabel, error));
                dlg.show();
                
                break;
            // Any kind other than 0 to 3 unbinds qq and uses delegate kind 3.
            default:
                int defaultValue5 = AccountSecurityActivity.DEFAULT_VALUE;

                alertDialog.dismiss();
                activity.qqLayout.setEnabled(false);
                activity.qqLayout.setAlpha(0.6f);

                String baseUrl_6 = "正在解绑QQ...";
                activity.showLoadingDialog(baseUrl_6);

                Uri.Builder builder6 = new Uri.Builder();
                SportsHelper.applyBaseUrl(builder6);
                
                baseUrl_6 = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder6, "m3", "user", "unbind_qq").toString();
                baseUrl_6 = com.huawei.secure.android.common.ssl.AppHelpers.appendUserIdAndSign(baseUrl_6, "u", builder6);

                HashMap tokenParams6 = new HashMap<>();
                String token6 = activity.userStore.getToken();
                if (!TextUtils.isEmpty(token6)) {
                    tokenParams6.put("m_token", token6);
                }

                NetworkTaskManager.getInstance().submitTask("unbind_qq", baseUrl_6, tokenParams6, null,
                        new AccountSecurityDelegate(activity, 3));
                
                break;
        }
    }
}
