/*
 * Runnable acting on an AccountSecurityActivity held in a TypedDelegate. Action 0 toasts a QQ
 * authorization error. Any other action sends a bind request, using value as the access token. The
 * network result goes to an AccountSecurityDelegate with action 4. The QQ row stays disabled until
 * something re-enables it, as AccountSecurityRunnable2 does.
 */
package app.listeners;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.alerts.SportsHelper;
import app.delegate.TypedDelegate;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.HashMap;

public final class QqBindRunnable implements Runnable {
  public final int action;
  public final TypedDelegate delegate;
  public final String value;

  public QqBindRunnable(TypedDelegate typedDelegate, String str, int action) {
    this.action = action;
    this.delegate = typedDelegate;
    this.value = str;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0: {
        TypedDelegate typedDelegate = this.delegate;
        String error = this.value;
        // An empty or null error falls back to a fixed failure text.
        String message = TextUtils.isEmpty(error) ? "QQ授权失败" : error;
        Toast.makeText((AccountSecurityActivity) typedDelegate.target, message, 0).show();
        return;
      }
      default: {
        AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) this.delegate.target;
        // Disables and dims the QQ row while the request is in flight, so another tap cannot start
        // a second bind.
        accountSecurityActivity.qqLayout.setEnabled(false);
        accountSecurityActivity.qqLayout.setAlpha(0.6f);
        accountSecurityActivity.showLoadingDialog("正在绑定QQ...");
        Uri.Builder builder = new Uri.Builder();
        SportsHelper.applyBaseUrl(builder);
        String url = AppHelpers.appendUserIdAndSign(AppHelpers.chainThreePaths(builder, "m3", "user", "bind_qq"), "u", builder);
        HashMap hashMap = new HashMap();
        hashMap.put("access_token", this.value);
        HashMap hashMap2 = new HashMap();
        String mToken = accountSecurityActivity.userStore.getToken();
        // m_token is added to its map only when the stored token is non-empty; otherwise that map
        // goes out empty.
        if (!TextUtils.isEmpty(mToken)) {
          hashMap2.put("m_token", mToken);
        }
        NetworkTaskManager.getInstance().submitTask("bind_qq", url, hashMap2, hashMap, new AccountSecurityDelegate(accountSecurityActivity, 4));
        return;
      }
    }
  }
}
