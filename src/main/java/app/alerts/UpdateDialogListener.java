/*
 * Handles the two outcomes of an app update prompt described by a RequestState. Accepting logs the
 * choice with the prompt's skipped flag and opens the URL in the activity. Dismissing logs the
 * choice and, only if the prompt was not already skipped, saves versionCode in the UserConfig
 * preferences under the skipped-version key.
 */
package app.alerts;

import androidx.fragment.app.FragmentActivity;

import app.ui.handlers.AsianOddsCallback;

public final class UpdateDialogListener implements AsianOddsCallback {
    public final RequestState state;
    public final FragmentActivity activity;
    public final String url;
    public final int versionCode;

    public UpdateDialogListener(RequestState requestState, FragmentActivity fragmentActivity, String str, int i) {
        this.state = requestState;
        this.activity = fragmentActivity;
        this.url = str;
        this.versionCode = i;
    }

    @Override
    public final void onLoaded() {
        SportsHelper.logUpdatePrompt("accepted", this.state.skipped);
        SportsHelper.openUrl(this.activity, this.url);
    }

    @Override
    public final void onFailed() {
        RequestState requestState = this.state;
        SportsHelper.logUpdatePrompt("dismissed", requestState.skipped);
        if (!requestState.skipped) {
            this.activity.getSharedPreferences("UserConfig", 0).edit().putInt("pref_app_update_skipped_version_code", this.versionCode).apply();
        }
    }
}
