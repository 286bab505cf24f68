/*
 * Handles the HTTP replies of the notification list screen in a mode chosen by knownValue. Mode 0
 * ends a page load. It clears the loading flag and both spinners, appends the parsed items to the
 * activity's notifications list, stores the returned page and has_more, and recomputes the empty
 * state. Any other mode confirms mark-all-read: on success it sets isRead to 1 on every loaded
 * item and redraws. Errors toast msg in both modes, and mode 0 also resets its loading state and
 * empty view.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP callbacks of the notification list: page loading (knownValue 0) or
 * marking all notifications read (any other value).
 */
public final class NotificationListCallback implements HttpTaskDelegate {

    public final int knownValue;
    public final NotificationListActivity activity;

    public NotificationListCallback(NotificationListActivity activity, int knownValue) {
        this.knownValue = knownValue;
        this.activity = activity;
    }

    @Override
    public void onBeginTask(String name) {
    }

    @Override
    public boolean onHttpTaskError(Exception e, String name, String msg) {
        switch (knownValue) {
            case 0: {
                NotificationListActivity act = activity;
                // The loading flag is cleared first on the error path and on the success path, so
                // it never stays set after a finished request.
                act.loading = false;
                act.loadingView.setVisibility(View.GONE);
                act.loadMoreView.setVisibility(View.GONE);
                Toast.makeText(act, act.getString(R.string.toast_full_screen_loading_start, msg), Toast.LENGTH_SHORT).show();
                NotificationListActivity.updateEmptyState(act);
                return true;
            }
            default: {
                Context ctx = activity;
                // Mark-all-read errors only toast and leave every item's isRead value as it was.
                Toast.makeText(ctx, ctx.getString(R.string.toast_msg_image_load_failed, msg), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    @Override
    public void onHttpTaskSuccess(String result, String name) {
        switch (knownValue) {
            case 0: {
                NotificationListActivity act = activity;
                act.loading = false;
                act.loadingView.setVisibility(View.GONE);
                act.loadMoreView.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(result);
                    // Any success value other than 1, including a missing field, leaves the list
                    // untouched apart from the empty-state update.
                    if (json.optInt("success") != 1) {
                        NotificationListActivity.updateEmptyState(act);
                        return;
                    }
                    // getJSONObject throws when data is absent, which the catch below turns into a
                    // log entry and an empty-state update.
                    JSONObject data = json.getJSONObject("data");
                    // Page defaults to 1 and has_more to false, so a reply that lacks them records
                    // page 1 and no further pages.
                    act.currentPage = data.optInt("page", 1);
                    act.hasMore = data.optBoolean("has_more", false);
                    JSONArray newItems = data.optJSONArray("list");
                    if (newItems != null) {
                        // Items are appended, not replaced, so each page extends the existing
                        // list. Null or non-object entries are skipped.
                        for (int i = 0; i < newItems.length(); i++) {
                            JSONObject item = newItems.optJSONObject(i);
                            if (item != null) {
                                act.notifications.add(NotificationMessage2.fromJson(item));
                            }
                        }
                    }
                    act.adapter.notifyDataSetChanged();
                    NotificationListActivity.updateEmptyState(act);
                    // emptyText is visible only when the list has items and has_more is false,
                    // e.g. 12 items with has_more false show it, while has_more true hides it.
                    act.emptyText.setVisibility((act.hasMore || act.notifications.isEmpty()) ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    Log.e("NotificationList", "Failed to parse notification list", e);
                    NotificationListActivity.updateEmptyState(act);
                }
                break;
            }
            default: {
                NotificationListActivity act = activity;
                try {
                    JSONObject json = new JSONObject(result);
                    // Only locally loaded items are marked. A reply other than 1 changes nothing
                    // and shows no toast.
                    if (json.optInt("success") == 1) {
                        Iterator iterator = act.notifications.iterator();
                        while (iterator.hasNext()) {
                            ((NotificationMessage2) iterator.next()).isRead = 1;
                        }
                        act.adapter.notifyDataSetChanged();
                        Toast.makeText(act, R.string.toast_marked_read, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("NotificationList", "Failed to parse mark all read response", e);
                }
                break;
            }
        }
    }
}
