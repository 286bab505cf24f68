/*
 * Routes the outcome of an HTTP task to one of fourteen screen- or store-specific handlers, chosen
 * by an integer kind fixed at construction. The same holder serves as both error and success
 * delegate: onHttpTaskError shows a toast, posts a UI runnable or runs the payload fallback, while
 * onHttpTaskSuccess parses the JSON response, usually requiring its success field to equal 1
 * before reading data. The target and payload objects are cast to different types for each kind,
 * so a holder must be built with the pair that matches its kind or the casts throw
 * ClassCastException. Kinds outside 0 to 13 fall to the default scan-rule handler.
 */
package app.alerts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.PrivateMessage;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.EditProfileActivity;
import com.zenlanor.sports.activity.EmailBindingActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.analytics.EventTracker;
import app.colors.AppConfigManager;
import app.feature.ScanConditionStore;
import app.listeners.Callback;
import app.listeners.MatchDetailCallback;
import app.listeners.MatchScanRunnable;
import app.listeners.SplashTask;
import app.listeners.UiUpdateRunnable;
import app.match.ui.UpdateTask;
import app.common.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountSecurityHolder implements HttpTaskDelegate {
    /**
     * Selects the branch in both callbacks; values 0 to 13 each have their own case and any other
     * value uses the scan-rule default.
     */
    public final int kind;
    /**
     * The object to update; its runtime type depends on kind, for example an Activity for 0, an
     * UpdateTask for 1 and a FragmentMatchAll for 13.
     */
    public final Object target;
    /**
     * Extra data or fallback for the kind, for example the JSON key of the link for 0, a Runnable
     * run on failure for 2, a SplashTask for 12 and the sent text for 10.
     */
    public final Object payload;

    /**
     * Here target comes before payload, while the three-argument constructor takes payload first
     * and target last.
     */
    public AccountSecurityHolder(int i, Object obj, Object obj2, boolean z) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Payload-first form; mixing it up with the four-argument constructor swaps target and
     * payload, and the casts in the callbacks then fail.
     */
    public AccountSecurityHolder(Object obj, int i, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    /**
     * Nothing happens when a task begins; all per-kind work is in the two callbacks below.
     */
    @Override
    public void onBeginTask(String str) {
    }

    /**
     * Handles a failed request for the current kind, with str2 as the message text; it returns
     * false only for kind 3 and true for every other kind.
     */
    @Override
    public boolean onHttpTaskError(Exception exception, String str, String str2) {
        String str3 = str2;
        Activity activity;
        switch (kind) {
            // The failure text is inserted into the txt_get_failed string resource and shown as a
            // short toast, duration 0.
            case 0:
                activity = (Activity) target;
                Toast.makeText(activity, activity.getString(R.string.txt_get_failed, new Object[]{str3}), 0).show();
                return true;
            case 1:
                ((AlertListener) payload).showMessage(str3);
                return true;
            // The payload Runnable is the same fallback the success handler runs when the response
            // is rejected or cannot be parsed.
            case 2:
                ((Runnable) this.payload).run();
                return true;
            // Falls back to the cached member flag in the expert_model_status preferences, the
            // same value the success handler starts from, so the model screen still opens after a
            // network error.
            case 3: {
                MatchDetailCallback matchDetailCallback = (MatchDetailCallback) target;
                if (matchDetailCallback != null) {
                    matchDetailCallback.openModelScreen(((Context) this.payload).getSharedPreferences("expert_model_status", 0).getBoolean("member", false));
                }
                return false;
            }
            // The error is posted to the UI thread as action 11 of UiActionRunnable rather than
            // touching views directly.
            case 4: {
                Log.e("AccountSecurityActivity", "Fetching profile failed", exception);
                AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) target;
                UiActionRunnable runnable = new UiActionRunnable(this, 11, str3);
                accountSecurityActivity.runOnUiThread(runnable);
                return true;
            }
            case 5:
                return true;
            // No toast is shown once isActivityGone reports true.
            case 6: {
                AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) target;
                if (!alertSettingsActivity.isActivityGone()) {
                    Toast.makeText(alertSettingsActivity, alertSettingsActivity.getString(R.string.txt_get_failed, str3), 0).show();
                }
                return true;
            }
            case 7:
                activity = (EditProfileActivity) target;
                Toast.makeText(activity, activity.getString(R.string.txt_loading_timeout_try_later, new Object[]{str3}), 1).show();
                return true;
            case 8: {
                UiActionRunnable runnable = new UiActionRunnable(this, 15, str3);
                ((EmailBindingActivity) target).runOnUiThread(runnable);
                return true;
            }
            case 9:
                activity = (MatchDetailActivity) target;
                Toast.makeText(activity, activity.getString(R.string.txt_send_failed_try_again), 0).show();
                return true;
            case 10: {
                PrivateChatActivity chatActivity = (PrivateChatActivity) target;
                // Clears the sending flag and re-enables the send button so the user can retry.
                chatActivity.unusedFlag = false;
                chatActivity.sendButton.setEnabled(true);
                Toast.makeText(chatActivity, chatActivity.getString(R.string.txt_load_chat_failed, new Object[]{str3}), Toast.LENGTH_SHORT).show();
                return true;
            }
            case 11:
                return true;
            // Kind 12 continues with its SplashTask here and also after every successful response,
            // so startup proceeds even when the request fails.
            case 12:
                ((SplashTask) this.payload).run();
                return true;
            // Resets lastRefreshTime to 0 on failure; the success handler for kind 13 does not
            // change it.
            case 13:
                ((FragmentMatchAll) target).lastRefreshTime = 0;
                return true;
            // Any kind outside 0 to 13 is the scan-rule load; its MatchScanRunnable runs on
            // failure just as it does after a parse.
            default:
                Log.e("ScanConditionManager", "Error loading scan rules: " + str3);
                ((MatchScanRunnable) this.payload).run();
                return true;
        }
    }

    /**
     * Parses the response body str for the current kind; str2 is not read. Most branches treat a
     * success value other than 1 as failure and fall back to a message or the payload callback.
     */
    @Override
    public void onHttpTaskSuccess(String str, String str2) {
        switch (this.kind) {
            // Payload is the key looked up in data for a link. The link is kept only when success
            // is 1; otherwise it stays empty and the error message, or a generic failed text, is
            // toasted. For example, data holding the key but success 0 still shows the error.
            case 0: {
                String link = "";
                String errorMessage;
                try {
                    final JSONObject response = new JSONObject(str);
                    final JSONObject data = response.optJSONObject("data");
                    link = (data != null && response.optInt("success") == 1) ? data.optString((String) this.payload, "") : "";
                    final JSONObject error = response.optJSONObject("error");
                    errorMessage = (error != null) ? error.optString("message", "") : "";
                } catch (Exception ex) {
                    errorMessage = "";
                }
                final Activity activity = (Activity) this.target;
                if (link.isEmpty()) {
                    String message = errorMessage;
                    if (errorMessage.isEmpty()) {
                        message = activity.getString(R.string.txt_get_failed, new Object[]{""});
                    }
                    Toast.makeText(activity, message, 0).show();
                } else {
                    try {
                        // A missing handler for the VIEW intent raises ActivityNotFoundException,
                        // answered with a no-browser toast; the analytics event, tagged with a
                        // fixed kind, is sent only after startActivity returns.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                        EventTracker.track("external_link", null, null, null, EventTracker.paramsOf("kind", "telegram"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, R.string.txt_no_browser_found, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // The UpdateTask target runs only on success; otherwise the AlertListener shows the
            // server error message, or an empty string when there is none or parsing fails.
            case 1: {
                final AlertListener listener = (AlertListener) payload;
                try {
                    final JSONObject response = new JSONObject(str);
                    if (response.optInt("success") != 1) {
                        final JSONObject error = response.optJSONObject("error");
                        listener.showMessage((error != null) ? error.optString("message", "") : "");
                        return;
                    }
                    ((UpdateTask) target).run();
                    return;
                }
                catch (Exception ex) {
                    listener.showMessage("");
                }
                return;
            }
            // Builds a RowsPage with total and hidden defaulting to 0 and rows set only when
            // present. The onRowsLoaded call is inside the try, so an exception thrown by the
            // listener also runs the failure Runnable.
            case 2: {
                final Runnable onFailure = (Runnable) this.payload;
                try {
                    final JSONObject response = new JSONObject(str);
                    final JSONObject data = response.optJSONObject("data");
                    if (response.optInt("success") == 1 && data != null) {
                        final RowsPage page = new RowsPage(0);
                        page.total = data.optInt("total", 0);
                        page.hidden = data.optInt("hidden", 0);
                        final JSONArray rows = data.optJSONArray("rows");
                        if (rows != null) {
                            page.rows = rows;
                        }
                        ((RowsPageListener) this.target).onRowsLoaded(page);
                    } else {
                        onFailure.run();
                    }
                } catch (Exception ex) {
                    onFailure.run();
                }
                return;
            }
            case 7: {
                final EditProfileActivity editProfileActivity = (EditProfileActivity) target;
                try {
                    final JSONObject response = new JSONObject(str);
                    // success is read with optString, so both the number 1 and the text "1" count
                    // as success.
                    if ("1".equals(response.optString("success", "0"))) {
                        editProfileActivity.session.saveLoginResponse(response, false);
                        editProfileActivity.refreshViews();
                        String fieldName;
                        // Payload names the edited field; "nickname" picks the nickname label and
                        // any other value the signature label.
                        if ("nickname".equals(payload)) {
                            fieldName = editProfileActivity.getString(R.string.txt_nickname);
                        } else {
                            fieldName = editProfileActivity.getString(R.string.txt_signature);
                        }
                        Toast.makeText(editProfileActivity, editProfileActivity.getString(R.string.txt_update_success, new Object[]{fieldName}), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The failure toast shows the nested error.message when an error object
                    // exists, else a top-level message, else the generic update-failed text.
                    String message = editProfileActivity.getString(R.string.txt_update_failed);
                    if (response.has("error")) {
                        message = response.getJSONObject("error").optString("message", message);
                    } else if (response.has("message")) {
                        message = response.getString("message");
                    }
                    Toast.makeText(editProfileActivity, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                catch (Exception ex) {
                    Toast.makeText(editProfileActivity, R.string.txt_update_failed_retry, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Does nothing once the activity is gone. A non-success response goes whole to
            // showError; a parse error, or an exception from the Callback, calls showError with
            // null.
            case 6: {
                final AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) target;
                if (!alertSettingsActivity.isActivityGone()) {
                    try {
                        final JSONObject response = new JSONObject(str);
                        if (response.optInt("success") != 1) {
                            AlertSettingsActivity.showError(alertSettingsActivity, response);
                            return;
                        }
                        ((Callback) this.payload).accept(response.opt("data"));
                    } catch (Exception ex) {
                        AlertSettingsActivity.showError(alertSettingsActivity, null);
                    }
                }
                return;
            }
            // Searches data.items for the entry whose id equals the payload string and converts
            // only the first match.
            case 5: {
                final AlertEditActivity alertEditActivity = (AlertEditActivity) target;
                if (alertEditActivity.isFinishedOrDestroyed()) {
                    return;
                }
                try {
                    final JSONObject data = new JSONObject(str).optJSONObject("data");
                    final JSONArray items = (data != null) ? data.optJSONArray("items") : null;
                    if (items != null) {
                        for (int i = 0; i < items.length(); ++i) {
                            final JSONObject item = items.optJSONObject(i);
                            if (item != null && ((String) this.payload).equals(item.optString("id"))) {
                                alertEditActivity.condition = AlertCondition.fromMine(item);
                                break;
                            }
                        }
                        // The check reads the activity's field, so a condition set before this
                        // response also leads to rebuildForm when no item matched; with neither,
                        // the method returns without any message and only exceptions produce the
                        // toast.
                        if (alertEditActivity.condition != null) {
                            alertEditActivity.rebuildForm();
                            return;
                        }
                    }
                }
                catch (Exception ex) {
                    Log.e("AlertEditActivity", "Failed to parse alert response", ex);
                    Toast.makeText(alertEditActivity, alertEditActivity.getString(R.string.txt_get_failed, new Object[]{""}), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Parsing happens on the UI thread: the raw response and the payload string go to
            // DispatchRunnable2 as action 7.
            case 8: {
                final DispatchRunnable2 task = new DispatchRunnable2(this, str, (String) this.payload, 7);
                ((EmailBindingActivity) target).runOnUiThread(task);
                return;
            }
            // Payload is the notice text just submitted. On success it is stored on the activity
            // and shown, with an empty notice hiding the view; non-success responses and parse
            // errors give no feedback.
            case 11: {
                final ScanTaskDetailActivity scanTaskDetailActivity = (ScanTaskDetailActivity) target;
                final String notice = (String) payload;
                try {
                    final JSONObject response = new JSONObject(str);
                    if (response.optInt("success") == 1) {
                        scanTaskDetailActivity.notice = notice;
                        final TextView textView = scanTaskDetailActivity.findViewById(R.id.tv_task_notice);
                        if (!notice.isEmpty()) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(notice);
                        }
                        else {
                            textView.setVisibility(View.GONE);
                        }
                        Toast.makeText(scanTaskDetailActivity, R.string.txt_task_saved, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex) {}
                return;
            }
            case 9: {
                final MatchDetailActivity matchDetailActivity = (MatchDetailActivity) target;
                final String remarks = (String) this.payload;
                boolean saved;
                try {
                    // A parse error counts as not saved, so both cases share the send-failed
                    // toast.
                    saved = new JSONObject(str).optInt("success") == 1;
                } catch (Exception ex) {
                    saved = false;
                }
                if (!saved) {
                    Toast.makeText(matchDetailActivity, matchDetailActivity.getString(R.string.txt_send_failed_try_again), 0).show();
                    break;
                }
                // An empty remark is stored as null.
                matchDetailActivity.match.setRemarks(!remarks.isEmpty() ? remarks : null);
                matchDetailActivity.refreshMatchInfo();
                break;
            }
            // brand_prefix replaces the static aiTag only when non-empty. configs are merged only
            // when non-empty, with schema_version defaulting to the manager's current version
            // raised to at least 1; for example a current version of 0 and no schema_version key
            // merges as version 1.
            case 12: {
                try {
                    final JSONObject response = new JSONObject(str);
                    if (response.optInt("success") == 1) {
                        final JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            final String brandPrefix = data.optString("brand_prefix", (String) null);
                            if (brandPrefix != null && !brandPrefix.isEmpty()) {
                                AppConfigManager.aiTag = brandPrefix;
                            }
                            final JSONObject configs = data.optJSONObject("configs");
                            if (configs != null && configs.length() != 0) {
                                int defaultVersion = ((AppConfigManager) target).schemaVersion;
                                if (defaultVersion <= 0) {
                                    defaultVersion = 1;
                                }
                                final int schemaVersion = data.optInt("schema_version", defaultVersion);
                                AppConfigManager.mergeRemoteConfig((AppConfigManager) target, configs, schemaVersion);
                            }
                        }
                    }
                    // Both break statements pass through finally, so the SplashTask runs after
                    // success, non-success and parse failure alike.
                    break;
                }
                catch (Exception ex) {
                    Log.e("AppConfigManager", "Failed to parse config response", ex);
                    break;
                }
                finally {
                    ((SplashTask) this.payload).run();
                }
            }
            // saveLoginResponse runs on the calling thread and its boolean result goes, with the
            // payload username and the response, to UiUpdateRunnable on the UI thread; a parse
            // failure posts DispatchRunnable action 12 instead.
            case 4: {
                final AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) target;
                try {
                    final JSONObject response = new JSONObject(str);
                    final boolean seed = accountSecurityActivity.userStore.saveLoginResponse(response, false);
                    final String username = (String) payload;
                    accountSecurityActivity.runOnUiThread(new UiUpdateRunnable(this, seed, username, response));
                } catch (Exception ex) {
                    Log.e("AccountSecurityActivity", "Failed to parse profile response", ex);
                    accountSecurityActivity.runOnUiThread(new DispatchRunnable(12, this));
                }
                break;
            }
            case 10: {
                final PrivateChatActivity privateChatActivity = (PrivateChatActivity) target;
                // The send flag and button are reset before parsing so the user can retry whatever
                // the outcome.
                privateChatActivity.unusedFlag = false;
                privateChatActivity.sendButton.setEnabled(true);

                try {
                    final JSONObject response = new JSONObject(str);
                    if (response.optInt("success") == 1) {
                        // A local message is appended instead of reloading the chat; its id comes
                        // from data.message_id, and getJSONObject throws when data is missing,
                        // which lands in the catch below.
                        privateChatActivity.messageInput.setText((CharSequence) "");
                        final PrivateMessage message = new PrivateMessage();
                        message.id = response.getJSONObject("data").optInt("message_id");
                        message.isMine = true;
                        message.content = (String) payload;
                        message.isRead = 0;
                        // The timestamp is the device clock shown in the Asia/Shanghai zone;
                        // Locale.US keeps the digits ASCII.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        message.created = sdf.format(new Date());
                        privateChatActivity.messages.add(message);
                        // Each insertion notifies the adapter at the new last index,
                        // messages.size() - 1, then scrolls and refreshes the empty state.
                        privateChatActivity.messageAdapter.notifyItemInserted(privateChatActivity.messages.size() - 1);
                        privateChatActivity.scrollToBottom();
                        privateChatActivity.updateEmptyState();

                        // Each non-empty string in data.hints is appended as its own hint item
                        // after the sent message; null or empty entries are skipped.
                        final JSONArray hints = response.getJSONObject("data").optJSONArray("hints");
                        if (hints != null) {
                            for (int i = 0; i < hints.length(); ++i) {
                                final String hint = hints.optString(i, (String) null);
                                if (hint != null && !hint.isEmpty()) {
                                    privateChatActivity.messages.add(PrivateMessage.createHint(hint));
                                    privateChatActivity.messageAdapter.notifyItemInserted(privateChatActivity.messages.size() - 1);
                                    privateChatActivity.scrollToBottom();
                                    privateChatActivity.updateEmptyState();
                                }
                            }
                        }
                        return;
                    }
                    // A rejected send is reported inside the chat as a hint item carrying
                    // error.message, or the generic send-failed text, rather than as a toast.
                    final JSONObject error = response.optJSONObject("error");
                    String errorMessage = privateChatActivity.getString(R.string.txt_send_failed);
                    if (error != null) {
                        errorMessage = error.optString("message", errorMessage);
                    }
                    privateChatActivity.messages.add(PrivateMessage.createHint(errorMessage));
                    privateChatActivity.messageAdapter.notifyItemInserted(privateChatActivity.messages.size() - 1);
                    privateChatActivity.scrollToBottom();
                    privateChatActivity.updateEmptyState();
                    return;
                }
                catch (Exception ex) {
                    Log.e("PrivateChat", "Failed to parse send response", ex);
                    Toast.makeText(privateChatActivity, R.string.txt_send_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // status starts as the cached member flag and changes only when success is 1 and data
            // exists; then member becomes subscription.active, false if absent, and enabled,
            // member and a timestamp are saved. For example, cached true and success 0 opens the
            // model screen with true.
            case 3: {
                Context context = (Context) this.payload;
                final android.content.SharedPreferences prefs = context.getSharedPreferences("expert_model_status", 0);

                boolean oldStatus = prefs.getBoolean("member", false);
                boolean status = oldStatus;

                try {
                    final JSONObject response = new JSONObject(str);
                    final JSONObject data = (response.optInt("success", 0) == 1)
                            ? response.optJSONObject("data")
                            : null;

                    if (data != null) {
                        final boolean enabled = data.optBoolean("enabled", false);
                        final JSONObject subscription = data.optJSONObject("subscription");
                        status = (subscription != null && subscription.optBoolean("active", false));

                        try {
                            prefs.edit()
                                    .putBoolean("enabled", enabled)
                                    .putBoolean("member", status)
                                    .putLong("ts", System.currentTimeMillis())
                                    .apply();
                        } catch (Exception ignored) {
                            // ignore
                        }
                    }
                } catch (Exception ignored) {
                }
                // The target may be null; the preferences are updated either way.
                MatchDetailCallback matchDetailCallback = (MatchDetailCallback) target;
                if (matchDetailCallback != null) {
                    matchDetailCallback.openModelScreen(status);
                }
                break;
            }
            // Non-success or missing data runs the callback and returns at once; otherwise the
            // callback runs once after parsing, so each path runs it exactly once.
            default: {
                final MatchScanRunnable matchScanRunnable = (MatchScanRunnable) payload;
                try {
                    final JSONObject response = new JSONObject(str);
                    if (response.optInt("success") != 1) {
                        matchScanRunnable.run();
                        return;
                    }
                    final JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        matchScanRunnable.run();
                        return;
                    }
                    final JSONArray builtinList = data.optJSONArray("list");
                    final ScanConditionStore store = (ScanConditionStore) target;
                    // Built-in conditions copy uid, name and rules, and one without a rules array
                    // is saved with no rules set. An entry that is not an object throws from
                    // getJSONObject and ends parsing, skipping any save not yet made.
                    if (builtinList != null) {
                        final ArrayList<ScanCondition> conditions = new ArrayList<ScanCondition>();
                        for (int i = 0; i < builtinList.length(); ++i) {
                            final JSONObject item = builtinList.getJSONObject(i);
                            final ScanCondition condition = new ScanCondition();
                            condition.setId(item.optString("uid"));
                            condition.setName(item.optString("name"));
                            final JSONArray rules = item.optJSONArray("rules");
                            if (rules != null) {
                                final ArrayList<ScanRule> ruleList = new ArrayList<ScanRule>();
                                for (int j = 0; j < rules.length(); ++j) {
                                    ruleList.add(ScanRule.fromJson(rules.getJSONObject(j)));
                                }
                                condition.setRules(ruleList);
                            }
                            conditions.add(condition);
                        }
                        store.saveConditions(conditions);
                    }
                    // Custom conditions carry a description defaulting to null and the raw fields
                    // array, and are flagged custom; they are saved through the static
                    // saveCustomConditions with the store as argument.
                    final JSONArray customList = data.optJSONArray("custom_list");
                    if (customList != null) {
                        final ArrayList<ScanCondition> customConditions = new ArrayList<>();
                        for (int i = 0; i < customList.length(); ++i) {
                            final JSONObject item = customList.getJSONObject(i);
                            final ScanCondition condition = new ScanCondition();
                            condition.setId(item.optString("uid"));
                            condition.setName(item.optString("name"));
                            condition.setDescription(item.optString("description", null));
                            condition.setFields(item.optJSONArray("fields"));
                            condition.setCustom(true);
                            customConditions.add(condition);
                        }
                        ScanConditionStore.saveCustomConditions(store, customConditions);
                    }
                }
                catch (Exception ex) {
                    Log.e("ScanConditionManager", "Error parsing scan rules", ex);
                }
                // Runs after parsing whether it succeeded or failed
                matchScanRunnable.run();
                return;
            }
            // Updates the ticker only while the fragment is attached and has a context; the item
            // list is replaced in place, labels are swapped, then normalizeIndex is called on the
            // new contents.
            case 13: {
                FragmentMatchAll fragment = (FragmentMatchAll) target;
                try {
                    if (fragment.isAdded() && fragment.getContext() != null) {
                        JSONObject response = new JSONObject(str);
                        if (response.optInt("success") == 1) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                TickerView refresher = (TickerView) this.payload;
                                ArrayList items = TickerView.parseItems(data);
                                RequestBuilder labels = TickerView.parseLabels(data);
                                refresher.items.clear();
                                refresher.items.addAll(items);
                                refresher.labels = labels;
                                refresher.normalizeIndex();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
