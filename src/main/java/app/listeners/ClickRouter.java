/*
 * Routes one button click to behavior chosen by kind, with target cast to the host type that
 * branch expects and flag picking between two paths inside it. Kind 0 serves an alert-settings
 * screen, 1 a fortune screen, 2 an alerts-discover list adapter and its fragment, and every other
 * value an update dialog. Nothing is computed at construction; all state is read from the host
 * when the click arrives, so one instance reflects whatever the host holds at that moment.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.UpdateDialogFragment;
import com.zenlanor.sports.integration.IntegrationFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.alerts.AlertSetupDialog;
import app.alerts.DeferredActionRunnable;
import app.alerts.DispatchRunnable;
import app.alerts.SportsHelper;
import app.alerts.AlertDigest;
import app.analytics.EventTracker;
import app.match.ui.AlertsDiscoverAdapter;
import app.prefs.UserProfileHolder;
import app.ui.handlers.AlertsDiscoverTask;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Click listener that dispatches to one of several hosts depending on {@code kind}.
 */
public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0, 1 and 2 fall to the update-dialog
     * branch.
     */
    public final int kind;
    /**
     * Host object, cast without checks in onClick; a type that does not match kind throws
     * ClassCastException on click.
     */
    public final Object target;
    /**
     * Per-branch switch between the two paths each host offers.
     */
    public final boolean flag;

    public ClickRouter(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: { // AlertSettingsActivity
                AlertSettingsActivity host = (AlertSettingsActivity) target;
                // With flag false, a login registration with the push registry is tried first;
                // with flag true it is skipped and the test push is sent directly.
                if (!flag) {
                    boolean registered;
                    try {
                        IntegrationFactory.getPushRegistry().onUserLogin(
                                host.getApplicationContext());
                        registered = true;
                    } catch (Exception ignored) {
                        // Registration failed: fall back to sending a test push below.
                        registered = false;
                    }
                    // Success shows a toast, posts a DispatchRunnable built with code 21 to run
                    // 3000 ms later, and returns before the test push.
                    if (registered) {
                        Toast.makeText(host, R.string.push_enabled, Toast.LENGTH_SHORT).show();
                        host.contentView.postDelayed(new DispatchRunnable(21, host), 3000);
                        return;
                    }
                }
                // Reached with flag true or when registration threw; the listener carries the
                // test-push-sent string to report the result.
                host.postSettings("test_push", null, new PaddingInsetsListener(R.string.test_push_sent, 0, host));
                return;
            }
            case 1: { // FortuneActivity
                FortuneActivity host = (FortuneActivity) target;
                // Flag true opens VIP payment tagged "fortune"; false records a login prompt
                // tagged "astro" and opens the login screen.
                if (flag) {
                    VipPaymentActivity.launch(host, "fortune");
                } else {
                    EventTracker.trackLoginPrompt("astro");
                    SportsHelper.openLoginScreen(host);
                }
                return;
            }
            case 2: { // AlertsDiscoverAdapter
                AlertsDiscoverAdapter adapter = (AlertsDiscoverAdapter) target;
                FragmentAlertsDiscover host = adapter.fragment;
                if (flag) {
                    String key = adapter.market;
                    boolean isLive = "live".equals(host.currentTier);
                    // Cached subscriptions are looked up by the tab's cache key, a colon, and the
                    // market key combined with the live state; the "drop" tab never uses the
                    // cache.
                    AlertSubscription cachedItem = "drop".equals(host.currentTab) ? null
                            : (AlertSubscription) host.starCountLabels.get(
                                    FragmentAlertsDiscover.toCacheKey(host.currentTab)
                                            + ":" + AlertsDiscoverAdapter.liveKey(key, isLive));
                    // Without a cached subscription holding raw data, the alerts tab is opened
                    // instead of an editor.
                    if (cachedItem != null && cachedItem.raw != null) {
                        // Live subscriptions go to the editor directly with no settings
                        // comparison.
                        if (isLive) {
                            AlertEditActivity.launch(host.requireContext(), cachedItem.raw);
                        } else {
                            String savedTab = host.currentTab;
                            // Missing saved conditions fall back to tier "popular", 3 days and
                            // sample "10"; the same fallbacks are repeated when the title is built
                            // below.
                            String savedTier = cachedItem.condTier != null ? cachedItem.condTier : "popular";
                            int savedDays = cachedItem.condDays != null ? cachedItem.condDays : 3;
                            String savedSample = cachedItem.condSample != null ? cachedItem.condSample : "10";
                            String defaultTier = SportsHelper.defaultOddsKey;
                            int defaultDays = SportsHelper.defaultScope;
                            String defaultSample = SportsHelper.defaultTrendSample;
                            // Tier and days must equal the defaults; sample only counts on the
                            // "trends" tab, so a saved sample "5" against a default "10" forces
                            // the dialog there but not on other tabs.
                            boolean same = savedTier.equals(defaultTier) && defaultDays == savedDays
                                    && ("trends".equals(savedTab) ? savedSample.equals(defaultSample) : true);
                            // Equal settings open the editor; differing ones first show a dialog
                            // comparing the saved-settings title with the current-default title.
                            if (same) {
                                AlertEditActivity.launch(host.requireContext(), cachedItem.raw);
                            } else {
                                Context ctx = host.requireContext();
                                String newLabel = SportsHelper.buildAlertTitle(ctx, host.currentTab, "pre",
                                        cachedItem.condTier != null ? cachedItem.condTier : "popular",
                                        cachedItem.condDays != null ? cachedItem.condDays : 3,
                                        cachedItem.condSample != null ? cachedItem.condSample : "10");
                                String oldLabel = SportsHelper.buildAlertTitle(host.requireContext(), host.currentTab, "pre",
                                        SportsHelper.defaultOddsKey, SportsHelper.defaultScope, SportsHelper.defaultTrendSample);
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host.requireContext());
                                // Falls back to the fragment's pendingKey when the condition name
                                // is null or empty.
                                builder.setTitle(cachedItem.conditionName != null && !cachedItem.conditionName.isEmpty()
                                        ? cachedItem.conditionName : host.pendingKey);
                                builder.setMessage(host.getString(R.string.alert_diff_settings, newLabel, oldLabel));
                                builder.setNegativeButton(R.string.btn_cancel, null);
                                // Cancel only dismisses; the modify button hands the cached item
                                // and market key to MultiChoiceDialogListener with code 2.
                                builder.setPositiveButton(R.string.btn_modify, new MultiChoiceDialogListener(host, cachedItem, key, 2));
                                builder.show();
                            }
                        }
                    } else {
                        host.openAlertsTab();
                    }
                } else {
                    String key = adapter.market;
                    FragmentActivity activity = host.requireActivity();
                    String pendingKey = host.currentTab;
                    String str = host.currentTier;
                    // Three callbacks for the setup dialog, distinguished by codes 1, 2 and 3.
                    AlertsDiscoverTask onOffer = new AlertsDiscoverTask(host, 1);
                    AlertsDiscoverTask onFilters = new AlertsDiscoverTask(host, 2);
                    AlertsDiscoverTask onLiveTrigger = new AlertsDiscoverTask(host, 3);
                    // The ranking parameter joins tab and market with a colon and appends ":live"
                    // for the live tier, so tab "trends", market "m1" and tier "live" give
                    // "trends:m1:live".
                    EventTracker.track("alert_start_open", null, null, null,
                            EventTracker.paramsOf("ranking", new StringBuilder().append(pendingKey).append(":").append(key).append("live".equals(str) ? ":live" : "").toString()));
                    AlertSetupDialog dialog = new AlertSetupDialog(activity, pendingKey, key, str, onOffer, onFilters, onLiveTrigger);
                    BottomSheetDialog sheet = dialog.dialog;
                    BottomSheetBehavior behavior = sheet.getBehavior();
                    // State 3 is BottomSheetBehavior.STATE_EXPANDED; skipping the collapsed state
                    // keeps the sheet from stopping at a partial height.
                    behavior.setSkipCollapsed(true);
                    behavior.setState(3);
                    sheet.show();
                    // Saved settings are loaded only for a logged-in profile; signed-out users see
                    // the dialog's initial state.
                    if (UserProfileHolder.getProfileInstance().isLoggedIn()) {
                        dialog.loadSettings();
                    }
                    // For pregame dialogs, while AlertDigest has not loaded yet, a deferred action
                    // with code 2 is queued to run once it is ready.
                    if (dialog.isPregame && !AlertDigest.loaded) {
                        AlertDigest.runWhenReady(new DeferredActionRunnable(dialog, 2));
                    }
                }
                return;
            }
            // The load callback fires whenever it is set; flag true then keeps the dialog open,
            // false dismisses it.
            default: { // UpdateDialogFragment
                UpdateDialogFragment host4 = (UpdateDialogFragment) target;
                if (host4.updateListener != null) {
                    host4.updateListener.onLoaded();
                }
                if (!flag) {
                    host4.dismissDialog();
                }
                return;
            }
        }
    }
}
