/*
 * One class serves several roles chosen by kind, with target holding the object that role works on
 * and flag carrying a per-role boolean. Kind 0 handlers answer isLeftToRight from the leading
 * strong character of a text, and the kind-6 instance from getInstance wraps a FilterState that
 * setState updates. As an HttpTaskDelegate, kind 4 reports mute changes to a ChatSettingsActivity,
 * kind 5 loads settings into a NotificationSettingsActivity, and every other kind feeds a
 * FragmentAlertsHistory. target is cast to the expected type without a check, so each handler must
 * be built with the target its kind uses.
 */
package app.callbacks;

import app.alerts.FilterState;


import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.activity.ChatSettingsActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.wb.HttpTaskDelegate;


import java.util.ArrayList;

import androidx.appcompat.view.menu.MenuBuilder;


import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskCallbackHandler implements HttpTaskDelegate {
    /**
     * Selects the callback branch: 4 and 5 have their own, and any other value goes to the
     * alerts-history branch.
     */
    public int kind;
    public Object target;
    /**
     * Meaning depends on kind: the fallback answer of isLeftToRight, whether the alerts list is
     * replaced or appended to, which mute toast to show and which switch state to revert from,
     * whether kind-5 failures are shown, or whether setState has already cleared the filter.
     */
    public boolean flag;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static TaskCallbackHandler base;

    /**
     * Leaves flag false; the direction constructor uses it with kind 0.
     */
    public TaskCallbackHandler(int i, Object o) {
        this.kind = i;
        this.target = o;
    }

    public static TaskCallbackHandler getInstance() {
        if (base == null) {
            // Kind 6 skips the main-looper Handler, so target is free to take the FilterState set
            // below.
            TaskCallbackHandler handler = new TaskCallbackHandler(6);
            handler.flag = false;
            handler.target = new FilterState();
            base = handler;
        }
        return base;
    }

    private final void ignoreResponse(String text) {
    }

    private final void ignoreMessage(String text) {
    }

    private final void ignoreTag(String text) {
    }

    public boolean isRunning() {
        return flag;
    }

    /**
     * Scans only the first i characters for the first strong directional one, and a negative i or
     * one above the length throws. With target null it returns flag without scanning. Example:
     * "abc" with i 3 meets a left-to-right letter, result 1, so false; a leading Arabic letter
     * gives result 0 and true; i 0 or only neutral characters give flag.
     */
    public boolean isLeftToRight(CharSequence c, int i) {
        if (c == null || i < 0 || c.length() - i < 0)
            throw new IllegalArgumentException();
        DirectionAlgorithm algorithm = (DirectionAlgorithm) target;
        if (algorithm == null)
            return isRunning();
        // 0: strong right-to-left found, 1: strong left-to-right found, 2: nothing strong yet
        int result = 2;
        // The loop stops at the first character that sets result to 0 or 1; the default case keeps
        // result at 2, so neutral and weak characters are passed over.
        for (int index = 0; index < i && result == 2; ++index)
            switch (Character.getDirectionality(c.charAt(index))) {
                // These are Character directionality codes: 0 left-to-right, 1 and 2 right-to-left
                // and Arabic, 14 and 15 the left-to-right embedding and override, 16 and 17 the
                // right-to-left ones.
                case 0:
                    result = 1;
                    break;
                case 1:
                case 2:
                    result = 0;
                    break;
                case 14:
                case 15:
                    result = 1;
                    break;
                case 16:
                case 17:
                    result = 0;
                    break;
                default:
                    result = 2;
            }
        return switch (result) {
            case 0 -> true;
            case 1 -> false;
            default -> isRunning();
        };
    }

    /**
     * Always stores i in todayType, and only values of 2 can touch selectedFilter or flag; target
     * must be the FilterState of the kind-6 instance.
     */
    public void setState(int i) {
        FilterState state = (FilterState) target;
        state.todayType = i;
        // Setting flag makes later calls with 2 skip clearing selectedFilter.
        if (i == 2 && !flag) {
            state.selectedFilter = null;
            flag = true;
        }
    }

    @Override
    public void onBeginTask(String tag) {
        // No kind does anything when a task begins.
        switch (kind) {
            default -> {}
        }
    }

    @Override
    public boolean onHttpTaskError(Exception exception, String tag, String message) {
        switch (kind) {
            default -> {
                // loading is cleared before the isAdded check, so a detached fragment is not left
                // marked as loading; 8 is View.GONE and toast duration 0 is LENGTH_SHORT.
                FragmentAlertsHistory fragment = (FragmentAlertsHistory) target;
                fragment.loading = false;
                if (!fragment.isAdded())
                    return true;
                fragment.loadingBar.setVisibility(8);
                fragment.swipeRefresh.setRefreshing(false);
                Toast.makeText(fragment.getContext(), fragment.getString(2131952437, (Object) message), 0).show();
                FragmentAlertsHistory.updateEmptyView(fragment);
            }
            case 4 -> {
                ChatSettingsActivity activity = (ChatSettingsActivity) target;
                // syncing is held only around setChecked, so the revert to the previous
                // mute state is not taken as a user toggle.
                activity.syncing = true;
                // The switch goes to the opposite of flag, and uidView is shown only when that
                // opposite is true.
                activity.muteSwitch.setChecked(!flag);
                activity.uidView.setVisibility(!flag ? View.VISIBLE : View.GONE);
                activity.syncing = false;
                Toast.makeText(activity, activity.getString(2131952456, (Object) message), 0).show();
            }
            case 5 -> {
                // Always logged; the error view appears only when flag is set.
                Log.e("NotificationSettings", ("Failed to load tip settings: " + message));
                if (flag)
                    ((NotificationSettingsActivity) target).showError(2131953734);
            }
        }
        // Returns true for every kind.
        return true;
    }

    @Override
    public void onHttpTaskSuccess(String response, String tag) {
        switch (kind) {
            default -> {
                FragmentAlertsHistory fragment = (FragmentAlertsHistory) target;
                // Both are set before the isAdded check, so they hold even when the fragment is
                // detached.
                fragment.loading = false;
                fragment.pendingRefresh = true;
                if (!fragment.isAdded())
                    return;
                fragment.loadingBar.setVisibility(8);
                fragment.swipeRefresh.setRefreshing(false);
                try {
                    JSONObject root = new JSONObject(response);
                    if (root.optInt("success") != 1) {
                        FragmentAlertsHistory.updateEmptyView(fragment);
                        return;
                    }
                    JSONObject data = root.getJSONObject("data");
                    ArrayList events = fragment.events;
                    // flag true clears events first so the response replaces them; false appends
                    // to them.
                    boolean refresh = flag;
                    if (refresh)
                        events.clear();
                    JSONArray items;
                    // A missing items array adds nothing, and entries that are not objects are
                    // skipped.
                    if ((items = data.optJSONArray("items")) != null) {
                        int index = 0;
                        while (index < items.length()) {
                            JSONObject item;
                            if ((item = items.optJSONObject(index)) != null)
                                events.add(AlertEvent.fromJson(item));
                            ++index;
                        }
                    }
                    // has_more defaults to false when absent.
                    fragment.hasMore = data.optBoolean("has_more", false);
                    fragment.adapter.notifyDataSetChanged();
                    FragmentAlertsHistory.updateEmptyView(fragment);
                    // Only a replacing load resets the MainActivity badge to 0.
                    if (refresh && ((fragment.getActivity() instanceof MainActivity)))
                        ((MainActivity) fragment.getActivity()).setBadgeCount(0);
                    return;
                } catch (Exception e) {
                    Log.e("FragmentAlertsHistory", "parse events failed", e);
                    FragmentAlertsHistory.updateEmptyView(fragment);
                }
            }
            case 4 -> {
                try {
                    JSONObject root = new JSONObject(response);
                    // On success the toast text depends on flag; otherwise the server message goes
                    // through onHttpTaskError, which reverts the switch.
                    if (root.optInt("success") == 1) {
                        ChatSettingsActivity activity = (ChatSettingsActivity) target;
                        Toast.makeText(activity, flag ? 2131952459 : 2131952463, 0).show();
                    } else {
                        onHttpTaskError(null, tag, root.optString("message"));
                    }
                } catch (Exception e) {
                    Log.e("ChatSettings", "Failed to parse mute response", e);
                    // String.valueOf turns a null exception message into the text "null".
                    onHttpTaskError(e, tag, String.valueOf(e.getMessage()));
                }
            }
            case 5 -> {
                try {
                    JSONObject root = new JSONObject(response);
                    int success;
                    // A success value other than 1 returns after showing the error only when flag
                    // is set.
                    if ((success = root.optInt("success")) != 1) {
                        boolean showError = flag;
                        if (showError)
                            ((NotificationSettingsActivity) target).showError(2131953734);
                        return;
                    }
                    JSONObject data = root.getJSONObject("data");
                    // needsReload is set only after the categories, email and telegram steps all
                    // complete; a missing categories array or telegram object is passed on as
                    // null.
                    NotificationSettingsActivity.renderSettings(((NotificationSettingsActivity) target), data.optJSONArray("categories"));
                    ((NotificationSettingsActivity) target).showAccountEmail();
                    NotificationSettingsActivity.updateTelegramBinding(((NotificationSettingsActivity) target), data.optJSONObject("telegram"));
                    ((NotificationSettingsActivity) target).needsReload = true;
                    return;
                } catch (Exception e) {
                    Log.e("NotificationSettings", "Failed to parse tip settings", e);
                    if (flag)
                        ((NotificationSettingsActivity) target).showError(2131953734);
                }
            }
        }
    }

    /**
     * Sets kind, target and flag directly, unlike the other constructors.
     */
    public TaskCallbackHandler(Object o, boolean b, int i) {
        this.kind = i;
        this.target = o;
        this.flag = b;
    }

    /**
     * Kind 6 leaves target null for getInstance to fill.
     */
    public TaskCallbackHandler(int i) {
        this.kind = i;
        switch (i) {
            case 6 -> {
            }
            // Every kind except 6 gets a main-looper Handler.
            default -> this.target = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Always builds a kind-0 handler whose flag is the fallback answer of isLeftToRight.
     */
    public TaskCallbackHandler(DirectionAlgorithm algorithm, boolean b) {
        this(0, algorithm);
        this.flag = b;
    }
}
