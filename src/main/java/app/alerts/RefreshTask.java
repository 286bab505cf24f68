package app.alerts;

import app.prefs.UserProfileHolder;

/**
 * A deferred alert sheet step; action picks which option list to load and which handler code
 * receives it.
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
                alertSheetState.loadOptions("pre", new EventOptionHandler(alertSheetState, 7), alertSheetState.preFirstOptions);
                return;
            case 1:
                alertSheetState.loadOptions("pre", new EventOptionHandler(alertSheetState, 4), alertSheetState.preSecondOptions);
                return;
            case 2:
                alertSheetState.loadOptions("live", new EventOptionHandler(alertSheetState, 5), alertSheetState.liveFirstOptions);
                return;
            case 3:
                alertSheetState.loadOptions("live", new EventOptionHandler(alertSheetState, 8), alertSheetState.liveSecondOptions);
                return;
            case 4:
                // Action 4 and any unknown action only mark the sheet as loaded.
                alertSheetState.loaded = true;
                return;
            case 5:
                alertSheetState.loadOptions("live", new EventOptionHandler(alertSheetState, 6), alertSheetState.liveThirdOptions);
                return;
            case 6:
                // Refresh always runs, but subscriptions reload only for a logged-in user.
                alertSheetState.refresh();
                if (UserProfileHolder.getInstance().isLoggedIn()) {
                    alertSheetState.refreshSubscriptions();
                    return;
                }
                return;
            default:
                alertSheetState.loaded = true;
                return;
        }
    }
}
