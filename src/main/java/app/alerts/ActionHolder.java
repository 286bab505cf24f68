/*
 * Routes the results of HTTP tasks to the screen or callback that started them. Each ActionHolder
 * pairs an integer kind with a target object, and the task layer calls onBeginTask, then either
 * onHttpTaskSuccess with the response body or onHttpTaskError with the exception and a message.
 * Both callbacks switch on kind, cast target to the type that kind expects, and parse a JSON
 * envelope whose success field must equal 1 and whose payload sits under data. Results are written
 * straight into the target's fields, lists and views, or handed to runnables posted with
 * runOnUiThread or postDelayed.
 */
package app.alerts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.CoinRecord;
import com.zenlanor.sports.Model.Coupon;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.PrivateMessage;
import com.zenlanor.sports.Model.TipsEarnRecord;
import com.zenlanor.sports.Model.UserTransaction;
import com.zenlanor.sports.activity.AlertEventDetailActivity;
import com.zenlanor.sports.activity.AlertLeaguePickerActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.ChatSettingsActivity;
import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.CouponSelectActivity;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;
import com.zenlanor.sports.activity.EmailBindingActivity;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.MyCouponsActivity;
import com.zenlanor.sports.activity.PasswordChangeActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;
import com.zenlanor.sports.activity.ReportUserActivity;
import com.zenlanor.sports.activity.ScanMatchListActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.activity.SettingsActivity;
import com.zenlanor.sports.activity.SocialConfirmActivity;
import com.zenlanor.sports.activity.SplashActivity;
import com.zenlanor.sports.activity.TipsEarnDetailActivity;
import com.zenlanor.sports.activity.TransactionHistoryActivity;
import com.zenlanor.sports.fragment.UpdateDialogFragment;
import com.zenlanor.sports.integration.IntegrationFactory;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import app.feature.UserDataCoordinator;
import app.listeners.ContactItem;
import app.listeners.EmailBindingRunnable;
import app.listeners.ItemInfo;
import app.listeners.PasswordChangeTask;
import app.listeners.ScanRecord;
import app.listeners.ScoreRecord;
import app.listeners.DelayedRefresh;
import app.prefs.UserProfileHolder;

import java.util.ArrayList;
import java.util.HashMap;

import app.navigation.ActivityNavigator;

import payment.PaymentResultHandler;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carries no state beyond its two final fields, so one instance serves one request-to-target
 * pairing. Kind 0 expects a ListCallback, 1 an AlertSetupDialog, 2 a ResponseCallback, 3 through
 * 28 a specific activity, and every other value a TransactionHistoryActivity, because both
 * switches send unmatched kinds to their default branch.
 */
public final class ActionHolder implements HttpTaskDelegate {
    /**
     * Selects the branch in both switch statements; it is fixed at construction, so a given holder
     * always handles responses the same way.
     */
    public final int kind;
    /**
     * The receiver of parsed results, cast afresh in each branch. Several branches check
     * isFinishing, isDestroyed, isDismissed or isActivityGone before touching views, since the
     * target may already be closing when the response arrives.
     */
    public final Object target;

    /**
     * Nothing checks that i matches the type of obj; a mismatch surfaces only later, as a
     * ClassCastException inside onHttpTaskSuccess or onHttpTaskError.
     */
    public ActionHolder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 14 success path. A success flag other than 1 and any parse exception both post
     * DispatchRunnable with code 29 to the activity, the same runnable the kind 14 error branch
     * posts, so every failure ends in one place.
     */
    private final void onFollowListLoaded(String str, String str2) {
        FollowListActivity followListActivity = (FollowListActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                int i = FollowListActivity.DEFAULT_INDEX;
                followListActivity.getClass();
                followListActivity.runOnUiThread(new DispatchRunnable(29, followListActivity));
                return;
            }
            // Here data is read as an array, not an object; when it is missing or not an array the
            // loop is skipped and an empty list is still delivered as a successful result.
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            ArrayList arrayList = new ArrayList();
            if (optJSONArray != null) {
                // getJSONObject throws for an element that is not an object, which abandons the
                // whole list and takes the catch path rather than skipping that one row.
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                    ItemInfo itemInfo = new ItemInfo();
                    // Fields are mapped into ItemInfo as uid to label, name to detail, avatar to
                    // code and follower_count to count, with empty strings and 0 as defaults.
                    itemInfo.label = jSONObject2.optString("uid", "");
                    itemInfo.detail = jSONObject2.optString("name", "");
                    itemInfo.code = jSONObject2.optString("avatar", "");
                    itemInfo.count = jSONObject2.optInt("follower_count", 0);
                    arrayList.add(itemInfo);
                }
            }
            // The finished list reaches the activity inside UiActionRunnable with code 17, run on
            // the UI thread, so it is handed over only after every row is built.
            followListActivity.runOnUiThread(new UiActionRunnable(this, 17, arrayList));
        } catch (Exception e) {
            Log.e("FollowListActivity", "Failed to parse follow list", e);
            int i3 = FollowListActivity.DEFAULT_INDEX;
            followListActivity.getClass();
            followListActivity.runOnUiThread(new DispatchRunnable(29, followListActivity));
        }
    }

    /**
     * Kind 17 success path. The coupons array is looked up before allCoupons is cleared, so a
     * response without a data object throws first and leaves the old coupons in place. If a coupon
     * fails to parse midway, the list keeps the coupons added so far and refreshList is not
     * called.
     */
    private final void onCouponsLoaded(String str, String str2) {
        MyCouponsActivity myCouponsActivity = (MyCouponsActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                return;
            }
            JSONArray optJSONArray = jSONObject.getJSONObject("data").optJSONArray("coupons");
            myCouponsActivity.allCoupons.clear();
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    myCouponsActivity.allCoupons.add(Coupon.fromJson(optJSONArray.getJSONObject(i)));
                }
            }
            myCouponsActivity.refreshList();
        } catch (Exception e) {
            Log.e("MyCouponsActivity", "Failed to parse coupon list", e);
        }
    }

    /**
     * Kind 19 success path, used for polling. Only messages newer than those already held are
     * appended, judged by numeric id, so repeated polls that return overlapping results add each
     * message once.
     */
    private final void onPrivateMessagesPolled(String str, String str2) {
        PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                return;
            }
            JSONArray optJSONArray = jSONObject.getJSONObject("data").optJSONArray("list");
            if (optJSONArray != null && optJSONArray.length() != 0) {
                ArrayList<PrivateMessage> list = (ArrayList) privateChatActivity.messages;
                // Finds the largest id already held, starting from 0, so with an empty list every
                // incoming message with a positive id counts as new. Example: held ids 3, 7 and 5
                // give 7, and incoming ids 6, 8 and 9 add only 8 and 9.
                int i = 0;
                for (PrivateMessage privateMessage : list) {
                    if (privateMessage.id > i) {
                        i = privateMessage.id;
                    }
                }
                ArrayList arrayList = new ArrayList();
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                    // optInt yields 0 for a missing or non-numeric id, so such entries never pass
                    // the comparison; accepted entries keep the order the server sent them in.
                    if (optJSONObject != null && optJSONObject.optInt("id") > i) {
                        arrayList.add(PrivateMessage.fromJson(optJSONObject));
                    }
                }
                // Returning here skips the adapter update, scrolling and empty-state refresh when
                // the poll brought nothing new.
                if (arrayList.isEmpty()) {
                    return;
                }
                list.addAll(arrayList);
                RecyclerView.Adapter adapter = privateChatActivity.messageAdapter;
                // The inserted range starts where the old list ended. Example: 10 held messages
                // plus 2 new ones give a list of 12, so positions 10 and 11 are reported as
                // inserted.
                int size = list.size() - arrayList.size();
                int size2 = arrayList.size();
                adapter.notifyItemRangeInserted(size, size2);
                privateChatActivity.scrollToBottom();
                privateChatActivity.updateEmptyState();
            }
        } catch (Exception e) {
            Log.e("PrivateChat", "Poll parse error", e);
        }
    }

    /**
     * Kind 20 success path for one page. The loading flag and spinner are cleared before parsing
     * so a failed page does not hold up the next request. Rows are appended to tips rather than
     * replacing them, so earlier pages stay.
     */
    private final void onPurchasedTipsLoaded(String str, String str2) {
        PurchasedTipsActivity purchasedTipsActivity = (PurchasedTipsActivity) this.target;
        purchasedTipsActivity.loadingView.setVisibility(8);
        purchasedTipsActivity.loading = false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                PurchasedTipsActivity.refreshEmptyState(purchasedTipsActivity);
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            // page defaults to 1 and has_more to false, so a payload without them ends paging
            // after this page.
            purchasedTipsActivity.currentPage = jSONObject2.optInt("page", 1);
            purchasedTipsActivity.hasMore = jSONObject2.optBoolean("has_more", false);
            JSONArray optJSONArray = jSONObject2.optJSONArray("list");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    purchasedTipsActivity.tips.add(optJSONArray.getJSONObject(i));
                }
            }
            purchasedTipsActivity.tipsAdapter.notifyDataSetChanged();
            PurchasedTipsActivity.refreshEmptyState(purchasedTipsActivity);
        } catch (Exception e) {
            // On a parse exception only a log entry is written; refreshEmptyState runs only on the
            // non-success and success paths.
            Log.e("PurchasedTips", "Parse error", e);
        }
    }

    /**
     * Kind 21 success path. Success finishes the screen; any other outcome re-enables the submit
     * button so the report can be sent again. The message is read from the top level of the
     * response, not from error.message as in most branches here, with a fixed string as fallback.
     */
    private final void onReportUserResult(String str, String str2) {
        ReportUserActivity reportUserActivity = (ReportUserActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success", 0) == 1) {
                Toast.makeText(reportUserActivity, 2131954418, 0).show();
                reportUserActivity.finish();
                return;
            }
            Toast.makeText(reportUserActivity, jSONObject.optString("message", reportUserActivity.getString(2131954416)), 0).show();
            reportUserActivity.submitButton.setEnabled(true);
        } catch (Exception unused) {
            Toast.makeText(reportUserActivity, 2131954416, 0).show();
            reportUserActivity.submitButton.setEnabled(true);
        }
    }

    /**
     * Kind 22 success path. The match list is replaced only when data is an array; each element is
     * parsed in its own try block, so one malformed match is logged with its index and skipped
     * while the rest load.
     */
    private final void onScanMatchesLoaded(String str, String str2) {
        ScanMatchListActivity scanMatchListActivity = (ScanMatchListActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                return;
            }
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            if (optJSONArray != null) {
                scanMatchListActivity.matches.clear();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    try {
                        Match parseMatch = SportsHelper.parseMatch(optJSONArray.getJSONObject(i));
                        // Matches that parse without an id are dropped, so the adapter can receive
                        // fewer rows than the array holds.
                        if (parseMatch.getId() != null) {
                            scanMatchListActivity.matches.add(parseMatch);
                        }
                    } catch (Exception e) {
                        Log.e("ScanMatchList", "Error parsing match " + i, e);
                    }
                }
                scanMatchListActivity.matches.size();
                optJSONArray.length();
                scanMatchListActivity.matchAdapter.setMatches(scanMatchListActivity.matches);
            }
        } catch (Exception e2) {
            Log.e("ScanMatchList", "Error parsing", e2);
        }
    }

    /**
     * Kind 23 success path, working in two modes chosen by needRefresh. A full refresh rebuilds
     * records from objects with short keys and then clears needRefresh; every later response is
     * treated as an incremental update whose list holds one array per task. After either mode, any
     * pending or running task schedules another delayed run five seconds later.
     */
    private final void onScanRecordsLoaded(String str, String str2) {
        ScanRecordsActivity scanRecordsActivity = (ScanRecordsActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                return;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                if (scanRecordsActivity.needRefresh) {
                    // pending is recomputed from scratch on each response; it becomes true if any
                    // rebuilt record has status pending or running.
                    scanRecordsActivity.records.clear();
                    scanRecordsActivity.pending = false;
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                            ScanRecord scanRecord = new ScanRecord();
                            // Keys map as u to taskUid, no to taskNo, rn to runName, tw to twoWay
                            // (true only for 1), ds and de to the date range, t to total, s to
                            // scanned, p to progress, st to status and ct to createdAt.
                            scanRecord.taskUid = jSONObject2.optString("u");
                            scanRecord.taskNo = jSONObject2.optString("no");
                            scanRecord.runName = jSONObject2.optString("rn");
                            scanRecord.twoWay = jSONObject2.optInt("tw", 0) == 1;
                            scanRecord.dateStart = jSONObject2.optString("ds");
                            scanRecord.dateEnd = jSONObject2.optString("de");
                            scanRecord.total = jSONObject2.optInt("t");
                            scanRecord.scanned = jSONObject2.optInt("s");
                            scanRecord.progress = jSONObject2.optInt("p");
                            scanRecord.status = jSONObject2.optString("st");
                            scanRecord.createdAt = jSONObject2.optString("ct");
                            // isNull is checked first because optString would render a JSON null
                            // as text; a missing or null ca or nt becomes an empty string.
                            scanRecord.completedAt = jSONObject2.isNull("ca") ? "" : jSONObject2.optString("ca", "");
                            scanRecord.note = jSONObject2.isNull("nt") ? "" : jSONObject2.optString("nt", "");
                            scanRecordsActivity.records.add(scanRecord);
                            if ("pending".equals(scanRecord.status) || "running".equals(scanRecord.status)) {
                                scanRecordsActivity.pending = true;
                            }
                        }
                    }
                    // Clearing the flag here makes every later response on this screen take the
                    // incremental branch until something sets needRefresh again.
                    scanRecordsActivity.needRefresh = false;
                } else {
                    scanRecordsActivity.pending = false;
                    if (optJSONArray != null) {
                        // Indexes the update rows by their first element, the task uid. Each row
                        // is positional: status at 1, total at 2, scanned at 3 and progress at 4.
                        // If two rows share a uid, the later one wins.
                        HashMap hashMap = new HashMap();
                        for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                            // getJSONArray throws for an element that is not an array, which
                            // aborts the whole update before any record has been changed, since
                            // the map is built first.
                            JSONArray jSONArray = optJSONArray.getJSONArray(i2);
                            hashMap.put(jSONArray.optString(0), jSONArray);
                        }
                        // Only records already held are updated; uids that match no record are
                        // ignored, and records absent from the response keep their old values.
                        // Each optX call falls back to the record's current value when a position
                        // is missing. Example: the row ["a1", "running", 100, 40, 40] sets record
                        // a1 to running with 40 of 100 scanned.
                        for (ScanRecord scanRecord2 : (ArrayList<ScanRecord>) scanRecordsActivity.records) {
                            JSONArray jSONArray2 = (JSONArray) hashMap.get(scanRecord2.taskUid);
                            if (jSONArray2 != null) {
                                scanRecord2.status = jSONArray2.optString(1, scanRecord2.status);
                                scanRecord2.total = jSONArray2.optInt(2, scanRecord2.total);
                                scanRecord2.scanned = jSONArray2.optInt(3, scanRecord2.scanned);
                                scanRecord2.progress = jSONArray2.optInt(4, scanRecord2.progress);
                            }
                            // pending is judged over every held record, including ones the
                            // response did not mention, so a record still marked running keeps the
                            // delayed refresh scheduled.
                            if ("pending".equals(scanRecord2.status) || "running".equals(scanRecord2.status)) {
                                scanRecordsActivity.pending = true;
                            }
                        }
                    }
                }
                // groupRecords runs before notifyDataSetChanged so the adapter sees the regrouped
                // data; the list and empty view are then toggled as opposites, with 8 meaning GONE
                // and 0 VISIBLE.
                scanRecordsActivity.groupRecords();
                scanRecordsActivity.adapter.notifyDataSetChanged();
                scanRecordsActivity.recyclerView.setVisibility(scanRecordsActivity.records.isEmpty() ? 8 : 0);
                scanRecordsActivity.emptyView.setVisibility(scanRecordsActivity.records.isEmpty() ? 0 : 8);
                if (scanRecordsActivity.pending) {
                    // DelayedRefresh with code 13 receives this holder rather than the activity
                    // and is posted on the activity's handler after 5000 ms; nothing is scheduled
                    // when no record is pending or running.
                    scanRecordsActivity.handler.postDelayed(new DelayedRefresh(13, this), 5000L);
                }
            }
        } catch (Exception e) {
            Log.e("ScanRecords", "Error parsing tasks", e);
        }
    }

    /**
     * Kind 24 success path. A non-success response and a parse failure both show a message and
     * finish the screen, each with its own string.
     */
    private final void onScanTaskDetailLoaded(String str, String str2) {
        ScanTaskDetailActivity scanTaskDetailActivity = (ScanTaskDetailActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") == 1) {
                ScanTaskDetailActivity.bindTaskDetail(scanTaskDetailActivity, jSONObject.getJSONObject("data"));
            } else {
                Toast.makeText(scanTaskDetailActivity, 2131954469, 0).show();
                scanTaskDetailActivity.finish();
            }
        } catch (Exception unused) {
            Toast.makeText(scanTaskDetailActivity, 2131954474, 0).show();
            scanTaskDetailActivity.finish();
        }
    }

    /**
     * Kind 25 success path for a manual update check. Nothing happens once the activity is
     * finishing or destroyed. A missing or disabled update result shows a toast; an enabled one
     * opens UpdateDialogFragment with an UpdateDialogListener built from the result, its url and
     * its versionCode.
     */
    private final void onUpdateCheckResult(String str, String str2) {
        SettingsActivity settingsActivity = (SettingsActivity) this.target;
        if (!settingsActivity.isFinishing() && !settingsActivity.isDestroyed()) {
            RequestState parseUpdateInfo = SportsHelper.parseUpdateInfo(str);
            if (parseUpdateInfo != null && parseUpdateInfo.enabled) {
                if (!settingsActivity.isFinishing() && parseUpdateInfo.enabled) {
                    UpdateDialogFragment newInstance = UpdateDialogFragment.newInstance(parseUpdateInfo.title, parseUpdateInfo.message, parseUpdateInfo.skipped);
                    String str3 = parseUpdateInfo.url;
                    int i = parseUpdateInfo.versionCode;
                    newInstance.updateListener = new UpdateDialogListener(parseUpdateInfo, settingsActivity, str3, i);
                    // The fragment tag follows parseUpdateInfo.skipped: force_update_dialog when
                    // it is true, optional_update_dialog otherwise, and the same flag goes to
                    // newInstance and to logUpdatePrompt.
                    newInstance.showSafely(settingsActivity.getSupportFragmentManager(), parseUpdateInfo.skipped ? "force_update_dialog" : "optional_update_dialog");
                    SportsHelper.logUpdatePrompt("shown", parseUpdateInfo.skipped);
                    return;
                }
            } else {
                Toast.makeText(settingsActivity, settingsActivity.getString(2131952238), 0).show();
            }
        }
    }

    /**
     * Kind 26 success path. saveLoginResponse decides success from the parsed body; on true all
     * user data is reloaded, the caller receives RESULT_OK (-1) with should_suggest_phone_binding
     * set, and the screen closes. On false or a parse error the confirm button is re-enabled and
     * its label restored so the user can try again.
     */
    private final void onSocialBindResult(String str, String str2) {
        SocialConfirmActivity socialConfirmActivity = (SocialConfirmActivity) this.target;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (UserProfileHolder.getProfileInstance().saveLoginResponse(jSONObject, true)) {
                UserDataCoordinator.getInstance().loadAll();
                Toast.makeText(socialConfirmActivity, 2131954689, 0).show();
                Intent intent = new Intent();
                intent.putExtra("should_suggest_phone_binding", true);
                socialConfirmActivity.setResult(-1, intent);
                socialConfirmActivity.finish();
                return;
            }
            socialConfirmActivity.confirmButton.setEnabled(true);
            socialConfirmActivity.confirmButton.setText(2131954685);
            String string = socialConfirmActivity.getString(2131954688);
            // The toast prefers error.message when an error key exists; getJSONObject throws if
            // error is present but not an object, which lands in the catch and shows the fixed
            // string instead.
            Toast.makeText(socialConfirmActivity, jSONObject.has("error") ? jSONObject.getJSONObject("error").optString("message", string) : string, 0).show();
        } catch (Exception e) {
            Log.e("SocialConfirmActivity", "Parse error", e);
            socialConfirmActivity.confirmButton.setEnabled(true);
            socialConfirmActivity.confirmButton.setText(2131954685);
            Toast.makeText(socialConfirmActivity, 2131954688, 0).show();
        }
    }

    /**
     * Kind 28 success path for one page of earnings. As with purchased tips, loading and the
     * spinner are cleared first, and records are appended rather than replaced.
     */
    private final void onTipsEarnLoaded(String str, String str2) {
        TipsEarnDetailActivity tipsEarnDetailActivity = (TipsEarnDetailActivity) this.target;
        tipsEarnDetailActivity.loading = false;
        tipsEarnDetailActivity.loadingView.setVisibility(8);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("success") != 1) {
                TipsEarnDetailActivity.updateEmptyState(tipsEarnDetailActivity);
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            tipsEarnDetailActivity.currentPage = jSONObject2.optInt("page", 1);
            tipsEarnDetailActivity.hasMore = jSONObject2.optBoolean("has_more", false);
            // Stats are optional; when present, total_earn fills earningsView and withdrawable
            // fills tipsCountView and is also saved.
            JSONObject optJSONObject = jSONObject2.optJSONObject("stats");
            if (optJSONObject != null) {
                float optDouble = (float) optJSONObject.optDouble("total_earn", 0.0d);
                tipsEarnDetailActivity.earningsView.setText(TipsEarnRecord.formatMoney(optDouble));
                tipsEarnDetailActivity.tipsCountView.setText(TipsEarnRecord.formatMoney(optJSONObject.optDouble("withdrawable", 0.0d)));
                UserProfileHolder profileInstance = UserProfileHolder.getProfileInstance();
                // The withdrawable amount is stored as a float under tips_earn using commit, which
                // writes synchronously on the calling thread.
                float withdrawable = (float) optJSONObject.optDouble("withdrawable", 0.0d);
                ((SharedPreferences) profileInstance.prefs).edit().putFloat("tips_earn", withdrawable).commit();
            }
            JSONArray optJSONArray = jSONObject2.optJSONArray("list");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                    if (optJSONObject2 != null) {
                        tipsEarnDetailActivity.records.add(TipsEarnRecord.fromJson(optJSONObject2));
                    }
                }
            }
            tipsEarnDetailActivity.recordAdapter.notifyDataSetChanged();
            TipsEarnDetailActivity.updateEmptyState(tipsEarnDetailActivity);
            // The end-of-list hint shows only when there are no more pages and at least one record
            // exists, so an empty result shows the empty state alone.
            tipsEarnDetailActivity.hintView.setVisibility((!tipsEarnDetailActivity.hasMore && !tipsEarnDetailActivity.records.isEmpty()) ? 0 : 8);
        } catch (Exception e) {
            Log.e("TipsEarnDetail", "Failed to parse tips earn data", e);
            TipsEarnDetailActivity.updateEmptyState(tipsEarnDetailActivity);
        }
    }

    // Hooks for the start of each kind of task; none of them does any work.
    private final void onSocialConfirmTaskBegin(String str) {
    }

    private final void onSplashUpdateTaskBegin(String str) {
    }

    private final void onTipsEarnTaskBegin(String str) {
    }

    private final void onTransactionsTaskBegin(String str) {
    }

    private final void onConditionsTaskBegin(String str) {
    }

    private final void onAlertPanelTaskBegin(String str) {
    }

    private final void onAvatarUploadTaskBegin(String str) {
    }

    private final void onEventDetailTaskBegin(String str) {
    }

    private final void onAlertLeaguesTaskBegin(String str) {
    }

    private final void onAlertSettingsTaskBegin(String str) {
    }

    private final void onChatSettingsTaskBegin(String str) {
    }

    private final void onCoinDetailTaskBegin(String str) {
    }

    private final void onContactUsTaskBegin(String str) {
    }

    private final void onCouponSelectTaskBegin(String str) {
    }

    private final void onReferralCodeTaskBegin(String str) {
    }

    private final void onEmailBindingTaskBegin(String str) {
    }

    private final void onExpertOrderTaskBegin(String str) {
    }

    private final void onFeedbackTaskBegin(String str) {
    }

    private final void onFollowListTaskBegin(String str) {
    }

    private final void onLeagueTreeTaskBegin(String str) {
    }

    private final void onBadgeCountTaskBegin(String str) {
    }

    private final void onMyCouponsTaskBegin(String str) {
    }

    private final void onPasswordChangeTaskBegin(String str) {
    }

    private final void onChatPollTaskBegin(String str) {
    }

    private final void onPurchasedTipsTaskBegin(String str) {
    }

    private final void onReportUserTaskBegin(String str) {
    }

    private final void onScanMatchesTaskBegin(String str) {
    }

    private final void onScanRecordsTaskBegin(String str) {
    }

    private final void onScanTaskDetailTaskBegin(String str) {
    }

    private final void onUpdateCheckTaskBegin(String str) {
    }

    /**
     * Has no effect for any kind; none of the begin hooks above is called from it.
     */
    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onBeginTask(String str) {
        int i = this.kind;
    }

    /**
     * Handles a failed request and returns true from every branch. e is the failure and str2 is
     * the message shown in most toasts; str is not read. Most activity branches undo in-progress
     * state such as loading flags, spinners and disabled buttons so the action can be repeated.
     */
    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final boolean onHttpTaskError(Exception e, String str, String str2) {
        Object obj = this.target;
        switch (this.kind) {
            // Kinds 0 and 1 ignore failures, so the condition list callback and the alert panel
            // get no notice of them.
            case 0:
            case 1:
                return true;
            // The upload callback always receives this fixed message, whatever the cause.
            case 2:
                ((ResponseCallback) obj).onFailure("Upload failed, please retry");
                return true;
            case 3:
                AlertEventDetailActivity alertEventDetailActivity = (AlertEventDetailActivity) obj;
                // A closed activity is left alone; otherwise the spinner is hidden and
                // showErrorAndFinish gets the failure message.
                if (alertEventDetailActivity.isFinishing() || alertEventDetailActivity.isDestroyed()) {
                    return true;
                }
                alertEventDetailActivity.progressBar.setVisibility(8);
                alertEventDetailActivity.showErrorAndFinish(str2);
                return true;
            case 4:
                AlertLeaguePickerActivity alertLeaguePickerActivity = (AlertLeaguePickerActivity) obj;
                int i = AlertLeaguePickerActivity.DEFAULT_MODE;
                if (!alertLeaguePickerActivity.isFinishing() && !alertLeaguePickerActivity.isDestroyed()) {
                    alertLeaguePickerActivity.loadingBar.setVisibility(8);
                    // The success branch uses the same format string with an empty argument when
                    // the response is unusable.
                    Toast.makeText(alertLeaguePickerActivity, alertLeaguePickerActivity.getString(2131952437, str2), 0).show();
                    return true;
                }
                return true;
            case 5:
                int i2 = AlertSettingsActivity.DEFAULT_MODE;
                AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) obj;
                if (alertSettingsActivity.isActivityGone()) {
                    return true;
                }
                alertSettingsActivity.progressBar.setVisibility(8);
                Toast.makeText(alertSettingsActivity, alertSettingsActivity.getString(2131952437, str2), 0).show();
                return true;
            case 6:
                return true;
            case 7:
                CoinDetailActivity coinDetailActivity = (CoinDetailActivity) obj;
                // Clearing loading lets the next page request go ahead after a failure.
                coinDetailActivity.loading = false;
                coinDetailActivity.loadingView.setVisibility(8);
                Toast.makeText(coinDetailActivity, coinDetailActivity.getString(2131952501, str2), 0).show();
                CoinDetailActivity.updateEmptyState(coinDetailActivity);
                return true;
            case 8:
                // Only logged; nothing on screen changes.
                Log.w("ContactUs", "contact_us API failed, fallback retained", e);
                return true;
            case 9:
                return true;
            case 10:
                CreateReferralCodeActivity createReferralCodeActivity = (CreateReferralCodeActivity) obj;
                Toast.makeText(createReferralCodeActivity, createReferralCodeActivity.getString(2131952653, str2), 0).show();
                return true;
            case 11:
                EmailBindingActivity emailBindingActivity = (EmailBindingActivity) obj;
                // isSending is cleared before the hop to the UI thread; EmailBindingRunnable gets
                // the message with mode 0, while the success branch passes the body with mode 1.
                emailBindingActivity.isSending = false;
                emailBindingActivity.runOnUiThread(new EmailBindingRunnable(this, str2, 0));
                return true;
            case 12:
                int i3 = ExpertModelDetailActivity.DEFAULT_INDEX;
                ExpertModelDetailActivity expertModelDetailActivity = (ExpertModelDetailActivity) obj;
                // The subscribe button is refreshed here and also at the start of the success
                // branch.
                expertModelDetailActivity.updateSubscribeButton();
                Toast.makeText(expertModelDetailActivity, 2131955217, 0).show();
                return true;
            case 13:
                Toast.makeText((FeedbackActivity) obj, 2131952860, 0).show();
                return true;
            case 14:
                int i4 = FollowListActivity.DEFAULT_INDEX;
                FollowListActivity followListActivity = (FollowListActivity) obj;
                followListActivity.getClass();
                // The same runnable the failure paths in onFollowListLoaded post.
                followListActivity.runOnUiThread(new DispatchRunnable(29, followListActivity));
                return true;
            case 15:
                LeaguePickerActivity leaguePickerActivity = (LeaguePickerActivity) obj;
                if (!leaguePickerActivity.isFinishing() && !leaguePickerActivity.isDestroyed()) {
                    leaguePickerActivity.loadingView.setVisibility(8);
                    // showEmptyMessage receives the failure message here but null from the success
                    // branch.
                    LeaguePickerActivity.showEmptyMessage(leaguePickerActivity, str2);
                }
                return true;
            // Kinds 16 and 17 ignore failures, as do 6, 9, 19, 22 and 23.
            case 16:
            case 17:
                return true;
            // PasswordChangeTask gets the message with mode 0; the success branch passes the body
            // with mode 1.
            case 18:
                ((PasswordChangeActivity) obj).runOnUiThread(new PasswordChangeTask(this, str2, 0));
                return true;
            case 19:
                return true;
            case 20:
                // Resets loading and the spinner so paging can be retried, then refreshes the
                // empty state.
                PurchasedTipsActivity purchasedTipsActivity = (PurchasedTipsActivity) obj;
                purchasedTipsActivity.loadingView.setVisibility(8);
                purchasedTipsActivity.loading = false;
                Toast.makeText(purchasedTipsActivity, 2131955217, 0).show();
                PurchasedTipsActivity.refreshEmptyState(purchasedTipsActivity);
                return true;
            case 21:
                ReportUserActivity reportUserActivity = (ReportUserActivity) obj;
                Toast.makeText(reportUserActivity, reportUserActivity.getString(2131954417, str2), 0).show();
                // Unlike success, failure keeps the report screen open and re-enables submit.
                reportUserActivity.submitButton.setEnabled(true);
                return true;
            case 22:
            case 23:
                return true;
            case 24:
                // The detail screen finishes on a network failure just as it does on a bad
                // response.
                Toast.makeText((ScanTaskDetailActivity) obj, 2131954552, 0).show();
                ((ScanTaskDetailActivity) obj).finish();
                return true;
            case 25:
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                if (!settingsActivity.isFinishing() && !settingsActivity.isDestroyed()) {
                    Toast.makeText(settingsActivity, 2131954650, 0).show();
                }
                return true;
            case 26:
                SocialConfirmActivity socialConfirmActivity = (SocialConfirmActivity) obj;
                socialConfirmActivity.confirmButton.setEnabled(true);
                socialConfirmActivity.confirmButton.setText(2131954685);
                Toast.makeText(socialConfirmActivity, 2131954687, 0).show();
                return true;
            case 27:
                // onUpdateChecked is still called, with null, so a failed check produces a
                // callback to the splash screen like a completed one.
                Log.w("SplashActivity", "App update check failed: " + str2, e);
                int i5 = SplashActivity.DEFAULT_FLAG;
                ((SplashActivity) obj).onUpdateChecked(null);
                return true;
            case 28:
                // Same reset as the purchased tips failure: loading off, spinner hidden, message
                // shown, empty state refreshed.
                TipsEarnDetailActivity tipsEarnDetailActivity = (TipsEarnDetailActivity) obj;
                tipsEarnDetailActivity.loading = false;
                tipsEarnDetailActivity.loadingView.setVisibility(8);
                Toast.makeText(tipsEarnDetailActivity, tipsEarnDetailActivity.getString(2131952437, str2), 0).show();
                TipsEarnDetailActivity.updateEmptyState(tipsEarnDetailActivity);
                return true;
            default:
                TransactionHistoryActivity transactionHistoryActivity = (TransactionHistoryActivity) obj;
                // Only loading is cleared; the held transactions and their filter are left as they
                // were.
                transactionHistoryActivity.loading = false;
                Toast.makeText(transactionHistoryActivity, transactionHistoryActivity.getString(2131955110, str2), 0).show();
                return true;
        }
    }

    /**
     * Handles a completed request. str is the response body; str2 is passed to the private
     * helpers, which do not read it. Short cases are handled inline and longer ones delegate to
     * those helpers.
     */
    @Override // com.zenlanor.sports.wb.HttpTaskDelegate
    public final void onHttpTaskSuccess(String str, String str2) {
        int i;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // Kind 0 collects stat conditions for the ListCallback.
                try {
                    JSONObject jSONObject0 = new JSONObject(str);
                    JSONObject dataObject = jSONObject0.optJSONObject("data");
                    JSONArray itemsArray = dataObject == null ? null : dataObject.optJSONArray("items");
                    // onListReady is called only when success is 1 and data.items is an array; a
                    // failed response or a parse exception produces no callback at all.
                    if (jSONObject0.optInt("success") == 1 && itemsArray != null) {
                        ArrayList conditions = new ArrayList();
                        for (int index = 0; index < itemsArray.length(); index++) {
                            JSONObject item = itemsArray.optJSONObject(index);
                            // Only items whose type is stat and whose template is missing or JSON
                            // null are kept; AlertCondition.fromMine can still reject one by
                            // returning null.
                            if (item != null && "stat".equals(item.optString("type")) && item.isNull("template")) {
                                AlertCondition condition = AlertCondition.fromMine(item);
                                if (condition != null) {
                                    conditions.add(condition);
                                }
                            }
                        }
                        ((ListCallback) obj).onListReady(conditions);
                    }
                } catch (Exception unused) {
                }
                return;
            case 1: {
                // Kind 1: nothing is applied once the panel is dismissed.
                AlertSetupDialog alertSettingsPanel = (AlertSetupDialog) obj;
                if (!alertSettingsPanel.isDismissed()) {
                    try {
                        JSONObject panelResponse = new JSONObject(str);
                        if (panelResponse.optInt("success") == 1) {
                            // settings is replaced even when data is absent, in which case null is
                            // passed on to AlertDigest.load and notifyLogin.
                            alertSettingsPanel.settings = panelResponse.optJSONObject("data");
                            AlertDigest.load(alertSettingsPanel.settings);
                            SportsHelper.notifyLogin(alertSettingsPanel.activity, alertSettingsPanel.settings);
                            // warning becomes "range_limit" when the settings carry that flag.
                            // It is cleared only if it was "range_limit", so any other state set
                            // elsewhere survives.
                            if (ActivityNavigator.containsFlag("range_limit", alertSettingsPanel.settings)) {
                                alertSettingsPanel.warning = "range_limit";
                            } else if ("range_limit".equals(alertSettingsPanel.warning)) {
                                alertSettingsPanel.warning = null;
                            }
                            // The three bind calls run after settings and warning hold their new
                            // values, so each sees them.
                            alertSettingsPanel.bindContent();
                            alertSettingsPanel.bindChannels();
                            alertSettingsPanel.bindSettings();
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            case 2:
                ResponseCallback responseCallback = (ResponseCallback) obj;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // success is compared as a string, so both the number 1 and the string "1"
                    // count as success; a missing field defaults to "0".
                    if ("1".equals(jSONObject.optString("success", "0"))) {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        String optString = optJSONObject != null ? optJSONObject.optString("key", "") : "";
                        // A success without a non-empty key falls through to the failure callback
                        // below.
                        if (!TextUtils.isEmpty(optString)) {
                            responseCallback.onSuccess(optString);
                            return;
                        }
                    }
                    // Failure text comes from error.message when an error key exists, else a fixed
                    // string; a non-object error makes getJSONObject throw, and the catch reports
                    // the same fixed string.
                    responseCallback.onFailure(jSONObject.has("error") ? jSONObject.getJSONObject("error").optString("message", "Upload failed") : "Upload failed");
                    return;
                } catch (Exception e) {
                    Log.e("AvatarUploader", "qiniu upload_avatar parse error", e);
                    responseCallback.onFailure("Upload failed");
                    return;
                }
            case 3:
                final AlertEventDetailActivity alertEventDetailActivity = (AlertEventDetailActivity) obj;
                if (alertEventDetailActivity.isFinishing() || alertEventDetailActivity.isDestroyed()) {
                    return;
                }
                // The spinner is hidden before parsing, so it disappears whatever the outcome.
                alertEventDetailActivity.progressBar.setVisibility(8);
                try {
                    JSONObject jSONObject2 = new JSONObject(str);
                    if (jSONObject2.optInt("success") != 1) {
                        alertEventDetailActivity.showErrorAndFinish(null);
                        return;
                    }
                    final JSONObject jSONObject3 = jSONObject2.getJSONObject("data");
                    // bindEvent fills the screen from data before loadingView is made visible (0
                    // is VISIBLE).
                    AlertEventDetailActivity.bindEvent(alertEventDetailActivity, jSONObject3);
                    alertEventDetailActivity.loadingView.setVisibility(0);
                    return;
                } catch (Exception e2) {
                    Log.e("AlertEventDetail", "parse event failed", e2);
                    // Unlike the error branch, showErrorAndFinish receives null here, so no server
                    // message is passed.
                    alertEventDetailActivity.showErrorAndFinish(null);
                    return;
                }
            case 4:
                AlertLeaguePickerActivity alertLeaguePickerActivity = (AlertLeaguePickerActivity) obj;
                int i2 = AlertLeaguePickerActivity.DEFAULT_MODE;
                if (alertLeaguePickerActivity.isFinishing() || alertLeaguePickerActivity.isDestroyed()) {
                    return;
                }
                alertLeaguePickerActivity.loadingBar.setVisibility(8);
                try {
                    JSONObject jSONObject4 = new JSONObject(str);
                    JSONObject optJSONObject2 = jSONObject4.optJSONObject("data");
                    JSONArray optJSONArray = optJSONObject2 == null ? null : optJSONObject2.optJSONArray("leagues");
                    // A non-success response or a missing leagues array shows the load error with
                    // an empty argument and leaves the previous rows untouched.
                    if (jSONObject4.optInt("success") != 1 || optJSONArray == null) {
                        Toast.makeText(alertLeaguePickerActivity, alertLeaguePickerActivity.getString(2131952437, ""), 0).show();
                        return;
                    }
                    // The activity's leagues list is cleared and refilled in place, then
                    // rebuildRows rebuilds the display from it.
                    ArrayList list = alertLeaguePickerActivity.leagues;
                    list.clear();
                    i = 0;
                    while (i < optJSONArray.length()) {
                        JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                        if (optJSONObject3 != null) {
                            ScoreRecord scoreRecord = new ScoreRecord();
                            scoreRecord.id = optJSONObject3.optInt("id");
                            scoreRecord.name = optJSONObject3.optString("name", "");
                            // n becomes count and hot is true only for 1. country falls back to
                            // continent when empty. Example: an entry with country "" and
                            // continent "Europe" gets country "Europe".
                            scoreRecord.count = optJSONObject3.optInt("n", 0);
                            scoreRecord.hot = optJSONObject3.optInt("hot", 0) == 1;
                            scoreRecord.countryId = optJSONObject3.optInt("country_id", 0);
                            scoreRecord.country = optJSONObject3.optString("country", "");
                            if (scoreRecord.country.isEmpty()) {
                                scoreRecord.country = optJSONObject3.optString("continent", "");
                            }
                            list.add(scoreRecord);
                        }
                        i++;
                    }
                    AlertLeaguePickerActivity.rebuildRows(alertLeaguePickerActivity);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(alertLeaguePickerActivity, alertLeaguePickerActivity.getString(2131952437, ""), 0).show();
                    return;
                }
            case 5:
                int i3 = AlertSettingsActivity.DEFAULT_MODE;
                AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) obj;
                if (alertSettingsActivity.isActivityGone()) {
                    return;
                }
                // isActivityGone guards the views above; the spinner is hidden before parsing.
                alertSettingsActivity.progressBar.setVisibility(8);
                try {
                    JSONObject jSONObject5 = new JSONObject(str);
                    if (jSONObject5.optInt("success") != 1) {
                        AlertSettingsActivity.showError(alertSettingsActivity, jSONObject5);
                        return;
                    }
                    // AlertDigest.load and renderSettings see the new settings before notifyLogin
                    // decides whether DispatchRunnable with code 22 runs 3000 ms later on
                    // contentView.
                    alertSettingsActivity.settings = jSONObject5.getJSONObject("data");
                    AlertDigest.load(alertSettingsActivity.settings);
                    alertSettingsActivity.renderSettings();
                    if (SportsHelper.notifyLogin(alertSettingsActivity, alertSettingsActivity.settings)) {
                        alertSettingsActivity.contentView.postDelayed(new DispatchRunnable(22, this), 3000L);
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    AlertSettingsActivity.showError(alertSettingsActivity, null);
                    return;
                }
            case 6:
                ChatSettingsActivity chatSettingsActivity = (ChatSettingsActivity) obj;
                try {
                    JSONObject jSONObject6 = new JSONObject(str);
                    if (jSONObject6.optInt("success") == 1) {
                        JSONObject jSONObject7 = jSONObject6.getJSONObject("data");
                        boolean z = jSONObject7.optInt("is_muted", 0) == 1;
                        // syncing is true only while the switch and uid view are set from the
                        // server, so a switch listener reading syncing during setChecked sees
                        // true.
                        chatSettingsActivity.syncing = true;
                        chatSettingsActivity.notificationSwitch.setChecked(z);
                        // The uid view is shown only when the chat is muted.
                        chatSettingsActivity.uidView.setVisibility(z ? 0 : 8);
                        chatSettingsActivity.syncing = false;
                        JSONObject optJSONObject4 = jSONObject7.optJSONObject("other_user");
                        if (optJSONObject4 != null) {
                            String optString2 = optJSONObject4.optString("nickname", "");
                            String optString3 = optJSONObject4.optString("avatar", "");
                            // Empty nickname or avatar values leave the current display unchanged.
                            if (!optString2.isEmpty()) {
                                chatSettingsActivity.nicknameView.setText(optString2);
                            }
                            if (!optString3.isEmpty()) {
                                SportsHelper.loadAvatar(chatSettingsActivity, chatSettingsActivity.avatarView, optString3);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    Log.e("ChatSettings", "Failed to parse settings", e3);
                    return;
                }
            case 7:
                final CoinDetailActivity coinDetailActivity = (CoinDetailActivity) obj;
                // Kind 7 page load: loading and the spinner are reset before parsing, and rows are
                // appended to transactions rather than replacing them.
                coinDetailActivity.loading = false;
                coinDetailActivity.loadingView.setVisibility(8);
                try {
                    final JSONObject jSONObject8 = new JSONObject(str);
                    if (jSONObject8.optInt("success") != 1) {
                        JSONObject optJSONObject5 = jSONObject8.optJSONObject("error");
                        String string = coinDetailActivity.getString(2131952858);
                        // The toast prefers error.message and falls back to a fixed string.
                        Toast.makeText(coinDetailActivity, optJSONObject5 != null ? optJSONObject5.optString("message", string) : string, 0).show();
                        CoinDetailActivity.updateEmptyState(coinDetailActivity);
                        return;
                    }
                    final JSONObject jSONObject9 = jSONObject8.getJSONObject("data");
                    coinDetailActivity.currentPage = jSONObject9.optInt("page", 1);
                    coinDetailActivity.hasMore = jSONObject9.optBoolean("has_more", false);
                    double optDouble = jSONObject9.optDouble("balance", 0.0d);
                    // Whole balances print without decimals and others with one decimal in the
                    // default locale. Example: 12.0 prints 12 and 12.34 prints 12.3. A value past
                    // the int range, such as 3e9, casts to 2147483647, fails the equality and
                    // prints as 3000000000.0.
                    coinDetailActivity.balanceView.setText(optDouble == ((double) ((int) optDouble)) ? String.valueOf((int) optDouble) : String.format("%.1f", Double.valueOf(optDouble)));
                    JSONArray optJSONArray2 = jSONObject9.optJSONArray("list");
                    if (optJSONArray2 != null) {
                        for (int i4 = 0; i4 < optJSONArray2.length(); i4++) {
                            JSONObject optJSONObject6 = optJSONArray2.optJSONObject(i4);
                            if (optJSONObject6 != null) {
                                coinDetailActivity.transactions.add(CoinRecord.fromJson(optJSONObject6));
                            }
                        }
                    }
                    coinDetailActivity.adapter.notifyDataSetChanged();
                    CoinDetailActivity.updateEmptyState(coinDetailActivity);
                    // The summary shows only after the last page and only when at least one
                    // transaction exists.
                    coinDetailActivity.summaryView.setVisibility((coinDetailActivity.hasMore || coinDetailActivity.transactions.isEmpty()) ? 8 : 0);
                    return;
                } catch (Exception e4) {
                    Log.e("CoinDetail", "Failed to parse coin detail data", e4);
                    CoinDetailActivity.updateEmptyState(coinDetailActivity);
                    return;
                }
            case 8:
                try {
                    // Kind 8: a non-success response, a missing data object or a missing or empty
                    // items array changes nothing, leaving whatever the contact screen already
                    // shows.
                    JSONObject jSONObject10 = new JSONObject(str);
                    if (jSONObject10.optInt("success") == 1) {
                        JSONObject optJSONObject7 = jSONObject10.optJSONObject("data");
                        if (optJSONObject7 != null) {
                            JSONArray optJSONArray3 = optJSONObject7.optJSONArray("items");
                            if (optJSONArray3 != null) {
                                if (optJSONArray3.length() != 0) {
                                    // The list is posted inside UiActionRunnable with code 14 even
                                    // if every element was null and skipped, because only the
                                    // array length was checked above.
                                    ArrayList arrayList = new ArrayList();
                                    for (int i5 = 0; i5 < optJSONArray3.length(); i5++) {
                                        JSONObject optJSONObject8 = optJSONArray3.optJSONObject(i5);
                                        if (optJSONObject8 != null) {
                                            ContactItem contactItem = new ContactItem();
                                            // type defaults to text, other strings to empty, and
                                            // copyable and saveable to false.
                                            contactItem.type = optJSONObject8.optString("type", "text");
                                            contactItem.title = optJSONObject8.optString("title", "");
                                            contactItem.content = optJSONObject8.optString("content", "");
                                            contactItem.url = optJSONObject8.optString("url", "");
                                            contactItem.copyable = optJSONObject8.optBoolean("copyable", false);
                                            contactItem.saveable = optJSONObject8.optBoolean("saveable", false);
                                            contactItem.label = optJSONObject8.optString("label", "");
                                            arrayList.add(contactItem);
                                        }
                                    }
                                    ((ContactUsActivity) obj).runOnUiThread(new UiActionRunnable(this, 14, arrayList));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    Log.e("ContactUs", "Failed to parse contact_us response", e5);
                    return;
                }
            case 9:
                // Kind 9: unlike kind 17, coupons go to the adapter as a fresh list, and the
                // recycler and empty layout are toggled so exactly one of them is visible.
                final CouponSelectActivity couponSelectActivity = (CouponSelectActivity) obj;
                try {
                    JSONObject jSONObject11 = new JSONObject(str);
                    if (jSONObject11.optInt("success") != 1) {
                        return;
                    }
                    // getJSONObject throws when data is missing, which leaves the adapter
                    // untouched.
                    JSONArray optJSONArray4 = jSONObject11.getJSONObject("data").optJSONArray("coupons");
                    ArrayList<Coupon> arrayList2 = new ArrayList<>();
                    if (optJSONArray4 != null) {
                        for (int i6 = 0; i6 < optJSONArray4.length(); i6++) {
                            arrayList2.add(Coupon.fromJson(optJSONArray4.getJSONObject(i6)));
                        }
                    }
                    couponSelectActivity.adapter.setCoupons(arrayList2);
                    if (arrayList2.isEmpty()) {
                        couponSelectActivity.recyclerView.setVisibility(8);
                        couponSelectActivity.emptyLayout.setVisibility(0);
                        return;
                    } else {
                        couponSelectActivity.recyclerView.setVisibility(0);
                        couponSelectActivity.emptyLayout.setVisibility(8);
                        return;
                    }
                } catch (Exception e6) {
                    Log.e("CouponSelectActivity", "Failed to parse coupon list", e6);
                    return;
                }
            case 10:
                try {
                    JSONObject jSONObject12 = new JSONObject(str);
                    if (jSONObject12.optInt("success") != 1) {
                        JSONObject optJSONObject9 = jSONObject12.optJSONObject("error");
                        CreateReferralCodeActivity createReferralCodeActivity = (CreateReferralCodeActivity) obj;
                        // The toast prefers error.message and falls back to a fixed string; the
                        // screen stays open.
                        Toast.makeText(createReferralCodeActivity, optJSONObject9 != null ? optJSONObject9.optString("message", createReferralCodeActivity.getString(2131952652)) : createReferralCodeActivity.getString(2131952652), 0).show();
                        return;
                    }
                    // Success shows a toast, returns RESULT_OK (-1) to the caller and closes the
                    // screen.
                    Toast.makeText((CreateReferralCodeActivity) obj, 2131952658, 0).show();
                    ((CreateReferralCodeActivity) obj).setResult(-1);
                    ((CreateReferralCodeActivity) obj).finish();
                    return;
                } catch (Exception e7) {
                    Log.e("CreateReferralCode", "Failed to parse create response", e7);
                    return;
                }
            case 11:
                EmailBindingActivity emailBindingActivity = (EmailBindingActivity) obj;
                emailBindingActivity.isSending = false;
                emailBindingActivity.runOnUiThread(new EmailBindingRunnable(this, str, 1));
                return;
            case 12:
                int i7 = ExpertModelDetailActivity.DEFAULT_INDEX;
                ExpertModelDetailActivity expertModelDetailActivity = (ExpertModelDetailActivity) obj;
                // Refreshed before parsing, so the button is updated whatever the outcome.
                expertModelDetailActivity.updateSubscribeButton();
                try {
                    JSONObject jSONObject13 = new JSONObject(str);
                    if (jSONObject13.optInt("success", 0) == 1) {
                        JSONObject optJSONObject10 = jSONObject13.optJSONObject("data");
                        if (optJSONObject10 != null) {
                            String optString4 = optJSONObject10.optString("order_code");
                            String optString5 = optJSONObject10.optString("payment_params", "");
                            // Only a success with a data object starts payment; payment_params
                            // goes to the gateway and order_code travels in PaymentResultHandler
                            // with code 10. A success without data falls through to the error
                            // toast.
                            IntegrationFactory.getPaymentGateway()
                                    .runAlipay(expertModelDetailActivity, optString5, new PaymentResultHandler(expertModelDetailActivity, 10, optString4));
                            return;
                        }
                    }
                    String string2 = expertModelDetailActivity.getString(2131955214);
                    JSONObject optJSONObject11 = jSONObject13.optJSONObject("error");
                    Toast.makeText(expertModelDetailActivity, optJSONObject11 != null ? optJSONObject11.optString("message", string2) : string2, 0).show();
                    return;
                } catch (Exception e8) {
                    Log.e("ExpertModelDetail", "parse create order failed", e8);
                    Toast.makeText(expertModelDetailActivity, 2131955214, 0).show();
                    return;
                }
            case 13:
                FeedbackActivity feedbackActivity = (FeedbackActivity) obj;
                try {
                    JSONObject jSONObject14 = new JSONObject(str);
                    // Success closes the feedback screen; failure keeps it open with error.message
                    // or a fixed string.
                    if (jSONObject14.optInt("success") == 1) {
                        Toast.makeText(feedbackActivity, 2131952863, 0).show();
                        feedbackActivity.finish();
                        return;
                    }
                    JSONObject optJSONObject12 = jSONObject14.optJSONObject("error");
                    String string3 = feedbackActivity.getString(2131952862);
                    Toast.makeText(feedbackActivity, optJSONObject12 != null ? optJSONObject12.optString("message", string3) : string3, 0).show();
                    return;
                } catch (Exception unused3) {
                    Toast.makeText(feedbackActivity, 2131952862, 0).show();
                    return;
                }
            case 14:
                onFollowListLoaded(str, str2);
                return;
            case 15:
                LeaguePickerActivity leaguePickerActivity = (LeaguePickerActivity) obj;
                // Kind 15 does nothing once the activity is closing; otherwise the spinner is
                // hidden before parsing.
                if (leaguePickerActivity.isFinishing() || leaguePickerActivity.isDestroyed()) {
                    return;
                }
                leaguePickerActivity.loadingView.setVisibility(8);
                try {
                    JSONObject jSONObject15 = new JSONObject(str);
                    if (jSONObject15.optInt("success") != 1) {
                        LeaguePickerActivity.showEmptyMessage(leaguePickerActivity, null);
                        return;
                    } else {
                        // parseContinents fills the activity from data before refreshList redraws
                        // it.
                        LeaguePickerActivity.parseContinents(leaguePickerActivity, jSONObject15.getJSONObject("data"));
                        leaguePickerActivity.refreshList();
                        return;
                    }
                } catch (Exception e9) {
                    Log.e("LeaguePicker", "parse league_tree failed", e9);
                    LeaguePickerActivity.showEmptyMessage(leaguePickerActivity, null);
                    return;
                }
            case 16:
                try {
                    JSONObject jSONObject16 = new JSONObject(str);
                    // The badge count falls back to 0 when missing; a non-success response or
                    // parse error leaves the badge as it was.
                    if (jSONObject16.optInt("success") == 1) {
                        ((MainActivity) obj).setBadgeCount(jSONObject16.getJSONObject("data").optInt("count", 0));
                        return;
                    }
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 17:
                onCouponsLoaded(str, str2);
                return;
            case 18:
                ((PasswordChangeActivity) obj).runOnUiThread(new PasswordChangeTask(this, str, 1));
                return;
            case 19:
                onPrivateMessagesPolled(str, str2);
                return;
            case 20:
                onPurchasedTipsLoaded(str, str2);
                return;
            case 21:
                onReportUserResult(str, str2);
                return;
            case 22:
                onScanMatchesLoaded(str, str2);
                return;
            case 23:
                onScanRecordsLoaded(str, str2);
                return;
            case 24:
                onScanTaskDetailLoaded(str, str2);
                return;
            case 25:
                onUpdateCheckResult(str, str2);
                return;
            case 26:
                onSocialBindResult(str, str2);
                return;
            case 27:
                // No success check here: the raw body goes to parseUpdateInfo and its result,
                // whatever it is, goes straight to onUpdateChecked.
                RequestState parseUpdateInfo = SportsHelper.parseUpdateInfo(str);
                SplashActivity splashActivity = (SplashActivity) obj;
                int i8 = SplashActivity.DEFAULT_FLAG;
                splashActivity.onUpdateChecked(parseUpdateInfo);
                return;
            case 28:
                onTipsEarnLoaded(str, str2);
                return;
            default:
                TransactionHistoryActivity transactionHistoryActivity = (TransactionHistoryActivity) obj;
                // loading is cleared before parsing so a bad page does not hold up paging.
                transactionHistoryActivity.loading = false;
                try {
                    JSONObject jSONObject17 = new JSONObject(str);
                    if (jSONObject17.optInt("success") == 1) {
                        JSONObject jSONObject18 = jSONObject17.getJSONObject("data");
                        // pageCount takes the total field and currentPage the page field,
                        // defaulting to 0 and 1.
                        transactionHistoryActivity.pageCount = jSONObject18.optInt("total", 0);
                        transactionHistoryActivity.currentPage = jSONObject18.optInt("page", 1);
                        JSONArray optJSONArray5 = jSONObject18.optJSONArray("list");
                        if (optJSONArray5 != null) {
                            for (int i9 = 0; i9 < optJSONArray5.length(); i9++) {
                                JSONObject optJSONObject13 = optJSONArray5.optJSONObject(i9);
                                if (optJSONObject13 != null) {
                                    // Rows are appended to allTransactions; applyFilter then
                                    // derives what is shown, and it runs only on a successful
                                    // response.
                                    transactionHistoryActivity.allTransactions.add(UserTransaction.fromJson(optJSONObject13));
                                }
                            }
                        }
                        TransactionHistoryActivity.applyFilter(transactionHistoryActivity);
                        return;
                    }
                    return;
                } catch (Exception e10) {
                    Log.e("TransactionHistory", "Failed to parse transaction data", e10);
                    return;
                }
        }
    }
}
