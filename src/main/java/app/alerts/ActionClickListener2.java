/*
 * Routes each click to one of many unrelated UI actions, chosen by an integer action id, so one
 * listener class serves screens for alerts, scans, referral codes, notifications, matches and
 * tipsters. Each instance holds three untyped slots, a target and two payloads, and onClick casts
 * them to whatever types that action's caller stored. A wrong pairing of id and payloads only
 * shows up as a ClassCastException at click time. Actions can chain: the field picker built by
 * action 1 gives each chip a new instance with action 2. Branches variously update local state and
 * views, start activities, or send requests through NetworkTaskManager using URLs signed by
 * AlertUtils.
 */
package app.alerts;

import android.app.Activity;
import com.zenlanor.sports.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlanor.sports.Model.AlertDiscoverMeta;
import com.zenlanor.sports.Model.AlertEvent;
import com.zenlanor.sports.Model.LeagueCountry;
import com.zenlanor.sports.Model.LeagueInfo;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.activity.AlertConditionEditActivity;
import com.zenlanor.sports.activity.AlertEventDetailActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.activity.KemusanGongfangActivity;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.ScanMatchListActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentModel;
import com.zenlanor.sports.fragment.MatchDetailBetsFragment;
import com.zenlanor.sports.fragment.OddsDetailPageFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.listeners.AlertConditionPickListener;
import app.listeners.ItemHolder;
import app.listeners.NotificationMessage2;
import app.listeners.ScanRecord;
import app.listeners.MultiTypeAdapter2;
import app.match.ui.CouponDetailHolder;
import app.match.ui.LeaguePagerAdapter;
import app.match.ui.MenuItemClickHandler;
import app.match.ui.StatsAdapter;
import app.ui.handlers.AlertViewHolder;
import app.ui.handlers.AlertsHistoryAdapter;
import app.ui.handlers.LeagueHolder;
import app.feature.MiscActionDelegate;
import com.google.android.material.tabs.TabLayoutMediator;
import app.analytics.EventTracker;
import app.feature.ScanConditionStore;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResultLauncher;
import app.net.UriBuilders;
import app.feature.IndexedCallback;
import app.util.FontFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * These slots are set once in a constructor and never changed. firstArg and secondArg carry
     * per-action payloads. target is the activity, fragment, adapter, dialog or callback that the
     * action works on.
     */
    public final Object secondArg;
    public final Object firstArg;
    /**
     * Picks the switch branch in onClick. Ids 0 to 23 have their own branches, and any other value
     * runs the default popup-menu branch.
     */
    public final int actionId;
    public final Object target;

    /**
     * Takes the first payload before the second, the reverse of the general constructor. Java
     * picks this overload only when the target is statically an AppCompatActivity and the first
     * payload a String, so callers must check which argument order applies.
     */
    public ActionClickListener2(AppCompatActivity activity, String first, Object second, int actionId) {
        this.actionId = actionId;
        this.target = activity;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * General form, with the second payload before the first. Case 1 uses it for chip listeners,
     * passing the sheet, the pick listener and the field, because a dialog target cannot match the
     * activity overload.
     */
    public ActionClickListener2(Object target, Object second, Object first, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.secondArg = second;
        this.firstArg = first;
    }

    @Override
    public final void onClick(View view) {
        // gone matches View.GONE. linkFlag is the "has link" value used in action 11. index is the
        // scan position for the id search in action 13.
        int gone = 8;
        int linkFlag = 1;
        int index = 0;
        Object first = this.firstArg;
        Object second = this.secondArg;
        Object target = this.target;
        switch (this.actionId) {
            case 0: {
                ((Runnable) target).run();
                String where = (String) first;
                int sdk = Build.VERSION.SDK_INT;
                Activity activity = (Activity) second;
                // Ask for the notification permission only if it is missing and may still be requested
                if ((sdk < 33 || ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0
                        || activity.getSharedPreferences("UserConfig", 0)
                        .getBoolean("pref_notif_ask_requested", false) && (sdk < 33
                        && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                        "android.permission.POST_NOTIFICATIONS") ? true
                        : !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) ? 0 : 1) != 0) {
                    // The condition above, traced: on API 33 or higher with the permission not
                    // granted, a prompt follows if the UserConfig flag is unset. If the flag is
                    // already set, a prompt follows only when a rationale should be shown. Below
                    // API 33, or when the permission is granted, the outer else runs instead. This
                    // inner check also needs a ComponentActivity, which owns a result registry.
                    if (activity instanceof ComponentActivity && sdk >= 33) {
                        // The flag is written before launching. A later click with the permission
                        // still denied therefore prompts only when the system reports that a
                        // rationale should be shown.
                        activity.getSharedPreferences("UserConfig", 0).edit()
                                .putBoolean("pref_notif_ask_requested", true).apply();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // A one-element array, so the callback, built before register returns,
                        // still gets the launcher that is assigned into it.
                        ActivityResultLauncher[] launchers = new ActivityResultLauncher[1];
                        // Registered at click time on the activity's registry, under a key built
                        // from the notif_ask_ prefix and the current uptime.
                        // PushPermissionCallback receives the launcher array, the where tag, that
                        // uptime and the activity.
                        launchers[0] = ((ComponentActivity) activity).getActivityResultRegistry()
                                .register(com.huawei.secure.android.common.ssl.AppHelpers.prefixedLong(uptimeMillis, "notif_ask_"),
                                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                                new PushPermissionCallback(launchers, where, uptimeMillis, activity));
                        EventTracker.track("push_permission", null, null, null,
                                EventTracker.params("action", "prompt", "where", where));
                        // Launch must follow registration. The grant result arrives in
                        // PushPermissionCallback, not in this method.
                        launchers[0].launch("android.permission.POST_NOTIFICATIONS");
                    } else {
                        AlertUtils.onNotificationPermissionHandled(activity, where);
                    }
                } else {
                    // Covers the granted, pre-33 and no-longer-askable cases with the same handler
                    // as the no-registry path above.
                    AlertUtils.onNotificationPermissionHandled(activity, where);
                }
                break;
            }
            case 1: {
                int zeroValue = AlertConditionEditActivity.ZERO_VALUE;
                AlertConditionEditActivity activity = (AlertConditionEditActivity) target;
                // second is the rule array handed to the pick listener, and action 2 later edits
                // it through pickListener.rules. first is the key of the field currently chosen.
                JSONArray condition = (JSONArray) second;
                AlertConditionPickListener pickListener = new AlertConditionPickListener(activity, condition);
                // The sheet is rebuilt on every click: a scrollable vertical column with 16 dp
                // side padding, 12 dp at the top and 24 dp at the bottom.
                BottomSheetDialog dialog = new BottomSheetDialog(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                ScrollView scrollView = new ScrollView(activity);
                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(1);
                int horizontalPadding = AlertUtils.dpToPx(activity, 16.0F);
                content.setPadding(horizontalPadding, AlertUtils.dpToPx(activity, 12.0F), horizontalPadding,
                        AlertUtils.dpToPx(activity, 24.0F));
                TextView title = new TextView(activity);
                title.setText(2131951839);
                // Bold heading with its size given in sp.
                title.setTextSize(2, 16.0F);
                title.setTextColor(-15066598);
                title.setTypeface(null, 1);
                content.addView(title);
                // One chip group per field group, the current field selected
                for (String group : activity.meta.fieldGroups) {
                    List<AlertDiscoverMeta.Field> fields = activity.meta.fieldsIn(group);
                    // Skipping groups with no fields avoids a label that has no chips under it.
                    if (fields.isEmpty()) {
                        continue;
                    }
                    FlexboxLayout chips = new FlexboxLayout(activity, null);
                    // Wrap mode lets chips flow onto further lines inside the row.
                    chips.setFlexWrap(1);
                    // Inflated against the chip row only for its layout params. Because
                    // attachToRoot is false and the label is added to the column, it sits above
                    // its chips.
                    TextView groupLabel = (TextView) inflater.inflate(2131558691, chips, false);
                    groupLabel.setText(activity.meta.fieldGroupName.get(group));
                    content.addView(groupLabel);
                    for (AlertDiscoverMeta.Field field : fields) {
                        TextView chip = (TextView) inflater.inflate(2131558687, chips, false);
                        chip.setText(field.name);
                        // Only a chip whose key equals the current key is shown selected.
                        chip.setSelected(field.key.equals((String) first));
                        // target is the sheet, second the pick listener and first the field, which
                        // is the order action 2 reads them in.
                        chip.setOnClickListener(new ActionClickListener2(dialog, pickListener, field, 2));
                        chips.addView(chip);
                    }
                    content.addView(chips);
                }
                scrollView.addView(content);
                dialog.setContentView(scrollView);
                dialog.show();
                break;
            }
            case 2: {
                int zeroValue = AlertConditionEditActivity.ZERO_VALUE;
                ((BottomSheetDialog) target).dismiss();
                String key = ((AlertDiscoverMeta.Field) first).key;
                AlertConditionPickListener pickListener = (AlertConditionPickListener) second;
                AlertConditionEditActivity activity = pickListener.activity;
                // The field is looked up again by key. If the key is absent from fieldByKey, the
                // value already at index 2 (or 0.0) is kept.
                AlertDiscoverMeta.Field field = activity.meta.fieldByKey.get(key);
                JSONArray rules = pickListener.rules;
                // Index 0 takes the field key and index 2 the value, while index 1 is left
                // untouched. For example, picking a field whose def is 2.5 writes 2.5 at index 2.
                AlertConditionEditActivity.putSafely(rules, 0, key);
                AlertConditionEditActivity.putSafely(rules, 2, field == null ? rules.optDouble(2, 0.0) : field.def);
                // The summary is refreshed first, then the form is rebuilt from the edited rules.
                activity.updateSummary();
                activity.rebuildForm();
                break;
            }
            case 3: {
                int defaultMode = AlertSettingsActivity.DEFAULT_MODE;
                AlertSettingsActivity activity = (AlertSettingsActivity) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // first is the name placed in the confirmation text, and second is the
                // subscription id handed to the delete handler.
                String message = activity.getString(R.string.alert_delete_confirm_content, (String) first);
                builder.setMessage(message);
                builder.setNegativeButton(R.string.common_cancel, null);
                String subscriptionId = (String) second;
                // Deletion runs only from the positive button, via DialogClickListener mode 1.
                // Cancel has no listener and just closes the dialog.
                builder.setPositiveButton(R.string.alert_delete_btn,
                        new DialogClickListener(activity, 1, subscriptionId));
                builder.show();
                break;
            }
            case 4: {
                int defaultInt = CreateReferralCodeActivity.DEFAULT_INT;
                CreateReferralCodeActivity activity = (CreateReferralCodeActivity) target;
                // second is the label field and first the code field. The code is trimmed and
                // upper-cased, so " ab12 " becomes "AB12".
                String label = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText((EditText) second);
                String code = ((EditText) first).getText().toString().trim().toUpperCase();
                // The label is required. The code is optional and is checked only when present.
                if (label.isEmpty()) {
                    Toast.makeText(activity, R.string.promotion_hint_alias, 0).show();
                } else {
                    if (!code.isEmpty()) {
                        // Length is checked before the characters. "ABC" fails at length 3, "ABCD"
                        // passes, and "AB-12" has a valid length but fails the pattern.
                        if (code.length() < 4 || code.length() > 12) {
                            Toast.makeText(activity, R.string.promotion_hint_code, 0).show();
                            return;
                        }

                        if (!code.matches("^[A-Z0-9]+$")) {
                            Toast.makeText(activity, R.string.promotion_code_invalid, 0).show();
                            return;
                        }
                    }

                    // The discount comes from the activity's commissionRate, not from user input.
                    int discountPercent = activity.commissionRate;
                    Uri.Builder builder = UriBuilders.newBuilder();
                    // Adds the m3, promotion and create segments plus the user id under u, then
                    // the whole URL is signed.
                    com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "promotion", "create", "u");
                    String url = AlertUtils.signUrl(builder);

                    try {
                        HashMap params = new HashMap<>();
                        params.put("label", label);
                        // An empty code is left out of the form entirely.
                        if (!code.isEmpty()) {
                            params.put("code", code);
                        }

                        params.put("discount_percent", String.valueOf(discountPercent));
                        // The response goes to ActionHolder mode 10 with the activity.
                        NetworkTaskManager.getInstance().submitTask("promotion_create", url, null, params,
                                new ActionHolder(10, activity));
                    } catch (Exception e) {
                        // A failure while building the request is only logged, and the user sees
                        // no message.
                        Log.e("CreateReferralCode", "Failed to build create request", e);
                    }
                }
                break;
            }
            case 5: {
                FeedbackActivity activity = (FeedbackActivity) target;
                // first is the image string to remove, and second is its thumbnail frame in
                // imagesContainer.
                ArrayList images = activity.imageUris;
                images.remove((String) first);
                activity.imagesContainer.removeView((FrameLayout) second);
                // The add button is visible (0) while there are fewer than three images and gone
                // otherwise. Removing one of three leaves two, so it reappears.
                activity.addImageButton.setVisibility(images.size() < 3 ? 0 : gone);
                break;
            }
            case 6: {
                KemusanActivity activity = (KemusanActivity) target;
                // first is the new query and second the title text. The title is set only if that
                // view exists.
                activity.searchQuery = (String) first;
                TextView titleView = (TextView) activity.findViewById(2131362560);
                if (titleView != null) {
                    titleView.setText((String) second);
                }
                // Date tabs and the search UI refresh from the new query before the empty view is
                // hidden and the list reloads with true.
                activity.updateDateTabs();
                activity.updateSearchUi();
                View emptyView = activity.findViewById(2131362555);
                if (emptyView != null) {
                    emptyView.setVisibility(8);
                }
                activity.loadKemusanList(true);
                break;
            }
            case 7: {
                int defaultValue = KemusanGongfangActivity.DEFAULT_VALUE;
                KemusanGongfangActivity activity = (KemusanGongfangActivity) target;
                Match match = (Match) second;
                String matchId = (String) first;
                // A non-null match is stored under the same id the intent carries. A null match
                // skips the store and the screen still opens.
                if (match != null) {
                    MultiTypeHolder.getInstance().putMatch(matchId, match);
                }

                Intent intent = new Intent(activity, MatchDetailActivity.class);
                intent.putExtra("match_id", matchId);
                activity.startActivity(intent);
                break;
            }
            case 8: {
                int defaultIndex = LeagueDetailActivity.DEFAULT_INDEX;
                LeagueDetailActivity activity = (LeagueDetailActivity) target;
                ((BottomSheetDialog) second).dismiss();
                String currentSeason = activity.season;
                String season = (String) first;
                if (!season.equals(currentSeason)) {
                    activity.season = season;
                    activity.seasonView.setText(season);
                    int leagueId = activity.leagueId;
                    LeaguePagerAdapter adapter = new LeaguePagerAdapter(activity);
                    adapter.leagueId = leagueId;
                    // The page index is read before setAdapter replaces the pages, then restored
                    // without animation, so the same tab stays open for the new season.
                    int currentItem = activity.viewPager.getCurrentItem();
                    activity.viewPager.setAdapter(adapter);
                    TabLayout tabLayout = activity.tabLayout;
                    ViewPager2 viewPager = activity.viewPager;
                    MiscActionDelegate tabConfigurer = new MiscActionDelegate(15);
                    // A new mediator is attached because the adapter was replaced.
                    // MiscActionDelegate mode 15 configures each tab.
                    new TabLayoutMediator(tabLayout, viewPager, tabConfigurer).attach();
                    activity.viewPager.setCurrentItem(currentItem, false);
                }
                break;
            }
            case 9: {
                int defaultFlag = LoginActivity.DEFAULT_FLAG;
                // Set up by the three-argument constructor: secondArg is the activity, firstArg
                // the dialog and target the onAgree callback.
                LoginActivity activity = (LoginActivity) second;
                ((Dialog) first).dismiss();
                // The dialog closes and the agreement box is ticked before onAgree runs, so the
                // callback sees the box checked.
                activity.cbAgree.setChecked(true);
                ((Runnable) target).run();
                break;
            }
            case 10: {
                int defaultValue = MatchDetailActivity.DEFAULT_VALUE;
                MatchDetailActivity activity = (MatchDetailActivity) target;
                // When not logged in, only a toast shows and the dialog stays open with the typed
                // text.
                if (!UserProfileHolder.getInstance().isLoggedIn()) {
                    Toast.makeText(activity, activity.getString(2131953286), 0).show();
                } else {
                    // The trimmed text is submitted, then the dialog is dismissed.
                    activity.submitComment(((EditText) second).getText().toString().trim());
                    ((AlertDialog) first).dismiss();
                }
                break;
            }
            case 11: {
                app.listeners.MultiTypeAdapter listAdapter = (app.listeners.MultiTypeAdapter) target;
                // The position is read from the holder at click time, so it matches the row as
                // currently bound.
                int position = ((ItemHolder) second).getAdapterPosition();
                int defaultValue = NotificationListActivity.defaultValue;
                NotificationListActivity activity = (NotificationListActivity) listAdapter.host;
                NotificationMessage2 message = (NotificationMessage2) first;
                // Only unread messages are marked and reported. The local flag is set first so the
                // row redraws as read at once, and the request tag includes the uid.
                if (message.isRead != 1) {
                    message.isRead = 1;
                    activity.adapter.notifyItemChanged(position);
                    String uid = String.valueOf(message.uid);
                    Uri.Builder builder = UriBuilders.newBuilder();
                    com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(builder, "m3", "notification", "read", "u");
                    builder.appendQueryParameter("uid", uid);
                    String url = AlertUtils.signUrl(builder);
                    NetworkTaskManager.getInstance().fetchWithDefaults("notification_read_" + message.uid, url, "GET",
                            null, null, new TaggedHandler(activity, message, position));
                }

                String linkType = message.linkType;
                // A non-empty linkType adds a detail button handled by DialogClickListener mode 7.
                // A null or empty linkType leaves only cancel.
                int hasLink = linkType == null || linkType.isEmpty() ? 0 : linkFlag;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                String title = message.title;
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(message.content);
                dialogBuilder.setNegativeButton(R.string.common_cancel, null);
                if (hasLink != 0) {
                    dialogBuilder.setPositiveButton(R.string.notification_detail_btn,
                            new DialogClickListener(activity, 7, message));
                }

                dialogBuilder.show();
                break;
            }
            case 12: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) target;
                HashSet selectedTags = activity.selectedTagSet;
                String tag = (String) first;
                boolean contains = selectedTags.contains(tag);
                TextView tagView = (TextView) second;
                if (contains) {
                    selectedTags.remove(tag);
                    tagView.setBackgroundResource(R.drawable.bg_rec_tag_card_unsel);
                    tagView.setTextColor(Color.parseColor("#666666"));
                } else {
                    // At most three tags. With three already chosen, a fourth shows a hint and
                    // nothing changes, not even the counter.
                    if (selectedTags.size() >= 3) {
                        Toast.makeText(activity,
                                activity.getString(R.string.pub_rec_tags_hint_max, Integer.valueOf(3)),
                                0).show();
                        return;
                    }

                    selectedTags.add(tag);
                    tagView.setBackgroundResource(R.drawable.bg_rec_tag_card_sel);
                    tagView.setTextColor(Color.parseColor("#3B82F6"));
                }

                // The counter reads the set size out of three, for example "2/3".
                activity.selectionCounter.setText(selectedTags.size() + "/3");
                break;
            }
            case 13: {
                ScanConditionEditActivity activity = (ScanConditionEditActivity) target;
                ((BottomSheetDialog) second).dismiss();
                // first is the name the user entered.
                activity.condition.setName((String) first);
                ScanConditionStore store = activity.conditionStore;
                ScanCondition condition = activity.condition;
                ArrayList conditions = store.loadConditions();
                // Replace the stored condition with the same id, or append it
                while (true) {
                    if (index >= conditions.size()) {
                        conditions.add(condition);
                        break;
                    }
                    // For example, with stored ids [a, b], an edited condition with id b replaces
                    // index 1, while id c is appended at index 2.
                    if (((ScanCondition) conditions.get(index)).getId().equals(condition.getId())) {
                        conditions.set(index, condition);
                        break;
                    }
                    index++;
                }
                // The local save completes before the request is sent.
                store.saveConditions(conditions);
                Uri.Builder builder = new Uri.Builder();
                AlertUtils.applyBaseUrl(builder);
                // The u parameter takes the value returned while the four path segments are
                // appended.
                builder.appendQueryParameter("u",
                        com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "scan", "rule", "save"));
                String url = AlertUtils.signUrl(builder);
                // Each form field is URL-encoded on its own: uid, name, and rules_json as the JSON
                // array of every rule's toJson.
                StringBuilder body = new StringBuilder("uid=");
                body.append(Uri.encode(condition.getId()));
                body.append("&name=");
                body.append(Uri.encode(condition.getName()));
                try {
                    JSONArray rules = new JSONArray();
                    for (ScanRule rule : condition.getRules()) {
                        rules.put(rule.toJson());
                    }
                    body.append("&rules_json=");
                    body.append(Uri.encode(rules.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent with the store's headers, and the reply goes to IndexedCallback 18.
                NetworkTaskManager.getInstance().fetchWithDefaults("scan_rule_save", url, "POST",
                        ScanConditionStore.HEADERS, body.toString(), new IndexedCallback(18));
                // RESULT_OK is set and the screen finishes right away, without waiting for the
                // reply.
                activity.setResult(-1);
                activity.finish();
                break;
            }
            case 14: {
                ScanConditionEditActivity activity = (ScanConditionEditActivity) target;
                ((BottomSheetDialog) second).dismiss();
                // Rules are copied through a JSON round trip, so the edited condition gets new
                // objects instead of sharing the source's. A null source list yields an empty
                // copy.
                ArrayList<ScanRule> copiedRules = new ArrayList<>();
                ScanCondition source = (ScanCondition) first;
                if (source.getRules() != null) {
                    for (ScanRule rule : source.getRules()) {
                        try {
                            copiedRules.add(ScanRule.fromJson(rule.toJson()));
                        } catch (Exception e) {
                            // rules that cannot be copied are skipped
                        }
                    }
                }

                // The copy replaces all current rules rather than adding to them.
                activity.condition.setRules(copiedRules);
                activity.refreshRules(true);
                // The toast reports how many rules were copied, which can be fewer than the source
                // had if some failed.
                Toast.makeText(activity,
                        activity.getString(R.string.scan_toast_copied, source.getName(),
                                Integer.valueOf(copiedRules.size())), 0).show();
                break;
            }
            case 15: {
                int defaultIndex = ScanRecordsActivity.DEFAULT_INDEX;
                ScanRecordsActivity activity = (ScanRecordsActivity) target;
                ScanRecord record = (ScanRecord) second;
                // Sends the record's task uid with an empty note string. The handler receives the
                // record, that empty string, mode 3 and false.
                String url = AlertUtils.buildScanNoteUrl(record.taskUid, "");
                NetworkTaskManager.getInstance().fetchWithDefaults("save_note", url, "GET", null, null,
                        new TaskResultHandler(activity, record, "", 3, false));
                ((AlertDialog) first).dismiss();
                break;
            }
            case 16: {
                int defaultValue = ScanTaskDetailActivity.DEFAULT_VALUE;
                ScanTaskDetailActivity activity = (ScanTaskDetailActivity) target;
                String taskUid = (String) first;
                // A null or empty task uid makes the click do nothing.
                if (taskUid != null && !taskUid.isEmpty()) {
                    Intent intent = new Intent(activity, ScanMatchListActivity.class);
                    intent.putExtra("task_uid", taskUid);
                    intent.putExtra("title", (String) second);
                    activity.startActivity(intent);
                }
                break;
            }
            case 17: {
                int defaultValue = ScanTaskDetailActivity.DEFAULT_VALUE;
                ScanTaskDetailActivity activity = (ScanTaskDetailActivity) target;
                // The note is trimmed, and it is saved for the activity's own taskUid.
                String note = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText((EditText) second);
                String url = AlertUtils.buildScanNoteUrl(activity.taskUid, note);
                NetworkTaskManager.getInstance().fetchWithDefaults("save_note", url, "GET", null, null,
                        new AccountSecurityHolder(11, activity, note, false));
                ((AlertDialog) first).dismiss();
                break;
            }
            case 18: {
                StatsAdapter adapter = (StatsAdapter) target;
                int position = ((CouponDetailHolder) second).getAdapterPosition();
                // NO_POSITION (-1) is ignored, for example while the row is being removed or
                // rebound.
                if (position != -1) {
                    int previous = adapter.selectedPosition;
                    // For example, with row 2 selected, a click on row 5 redraws rows 2 and 5.
                    // Clicking the selected row does nothing.
                    if (position != previous) {
                        adapter.selectedPosition = position;
                        adapter.notifyItemChanged(previous);
                        adapter.notifyItemChanged(position);
                        // Here the recyclerView field holds a LeagueHolder. When it is set, its
                        // league list is swapped for the clicked country's leagues, and null
                        // counts as empty.
                        LeagueHolder holder = (LeagueHolder) adapter.recyclerView;
                        if (holder != null) {
                            app.match.ui.MultiTypeAdapter leagueAdapter = holder.league.leagueAdapter;
                            List<LeagueInfo> leagues = ((LeagueCountry) first).leagues;
                            if (leagues == null) {
                                leagues = new ArrayList<>();
                            }

                            leagueAdapter.items = leagues;
                            leagueAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
            case 19: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) target;
                Context context = (Context) second;
                PopupMenu menu = new PopupMenu(context, view);
                ReferralCode code = (ReferralCode) first;
                // Item ids tell MenuItemClickHandler what to do: 1 is offered for an active code,
                // 2 for an inactive one, and 3 is always present.
                if (code.isActive()) {
                    menu.getMenu().add(0, 1, 0, context.getString(R.string.promotion_toast_deactivated));
                } else {
                    menu.getMenu().add(0, 2, 0, context.getString(R.string.promotion_toast_activated));
                }

                menu.getMenu().add(0, 3, 0, context.getString(R.string.promotion_toast_deleted));
                // Mode 0 with the code, so the chosen action applies to this code.
                menu.setOnMenuItemClickListener(new MenuItemClickHandler(adapter, 0, code));
                menu.show();
                break;
            }
            case 20: {
                AlertsHistoryAdapter adapter = (AlertsHistoryAdapter) target;
                AlertEvent event = (AlertEvent) second;
                // The row is marked read locally and redrawn before the detail screen opens.
                event.isRead = 1;
                adapter.notifyItemChanged(((AlertViewHolder) first).getAdapterPosition());
                // The clicked view's context starts the detail screen.
                Context context = view.getContext();
                String eventId = event.id;
                Intent intent = new Intent(context, AlertEventDetailActivity.class);
                intent.putExtra("extra_event_id", eventId);
                context.startActivity(intent);
                break;
            }
            case 21: {
                int defaultValue = FragmentMatchAll.DEFAULT_VALUE;
                FragmentMatchAll fragment = (FragmentMatchAll) target;
                ((SharedPreferences) second).edit().putBoolean("pref_fortune_bar_hidden_forever", true).apply();
                TickerView fortuneBar = fragment.tickerView;
                if (fortuneBar != null) {
                    // Clearing the fortune and then rendering empties the bar in place, if the bar
                    // exists.
                    fortuneBar.setFortune(null);
                    fortuneBar.render();
                }

                ((BottomSheetDialog) first).dismiss();
                break;
            }
            case 22: {
                FragmentModel fragment = (FragmentModel) target;
                ((SharedPreferences) second).edit().putBoolean("pref_fortune_entry_badge_clicked", true).apply();
                View badge = (View) first;
                if (badge != null) {
                    badge.setVisibility(8);
                }

                FontFileUtil.openFortune(fragment.getContext());
                break;
            }
            case 23: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) target;
                JSONObject tipster = (JSONObject) second;
                // Nothing happens without tipster data or when the fragment has no context.
                if (tipster != null) {
                    MatchDetailBetsFragment fragment = (MatchDetailBetsFragment) adapter.host;
                    if (fragment.getContext() != null) {
                        JSONObject bet = (JSONObject) first;
                        String empty = "";
                        // uid comes from the bet. The rest comes from the tipster keys nm, ava,
                        // ms, s and h, and missing keys give empty strings or 0.
                        String uid = bet.optString("uid", "");
                        String name = tipster.optString("nm", "");
                        String avatar = tipster.optString("ava", "");
                        String motto = tipster.optString("ms", "");
                        int streak = tipster.optInt("s", 0);
                        // Streak text appears only from a streak of 3 upward.
                        String streakText = streak >= 3 ? fragment.getString(2131953330, Integer.valueOf(streak)) : "";
                        JSONArray history = tipster.optJSONArray("h");
                        String hitRate;
                        String record;
                        // h needs at least two entries: total at 0 and hits at 1. For example, [8,
                        // 5] gives 5*100/8 = 62.5, rounded to "63%". A total of 0 gives an empty
                        // rate but keeps the record text.
                        if (history != null && history.length() >= 2) {
                            Object[] args = new Object[2];
                            int total = history.optInt(0);
                            int hits = history.optInt(1);
                            args[0] = total;
                            args[1] = hits;
                            record = fragment.getString(2131953322, args);
                            hitRate = total > 0
                                    ? com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder(),
                                    (int) Math.round(hits * 100.0 / total), "%") : empty;
                        } else {
                            record = "";
                            hitRate = "";
                        }
                        TipsterProfileActivity.start(fragment.getContext(), uid, name, streakText, record, hitRate, motto, avatar);
                    }
                }
                break;
            }
            default: {
                // The default branch covers every id not listed above. second holds the option
                // labels and first the anchor text view.
                OddsDetailPageFragment fragment = (OddsDetailPageFragment) target;
                Context context = fragment.getContext();
                PopupMenu menu = new PopupMenu(context, view);
                int itemIndex = 0;
                while (true) {
                    String[] options = (String[]) second;
                    if (itemIndex >= options.length) {
                        break;
                    }
                    // Each option becomes an item whose id and order equal its array index.
                    menu.getMenu().add(0, itemIndex, itemIndex, options[itemIndex]);
                    itemIndex++;
                }
                TextView anchorText = (TextView) first;
                // Mode 3 with the anchor text, so the handler can act on that view once an item is
                // chosen.
                menu.setOnMenuItemClickListener(new MenuItemClickHandler(fragment, 3, anchorText));
                menu.show();
                break;
            }
        }

        return;
    }

    public ActionClickListener2(LoginActivity activity, Dialog dialog, Runnable onAgree) {
        // The action is fixed at 9, and the slots are filled in the order case 9 casts them.
        this.actionId = 9;
        this.secondArg = activity;
        this.firstArg = dialog;
        this.target = onAgree;
    }
}
