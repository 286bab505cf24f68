/*
 * Handles taps in choice dialogs for five screens, with kind selecting the branch and the type
 * that target is cast to. In three branches, which indexes parallel collections held in data and
 * extra to pick a stored value and its label. One branch deletes a custom alert condition through
 * a signed POST request. Another saves a subscription's condition using the current tab and fixed
 * defaults, ignoring which.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.activity.SettingsActivity;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.zenlanor.sports.fragment.ProfitLossFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import app.alerts.AlertListener;
import app.alerts.AccountSecurityHolder;
import app.alerts.SportsHelper;
import app.http.NetworkTaskManager;
import app.match.ui.UpdateTask;
import app.net.UriBuilders;
import app.ui.handlers.AlertsDiscoverTask;
import app.ui.handlers.CustomConditionSection;

public final class MultiChoiceDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object data;

    /**
     * This constructor puts the list in extra and the labels in data. That is the layout the recap
     * and profit branches read, with ids from extra and labels from data at the same index.
     */
    public MultiChoiceDialogListener(androidx.fragment.app.Fragment fragment, ArrayList list, String[] items, int kind) {this.kind = kind;this.target = fragment;this.extra = list;this.data = items;}

    public MultiChoiceDialogListener(Object target, Object data, Object extra, int kind) {this.kind = kind;this.target = target;this.data = data;this.extra = extra;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) target;
                // The stored value comes from data and the label shown in the toast from extra,
                // both at index which, so the two arrays must line up. The settings UI is
                // refreshed at once and the dialog dismissed.
                String selected = ((String[]) data)[which];
                activity.debugPrefs.edit().putString("api_url_version", selected).apply();
                activity.refreshSettingsUi();
                Toast.makeText(activity, "已切换到 " + ((String[]) extra)[which] + "\n重启应用后生效", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                return;
            }
            case 1: {
                CustomConditionSection section = (CustomConditionSection) target;
                AlertCondition condition = (AlertCondition) data;
                String conditionId = condition.id;
                UpdateTask deleteCallback = new UpdateTask(section, 1, condition);
                AlertListener callback = new AlertListener(section, 9, (FragmentActivity) extra);
                String body;
                try {
                    // The request body is {"id": conditionId}. If building it fails, an empty
                    // message goes to the callback and no request is sent.
                    body = new JSONObject().put("id", conditionId).toString();
                } catch (Exception e) {
                    callback.showMessage("");
                    return;
                }
                // Any job already running under this tag is cancelled before a new one is started
                // under the same tag.
                NetworkTaskManager.getInstance().cancelJob("alert_discover_custom_delete");
                NetworkTaskManager manager = NetworkTaskManager.getInstance();
                Uri.Builder builder = UriBuilders.create();
                // The helper appends the path m3/alert/condition/delete to builder and returns the
                // value used as the u parameter. The finished URL is then signed.
                builder.appendQueryParameter("u",
                        com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "alert", "condition", "delete"));
                manager.fetchWithDefaults(
                        "alert_discover_custom_delete",
                        SportsHelper.signUrl(builder),
                        "POST",
                        null, body,
                        new AccountSecurityHolder(callback, 1, deleteCallback));
                return;
            }
            case 2: {
                FragmentAlertsDiscover parentFragment = (FragmentAlertsDiscover) target;
                Context context = parentFragment.requireContext();
                String conditionId = ((AlertSubscription) data).conditionId;
                String selectedCurrency = parentFragment.currentTab;
                String defaultOddsKey = SportsHelper.defaultOddsKey;
                int defaultScope = SportsHelper.defaultScope;
                String defaultTrendSample = SportsHelper.defaultTrendSample;
                AlertsDiscoverTask selectCallback = new AlertsDiscoverTask(parentFragment, 1);
                // The chosen index is not used here. The current tab, the string in extra and the
                // SportsHelper defaults are saved for the subscription's condition.
                SportsHelper.saveAlertCondition(context, conditionId, selectedCurrency, (String) extra, defaultOddsKey, defaultScope, defaultTrendSample, selectCallback);
                return;
            }
            case 3: {
                MyRecapListFragment fragment = (MyRecapListFragment) target;
                // Extra must hold Integer ids, and data the matching labels. The dialog closes
                // before loading begins.
                fragment.selectedFilterId = (Integer) ((ArrayList) extra).get(which);
                fragment.filterValueText.setText(((String[]) data)[which]);
                dialog.dismiss();
                fragment.showLoading();
                return;
            }
            default: {
                ProfitLossFragment fragment = (ProfitLossFragment) target;
                fragment.selectedId = (Integer) ((ArrayList) extra).get(which);
                // The label is kept in title_name_header and shown in the title before the data
                // reloads.
                String headerText = fragment.title_name_header = ((String[]) data)[which];
                fragment.tvTitle.setText(headerText);
                dialog.dismiss();
                fragment.loadData();
                return;
            }
        }
    }
}
