/*
 * Routes clicks from many screens through one listener class. Each instance fixes an integer kind,
 * an owner and an argument at construction, and onClick casts owner and arg to the types that kind
 * expects, then runs one action. Most actions first update state on the owner and then refresh its
 * views, in that order; others open another screen, write preferences, or build a signed URL and
 * post a form through NetworkTaskManager. Kinds 0 to 28 each have a branch, and any other value,
 * negative ones included, falls to the default branch that opens a plan detail. If owner or arg
 * does not match the kind's expected types, a ClassCastException is thrown only when the view is
 * clicked, not at construction.
 */
package app.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.Model.Conversation;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.AlertLeaguePickerActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.BigGoalDetailActivity;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.CountryPickerActivity;
import com.zenlanor.sports.activity.FeedbackDetailActivity;
import com.zenlanor.sports.activity.FeedbackListActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.LanguagePickerActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.activity.TaskCenterActivity;
import com.zenlanor.sports.activity.TimezonePickerActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;

import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import app.analytics.ViewTracker;
import app.colors.EmojiData;
import app.colors.AppConfigManager;
import app.http.NetworkTaskManager;
import app.listeners.AlertEditTask;
import app.listeners.CountryItem;
import app.listeners.ItemInfo;
import app.listeners.ImageItem;
import app.listeners.MatchScanClickListener;
import app.listeners.MultiTypeAdapter;
import app.listeners.MultiTypeAdapter2;
import app.listeners.BetRecapInput;
import app.listeners.PublishRecommendationCallback;
import app.listeners.PublishResponseHandler;
import app.prefs.UserProfileHolder;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared {@link android.view.View.OnClickListener}: {@code kind} selects the action,
 * {@code owner} and {@code arg} carry the objects that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick; nothing checks the value when the instance is built.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;

    /**
     * The parameter order is owner, kind, arg, which differs from the field order, so callers must
     * pass the kind second.
     */
    public ClickDispatcher(Object owner, int kind, Object arg) {
        this.kind = kind; this.owner = owner; this.arg = arg;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0/* add a default "total corners >= 5" condition */: {
                JsonUtil util = (JsonUtil) owner;
                // A new array is built on every click, so repeated clicks append separate,
                // independent conditions instead of sharing one instance.
                JSONArray condition = new JSONArray().put("corn").put("total").put(">=").put(5).put("num");
                ((JSONArray) arg).put(condition);
                ((AlertEditTask) util.tencent).run();
                break;
            }
            // The opened flag is set and the pending screen recorded before the activity starts,
            // so both are already in place when the next screen appears.
            case 1/* open alert settings from the sheet */: {
                ((AlertSheetState) owner).settingsOpened = true;
                NavigationTracker.setPendingScreen("alert_sheet", "alert_settings");
                AlertSettingsActivity.start((Activity) arg);
                break;
            }
            case 2/* toggle details panel and swap the arrow icon */: {
                AiOddsShowcaseActivity activity = (AiOddsShowcaseActivity) owner;
                // The icon follows the state before the toggle; an INVISIBLE panel counts as not
                // visible and so becomes VISIBLE.
                boolean wasVisible = activity.hiddenPanelView.getVisibility() == View.VISIBLE;
                activity.hiddenPanelView.setVisibility(wasVisible ? View.GONE : View.VISIBLE);
                ((ImageView) arg).setImageResource(wasVisible ? 2131231789 : 2131231788);
                break;
            }
            case 3/* toggle a key in the selection set */: {
                AlertEditActivity activity = (AlertEditActivity) owner;
                // Membership in the set is the source of truth; the view's selected state is only
                // set to mirror it.
                Set set = activity.channels;
                String key = (String) arg;
                boolean contains = set.contains(key);
                boolean selected = !contains;
                if (!contains) {
                    set.add(key);
                } else {
                    set.remove(key);
                }
                // The hint and summary are refreshed after the set changes, so they read the new
                // membership.
                v.setSelected(selected);
                activity.updatePushHint();
                activity.updateSummary();
                break;
            }
            case 4/* run the change, then refresh list and summary */: {
                AlertLeaguePickerActivity activity = (AlertLeaguePickerActivity) owner;
                ((Runnable) arg).run();
                activity.leagueAdapter.notifyDataSetChanged();
                activity.updateSummary();
                break;
            }
            case 5/* select category */: {
                AvatarGeneratorActivity activity = (AvatarGeneratorActivity) owner;
                String category = activity.selectedCategory = (String) arg;
                // Clearing the selected index and initial text keeps a pick from the old category
                // from being applied to the new emoji list.
                activity.selectedIndex = -1;
                activity.initialText = null;
                activity.updateCategoryTabs();
                MultiTypeAdapter2 avatarAdapter = activity.avatarAdapter;
                // The adapter's data is replaced with the chosen category's emojis, then notified,
                // and the preview is refreshed last so it reflects both the reset selection and
                // the new data.
                avatarAdapter.data = EmojiData.getEmojis(category);
                avatarAdapter.notifyDataSetChanged();
                activity.updatePreview();
                break;
            }
            case 6/* expand / collapse details */: {
                BigGoalDetailActivity activity = (BigGoalDetailActivity) owner;
                // The flag is flipped first, and the label and arrow character are then derived
                // from the new value. For example, false becomes true: the details show and the
                // hit-rate text ends with an up triangle.
                boolean wasExpanded = activity.expanded;
                activity.expanded = !wasExpanded;
                activity.detailLayout.setVisibility(!wasExpanded ? View.VISIBLE : View.GONE);
                String label = activity.getString(activity.expanded ? 2131952287 : 2131952311);
                ((TextView) arg).setText(label);
                activity.hitRateText.setText(activity.expanded ? " \u25b2" : " \u25bc");
                break;
            }
            case 7/* category tab click */: {
                ((ChangeAvatarActivity) owner).selectCategory((String) arg);
                break;
            }
            case 8/* contact tap: open link */: {
                ContactUsActivity activity = (ContactUsActivity) owner;
                String url = (String) arg;
                // A null or empty URL makes the click do nothing.
                if (url != null && !url.isEmpty()) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Tracking sits after startActivity inside the try, so the event is
                        // recorded only when the activity actually started.
                        EventTracker.track("external_link", null, null, null,
                                EventTracker.paramsOf("kind", "contact"));
                    } catch (Exception e) {
                        // If no activity can handle the URI, or it fails to parse, the exception
                        // is caught here and a short toast is shown instead.
                        Toast.makeText(activity, 2131952543, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 9/* open private chat */: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                Conversation convo = (Conversation) arg;
                // The adapter's host must be the conversation list screen; the other participant's
                // uid, nickname and avatar are passed straight from the clicked item.
                PrivateChatActivity.startChat((ConversationListActivity) adapter.host,
                        convo.otherUserUid, convo.otherUserNickname, convo.otherUserAvatar);
                break;
            }
            case 10/* select country; empty code clears it */: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                CountryPickerActivity activity = (CountryPickerActivity) adapter.host;
                String code = ((CountryItem) arg).code;
                // An empty code removes the stored country and sets show_country to false, using
                // commit so the write finishes before finish() runs. Any other code goes through
                // setCountry. The picker closes in both cases.
                if ("".equals(code)) {
                    ((SharedPreferences) UserProfileHolder.getProfileInstance().prefs).edit().remove("app_country")
                            .putBoolean("show_country", false).commit();
                } else {
                    UserProfileHolder.getProfileInstance().setCountry(code);
                }
                activity.finish();
                break;
            }
            case 11/* open feedback ticket */: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                // optString yields an empty string when "uid" is absent, so the detail screen then
                // receives an empty ticket_uid.
                String ticketUid = ((JSONObject) arg).optString("uid");
                FeedbackListActivity activity = (FeedbackListActivity) adapter.host;
                Intent intent = new Intent(activity, FeedbackDetailActivity.class);
                intent.putExtra("ticket_uid", ticketUid);
                activity.startActivity(intent);
                break;
            }
            case 12/* open followed tipster's profile */: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                ItemInfo item = (ItemInfo) arg;
                // Only the label, detail and code of the followed entry are known here, so the
                // other profile fields are passed as empty strings.
                TipsterProfileActivity.open((FollowListActivity) adapter.host, item.label, item.detail,
                        "", "", "", "", item.code);
                break;
            }
            case 13/* close dialog and refresh */: {
                FortuneActivity activity = (FortuneActivity) owner;
                ((com.google.android.material.bottomsheet.BottomSheetDialog) arg).dismiss();
                activity.needsRefresh = true;
                activity.refresh();
                break;
            }
            case 14/* language select click */: {
                LanguagePickerActivity activity = (LanguagePickerActivity) ((MultiTypeAdapter) owner).host;
                KeyValuePair item = (KeyValuePair) arg;
                // In app mode the tag changes the UI locale; otherwise it only sets the language
                // used for data, and the picker closes either way.
                if (activity.isAppMode) {
                    String tag = item.key;
                    String oldLang = SportsHelper.getLanguagePrefs().getString("app_language_tag", null);
                    SportsHelper.getLanguagePrefs().edit().putString("app_language_tag", tag).apply();
                    // The counter grows only when no tag was stored before or the tag really
                    // changed. The compare ignores case, so going from "en" to "EN" does not
                    // count.
                    if (oldLang == null || !oldLang.equalsIgnoreCase(tag)) {
                        SportsHelper.languageChangeCount++;
                    }
                    // An empty tag never reaches LocaleListCompat.forLanguageTags.
                    androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(tag.isEmpty() ? androidx.core.os.LocaleListCompat.getEmptyLocaleList() : androidx.core.os.LocaleListCompat.forLanguageTags(tag));
                    SportsHelper.languageTagToLeagueId(SportsHelper.resolveAppLanguage());
                    activity.finish();
                } else {
                    SportsHelper.setDataLanguageTag(item.key);
                    SportsHelper.getCurrentLocaleTag();
                    activity.finish();
                }
                break;
            }
            case 15/* confirm dialog, logged-in users only */: {
                MatchDetailActivity activity = (MatchDetailActivity) owner;
                // A logged-out user gets a toast and no dialog.
                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    Toast.makeText(activity, activity.getString(2131953286), Toast.LENGTH_SHORT).show();
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    String title = activity.getString(2131953420);
                    builder.setTitle(title);
                    builder.setMessage(activity.getString(2131953418));
                    // The positive button is handled by a DialogClickListener of kind 4 that
                    // receives this instance's dialog arg. The negative button has no listener, so
                    // it only dismisses.
                    builder.setPositiveButton(activity.getString(2131952511), new DialogClickListener(activity, 4, (androidx.appcompat.app.AlertDialog) arg));
                    builder.setNegativeButton(activity.getString(2131952327), null);
                    builder.show();
                }
                break;
            }
            case 16/* close dialog + start scan */: {
                MatchScanActivity activity = (MatchScanActivity) owner;
                ((Dialog) arg).dismiss();
                activity.startScan();
                break;
            }
            case 17/* toggle market multi-selection */: {
                MatchScanActivity activity = (MatchScanActivity) owner;
                String market = (String) arg;
                // Any market other than "wdl" opens the gate dialog while marketsLocked is false.
                // Only "wdl", or any market once marketsLocked is true, toggles membership in the
                // selection.
                if (!"wdl".equals(market) && !activity.marketsLocked) {
                    // Markets other than "wdl" are gated: show the gate dialog instead.
                    ViewTracker.lockView("scan_gate");
                    activity.showDialog(
                            activity.getString(2131952247),
                            activity.getString(2131952246, Integer.valueOf(activity.maxCount),
                                    Integer.valueOf(activity.maxPicks), Integer.valueOf(activity.maxSelections)),
                            activity.getString(2131951692),
                            activity.getString(2131951686),
                            activity.getString(2131951690),
                            0xFFD5A96E,
                            new MatchScanClickListener(activity, 10),
                            new MatchScanClickListener(activity, 11), null);
                } else {
                    AbstractCollection selectedMarkets = activity.selectedMarkets;
                    if (selectedMarkets.contains(market)) {
                        selectedMarkets.remove(market);
                    } else {
                        selectedMarkets.add(market);
                    }
                    // The buttons are restyled after the add or remove so they reflect the new
                    // selection.
                    activity.updateMarketButtons();
                }
                break;
            }
            case 18/* select condition + show details */: {
                MatchScanActivity activity = (MatchScanActivity) owner;
                // The condition is stored before the styles update, so the highlight lands on the
                // new choice; its details are then shown.
                ScanCondition condition = activity.selectedCondition = (ScanCondition) arg;
                activity.updateConditionStyles();
                activity.showConditionDetails(condition);
                break;
            }
            case 19/* view tipster profile */: {
                // Tapping the current tipster's own uid just closes this page.
                PlanDetailActivity activity = (PlanDetailActivity) owner;
                String userUid = activity.userUid;
                // With no uid for the current tipster, the tap does nothing.
                if (userUid != null && !userUid.isEmpty()) {
                    // Tapping the tipster already shown just closes this page, so the same profile
                    // is not opened twice on the stack.
                    if (activity.userUid.equals((String) arg)) {
                        activity.finish();
                    } else {
                        // Any null profile field is replaced by an empty string before the profile
                        // screen opens; the avatar is passed as is.
                        TipsterProfileActivity.open(activity, activity.userUid,
                                activity.expertName != null ? activity.expertName : "",
                                activity.streak != null ? activity.streak : "",
                                activity.recentRecord != null ? activity.recentRecord : "",
                                "",
                                activity.message != null ? activity.message : "",
                                activity.avatar);
                    }
                }
                break;
            }
            case 20/* category tab click */: {
                ((ProfileSetupActivity) owner).selectCategory((String) arg);
                break;
            }
            case 21/* publish a tip or a bet recap */: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) owner;
                ((Dialog) arg).dismiss();
                // With no selection only a toast is shown. Otherwise the checked radio button
                // decides between posting a user bet and adding a bet recap.
                if (activity.selectedSelection.isEmpty()) {
                    Toast.makeText(activity, activity.getString(2131954918), Toast.LENGTH_SHORT).show();
                } else if (activity.oddsTypeGroup.getCheckedRadioButtonId() == 2131363766) {
                    String amountText = com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(activity.minStakeInput);
                    // An empty amount gets its own toast and sends nothing.
                    if (amountText.isEmpty()) {
                        Toast.makeText(activity, activity.getString(2131954912), Toast.LENGTH_SHORT).show();
                    } else {
                        int amount;
                        try {
                            amount = Integer.parseInt(amountText);
                            // The minimum is the first price option, or 0 when there are none. For
                            // example, with options {10, 20} an input of "5" shows a toast with 10
                            // and returns, and with no options an input of "-3" is rejected
                            // because -3 < 0.
                            int minAmount = activity.priceOptions.length > 0 ? activity.priceOptions[0] : 0;
                            if (amount < minAmount) {
                                Toast.makeText(activity, activity.getString(2131954916, Integer.valueOf(minAmount)),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, activity.getString(2131954913), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String type = activity.getMarketKey();
                        String betOption = activity.getOutcomeKey();
                        String odds = activity.selectedExtra;
                        String line = activity.getSelectedLine();
                        ArrayList<Integer> tagIds = new ArrayList<>();
                        // Each selected tag is mapped to its numeric id, and only non-null ids
                        // above zero are kept. For example, tags mapped to 3 and 0 keep only 3.
                        // The keep order follows the HashSet iteration order.
                        for (String tag : (HashSet<String>) activity.selectedTagSet) {
                            Integer tagId = (Integer) activity.tagIds.get(tag);
                            if (tagId != null && tagId.intValue() > 0) {
                                tagIds.add(tagId);
                            }
                        }
                        tagIds.toString();
                        // Submission is disabled and the button label changed before the request
                        // is queued; this code does not turn it back on.
                        activity.canSubmit = false;
                        activity.submitLabel.setText(activity.getString(2131954897));
                        Uri.Builder builder = new Uri.Builder();
                        SportsHelper.applyBaseUrl(builder);
                        // The base URL is applied first, then query parameter "u" is set to the
                        // value the helper returns after it is given the four path segments, and
                        // the builder is signed last.
                        builder.appendQueryParameter("u",
                                com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "usertip", "user_bets",
                                        "add"));
                        String url = SportsHelper.signUrl(builder);
                        HashMap params = new HashMap<>();
                        params.put("match_id", activity.matchId);
                        params.put("type", type);
                        params.put("bet_option", betOption);
                        params.put("odds", odds);
                        // The line parameter is sent only when a line is selected.
                        if (!line.isEmpty()) {
                            params.put("line", line);
                        }
                        params.put("amount", String.valueOf(amount));
                        params.put("is_private", "0");
                        params.put("is_subscribe", "0");
                        // The two check boxes map to is_hide_match and is_hide_option as "1" or
                        // "0", and price comes from selectedStake, not from the typed amount.
                        params.put("is_hide_match", activity.halfTimeCheck.isChecked() ? "1" : "0");
                        params.put("is_hide_option", activity.secondHalfCheck.isChecked() ? "1" : "0");
                        params.put("price", String.valueOf(activity.selectedStake));
                        for (int i = 0; i < tagIds.size(); i++) {
                            // Tag ids are sent as indexed form keys. For example, ids [3, 7]
                            // become site_tip_tag_ids[0]=3 and site_tip_tag_ids[1]=7.
                            params.put("site_tip_tag_ids[" + i + "]", String.valueOf(tagIds.get(i)));
                        }
                        // The parsed amount is also handed to the response handler (kind 1) along
                        // with the activity.
                        NetworkTaskManager.getInstance().postForm("http_publish_user_bet", url, null, params,
                                new PublishResponseHandler(activity, amount, 1));
                    }
                } else {
                    EditText stakeInput = activity.searchInput;
                    // The recap amount is taken from searchInput as trimmed text, or "100" when
                    // that field is null. It is sent without any numeric check.
                    String stake = stakeInput != null ? com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(stakeInput) : "100";
                    EditText analysisInput = activity.stakeInput;
                    // The analysis text comes from stakeInput and is added only when it is not
                    // empty.
                    String analysis = analysisInput != null
                            ? com.huawei.secure.android.common.ssl.AppHelpers.trimmedText(analysisInput) : "";
                    String type = activity.getMarketKey();
                    String betOption = activity.getOutcomeKey();
                    String odds = activity.selectedExtra;
                    String line = activity.getSelectedLine();
                    activity.canSubmit = false;
                    activity.submitLabel.setText(activity.getString(2131954900));
                    Uri.Builder builder = new Uri.Builder();
                    SportsHelper.applyBaseUrl(builder);
                    builder.appendQueryParameter("u",
                            com.huawei.secure.android.common.ssl.AppHelpers.appendFourPathsGetUserId(builder, "m3", "usertip", "bet_recaps",
                                    "add"));
                    String url = SportsHelper.signUrl(builder);
                    HashMap params = new HashMap<>();
                    params.put("match_id", activity.matchId);
                    params.put("type", type);
                    params.put("bet_option", betOption);
                    params.put("odds", odds);
                    if (!line.isEmpty()) {
                        params.put("line", line);
                    }
                    params.put("amount", stake);
                    // The recap is posted with the chosen group id and handled by
                    // PublishRecommendationCallback kind 3.
                    params.put("user_group_id", String.valueOf(activity.selectedRecapGroup));
                    if (!analysis.isEmpty()) {
                        params.put("analysis", analysis);
                    }
                    NetworkTaskManager.getInstance().postForm("http_add_bet_recap", url, null, params,
                            new PublishRecommendationCallback(activity, 3));
                }
                break;
            }
            case 22/* toggle market collapse; animate arrow */: {
                LinearLayout content = (LinearLayout) owner;
                int visibility = content.getVisibility();
                View arrow = (View) arg;
                // Only GONE counts as collapsed, so an INVISIBLE section is treated as open and
                // gets hidden. The arrow animates to 180 or 0 degrees over 250 ms.
                if (visibility == View.GONE) {
                    content.setVisibility(View.VISIBLE);
                    arrow.animate().rotation(180.0F).setDuration(250L).start();
                } else {
                    content.setVisibility(View.GONE);
                    arrow.animate().rotation(0.0F).setDuration(250L).start();
                }
                break;
            }
            case 23/* select market */: {
                PublishRecommendationActivity activity = (PublishRecommendationActivity) owner;
                activity.selectMarket(((ImageItem) arg).key);
                break;
            }
            case 24/* toggle a section and rotate its arrow */: {
                View contentView = (View) owner;
                // Here any state other than VISIBLE counts as hidden, and the arrow snaps to its
                // angle with no animation.
                boolean willShow = contentView.getVisibility() != View.VISIBLE;
                contentView.setVisibility(willShow ? View.VISIBLE : View.GONE);
                ((ImageView) arg).setRotation(willShow ? 180.0F : 0.0F);
                break;
            }
            case 25/* select records filter */: {
                ScanRecordsActivity activity = (ScanRecordsActivity) owner;
                // The date is stored before the selection UI is updated and the records reload, so
                // both use the new filter.
                activity.selectedDate = (String) arg;
                activity.updateSelection();
                activity.loadRecords();
                break;
            }
            case 26/* clear the note, then close dialog */: {
                ScanTaskDetailActivity activity = (ScanTaskDetailActivity) owner;
                // The note URL is built with empty text, so saving it clears the note. The dialog
                // is dismissed right after the request is queued, without waiting for the response
                // handled by AccountSecurityHolder kind 11.
                String url = SportsHelper.buildNoteUrl(activity.taskUid, "");
                NetworkTaskManager.getInstance().request("save_note", url, "GET", null, null,
                        new AccountSecurityHolder(11, activity, "", false));
                ((androidx.appcompat.app.AlertDialog) arg).dismiss();
                break;
            }
            case 27/* show task rules */: {
                TaskCenterActivity activity = (TaskCenterActivity) owner;
                // The rules text comes from the config's buildDescription each time the dialog is
                // shown, and the single button only dismisses.
                new AlertDialog.Builder(activity).setTitle(2131954814).setMessage(((AppConfigManager) arg).buildDescription())
                        .setPositiveButton(2131954813, null).show();
                break;
            }
            case 28/* select timezone and save */: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                String tzId = (String) arg;
                // Opening the preferences with mode 0 is MODE_PRIVATE. An empty id removes the
                // stored timezone; any other id is saved under tz_id.
                SharedPreferences.Editor editor = MyApplication.a.getSharedPreferences("tz_settings", 0).edit();
                if (tzId.isEmpty()) {
                    editor.remove("tz_id");
                } else {
                    editor.putString("tz_id", tzId);
                }
                // apply updates the in-memory preferences before it returns, so later reads of
                // tz_settings in this process see the new value while the disk write finishes in
                // the background.
                editor.apply();
                // The upload is started after the preference write, then the picker closes.
                TimezoneSyncHelper.uploadTimezone();
                ((TimezonePickerActivity) adapter.host).finish();
                break;
            }
            default/* plan card click: open plan detail */: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) owner;
                // The detail screen is launched from the clicked view's context, with the adapter
                // host supplying the tipster fields.
                Context ctx = v.getContext();
                BetRecapInput plan = (BetRecapInput) arg;
                TipsterProfileActivity tipster = (TipsterProfileActivity) adapter.host;
                // Null tipster strings become empty strings and the plan's tags are copied into a
                // new list. tipster.userUid is passed in two positions.
                PlanDetailActivity.launch(ctx, plan.id,
                        tipster.expertName != null ? tipster.expertName : "",
                        tipster.streak != null ? tipster.streak : "",
                        tipster.recentRecord != null ? tipster.recentRecord : "",
                        plan.title, plan.startLabel, plan.league, plan.marketLabel, plan.priceLabel, plan.price,
                        tipster.userUid, plan.type, plan.option, plan.leagueName, plan.odds,
                        tipster.message != null ? tipster.message : "",
                        plan.endTime, plan.rawStart, new ArrayList<>(plan.tags), plan.createTime,
                        plan.matchId, plan.homeFlag, plan.outFlag, tipster.avatarUrl, tipster.userUid);
                break;
            }
        }
    }
}
