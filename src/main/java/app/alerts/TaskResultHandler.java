/*
 * Routes the replies of HTTP tasks started from several alert, scan and match screens to handling
 * specific to each screen, chosen by the integer kind fixed at construction. The three untyped
 * slots target, owner and payload hold objects whose types depend on kind, and each branch casts
 * them back. Passing objects that do not fit the kind would throw ClassCastException. Success
 * branches parse the reply as JSON and treat a success field equal to 1 as the only success. Error
 * callbacks show a message or restore the UI. Kinds 0 to 5 have their own branch, and any other
 * value goes to the match-list ticker branch.
 */
package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentAlertsMine;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.config.ConfigReader;
import app.delegate.TypedDelegate;
import app.listeners.ScanRecord;
import app.match.ui.AlertsDiscoverAdapter;
import app.ui.handlers.AlertsDiscoverCallback;
import app.ui.handlers.CustomConditionSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared HttpTaskDelegate for several call sites; {@code kind} selects how a
 * result is handled and what the captured objects are.
 */
public final class TaskResultHandler implements HttpTaskDelegate {
    /**
     * Each case returns on its own, so no kind falls through into the next one.
     */
    @Override public final void onHttpTaskSuccess(String response, String tag) {
        switch (this.kind) {
        case 0: {
            // In kind 0, target is the callback that reports errors, payload is the condition that
            // was saved, and owner supplies the shared section state.
            AlertsDiscoverCallback cbThis = (AlertsDiscoverCallback) this.target;
            AlertCondition cond = (AlertCondition) this.payload;
            JSONObject root;
            JSONObject data;
            try {
                root = new JSONObject(response);
                data = root.optJSONObject("data");
                // A reply counts as saved only if all three hold: success is 1, a data object is
                // present, and that object has a non-empty id. Any other reply shows the server's
                // error message, or an empty string if the error object is absent.
                if (root.optInt("success") != 1 || data == null || data.optString("id", "").isEmpty()) {
                    JSONObject err = root.optJSONObject("error");
                    String msg = err != null ? err.optString("message", "") : "";
                    cbThis.showError(msg);
                } else {
                    // The condition takes the id issued by the server. Its name is replaced only
                    // if the reply carries one. Clearing dirty marks it as matching the server
                    // copy.
                    cond.id = data.optString("id");
                    String name = data.optString("name", cond.name);
                    cond.name = name;
                    cond.dirty = false;
                    // The owner's section state is shared with the next fetch, so the refreshed
                    // list lands in the same section.
                    CustomConditionSection slot = ((AlertsDiscoverCallback) this.owner).state;
                    // The list is refetched only while the host is active and this condition is
                    // still the selected one. A reply for a condition the user has moved away from
                    // does nothing more.
                    if (slot.host.isActive()) {
                        if (slot.selected == cond) {
                            AlertUtils.fetchAlertConditions("alert_discover_custom_mine", new AlertsDiscoverCallback(slot));
                        }
                    }
                }
            } catch (Exception ex) {
                // A reply that cannot be parsed is reported with an empty message, and the
                // condition is left unchanged.
                cbThis.showError("");
            }
            return;
        }
        // In kind 1, owner is the sheet state, target is an optional listener, and payload is the
        // Runnable to run on success.
        case 1: {
            AlertListener listener = (AlertListener) this.target;
            AlertSheetState captured = (AlertSheetState) this.owner;
            // Once the sheet reports itself gone, the reply is ignored completely, including parse
            // failures.
            if (!captured.isGone()) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("success") != 1) {
                        JSONObject error = json.optJSONObject("error");
                        String reason = "";
                        String message = "";
                        if (error != null) {
                            reason = error.optString("reason", "");
                            message = error.optString("message", "");
                        }
                        // When a listener is present it receives the error reason and message.
                        // Otherwise the sheet shows the error from the whole JSON reply.
                        if (listener != null) {
                            listener.onLimitReply(reason, message);
                        } else {
                            captured.showError(json);
                        }
                    } else {
                        ((Runnable) this.payload).run();
                    }
                } catch (Exception e) {
                    // A parse failure is reported through the same two routes, with empty strings
                    // or a null JSON object.
                    if (listener != null) {
                        listener.onLimitReply("", "");
                    } else {
                        captured.showError((JSONObject) null);
                    }
                }
            }
            return;
        }
        // In kind 2, payload is the Context used for toasts, target is an optional listener, and
        // owner is the callback that receives the result data.
        case 2: {
            Context ctx = (Context) this.payload;
            TypedDelegate listener = (TypedDelegate) this.target;
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("success") != 1) {
                    JSONObject error = json.optJSONObject("error");
                    String reason = "";
                    String message = "";
                    if (error != null) {
                        reason = error.optString("reason", "");
                        message = error.optString("message", "");
                    }
                    // Without a listener, only the message is shown and the reason is dropped.
                    if (listener != null) {
                        listener.showRangeError(reason, message);
                    } else {
                        AlertUtils.showToast(ctx, message);
                    }
                } else {
                    // A missing data object is replaced by an empty JSONObject, so onResult never
                    // receives null.
                    JSONObject data = json.optJSONObject("data");
                    ((JsonResultCallback) this.owner).onResult(data != null ? data : new JSONObject());
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.showRangeError("", "");
                } else {
                    AlertUtils.showToast(ctx, "");
                }
            }
            return;
        }
        // In kind 3, the record's note is set to the new label only after a confirmed success. It
        // then refreshes the owning activity's list. Failures, bad JSON and error callbacks all
        // leave it unchanged and show nothing.
        case 3: {
            ScanRecord rec = (ScanRecord) this.target;
            String condLabel = (String) this.payload;
            try {
                if (new JSONObject(response).optInt("success") == 1) {
                    rec.note = condLabel;
                    ((ScanRecordsActivity) this.owner).adapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
            return;
        }
        // In kind 4, target is the button that was disabled while the request ran, and payload is
        // its label.
        case 4: {
            View btn = (View) this.target;
            ScanTaskDetailActivity act = (ScanTaskDetailActivity) this.owner;
            // ok stays false both on a failure reply and on a parse exception. Either way the
            // button is re-enabled below.
            boolean ok = false;
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("success") == 1) {
                    // On success the activity returns RESULT_OK and closes.
                    Toast.makeText(act, 2131954488, Toast.LENGTH_SHORT).show();
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                    ok = true;
                } else {
                    // The server's top-level message is shown, with a string resource as the
                    // fallback.
                    Toast.makeText(act, json.optString("message", act.getString(2131954464)), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
            // Restoring clickability, full alpha and the label lets the user retry.
            if (!ok) {
                btn.setClickable(true);
                btn.setAlpha(1.0f);
                ((TextView) this.payload).setText(2131954589);
            }
            return;
        }
        // In kind 5, target is the subscription id, payload is the requested state, and owner is
        // the list fragment. Nothing happens unless that fragment is still attached.
        case 5: {
            String subId = (String) this.target;
            String newState = (String) this.payload;
            FragmentAlertsMine frag = (FragmentAlertsMine) this.owner;
            if (frag.isAdded()) {
                try {
                    JSONObject json = new JSONObject(response);
                    // On failure it shows the server message, or a resource string when that
                    // message is empty. It then redraws the adapter so rows return to their stored
                    // state, and returns before any local change.
                    if (json.optInt("success") != 1) {
                        JSONObject err = json.optJSONObject("error");
                        String msg = err != null ? err.optString("message", "") : "";
                        if (msg.isEmpty()) {
                            msg = frag.getString(2131952437, "");
                        }
                        Toast.makeText(frag.getContext(), msg, Toast.LENGTH_SHORT).show();
                        frag.adapter.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception ignored) {
                    Toast.makeText(frag.getContext(), frag.getString(2131952437, ""), Toast.LENGTH_SHORT).show();
                    frag.adapter.notifyDataSetChanged();
                    return;
                }
                // The first subscription in the fragment's list with a matching id is the one
                // whose badge counts may change.
                ArrayList<AlertSubscription> list = frag.subscriptions;
                Iterator<AlertSubscription> it = list.iterator();
                AlertSubscription found = null;
                while (it.hasNext()) {
                    AlertSubscription s = it.next();
                    if (subId.equals(s.id)) {
                        found = s;
                        break;
                    }
                }
                // Counts change only when the stored state differs from the new one. For example,
                // a subscription that is active with a new state other than "active" gives true !=
                // false, so its counts are decremented.
                if (found != null && found.isActive() != "active".equals(newState)) {
                    Fragment host = frag.getParentFragment();
                    if (host instanceof FragmentAlerts) {
                        FragmentAlerts alertsHost = (FragmentAlerts) host;
                        // The discover tab is found through the parent fragment's child manager by
                        // the first tab key. If it is not an attached FragmentAlertsDiscover with
                        // an adapter, count updates are skipped.
                        Fragment ft = alertsHost.getChildFragmentManager().findFragmentByTag(FragmentAlerts.tabKeys[0]);
                        if (ft instanceof FragmentAlertsDiscover) {
                            FragmentAlertsDiscover disc = (FragmentAlertsDiscover) ft;
                            if (disc.adapter != null) {
                                // The delta is +1 when turning active and -1 for any other new
                                // state.
                                int delta = "active".equals(newState) ? 1 : -1;
                                if (found.isMatch()) {
                                    int mid = found.matchId;
                                    if (mid > 0) {
                                        AlertsDiscoverAdapter ad = disc.adapter;
                                        Integer cur = (Integer) ad.matchBadges.get(mid);
                                        // Math.max keeps counts from going negative. With a stored
                                        // count of 2 and a delta of -1 the badge becomes 1 and
                                        // stays. With 1 and -1, or no entry and -1, the result is
                                        // 0 and the entry is removed. With no entry and +1 the
                                        // badge becomes 1.
                                        int val = Math.max(0, (cur != null ? cur : 0) + delta);
                                        if (val > 0) {
                                            ad.matchBadges.put(mid, val);
                                        } else {
                                            ad.matchBadges.remove(Integer.valueOf(mid));
                                        }
                                        ad.notifyDataSetChanged();
                                    }
                                } else {
                                    String cKey;
                                    String cType;
                                    // Trend and signal conditions are counted under their own
                                    // type, keyed by liveKey, which uses whether the phase is
                                    // "live". Move and line triggers are counted under "mk" by
                                    // their trigger key.
                                    if (found.conditionKey != null &&
                                        ("trend".equals(found.conditionType) || "signal".equals(found.conditionType))) {
                                        cType = found.conditionType;
                                        cKey = AlertsDiscoverAdapter.liveKey(found.conditionKey, "live".equals(found.phase));
                                    } else if (found.triggerMk != null &&
                                               ("move".equals(found.triggerType) || "line".equals(found.triggerType))) {
                                        cType = "mk";
                                        cKey = found.triggerMk;
                                    } else {
                                        // A subscription with neither key has no discover count to
                                        // adjust. It finishes its own delete-and-reload here and
                                        // returns, so the shared delete block below does not run
                                        // twice.
                                        if ("deleted".equals(newState)) {
                                            for (int i = list.size() - 1; i >= 0; i--) {
                                                if (subId.equals(list.get(i).id)) {
                                                    list.remove(i);
                                                }
                                            }
                                            FragmentAlertsMine.rebuildList(frag);
                                        }
                                        frag.loadSubscriptions();
                                        return;
                                    }
                                    // The per-type count map is created on first use and stored
                                    // back, so later updates find it.
                                    Map<String, Integer> counts = (Map<String, Integer>) disc.countLabels.get(cType);
                                    if (counts == null) {
                                        counts = new HashMap<>();
                                        disc.countLabels.put(cType, counts);
                                    }
                                    Map<String, Integer> cRef = counts;
                                    Integer cur = cRef.get(cKey);
                                    int val = Math.max(0, (cur != null ? cur : 0) + delta);
                                    // A key whose count reaches zero is removed rather than stored
                                    // as 0, matching the rule for match badges.
                                    if (val == 0) {
                                        cRef.remove(cKey);
                                    } else {
                                        cRef.put(cKey, val);
                                    }
                                    // The adapter and tab strip are refreshed only when the
                                    // updated type is the one for the tab shown now. Counts for
                                    // other tabs are still stored and take effect when those tabs
                                    // are built.
                                    if (cType.equals(FragmentAlertsDiscover.toCacheKey(disc.currentTab))) {
                                        disc.adapter.setSelectionCounts(cRef);
                                        disc.rebuildTabStrip(false);
                                    }
                                }
                            }
                        }
                    }
                }
                // All matching ids are removed, walking backwards so that removal does not shift
                // indices still to be checked.
                if ("deleted".equals(newState)) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (subId.equals(list.get(i).id)) {
                            list.remove(i);
                        }
                    }
                    FragmentAlertsMine.rebuildList(frag);
                }
                // The list is reloaded after every accepted success, deleted or not.
                frag.loadSubscriptions();
            }
            return;
        }
        // In this branch, payload is the ticker, target is the preferences, and owner is the
        // match-list fragment.
        default: {
            TickerView ticker = (TickerView) this.payload;
            SharedPreferences prefs = (SharedPreferences) this.target;
            FragmentMatchAll frag = (FragmentMatchAll) this.owner;
            // The request flag is cleared before the attach check, so it is reset even when the
            // reply is dropped for a detached fragment.
            frag.fortuneRequested = false;
            ConfigReader cr = frag.fortuneSupport;
            if (!frag.isAdded() || frag.getContext() == null) return;
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("success") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String text = cr.buildNotificationText(frag.getContext(), data);
                        // The summary key is built from the preferences and the date from
                        // getShanghaiDate. It is set even when no text is built, as long as data
                        // is present.
                        frag.fortuneSummaryKey = cr.buildSyncKey(prefs, cr.getShanghaiDate());
                        // A null text falls back to a resource string, so the ticker always
                        // receives something to show.
                        if (text == null) {
                            text = frag.getString(2131952879);
                        }
                        ticker.setFortune(text);
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }
        }
    }

    /**
     * Every kind returns true from this method.
     */
    @Override public final boolean onHttpTaskError(Exception e, String url, String msg) {
        switch (this.kind) {
        case 0: {
            AlertsDiscoverCallback cbThis = (AlertsDiscoverCallback) this.target;
            cbThis.showError(msg);
            return true;
        }
        // The error message reaches the listener as its message, with an empty reason. Without a
        // listener it is formatted into a resource string and shown as a toast, and only while the
        // sheet is not gone.
        case 1: {
            AlertListener listener = (AlertListener) this.target;
            AlertSheetState captured = (AlertSheetState) this.owner;
            if (!captured.isGone()) {
                if (listener != null) {
                    listener.onLimitReply("", msg);
                } else {
                    Toast.makeText(captured.activity, captured.activity.getString(2131952437, msg), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        case 2: {
            TypedDelegate listener = (TypedDelegate) this.target;
            if (listener != null) {
                listener.showRangeError("", msg);
            } else {
                AlertUtils.showToast((Context) this.payload, msg);
            }
            return true;
        }
        // Kind 3 ignores transport errors, just as it ignores failed replies.
        case 3: {
            return true;
        }
        case 4: {
            View btn = (View) this.target;
            ScanTaskDetailActivity ctl = (ScanTaskDetailActivity) this.owner;
            // The same button restore as a failed reply in onHttpTaskSuccess, after a toast from a
            // fixed resource string.
            Toast.makeText(ctl, 2131954552, Toast.LENGTH_SHORT).show();
            btn.setClickable(true);
            btn.setAlpha(1.0f);
            ((TextView) this.payload).setText(2131954589);
            return true;
        }
        // The adapter redraw restores rows that were optimistically toggled, and only while the
        // fragment is attached.
        case 5: {
            FragmentAlertsMine frag = (FragmentAlertsMine) this.owner;
            if (frag.isAdded()) {
                Toast.makeText(frag.getContext(), frag.getString(2131952437, msg), Toast.LENGTH_SHORT).show();
                frag.adapter.notifyDataSetChanged();
            }
            return true;
        }
        // Clearing the flag allows a new ticker request after a failed one.
        default: {
            ((FragmentMatchAll) this.owner).fortuneRequested = false;
            return true;
        }
        }
    }

    private final void logError(String tag) {}
    private final void logWarning(String tag) {}
    private final void logDebug(String tag) {}
    private final void logInfo(String tag) {}
    private final void showProgress(String tag) {}
    private final void showNotice(String tag) {}
    private final void showDetail(String tag) {}

    /**
     * No kind reacts to a task starting. The switch has only a default branch, which returns.
     */
    @Override public final void onBeginTask(String task) {
        switch (this.kind) {
        default:
            return;
        }
    }

    // Selects which call site's handling applies.
    public final int kind;
    /**
     * Each slot holds an object whose type depends on kind. The branches cast them without checks.
     */
    public final Object target;
    public final Object owner;
    public final Object payload;

    /**
     * The argument order is target, payload, owner, then kind.
     */
    public TaskResultHandler(Object target, Object payload, Object owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.owner = owner;
    }

    // Same as above, with the owner passed first.
    public TaskResultHandler(Object owner, Object target, Object payload, int kind, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }
}
