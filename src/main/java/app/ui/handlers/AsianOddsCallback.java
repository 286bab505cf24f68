/*
 * Declares two no-argument notifications, one for a failed load and one for a successful load.
 */
package app.ui.handlers;

public interface AsianOddsCallback {
    void onFailed();

    void onLoaded();
}
