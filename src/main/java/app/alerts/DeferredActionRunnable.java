/*
 * Runnable whose kind picks its work on the AlertSetupDialog holder: kinds 0 and 1 both set
 * holder.muted to true, and any other kind rebinds the holder's content.
 */
package app.alerts;

/* ───────────────────────────────────────────────────────────────────────────
 *  DEFERRED ALERT-SHEET ACTION (kind selects the work)
 * ─────────────────────────────────────────────────────────────────────────── */

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final AlertSetupDialog holder;

    public DeferredActionRunnable(AlertSetupDialog holder, int kind) {
        this.kind  = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> holder.muted = true;
            case 1 -> holder.muted = true;
            // Content is bound only while the holder is not dismissed, so a late run leaves a
            // closed dialog alone.
            default -> { if (!holder.isDismissed()) holder.bindContent(); }
        }
    }
}
