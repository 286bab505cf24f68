/*
 * Routes clicks on the alert settings screen using the kind fixed at construction, so one class
 * can serve several buttons. The notification branch chooses between opening the system
 * notification settings and showing a runtime permission prompt. It decides from the SDK level,
 * the current grant, and a UserConfig flag that records an earlier prompt. Before prompting, it
 * sets that flag, registers a launcher keyed by the current uptime, logs a prompt event and then
 * launches the request, with PushPermissionCallback receiving the result. The other branch posts a
 * test_inbox setting and passes a PaddingInsetsListener whose accept shows a toast.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import app.alerts.PushPermissionCallback;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.zenlanor.sports.activity.AlertSettingsActivity;

/**
 * 按 kind 分派 AlertSettingsActivity 的按钮点击：
 *   0 关闭页面   1 openLoginScreen   2 通知权限   其余 发送测试消息
 */
public final class AlertSettingsClickListener2 implements View.OnClickListener {
    public final int kind;
    public final AlertSettingsActivity activity;

    public AlertSettingsClickListener2(AlertSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertSettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                AlertSettingsActivity s = activity;
                s.getClass();
                SportsHelper.openLoginScreen(s);
                return;
            case 2:
                AlertSettingsActivity s2 = activity;
                s2.getClass();
                String rationale = "android.permission.POST_NOTIFICATIONS";
                // allowed 为 true 时直接打开通知设置，否则弹出系统权限申请
                boolean allowed;
                // Below API 33 notifications need no runtime grant, so the settings screen opens
                // directly.
                if (Build.VERSION.SDK_INT < 33) {
                    allowed = true;
                } else if (ContextCompat.checkSelfPermission(s2, "android.permission.POST_NOTIFICATIONS") == 0) {
                    allowed = true;
                } else {
                    SharedPreferences userCfg = s2.getSharedPreferences("UserConfig", 0);
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after the user blocks further prompts. The flag tells these two cases
                    // apart.
                    if (userCfg.getBoolean("pref_notif_ask_requested", false)) {
                        int sdk = Build.VERSION.SDK_INT;
                        boolean shouldRationale;
                        if (sdk < 33
                                && TextUtils.equals(rationale, "android.permission.POST_NOTIFICATIONS")) {
                            shouldRationale = true;
                        } else if (sdk >= 32) {
                            shouldRationale = !ActivityCompat.shouldShowRequestPermissionRationale(s2, rationale);
                        } else if (sdk == 31) {
                            shouldRationale = !ActivityCompat.shouldShowRequestPermissionRationale(s2, rationale);
                        } else {
                            shouldRationale = !ActivityCompat.shouldShowRequestPermissionRationale(s2, rationale);
                        }
                        // Example: the flag is set and the rationale is false, so allowed becomes
                        // true and settings open instead of a prompt the system would not show.
                        allowed = shouldRationale;
                    } else {
                        allowed = false;
                    }
                }
                if (allowed) {
                    SportsHelper.openNotificationSettings(s2, "alert_settings");
                    return;
                }
                int sdk2 = Build.VERSION.SDK_INT;
                if (sdk2 < 33) {
                    SportsHelper.openNotificationSettings(s2, "alert_settings");
                    return;
                }
                // The flag is written before prompting, so the next click reaches the rationale
                // check above.
                s2.getSharedPreferences("UserConfig", 0)
                        .edit().putBoolean("pref_notif_ask_requested", true).apply();
                long t0 = SystemClock.uptimeMillis();
                // The launcher goes into a one-element array because the callback is built before
                // register returns and must reach the launcher later.
                androidx.activity.result.ActivityResultLauncher[] holder = new androidx.activity.result.ActivityResultLauncher[1];
                // The registry key is derived from t0, and t0 is also passed to the callback.
                holder[0] = s2.getActivityResultRegistry().register(
                        com.huawei.secure.android.common.ssl.AppHelpers.prefixedLong(t0, "notif_ask_"),
                        new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                        new PushPermissionCallback(holder, "alert_settings", t0, s2));
                // The prompt event is logged before the request is launched.
                EventTracker.track("push_permission", null, null, null,
                        EventTracker.paramsOf("action", "prompt", "where", "alert_settings"));
                holder[0].launch("android.permission.POST_NOTIFICATIONS");
                return;
            default:
                AlertSettingsActivity s3 = activity;
                s3.getClass();
                // The resource id given to PaddingInsetsListener is what its accept shows as a
                // toast when the post completes.
                s3.postSettings("test_inbox", null,
                        new PaddingInsetsListener(2131952165, 0, s3));
                return;
        }
    }
}
