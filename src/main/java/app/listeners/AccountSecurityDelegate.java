/*
 * Routes the HTTP results of account-security requests back to AccountSecurityActivity, picking
 * one parser or error handler by the action fixed at construction. Each parser reads the JSON
 * body, treats it as successful only when the "success" field reads as integer 1, and picks a
 * success, server-error or parse-failure outcome. Results are never applied inline: each outcome
 * is wrapped in a Runnable and posted with runOnUiThread, so the view work inside those runnables
 * runs on the activity's UI thread. Network failures take the separate onHttpTaskError path, which
 * posts its own runnable per action.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import app.alerts.DispatchRunnable;
import app.alerts.UiActionRunnable;
import app.alerts.UiTask;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import org.json.JSONObject;

/** HttpTaskDelegate for the requests of AccountSecurityActivity; the action selects the request. */
public final class AccountSecurityDelegate implements HttpTaskDelegate {
    /**
     * Selects the handler pair: 0 goes to onWechatUnbindResult, 1 to onWechatBindResult, 2 to
     * onUnbindEmailResult, 3 to onQqUnbindResult, 4 to onQqBindResult, 5 to onDeleteAccountResult,
     * and any other value to onUnbindPhoneResult; onHttpTaskError uses the same numbering.
     */
    public final int action;
    public final AccountSecurityActivity activity;

    public AccountSecurityDelegate(AccountSecurityActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onBeginTask(String tag) {
    }

    private void onDeleteAccountResult(String content) {
        Activity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);
            // A missing field or any value other than 1 yields false, but the parsed JSON goes to
            // UiTask either way, so the UI side receives the body in both cases.
            boolean success = json.optInt("success", 0) == 1;
            activity.runOnUiThread(new UiTask(this, success, json));
        } catch (Exception e) {
            // Reached only when content is not a JSON object; a distinct DispatchRunnable code
            // (16) is posted instead of UiTask.
            Log.e("AccountSecurityActivity", "Failed to parse delete account response", e);
            activity.runOnUiThread(new DispatchRunnable(16, this));
        }
    }

    private void onQqBindResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);

            if (json.optInt("success", 0) == 1) {
                JSONObject data = json.optJSONObject("data");
                // A success body without a data object or without qq_openid still takes the
                // success branch, with an empty openid.
                String openid = data != null ? data.optString("qq_openid", "") : "";
                // The last QqBindRunnable2 argument picks the outcome: 1 is success with the
                // openid, 2 is a server error message, and 0 (from onHttpTaskError) is a network
                // error.
                activity.runOnUiThread(new QqBindRunnable2(this, openid, 1));
            } else {
                // The string literal is only the fallback text handed to extractErrorMessage for
                // when the body carries no usable message.
                String errMsg = AccountSecurityActivity.extractErrorMessage(activity, json, "绑定失败");
                activity.runOnUiThread(new QqBindRunnable2(this, errMsg, 2));
            }
        } catch (Exception e) {
            Log.e("AccountSecurityActivity", "Failed to parse bind QQ response", e);
            activity.runOnUiThread(new DispatchRunnable(15, this));
        }
    }

    private void onQqUnbindResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);

            if (json.optInt("success", 0) == 1) {
                // Success and parse failure both use QqUnbindRunnable (0 and 1), while a
                // server-reported failure goes to AccountSecurityRunnable2 with 0; onHttpTaskError
                // action 3 uses that same class with 1.
                activity.runOnUiThread(new QqUnbindRunnable(this, 0));
            } else {
                String errMsg = AccountSecurityActivity.extractErrorMessage(activity, json, "解绑失败");
                activity.runOnUiThread(new AccountSecurityRunnable2(this, errMsg, 0));
            }
        } catch (Exception e) {
            Log.e("AccountSecurityActivity", "Failed to parse unbind QQ response", e);
            activity.runOnUiThread(new QqUnbindRunnable(this, 1));
        }
    }

    private void onUnbindEmailResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);

            if (json.optInt("success", 0) == 1) {
                // Same split as the QQ unbind path: EmailUnbindRunnable 0 on success and 1 on
                // parse failure, AccountSecurityRunnable 0 for a server error and 1 from
                // onHttpTaskError action 2.
                activity.runOnUiThread(new EmailUnbindRunnable(this, 0));
            } else {
                String errMsg = AccountSecurityActivity.extractErrorMessage(activity, json, "解绑失败");
                activity.runOnUiThread(new AccountSecurityRunnable(this, errMsg, 0));
            }
        } catch (Exception e) {
            Log.e("AccountSecurityActivity", "Failed to parse unbind email response", e);
            activity.runOnUiThread(new EmailUnbindRunnable(this, 1));
        }
    }

    private void onUnbindPhoneResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);

            if (json.optInt("success", 0) == 1) {
                JSONObject data = json.optJSONObject("data");
                // The default message is used both when data is absent and when data has no
                // "message" key.
                String msg = data != null
                        ? data.optString("message", "手机号已解绑")
                        : "手机号已解绑";
                // MobileUnbindRunnable: 0 is success, 1 is a server error, and 2 is a network
                // error.
                activity.runOnUiThread(new MobileUnbindRunnable(this, msg, 0));
            } else {
                String errMsg = AccountSecurityActivity.extractErrorMessage(activity, json, "解绑失败");
                activity.runOnUiThread(new MobileUnbindRunnable(this, errMsg, 1));
            }
        } catch (Exception e) {
            Log.e("AccountSecurityActivity", "Failed to parse unbind phone response", e);
            activity.runOnUiThread(new DispatchRunnable(17, this));
        }
    }

    private void onWechatBindResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("success", 0) == 1) {
                JSONObject data = json.optJSONObject("data");
                String openid = data != null ? data.optString("wechat_openid", "") : "";
                activity.runOnUiThread(new WechatBindRunnable(this, openid, 1));
            } else {
                String msg = AccountSecurityActivity.extractErrorMessage(activity, json, "绑定失败");
                activity.runOnUiThread(new WechatBindRunnable(this, msg, 2));
            }
        } catch (Exception e) {
            // Unlike the QQ, email, phone and delete paths, the two WeChat parsers post their
            // parse-failure runnable without logging the exception.
            activity.runOnUiThread(new DispatchRunnable(13, this));
        }
    }

    private void onWechatUnbindResult(String content) {
        AccountSecurityActivity activity = this.activity;
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("success", 0) == 1) {
                activity.runOnUiThread(new WechatUnbindRunnable(this, 0));
            } else {
                String msg = AccountSecurityActivity.extractErrorMessage(activity, json, "解绑失败");
                // AccountSecurityResultRunnable takes 0 for a server error here and 1 for a
                // network error from onHttpTaskError action 0.
                activity.runOnUiThread(new AccountSecurityResultRunnable(this, msg, 0));
            }
        } catch (Exception e) {
            activity.runOnUiThread(new WechatUnbindRunnable(this, 1));
        }
    }

    @Override
    public boolean onHttpTaskError(Exception e, String tag, String url) {
        // Every branch returns true, and the url argument fills the slot that holds an openid or
        // message on the success paths; only the default branch logs the exception.
        switch (action) {
            case 0:
                activity.runOnUiThread(new AccountSecurityResultRunnable(this, url, 1));
                return true;
            case 1:
                activity.runOnUiThread(new WechatBindRunnable(this, url, 0));
                return true;
            case 2:
                activity.runOnUiThread(new AccountSecurityRunnable(this, url, 1));
                return true;
            case 3:
                activity.runOnUiThread(new AccountSecurityRunnable2(this, url, 1));
                return true;
            case 4:
                activity.runOnUiThread(new QqBindRunnable2(this, url, 0));
                return true;
            case 5:
                activity.runOnUiThread(new UiActionRunnable(this, 12, url));
                return true;
            default:
                Log.e("AccountSecurityActivity", "Unbind phone request failed", e);
                activity.runOnUiThread(new MobileUnbindRunnable(this, url, 2));
                return true;
        }
    }

    @Override
    public void onHttpTaskSuccess(String content, String tag) {
        // The tag argument is ignored; routing depends only on action, so one delegate instance
        // serves one request type.
        switch (action) {
            case 0:
                onWechatUnbindResult(content);
                break;
            case 1:
                onWechatBindResult(content);
                break;
            case 2:
                onUnbindEmailResult(content);
                break;
            case 3:
                onQqUnbindResult(content);
                break;
            case 4:
                onQqBindResult(content);
                break;
            case 5:
                onDeleteAccountResult(content);
                break;
            default:
                onUnbindPhoneResult(content);
                break;
        }
    }
}
