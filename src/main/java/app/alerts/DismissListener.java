package app.alerts;

import android.content.DialogInterface;

import app.http.NetworkTaskManager;

/**
 * Dismiss hook of the alert dialogs: hands the dialog's alert tags to
 * {@link NetworkTaskManager#cancelJob}.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    /**
     * Selects which alert tags are cancelled when the dialog closes.
     */
    public final int kind; // 0 = match alert panel, any other value = start alert settings

    /**
     * @param kind 0 for the match alert panel, any other value for the start alert settings
     */
    public DismissListener(int kind) { this.kind = kind; }

    @Override public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // The match alert panel cancels both the panel job and the match settings job.
                // Every other kind cancels only the start settings job.
                NetworkTaskManager.getInstance().cancelJob("alert_match_panel");
                NetworkTaskManager.getInstance().cancelJob("alert_match_settings");
                return;
            default:
                NetworkTaskManager.getInstance().cancelJob("alert_start_settings");
        }
    }
}
