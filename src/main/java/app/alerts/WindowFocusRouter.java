/*
 * Refreshes a panel or dialog when its window regains focus, which is how each notices the user
 * coming back from another screen; losing focus does nothing. Kind 0 serves AlertSheetState and
 * acts only if a settings or edit screen was opened from it. Other kinds serve AlertSetupDialog
 * and act only while its muted flag is set.
 */
package app.alerts;

import android.view.ViewTreeObserver;

import app.prefs.UserProfileHolder;

public final class WindowFocusRouter implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final int kind;
    public final Object owner;

    public WindowFocusRouter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
    public void onWindowFocusChanged(boolean b) {
        final int kind = this.kind;
        if (kind != 0) {
            final AlertSetupDialog dialog = (AlertSetupDialog)this.owner;
            if (b) {
                if (dialog.muted && !dialog.isDismissed()) {
                    // Clearing muted first makes the refresh happen once per return. A range_daily
                    // warning is dropped, and settings reload only for a logged-in user.
                    dialog.muted = false;
                    if ("range_daily".equals(dialog.warning)) {
                        dialog.warning = null;
                    }
                    dialog.bindChannels();
                    if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
                        dialog.loadSettings();
                    }
                }
                return;
            }
            return;
        }
        final AlertSheetState alertMatchPanel = (AlertSheetState)this.owner;
        if (!b) {
            return;
        }
        // A refresh happens only after leaving through the settings screen (settingsOpened) or the
        // edit screen (closed), and only while the panel is still shown.
        if (!alertMatchPanel.settingsOpened && !alertMatchPanel.closed) {
            return;
        }
        if (alertMatchPanel.isGone()) {
            return;
        }
        // closed is captured before both flags are cleared, since only a return from the edit
        // screen needs the match reloaded.
        final boolean closed = alertMatchPanel.closed;
        alertMatchPanel.settingsOpened = false;
        alertMatchPanel.closed = false;
        alertMatchPanel.refreshChannels();
        if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
            alertMatchPanel.loadSettings();
        }
        if (closed) {
            alertMatchPanel.loadMatch();
        }
    }
}
