/*
 * Handles confirmation-dialog button presses for many screens. The type picks the action, target
 * is the screen or sheet that acts, and value is the item the dialog was about. Each branch casts
 * both fields to the classes it needs, so a listener built with a mismatched pair fails with
 * ClassCastException on click. Several branches post a request through NetworkTaskManager with a
 * per-screen result handler; the others update prefs, lists or views, or start activities. Only
 * type 6 reads the pressed item index, and types 0, 12 and the default all mark subscriptions as
 * deleted.
 */
package app.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.LanguageSettingsActivity;
import com.zenlanor.sports.activity.LeaderboardActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.MyCouponsActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;
import com.zenlanor.sports.activity.WalletActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.fragment.FragmentAlertsMine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.filter.AlertItem;
import app.http.NetworkTaskManager;
import app.feature.ScanConditionStore;

import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Any value outside 0 to 12 falls to the default bulk-delete
     * branch.
     */
    public final int type;
    /**
     * Screen, sheet or activity that the branch acts on; the class it must be depends on type.
     */
    public final Object target;
    /**
     * Item the dialog concerns, which by type is a subscription, string, dialog, unlock type,
     * notification, referral code, edit field, scan condition, filter item or subscription list.
     */
    public final Object value;

    public DialogClickListener(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object value = this.value;
        Object target = this.target;
        switch (this.type) {
            case 0: {
                AlertSheetState state = (AlertSheetState) target;
                String id = ((AlertSubscription) value).id;
                try {
                    // Any exception while building the body, the URL or the request lands in the
                    // catch, which calls showError with null and sends nothing.
                    JSONObject object = new JSONObject().put("id", id).put("status", "deleted");
                    String url = SportsHelper.buildSubscriptionStatusUrl();
                    // Action 6 reloads the match and, for a logged-in user, the settings. It is
                    // handed to the result handler here, not run directly.
                    RefreshTask refreshTask = new RefreshTask(state, 6);
                    NetworkTaskManager.getInstance().send("alert_match_status", url, "POST", null, object.toString(),
                            new TaskResultHandler(state, null, refreshTask, 1, false));
                } catch (Exception e) {
                    state.showError(null);
                }
                return;
            }
            case 1: {
                String role = (String) value;
                AlertSettingsActivity activity = (AlertSettingsActivity) target;
                try {
                    // The role string is the whole body of the disconnect request, and
                    // AlertSettingsCallback type 1 receives the result.
                    activity.postSettings("tele_disconnect", new JSONObject().put("role", role), new app.listeners.AlertSettingsCallback(activity, 1));
                } catch (Exception e) {
                    // request is not sent when the body cannot be built
                }
                return;
            }
            case 2: {
                ((FeedbackActivity) target).submitFeedback((String) value);
                return;
            }
            case 3: {
                LanguageSettingsActivity activity = (LanguageSettingsActivity) target;
                // The tag is stored before the locale change and the label update, both of which
                // take their language from resolveAppLanguage.
                SportsHelper.getLanguagePrefs().edit().putString("app_language_tag", (String) value).apply();
                androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.forLanguageTags(SportsHelper.resolveAppLanguage()));
                activity.languageText.setText(SportsHelper.getLanguageName(SportsHelper.resolveAppLanguage()));
                return;
            }
            // Applies an empty input, then dismisses the dialog held in value.
            case 4: {
                ((MatchDetailActivity) target).applyInput("");
                ((androidx.appcompat.app.AlertDialog) value).dismiss();
                return;
            }
            case 5: {
                MatchDetailActivity activity = (MatchDetailActivity) target;
                Match match = activity.match;
                // With no loaded match or no match id, nothing is sent and the click is dropped.
                if (match != null && match.getId() != null) {
                    HashMap map = new HashMap<>();
                    map.put("match_id", activity.match.getId());
                    // The form sends match_id and the unlock type string carried in value.
                    map.put("type", (String) value);
                    Uri.Builder builder = new Uri.Builder();
                    SportsHelper.appendBaseUrl(builder);
                    com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "match", "unlock", "u");
                    String url = SportsHelper.buildUrl(builder);
                    NetworkTaskManager.getInstance().postForm("ai_unlock", url, null, map, new app.listeners.MatchUnlockResponseHandler(activity, 2, (byte) 0));
                }
                return;
            }
            case 6: {
                MatchScanActivity activity = (MatchScanActivity) target;
                // which is the index of the tapped list item, so value must be the same String
                // array the dialog showed. For example, tapping the third entry sets dayOffset to
                // 2 and shows array[2].
                activity.dayOffset = which;
                activity.startTimeView.setText(((String[]) value)[which]);
                activity.updateRangeLabel();
                return;
            }
            case 7: {
                Context context = (NotificationListActivity) target;
                app.listeners.NotificationMessage2 item = (app.listeners.NotificationMessage2) value;
                String linkType = item.linkType;
                // A null link type does nothing.
                if (linkType != null) {
                    int destination;
                    // The link type is first mapped to an index so that the second switch does all
                    // the navigation. An unknown type yields -1 and falls to the empty default.
                    switch (linkType) {
                        case "leaderboard":
                            destination = 0;
                            break;
                        case "coupon":
                            destination = 1;
                            break;
                        case "wallet":
                            destination = 2;
                            break;
                        case "coin":
                            destination = 3;
                            break;
                        case "match":
                            destination = 4;
                            break;
                        default:
                            destination = -1;
                            break;
                    }
                    switch (destination) {
                        case 0:
                            context.startActivity(new Intent(context, LeaderboardActivity.class));
                            break;
                        case 1:
                            context.startActivity(new Intent(context, MyCouponsActivity.class));
                            break;
                        case 2:
                            context.startActivity(new Intent(context, WalletActivity.class));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, CoinDetailActivity.class));
                            break;
                        case 4: {
                            String matchId = item.linkId;
                            // Match links open only when linkId is non-empty, and the id is passed
                            // as the match_id extra.
                            if (matchId != null && !matchId.isEmpty()) {
                                Intent intent = new Intent(context, MatchDetailActivity.class);
                                intent.putExtra("match_id", item.linkId);
                                context.startActivity(intent);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            case 8: {
                ReferralCode code = (ReferralCode) value;
                PromotionActivity activity = (PromotionActivity) target;
                // The URL is built outside the try, so only building the form map or sending is
                // caught and logged.
                Uri.Builder builder = app.net.UriBuilders.newApiBuilder();
                com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "promotion", "delete", "u");
                String url = SportsHelper.buildUrl(builder);
                try {
                    HashMap map = new HashMap<>();
                    map.put("code_id", code.codeId);
                    NetworkTaskManager.getInstance().postForm("promotion_update", url, null, map, new app.listeners.PromotionTaskDelegate(activity, 1));
                } catch (Exception e) {
                    Log.e("PromotionActivity", "Failed to build delete request", e);
                }
                return;
            }
            case 9: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) target;
                String groupName = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText((EditText) value);
                // Checks run in order on the trimmed name: empty first, then longer than 50
                // characters. A 51-character name shows the too-long toast with 50 as its format
                // argument, and only a name that passes both checks is posted.
                if (groupName.isEmpty()) {
                    Toast.makeText(activity, activity.getString(2131954942), Toast.LENGTH_SHORT).show();
                } else if (groupName.length() > 50) {
                    Toast.makeText(activity, activity.getString(2131954945, Integer.valueOf(50)), Toast.LENGTH_SHORT).show();
                } else {
                    Uri.Builder builder = app.net.UriBuilders.newApiBuilder();
                    // The helper's return value becomes query parameter u.
                    builder.appendQueryParameter("u",
                            com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "usertip", "bet_recap_groups", "add"));
                    String url = SportsHelper.buildUrl(builder);
                    HashMap map = com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("group_name", groupName);
                    NetworkTaskManager.getInstance().postForm("http_add_bet_group", url, null, map, new app.listeners.PublishRecommendationCallback(activity, 5));
                }
                return;
            }
            case 10: {
                ScanConditionManageActivity activity = (ScanConditionManageActivity) target;
                ScanConditionStore store = activity.conditionStore;
                String id = ((ScanCondition) value).getId();
                // The local list changes before the server delete is sent. Only the first
                // condition with a matching id is removed, and the list is saved even when none
                // matched.
                ArrayList list = store.loadConditions();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (((ScanCondition) iterator.next()).getId().equals(id)) {
                        iterator.remove();
                        break;
                    }
                }
                store.saveConditions(list);
                Uri.Builder builder = new Uri.Builder();
                SportsHelper.appendBaseUrl(builder);
                builder.appendQueryParameter("u",
                        com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "scan", "rule", "delete"));
                String url = SportsHelper.buildUrl(builder);
                // The body is form-encoded by hand, with the id escaped by Uri.encode.
                String body = "uid=" + Uri.encode(id);
                NetworkTaskManager.getInstance().send("scan_rule_delete", url, "POST", ScanConditionStore.HEADERS, body, new app.feature.IndexedCallback(18));
                // The changed flag and the redraw both happen right away, without waiting for the
                // request result.
                activity.changed = true;
                activity.refreshList();
                return;
            }
            case 11: {
                CompanyFilterBottomSheet sheet = (CompanyFilterBottomSheet) target;
                CompanyFilterPrefs filterStore = sheet.oddsFilter;
                String id = ((AlertItem) value).id;
                ArrayList list = filterStore.getSelected();
                // The scan runs from the end and stops at the first match, so only the last
                // selected item with this id is removed. setSelected is called only when something
                // was removed.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (((AlertItem) list.get(i)).id.equals(id)) {
                        list.remove(i);
                        filterStore.setSelected(list);
                        break;
                    }
                }
                // Chips and adapter are redrawn and the listener is notified even when nothing was
                // removed; a null listener is skipped.
                sheet.rebuildChips();
                sheet.companyAdapter.notifyDataSetChanged();
                app.ui.handlers.MatchPageCallbacks changeListener = sheet.listener;
                if (changeListener != null) {
                    changeListener.onSelectionChanged();
                }
                return;
            }
            case 12: {
                FragmentAlertsMine mine = (FragmentAlertsMine) target;
                mine.updateSubscriptionStatus(((AlertSubscription) value).id, "deleted");
                return;
            }
            default: {
                FragmentAlertsMine mine = (FragmentAlertsMine) target;
                // Each subscription in the list is marked deleted with its own call, and an empty
                // list does nothing.
                for (AlertSubscription subscription : (ArrayList<AlertSubscription>) value) {
                    mine.updateSubscriptionStatus(subscription.id, "deleted");
                }
                return;
            }
        }
    }
}
