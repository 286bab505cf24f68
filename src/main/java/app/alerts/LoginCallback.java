/*
 * Reports a login outcome: success with a name, cancellation, or a coded error.
 */
package app.alerts;

public interface LoginCallback {
	void onLoginSuccess(String name);
	void onLoginCancel();
	void onLoginError(int code, String message);
}
