/*
 * Handles the HTTP responses for the login screen, with one delegate per request kind chosen by
 * mode: two social verify flows (0 and 1), one-tap verification (2), a direct login (3), sending
 * an SMS code (4) and the remaining login flow (default). Modes 0 and 1 post their outcome to the
 * UI thread through LoginUiRunnable or TaskRunnable, while the other modes update views directly.
 * A successful login is saved through UserProfileHolder, triggers UserDataCoordinator.loadAll, and
 * sets RESULT_OK before finishing. Error paths restore the dialog, button or flag that the request
 * changed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.feature.UserDataCoordinator;
import app.http.TaskRunnable;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

public final class LoginResponseDelegate implements HttpTaskDelegate {
    /**
     * The same value picks the branch in both onHttpTaskSuccess and onHttpTaskError, so each
     * request kind needs its own instance.
     */
    public final int mode;
    public final LoginActivity activity;

    @Override
    public final void onBeginTask(String url) {
    }

    @Override
    public final void onHttpTaskSuccess(String body, String url) {
        switch (mode) {
            case 0:
                try {
                    JSONObject json = new JSONObject(body);
                    // The payload may be wrapped in a data object or sent flat, so fields are read
                    // from data when it is present and from the root otherwise.
                    JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
                    boolean isNewUser = data.optBoolean("is_new_user", false);
                    // A new user is not saved here. openid, the social nickname and the avatar go
                    // to TaskRunnable code 4 on the UI thread, and missing fields become empty
                    // strings.
                    if (isNewUser) {
                        String openid = data.optString("openid", "");
                        String nickname = data.optString("social_nickname", "");
                        String avatar = data.optString("social_avatar", "");
                        activity.runOnUiThread(new TaskRunnable(this, openid, nickname, avatar, 4));
                    } else {
                        // Known users have the whole response saved, not just data; the boolean
                        // result picks outcome 1 (finish with RESULT_OK) or outcome 2 (failure
                        // toast).
                        boolean saved = UserProfileHolder.getProfileInstance().saveLoginResponse(json, true);
                        if (saved) {
                            activity.runOnUiThread(new LoginUiRunnable(this, 1));
                        } else {
                            activity.runOnUiThread(new LoginUiRunnable(this, 2));
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, including a body that is not JSON or a data field that is
                    // not an object, ends in outcome 3.
                    Log.e("LoginActivity", "Error parsing WeChat social verify response", e);
                    activity.runOnUiThread(new LoginUiRunnable(this, 3));
                }
                break;
            case 1:
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
                    boolean isNewUser = data.optBoolean("is_new_user", false);
                    if (isNewUser) {
                        String openid = data.optString("openid", "");
                        String nickname = data.optString("social_nickname", "");
                        String avatar = data.optString("social_avatar", "");
                        // Same as mode 0 except that the new-user handoff uses TaskRunnable code
                        // 5, so the two social flows can continue differently.
                        activity.runOnUiThread(new TaskRunnable(this, openid, nickname, avatar, 5));
                    } else {
                        boolean saved = UserProfileHolder.getProfileInstance().saveLoginResponse(json, true);
                        if (saved) {
                            activity.runOnUiThread(new LoginUiRunnable(this, 1));
                        } else {
                            activity.runOnUiThread(new LoginUiRunnable(this, 2));
                        }
                    }
                } catch (Exception e) {
                    Log.e("LoginActivity", "Error parsing social verify response", e);
                    activity.runOnUiThread(new LoginUiRunnable(this, 3));
                }
                break;
            case 2:
                // The button is restored before parsing, so it is usable again whatever the
                // outcome.
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登录");
                try {
                    JSONObject json = new JSONObject(body);
                    boolean saved = UserProfileHolder.getProfileInstance().saveLoginResponse(json, true);
                    if (saved) {
                        Toast.makeText(activity, "一键登录成功", Toast.LENGTH_SHORT).show();
                        // After a successful save, user data reloads and the one-tap auth page is
                        // closed when an auth manager exists.
                        UserDataCoordinator.getInstance().loadAll();
                        if (activity.authManager != null) {
                            activity.authManager.closeLoginPage();
                        }
                        JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
                        boolean isNewUser = data.optBoolean("is_new_user", false);
                        // For a new user, ProfileSetupActivity is started just before this
                        // activity finishes.
                        if (isNewUser) {
                            Intent intent = new Intent(activity, ProfileSetupActivity.class);
                            activity.startActivity(intent);
                        }
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // On a failed save, the reason is only logged, taken from error.message,
                        // then a top-level message, then a fixed text; the user sees a generic
                        // failure toast.
                        if (json.has("error")) {
                            Log.e("LoginActivity", "Aliyun verification failed: "
                                    + json.getJSONObject("error").optString("message", "Unknown error"));
                        } else if (json.has("message")) {
                            Log.e("LoginActivity", "Aliyun verification failed: " + json.getString("message"));
                        } else {
                            Log.e("LoginActivity", "Aliyun verification failed: Unknown error");
                        }
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                        if (activity.authManager != null) {
                            activity.authManager.closeLoginPage();
                        }
                    }
                } catch (Exception e) {
                    Log.e("LoginActivity", "Failed to parse aliyun verification response", e);
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    // Parse failures also close the auth page, so it is not left open.
                    if (activity.authManager != null) {
                        activity.authManager.closeLoginPage();
                    }
                }
                break;
            case 3:
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登录");
                try {
                    JSONObject json = new JSONObject(body);
                    boolean saved = UserProfileHolder.getProfileInstance().saveLoginResponse(json, true);
                    // Unlike mode 2, this flow closes no auth page and does not check for a new
                    // user.
                    if (saved) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        UserDataCoordinator.getInstance().loadAll();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // The toast shows the server's reason when there is one: error.message,
                        // otherwise message, otherwise the default failure text.
                        String errorMsg = "登录失败";
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            errorMsg = error.optString("message", "登录失败");
                        } else if (json.has("message")) {
                            errorMsg = json.getString("message");
                        }
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("LoginActivity", "Failed to parse login response", e);
                    Toast.makeText(activity, "登录失败：响应解析错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // The sending flag is cleared first, so another send can be requested whatever the
                // outcome.
                activity.sendingSms = false;
                try {
                    JSONObject json = new JSONObject(body);
                    int success = json.optInt("success", 0);
                    // Only success equal to 1 counts; a missing field reads as 0 and is treated as
                    // a failure.
                    if (success == 1) {
                        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The send button stays disabled while the countdown timer
                        // (ActivityCountdownTimer kind 1) runs; the timer is kept on the activity.
                        activity.tvSendCode.setEnabled(false);
                        activity.smsCountDownTimer = new ActivityCountdownTimer(activity, 1);
                        activity.smsCountDownTimer.start();
                    } else {
                        activity.tvSendCode.setEnabled(true);
                        activity.tvSendCode.setText("发送验证码");
                        Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    activity.tvSendCode.setEnabled(true);
                    activity.tvSendCode.setText("发送验证码");
                    Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Clears loginInProgress and restores the button to its idle label before the
                // response is read.
                activity.loginInProgress = false;
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登 录");
                try {
                    JSONObject json = new JSONObject(body);
                    boolean saved = UserProfileHolder.getProfileInstance().saveLoginResponse(json, true);
                    if (saved) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        UserDataCoordinator.getInstance().loadAll();
                        // After a successful save, the new-user flag decides whether profile setup
                        // opens before this screen finishes.
                        JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
                        boolean isNewUser = data.optBoolean("is_new_user", false);
                        if (isNewUser) {
                            Intent intent = new Intent(activity, ProfileSetupActivity.class);
                            activity.startActivity(intent);
                        }
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        String errorMsg = "登录失败";
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            errorMsg = error.optString("message", "登录失败");
                        } else if (json.has("message")) {
                            errorMsg = json.getString("message");
                        }
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure shows the generic failure toast and is not logged.
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception e, String url, String errorMsg) {
        switch (mode) {
            case 0:
                Log.e("LoginActivity", "WeChat social verify network error", e);
                // Social flows report network failures through outcome 0 on the UI thread, which
                // dismisses the loading dialog and asks the user to retry.
                activity.runOnUiThread(new LoginUiRunnable(this, 0));
                break;
            case 1:
                Log.e("LoginActivity", "Social verify network error", e);
                activity.runOnUiThread(new LoginUiRunnable(this, 0));
                break;
            case 2:
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登录");
                // One-tap network failures also close the auth page, as the parse-failure path
                // does.
                Log.e("LoginActivity", "Aliyun verification network error: " + errorMsg, e);
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                if (activity.authManager != null) {
                    activity.authManager.closeLoginPage();
                }
                break;
            case 3:
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登录");
                Log.e("LoginActivity", "Login request failed: " + errorMsg, e);
                // Mode 3 shows the error message it received in a long toast, while the other
                // modes show generic text.
                Toast.makeText(activity, "登录失败：" + errorMsg, Toast.LENGTH_LONG).show();
                break;
            case 4:
                // A failed SMS send resets the flag and the send button so the user can try again.
                activity.sendingSms = false;
                activity.tvSendCode.setEnabled(true);
                activity.tvSendCode.setText("发送验证码");
                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                activity.loginInProgress = false;
                activity.btnLogin.setEnabled(true);
                activity.btnLogin.setText("登 录");
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    public LoginResponseDelegate(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
