/*
 * Handles taps in the alert setup sheet, and the mode fixed at construction picks the path. Modes
 * 0 and 1 mark the sheet muted, record a pending move from the alert sheet to the settings screen,
 * and open that screen. Any other mode creates an alert. If the sheet is unlocked and the user is
 * logged in with at least one channel chosen, it locks the sheet and posts a request. Drop alerts
 * post a subscription directly; other alerts post a condition save and hand the follow-up to an
 * AlertSubscriptionSaver. JSON build failures go to the TypedDelegate.
 */
package app.alerts;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.activity.AlertSettingsActivity;

import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import app.delegate.TypedDelegate;
import app.prefs.UserProfileHolder;

public final class AlertSheetClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertSetupDialog sheet;

    public AlertSheetClickListener(AlertSetupDialog alertSheet, int mode) {
        this.mode = mode;
        this.sheet = alertSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Settings path: muted is set on the sheet before the settings activity is started
            // from the sheet's own activity.
            case 0:
                AlertSetupDialog alertSheet = this.sheet;
                alertSheet.muted = true;
                NavigationTracker.setPendingScreen("alert_sheet", "alert_settings");
                AlertSettingsActivity.open(alertSheet.activity);
                return;
            case 1:
                AlertSetupDialog alertSheet2 = this.sheet;
                alertSheet2.muted = true;
                NavigationTracker.setPendingScreen("alert_sheet", "alert_settings");
                AlertSettingsActivity.open(alertSheet2.activity);
                return;
            default:
                AlertSetupDialog alertSheet3 = this.sheet;
                // Once locked is true (set below before any request is posted), further taps fall
                // through to the final return and do nothing, so a second request cannot be posted
                // while the lock holds.
                if (!alertSheet3.locked) {
                    // A logged-out user gets a tracked login prompt tagged "alert_start". The
                    // sheet dialog is dismissed before the login screen opens, and nothing is
                    // locked or sent.
                    if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                        EventTracker.trackLoginPrompt("alert_start");
                        alertSheet3.dialog.dismiss();
                        AlertUtils.openLoginScreen(alertSheet3.activity);
                        return;
                    }
                    LinkedHashSet channels = alertSheet3.channels;
                    AlertSetupDialog alertSheet4 = this.sheet;
                    FragmentActivity fragmentActivity = alertSheet4.activity;
                    // With no channel chosen, a status message is stored and the channel list is
                    // re-bound so it shows. The sheet stays unlocked, so the user can pick a
                    // channel and tap again.
                    if (channels.isEmpty()) {
                        alertSheet4.statusText = fragmentActivity.getString(2131951979);
                        alertSheet4.bindChannels();
                        return;
                    }
                    // The lock is taken before the JSON is built, so even a request that fails to
                    // build leaves the sheet locked.
                    alertSheet4.locked = true;
                    alertSheet4.findTextView(2131364932).setVisibility(8);
                    alertSheet4.bindSettings();
                    // This delegate, kind 1 around the sheet, serves two roles: it reports JSON
                    // build errors in the catch blocks and is passed to postAlertRequest.
                    TypedDelegate typedDelegate = new TypedDelegate(1, alertSheet4);
                    String alertMode = alertSheet4.mode;
                    String alertType = alertSheet4.alertType;
                    String matchId = alertSheet4.matchId;
                    // Drop alerts skip the condition save and go straight to a subscription save.
                    if (alertSheet4.isDrop) {
                        FragmentActivity fragmentActivity2 = alertSheet4.activity;
                        try {
                            AlertDiscoverMeta alertDiscoverMeta = AlertDiscoverMeta.get();
                            // If no discover metadata is loaded, isLineMarket is false, so the
                            // move trigger below is used.
                            boolean isLineMarket = alertDiscoverMeta != null && alertDiscoverMeta.isLineMarket(matchId);
                            String phase = alertSheet4.isLive ? "live" : "pre";
                            String tierPhase = alertSheet4.isLive ? "live" : "pre";
                            String oddsKeyForMode = AlertUtils.oddsKeyForMode(tierPhase);
                            int days = AlertUtils.defaultScope;
                            // Request fields are: phase, scope_type "all", and a scope with the
                            // tier from oddsKeyForMode, the default day count and an empty
                            // exclusion list. It also sets mode "new" and a channels array that
                            // follows the LinkedHashSet's insertion order.
                            JSONObject request = new JSONObject().put("phase", phase).put("scope_type", "all").put("scope", new JSONObject().put("tier", oddsKeyForMode).put("days", days).put("excl", new JSONArray())).put("mode", "new").put("channels", new JSONArray(channels));
                            // Only pre-match requests get a trigger; live ones have none. A line
                            // market yields type "line" with dir "any" and v null; otherwise it is
                            // type "move", dir "fall", pct 8, keyed by matchId as "mk".
                            if (!alertSheet4.isLive) {
                                request.put("trigger", isLineMarket ? new JSONObject().put("type", "line").put("params", new JSONObject().put("mk", matchId).put("dir", "any").put("v", JSONObject.NULL)) : new JSONObject().put("type", "move").put("params", new JSONObject().put("mk", matchId).put("dir", "fall").put("pct", 8)));
                            }
                            // HostRefreshCallback kind 0 receives the save response, and the same
                            // delegate goes along with it.
                            AlertUtils.postAlertRequest(fragmentActivity2, "alert_sub_save", AlertUtils.buildSubscriptionSaveUrl(), request, new HostRefreshCallback(typedDelegate, 0), typedDelegate);
                            return;
                        } catch (Exception e) {
                            typedDelegate.showRangeError("", "");
                            return;
                        }
                    }
                    // Non-drop path: the first preview line becomes the saved condition's name.
                    String[] previewLines = AlertUtils.buildAlertPreviewLines(fragmentActivity, alertType, matchId, alertMode);
                    String alertName = previewLines[0];
                    try {
                        // Only alertType "trends" maps to condition type "trend"; every other
                        // alert type is saved as "signal".
                        String conditionType = "trends".equals(alertType) ? "trend" : "signal";
                        JSONObject condition = new JSONObject().put("name", alertName).put("type", conditionType).put("def", AlertUtils.buildAlertConditionJson(alertType, matchId, AlertUtils.oddsKeyForMode(alertSheet4.isLive ? "live" : "pre"), AlertUtils.defaultScope, AlertUtils.defaultTrendSample));
                        // The condition is saved first. AlertSubscriptionSaver is built with the
                        // delegate, the live flag, the channel set and the activity, and receives
                        // this save's response.
                        AlertUtils.postAlertRequest(fragmentActivity, "alert_cond_save", AlertUtils.buildAlertConditionSaveUrl(), condition, new AlertSubscriptionSaver(typedDelegate, alertSheet4.isLive, channels, fragmentActivity), typedDelegate);
                        return;
                    } catch (Exception e) {
                        typedDelegate.showRangeError("", "");
                        return;
                    }
                }
                return;
        }
    }
}
