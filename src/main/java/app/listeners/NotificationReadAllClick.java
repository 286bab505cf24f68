/*
 * Close button (mode 0) or mark-all-read button (any other mode) of the notification list. The
 * read button scans the loaded notifications. At the first one with isRead 0 it sends one signed
 * POST to the notification read_all path, and NotificationListCallback in mode 1 handles the
 * reply. If it finds none, it toasts that all are read.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.NotificationListActivity;

import java.util.ArrayList;

import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.net.UriBuilders;

/**
 * Click handler of the notification list: close (knownValue 0) or mark all
 * notifications read when at least one is unread.
 */
public final class NotificationReadAllClick implements View.OnClickListener {

    public final int knownValue;
    public final NotificationListActivity activity;

    public NotificationReadAllClick(NotificationListActivity activity, int knownValue) {
        this.knownValue = knownValue;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotificationListActivity act = activity;
        switch (knownValue) {
            case 0: {
                act.finish();
                break;
            }
            default: {
                // The loop only searches for one unread item: the request covers all
                // notifications, so it returns right after sending once.
                for (NotificationMessage2 item : (ArrayList<NotificationMessage2>) act.notifications) {
                    if (item.isRead == 0) {
                        Uri.Builder builder = UriBuilders.apiBuilder();
                        // Appends the three path segments m3, notification and read_all plus the
                        // user id before the URL is signed.
                        com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "notification", "read_all", "u");
                        String url = SportsHelper.signUrl(builder);
                        // The POST carries no body. Local isRead flags change only when
                        // NotificationListCallback later sees success 1.
                        NetworkTaskManager.getInstance().fetchWithDefaults("notification_read_all", url, "POST", null, null, new NotificationListCallback(act, 1));
                        return;
                    }
                }
                // Also reached when the list is empty, since the loop then never runs.
                Toast.makeText(act, R.string.toast_all_already_read, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
