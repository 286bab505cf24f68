/*
 * Builds and drives a bottom sheet for starting a match alert from an alert type, match id and
 * mode. The constructor inflates the sheet and wires its buttons to small listener objects that
 * hold this instance. It then fills the sheet through bindContent, bindChannels and bindSettings.
 * Those bind methods read mutable state such as settings, warning, statusText, locked and the
 * channels set, so they must run again for a change to show. loadSettings fetches the alert
 * settings from the server and hands the response to ActionHolder.
 */
package app.alerts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.http.NetworkTaskManager;
import app.ui.handlers.AlertsDiscoverTask;
import app.widgets.StartNoticePanel;

public final class AlertSetupDialog {

    public final FragmentActivity activity;
    public final String matchId;
    public final String alertType;
    public final String mode;
    public final AlertsDiscoverTask callback;
    public final BottomSheetDialog dialog;
    public final View dialogView;

    public final boolean isDrop;
    public final boolean isLive;
    public final boolean isPregame;
    /**
     * Selected notification channels in insertion order. The set starts with push only, and
     * bindChannels removes tele when the settings mark it unavailable.
     */
    public final LinkedHashSet<String> channels = new LinkedHashSet<>(Arrays.asList("push"));

    /** Set when the sheet opened the alert settings screen. */
    public boolean settingsOpened;
    /**
     * When non-null, this text replaces the computed missing-channels message in the notify status
     * line, in a different colour.
     */
    public String statusText;
    /**
     * A non-null warning hides the main content in bindSettings; it is also passed to the picker
     * panel along with warningAction.
     */
    public String warning;
    public String warningAction;
    public JSONObject settings;
    public boolean muted;
    /**
     * While true, the start button shows no text and is not clickable, and the pending indicator
     * is visible.
     */
    public boolean locked;
    public final int titleRes;
    public final StartNoticePanel pickerHelper;

    public AlertSetupDialog(FragmentActivity activity, String alertType, String matchId,
                            String mode, AlertsDiscoverTask callback, AlertsDiscoverTask onTrendsClick,
                            AlertsDiscoverTask onPickerSubmit) {
        this.activity = activity;
        this.alertType = alertType;
        this.matchId = matchId;
        this.mode = mode;
        this.callback = callback;

        // isPregame holds only when the type is not drop and the mode is not live; isDrop and
        // isLive can both be true.
        this.isDrop = "drop".equals(alertType);
        this.isLive = "live".equals(mode);
        this.isPregame = !isDrop && !isLive;

        this.dialog = new BottomSheetDialog(activity);
        this.dialogView = LayoutInflater.from(activity).inflate(2131558932, null);
        this.dialog.setContentView(dialogView);

        // The view's container, if the dialog has given it one, is made transparent.
        View parent = (View) dialogView.getParent();
        if (parent != null) {
            parent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        dialog.setOnDismissListener(new AlertDismissListener(1));

        // Title precedence is drop, then live, then pregame, and titleRes for the start button
        // follows the same order.
        findTextView(R.id.pre_status_title).setText(
            isDrop ? 2131951913 : (isLive ? 2131951909 : 2131951883));
        this.titleRes = isDrop ? 2131951925 : (isLive ? 2131951931 : 2131951927);

        findTextView(R.id.btn_pre_toggle_odds).setOnClickListener(
            new ClickHandler(this, activity, alertType, mode, onTrendsClick, 0));
        findTextView(R.id.btn_pre_toggle_digest).setOnClickListener(new AlertSheetClickListener(this, 0));
        findTextView(R.id.btn_pre_toggle_mute).setOnClickListener(new AlertSheetClickListener(this, 1));

        // The picker panel gets two runnables holding this dialog, with codes 1 and 2; the second
        // also carries onPickerSubmit.
        pickerHelper = new StartNoticePanel(activity, dialogView,
            new DeferredActionRunnable(this, 1),
            new UiActionRunnable(this, 2, onPickerSubmit));
        dialogView.getViewTreeObserver().addOnWindowFocusChangeListener(
            new WindowFocusRouter(1, this));

        dialogView.findViewById(R.id.btn_pre_start).setOnClickListener(new AlertSheetClickListener(this, 2));

        // settings, warning and statusText are still null at this point, so bindChannels treats
        // tele as available and shows the computed status message.
        bindContent();
        bindChannels();
        bindSettings();
    }


    /**
     * True once the activity is finishing or destroyed, or the sheet is no longer showing.
     */
    public final boolean isDismissed() {
        return activity.isFinishing() || activity.isDestroyed() || !dialog.isShowing();
    }

    public final TextView findTextView(int viewId) {
        return (TextView) dialogView.findViewById(viewId);
    }

    public final void bindContent() {
        FragmentActivity a = activity;

        // The preview helper's result is read at index 0 for the headline and index 1 for the
        // status, so it must hold at least two lines.
        String[] preText = AlertUtils.buildAlertPreviewLines(a, alertType, matchId, mode);
        findTextView(R.id.pre_status_headline).setText(preText[0]);
        findTextView(R.id.pre_status_status).setText(preText[1]);

        TextView oddsField = findTextView(R.id.btn_pre_toggle_odds);
        StringBuilder oddsText = new StringBuilder(AlertUtils.getOddsLabel(a, AlertUtils.oddsKeyForMode(mode)));
        // The odds label gets a scope suffix unless the mode is live, and a sample size when the
        // type is trends. For example, a pregame trends alert shows label · scope · sample.
        if (!"live".equals(mode)) {
            oddsText.append(" \u00b7 ").append(a.getString(
                    AlertUtils.defaultScope == 1 ? 2131951880 : 2131951882));
        }
        if ("trends".equals(alertType)) {
            oddsText.append(" \u00b7 ").append(AlertUtils.formatSampleSize(a, AlertUtils.defaultTrendSample));
        }
        oddsField.setText(oddsText.toString());

        String digestDisplay = AlertDigest.getDigestDisplay();
        // The digest button and its divider show only for pregame alerts with a non-empty digest
        // display; otherwise both are GONE and the text is cleared.
        boolean hasDigest = isPregame && !digestDisplay.isEmpty();
        findTextView(R.id.btn_pre_toggle_digest).setText(
            hasDigest ? a.getString(2131951854, digestDisplay) : "");
        findTextView(R.id.btn_pre_toggle_digest).setVisibility(hasDigest ? View.VISIBLE : View.GONE);
        dialogView.findViewById(R.id.alert_sheet_digest_divider).setVisibility(hasDigest ? View.VISIBLE : View.GONE);
    }


    public final void loadSettings() {
        NetworkTaskManager.getInstance().fetchWithDefaults("alert_start_settings",
                AlertUtils.buildAlertSettingsUrl(), "GET", null, null, new ActionHolder(1, this));
    }

    public final void bindSettings() {
        // A non-null warning puts the sheet into warning state: the main content is hidden and the
        // locked text is hidden too.
        boolean showTimezone = warning != null;
        pickerHelper.bind(warning, warningAction, settings);

        dialogView.findViewById(R.id.pre_content).setVisibility(showTimezone ? View.GONE : View.VISIBLE);
        if (showTimezone) {
            findTextView(R.id.locked_text).setVisibility(View.GONE);
        }

        TextView startBtn = findTextView(R.id.btn_pre_start);
        startBtn.setText(locked ? "" : activity.getString(titleRes));
        startBtn.setClickable(!locked);
        dialogView.findViewById(R.id.pre_start_pending).setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    public final void bindChannels() {
        ViewGroup container = (FlexboxLayout) dialogView.findViewById(R.id.pre_channels);
        container.removeAllViews();
        JSONObject settingsObj = this.settings;
        // Tele counts as available when no settings are loaded yet, or when tele_available is
        // missing or equal to 1.
        boolean teleAvailable = settingsObj == null || settingsObj.optInt("tele_available", 1) == 1;
        // Only the first four channel keys are offered as chips
        String[] channelKeys = AlertUtils.notifyChannels;
        // notifyChannels must hold at least four entries or this loop throws.
        for (int idx = 0; idx < 4; idx++) {
            String channel = channelKeys[idx];
            if ("tele".equals(channel) && !teleAvailable) {
                // Removing tele here also deselects it, so a tele choice made before settings
                // arrived is dropped once tele is reported unavailable.
                channels.remove("tele");
            } else {
                FragmentActivity a = activity;
                boolean connected = AlertUtils.isChannelEnabled(a, channel, settingsObj, isLive);
                TextView chip = AlertUtils.createChipView(a, AlertUtils.getChannelLabel(a, channel, settingsObj, isLive));
                ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).bottomMargin = AlertUtils.dpToPx(a, 6.0f);
                chip.setSelected(channels.contains(channel));
                if (!connected) {
                    // Only unconnected chips get an explicit colour: one for a selected chip, and
                    // otherwise the colour the status line uses for computed messages.
                    chip.setTextColor(channels.contains(channel) ? -1 : -4959479);
                }
                // The listener receives the channel key and its connected flag along with this
                // dialog.
                chip.setOnClickListener(new MultiClickListener(1, this, channel, connected));
                container.addView(chip);
            }
        }

        // statusText overrides the computed message; if the computed message is null, the status
        // line is hidden.
        String statusMsg = statusText != null ? statusText
                : AlertUtils.buildMissingChannelsMessage(activity, channels, settingsObj, isLive);
        TextView statusView = findTextView(R.id.pre_notify_status);
        statusView.setText(statusMsg);
        statusView.setTextColor(statusText != null ? -2349530 : -4959479);
        statusView.setVisibility(statusMsg != null ? View.VISIBLE : View.GONE);
        // The login prompt is enabled only when no override text is set and push is selected; its
        // runnable holds this dialog with code 0.
        AlertUtils.bindLoginPrompt(activity, statusView, statusText == null && channels.contains("push"),
                "alert_start", new DeferredActionRunnable(this, 0));
    }
}
