package app.alerts;

import app.prefs.UserProfileHolder;

/**
 * A deferred alert sheet step; action picks which row to save and which handler code builds its
 * payload.
 */
public final class RefreshTask implements Runnable {
    public final int action;
    public final AlertSheetState state;

    public RefreshTask(AlertSheetState alertSheetState, int i) {
        this.action = i;
        this.state = alertSheetState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlertSheetState alertSheetState = this.state;
        switch (this.action) {
            case 0:
                alertSheetState.save("pre", new EventOptionHandler(alertSheetState, 7), alertSheetState.minutesRow);
                return;
            case 1:
                alertSheetState.save("pre", new EventOptionHandler(alertSheetState, 4), alertSheetState.oddsRow);
                return;
            case 2:
                alertSheetState.save("live", new EventOptionHandler(alertSheetState, 5), alertSheetState.sideRow);
                return;
            case 3:
                alertSheetState.save("live", new EventOptionHandler(alertSheetState, 8), alertSheetState.outcomeRow);
                return;
            case 4:
                // Action 4 and any unknown action only mark the sheet for a reload when it regains
                // focus.
                alertSheetState.closed = true;
                return;
            case 5:
                alertSheetState.save("live", new EventOptionHandler(alertSheetState, 6), alertSheetState.percentRow);
                return;
            case 6:
                // The match always reloads, but the settings reload only for a logged-in user.
                alertSheetState.loadMatch();
                if (UserProfileHolder.getInstance().isLoggedIn()) {
                    alertSheetState.loadSettings();
                    return;
                }
                return;
            default:
                alertSheetState.closed = true;
                return;
        }
    }
}
