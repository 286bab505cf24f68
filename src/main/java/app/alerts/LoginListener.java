/*
 * Receives a login outcome: success result, error code and message, or cancellation.
 */
package app.alerts;

public interface LoginListener {

    void onLoginSuccess(String result);

    void onLoginError(int code, String message);

    void onLoginCancel();
}
