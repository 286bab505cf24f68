/*
 * Receives WeChat SDK intents and hands them to the shared WeChatLoginManager's api, with this
 * activity as the event handler. The SDK then calls back into onReq or onResp. For auth responses,
 * onResp reads the singleton manager's callback field, sends one outcome based on the error code,
 * and clears the field. Every path ends by finishing the activity, so it never stays on screen.
 */
package com.quarerio.app.wxapi;

import app.alerts.LoginCallback;
import app.alerts.WeChatLoginManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Any exception from handleIntent is logged and swallowed so that finish() below still
        // runs.
        try {
            // Handle WeChat callback
            WeChatLoginManager.getInstance().api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Log.e("WXEntryActivity", "Error handling WeChat intent", e);
        }
        
        // Close immediately
        finish();
    }
    
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent() calls pointing at this newer intent
        // rather than the one that started the activity.
        setIntent(intent);
        
        try {
            // Handle WeChat callback
            WeChatLoginManager.getInstance().api.handleIntent(intent, this);
        } catch (Exception e) {
            Log.e("WXEntryActivity", "Error handling new intent", e);
        }
        
        // Close immediately
        finish();
    }
    
    @Override
    public final void onReq(BaseReq req) {
        // Requests from WeChat are not handled
        req.getType();
    }
    
    @Override
    public final void onResp(BaseResp resp) {
        // WeChat response handling (for auth callback)
        WeChatLoginManager manager = WeChatLoginManager.getInstance();
        // Only SendAuth responses reach the login callback; other response types just finish the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                // A denial reports a fixed message instead of resp.errStr.
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    Log.e("WeChatLoginManager", "WeChat auth denied");
                    LoginCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onLoginError(resp.errCode, "Authorization denied");
                    }
                    break;
                }
                // Cancellation carries no error code, so the callback gets a separate
                // onLoginCancel signal.
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    LoginCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onLoginCancel();
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_OK: {
                    // The cast holds because the type was checked as COMMAND_SENDAUTH; the
                    // returned code goes to onLoginSuccess.
                    String code = ((SendAuth.Resp) resp).code;
                    LoginCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onLoginSuccess(code);
                    }
                    break;
                }
                // Any other code is passed through with the SDK's own errStr.
                default: {
                    Log.e("WeChatLoginManager", "WeChat auth error: " + resp.errCode + " - " + resp.errStr);
                    LoginCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onLoginError(resp.errCode, resp.errStr);
                    }
                    break;
                }
            }
            // The callback is used for a single login attempt only
            manager.callback = null;
        }
        
        // Close activity for all responses
        finish();
    }
}
