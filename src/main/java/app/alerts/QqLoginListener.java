/*
 * Turns the results of an external login callback into calls on the LoginListener held by the
 * given JsonUtil manager. A non-empty access_token is reported as success. An empty token, an
 * exception while reading the response, or a callback error is reported as an error, and
 * cancellation passes straight through. When the manager has no listener, the result goes no
 * further than the log.
 */
package app.alerts;

import android.util.Log;

import app.prefs.AuthCallback;

import org.json.JSONObject;

public final class QqLoginListener implements AuthCallback {
    /**
     * The listener is read from this manager at each callback, so a listener set after
     * construction is still used.
     */
    public final JsonUtil manager;

    public QqLoginListener(JsonUtil qQLoginManager) {
        this.manager = qQLoginManager;
    }

    @Override
    public final void onSuccess(JSONObject resp) {
        JsonUtil qQLoginManager = this.manager;
        resp.toString();
        try {
            // A missing token becomes "", which takes the error path below with code -1.
            String accessToken = resp.optString("access_token", "");
            resp.optLong("expires_in", 0L);
            if (!accessToken.isEmpty()) {
                LoginListener listener = (LoginListener) qQLoginManager.listener;
                if (listener != null) {
                    listener.onLoginSuccess(accessToken);
                    return;
                }
                return;
            }
            Log.e("QQLoginManager", "Access token is empty");
            LoginListener listener2 = (LoginListener) qQLoginManager.listener;
            if (listener2 != null) {
                listener2.onLoginError(-1, "Access token is empty");
            }
        } catch (Exception e) {
            // Only the generic text "Parse error" reaches the listener; the exception itself goes
            // to the log.
            Log.e("QQLoginManager", "Error parsing login response", e);
            LoginListener listener3 = (LoginListener) qQLoginManager.listener;
            if (listener3 != null) {
                e.getMessage();
                listener3.onLoginError(-1, "Parse error");
            }
        }
    }

    @Override
    public final void onCancel() {
        LoginListener listener = (LoginListener) this.manager.listener;
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    @Override
    public final void onError(TaggedHandler error) {
        // The error's value and target must hold strings, or these casts throw ClassCastException
        // out of the callback. The listener gets the original code with msg.
        int code = error.code;
        String msg = (String) error.value;
        String detail = (String) error.target;
        Log.e("QQLoginManager", "QQ login onError - code: " + code + ", msg: " + msg + ", detail: " + detail);
        LoginListener listener = (LoginListener) this.manager.listener;
        if (listener != null) {
            listener.onLoginError(error.code, msg);
        }
    }
}
