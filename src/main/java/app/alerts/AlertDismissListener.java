package app.alerts;

import android.content.DialogInterface;

import app.http.NetworkTaskManager;

/**
 * Kind 0: the match alert sheet closed; its pending match and settings requests are dropped.
 */
public final class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public AlertDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Kind 1: the alert start sheet closed; its settings request is dropped.
        if (kind == 1) {
            NetworkTaskManager.getInstance().cancelJob("alert_start_settings");
            return;
        }
        NetworkTaskManager.getInstance().cancelJob("alert_match_panel");
        NetworkTaskManager.getInstance().cancelJob("alert_match_settings");
    }
}
