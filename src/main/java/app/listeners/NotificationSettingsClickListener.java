/*
 * Routes clicks on the notification settings screen by kind, with one instance per button. Most
 * branches only navigate: to account security, to openTelegram on the activity, back by finishing,
 * or to the system settings. Kind 2 disables the bind button, builds a signed POST URL and sends
 * an empty JSON body through NetworkTaskManager, and NotificationSettingsCallback kind 1 receives
 * the reply.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.NotificationSettingsActivity;

/**
 * Click handlers of the notification settings screen.
 * Kind mapping:
 *  0     = open account security
 *  1     = open Telegram
 *  2     = request a new Telegram code (logged-in users only)
 *  3     = close the screen
 *  other = open the system notification settings for this app
 */
public final class NotificationSettingsClickListener implements View.OnClickListener {

    /**
     * Values 0 to 3 select the first branches; any other value opens the system notification
     * settings.
     */
    private static final int KIND_CLEAR_CACHE = 0;
    private static final int KIND_SAVE_PUSH_SETTINGS = 1;
    private static final int KIND_SAVE_PUSH_SETTINGS2 = 2;
    private static final int KIND_SAVE_PUSH_SETTINGS3 = 3;

    public final int kind;
    public final NotificationSettingsActivity activity;

    public NotificationSettingsClickListener(NotificationSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NotificationSettingsActivity activity = this.activity;
        switch (kind) {
            case KIND_CLEAR_CACHE: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.getClass();
                activity.startActivity(new Intent(activity, AccountSecurityActivity.class));
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS: {
                activity.openTelegram(null);
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS2: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.getClass();
                // Logged-out users get no request and no feedback from this branch.
                if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    // Disabled before sending so that repeated taps send no second request.
                    // Nothing in this branch turns it back on.
                    activity.telegramBindButton.setEnabled(false);
                    Uri.Builder builder = new Uri.Builder();
                    // The path segments and the user id parameter u are added to the base URL
                    // first. signUrl runs only after every segment and parameter is in place.
                    SportsHelper.applyBaseUrl(builder);
                    builder.appendQueryParameter("u", com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "notification", "telegram", "regenerate_code"));
                    String signed = SportsHelper.signUrl(builder);
                    // Uses the same request tag as the tip settings upload in
                    // NotificationSwitchListener kind 1.
                    NetworkTaskManager.getInstance().fetchWithDefaults("tip_settings_save", signed, "POST", null, "{}", new NotificationSettingsCallback(activity, 1));
                }
                return;
            }
            case KIND_SAVE_PUSH_SETTINGS3: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                activity.finish();
                return;
            }
            default: {
                int initialValue = NotificationSettingsActivity.INITIAL_VALUE;
                Intent intent = new Intent();
                // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26 (O). Older versions
                // open the app details page, addressed with a package: URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                }
                activity.startActivity(intent);
                // Logged after startActivity, recording that the settings page was opened from
                // this screen.
                EventTracker.track("push_permission", null, null, null,
                        EventTracker.buildParams("action", "settings_open", "where", "notification_settings"));
                return;
            }
        }
    }
}
