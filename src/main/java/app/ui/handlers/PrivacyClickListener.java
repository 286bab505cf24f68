/*
 * Handles the two buttons of the privacy dialog: action 0 records consent and continues app setup,
 * and any other action exits. Either path acts only when the dialog has a choice listener, and
 * that listener must be a SplashActivity for the cast to succeed. The dialog is dismissed in every
 * case.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.analytics.EventTracker;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.SplashActivity;
import com.zenlanor.sports.fragment.PrivacyDialogFragment;

public final class PrivacyClickListener implements View.OnClickListener{
    public final int action;
    public final PrivacyDialogFragment fragment;
    public PrivacyClickListener(PrivacyDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        switch(action) {
            case 0:
                PrivacyDialogFragment agreeDialog = this.fragment;
                ViewActionMarker agreeListener = agreeDialog.privacyChoiceListener;
                if (agreeListener != null) {
                    SplashActivity activity = (SplashActivity)agreeListener;

                    SharedPreferences preferences = activity.getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the stored version is already visible to the app-wide init,
                    // intent tracking and config sync that follow.
                    preferences.edit().putInt("pref_privacy_agreed_version", 1).apply();

                    MyApplication.initAll();
                    EventTracker.onActivityIntent(activity.getIntent());
                    activity.startConfigSync();
                }

                // Runs even with no listener, so the dialog always closes.
                agreeDialog.dismissDialog();
                break;
            default:
                PrivacyDialogFragment exitDialog = this.fragment;
                ViewActionMarker exitListener = exitDialog.privacyChoiceListener;
                if (exitListener != null) {
                    ((SplashActivity)exitListener).finishAndRemoveTask();
                }

                exitDialog.dismissDialog();
                break;
        }
    }
}
