/*
 * Handles HTTP replies for the phone binding screen in the three modes listed on kind. Each mode
 * first restores its button state or busy flag, then parses the body. success 1 counts as success,
 * and any other value, including a missing field, counts as failure. A successful bind shows a
 * toast, stores a non-empty returned mobile number in the profile preferences and finishes with
 * RESULT_OK. A successful SMS send keeps the send button disabled and starts a countdown. In mode
 * 0, completionHandle.complete() runs on every outcome when a handle is set: success, failure,
 * parse error and network error.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.alerts.CompletionHandle;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

public final class PhoneBindingCallback implements HttpTaskDelegate {
    // 0: bind with completion handle, 1: send SMS code, other: bind
    public final int kind;
    public final PhoneBindingActivity activity;

    public PhoneBindingCallback(PhoneBindingActivity phoneBindingActivity, int i) {
        this.kind = i;
        this.activity = phoneBindingActivity;
    }

    @Override
    public final void onBeginTask(String str) {
        int i = this.kind;
    }

    @Override
    public final void onHttpTaskSuccess(String str, String str2) {
        PhoneBindingActivity phoneBindingActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Mode 0 re-enables the button and restores its label before parsing, but it does
                // not touch the binding flag that the default mode clears.
                phoneBindingActivity.bindButton.setEnabled(true);
                phoneBindingActivity.bindButton.setText("完成绑定");
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.optInt("success", 0) == 1) {
                        Toast.makeText(phoneBindingActivity, "绑定成功！", 0).show();
                        String mobile = jSONObject.optString("mobile", "");
                        // The number is stored only when the reply carries a non-empty mobile
                        // field; commit() writes synchronously, so the value is saved before the
                        // screen finishes.
                        if (!TextUtils.isEmpty(mobile)) {
                            ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).edit().putString("mobile", mobile).commit();
                        }
                        // A null completionHandle is skipped; otherwise it is completed here and
                        // in each failure branch below, so every reply in this mode completes it
                        // exactly once.
                        CompletionHandle handle = phoneBindingActivity.completionHandle;
                        if (handle != null) {
                            handle.complete();
                        }
                        phoneBindingActivity.setResult(-1);
                        phoneBindingActivity.finish();
                    } else {
                        // The server's message is shown when it is present, and otherwise the
                        // fixed bind-failure text.
                        Toast.makeText(phoneBindingActivity, jSONObject.optString("message", "绑定失败"), 0).show();
                        CompletionHandle handle = phoneBindingActivity.completionHandle;
                        if (handle != null) {
                            handle.complete();
                        }
                    }
                } catch (Exception e) {
                    Log.e("PhoneBindingActivity", "Failed to parse response", e);
                    Toast.makeText(phoneBindingActivity, "绑定失败", 0).show();
                    CompletionHandle handle = phoneBindingActivity.completionHandle;
                    if (handle != null) {
                        handle.complete();
                    }
                }
                return;
            }
            case 1: {
                // sendingSms is cleared for every reply. On success, a new ActivityCountdownTimer
                // in mode 2 is created and started, and it replaces whatever object countdownTimer
                // held before.
                phoneBindingActivity.sendingSms = false;
                try {
                    if (new JSONObject(str).optInt("success", 0) == 1) {
                        Toast.makeText(phoneBindingActivity, "验证码已发送", 0).show();
                        phoneBindingActivity.sendCodeButton.setEnabled(false);
                        phoneBindingActivity.countdownTimer = new ActivityCountdownTimer(phoneBindingActivity, 2);
                        phoneBindingActivity.countdownTimer.start();
                    } else {
                        // On failure the send button is re-enabled and its label reset, the same
                        // as in the parse-error branch below.
                        phoneBindingActivity.sendCodeButton.setEnabled(true);
                        phoneBindingActivity.sendCodeButton.setText("发送验证码");
                        Toast.makeText(phoneBindingActivity, "发送失败", 0).show();
                    }
                } catch (Exception unused) {
                    phoneBindingActivity.sendCodeButton.setEnabled(true);
                    phoneBindingActivity.sendCodeButton.setText("发送验证码");
                    Toast.makeText(phoneBindingActivity, "发送失败", 0).show();
                }
                return;
            }
            default: {
                // The default mode clears binding before parsing, so the flag is false after every
                // outcome, and the network-error handler clears it as well.
                phoneBindingActivity.binding = false;
                phoneBindingActivity.bindButton.setEnabled(true);
                phoneBindingActivity.bindButton.setText("完成绑定");
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.optInt("success", 0) == 1) {
                        Toast.makeText(phoneBindingActivity, "绑定成功！", 0).show();
                        String mobile = jSONObject.optString("mobile", "");
                        if (!TextUtils.isEmpty(mobile)) {
                            ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).edit().putString("mobile", mobile).commit();
                        }
                        phoneBindingActivity.setResult(-1);
                        phoneBindingActivity.finish();
                    } else {
                        Toast.makeText(phoneBindingActivity, jSONObject.optString("message", "绑定失败"), 0).show();
                    }
                } catch (Exception unused2) {
                    Toast.makeText(phoneBindingActivity, "绑定失败", 0).show();
                }
                return;
            }
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception exc, String str, String str2) {
        PhoneBindingActivity phoneBindingActivity = this.activity;
        switch (this.kind) {
            case 0: {
                phoneBindingActivity.bindButton.setEnabled(true);
                phoneBindingActivity.bindButton.setText("完成绑定");
                Toast.makeText(phoneBindingActivity, "网络错误", 0).show();
                CompletionHandle handle = phoneBindingActivity.completionHandle;
                if (handle != null) {
                    handle.complete();
                }
                return true;
            }
            case 1: {
                phoneBindingActivity.sendingSms = false;
                phoneBindingActivity.sendCodeButton.setEnabled(true);
                phoneBindingActivity.sendCodeButton.setText("发送验证码");
                Toast.makeText(phoneBindingActivity, "发送失败", 0).show();
                return true;
            }
            default: {
                phoneBindingActivity.binding = false;
                phoneBindingActivity.bindButton.setEnabled(true);
                phoneBindingActivity.bindButton.setText("完成绑定");
                Toast.makeText(phoneBindingActivity, "网络错误", 0).show();
                return true;
            }
        }
    }
}
