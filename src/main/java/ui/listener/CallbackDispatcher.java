/*
 * Routes many framework and app callbacks to screens and views through one class. Each instance
 * pairs a kind number with a target object, and every callback method casts the target to the one
 * type it serves. Only onScrollChange, onActivityResult and onApplyWindowInsets switch on kind,
 * and each of them sends any unlisted kind to its default branch; the other methods ignore kind.
 * Whoever creates an instance must pass a target whose type matches the callback that will fire,
 * or the cast throws ClassCastException when the callback runs. No state lives here beyond the two
 * final fields: results go into fields and loaders of the target activities, such as their
 * loading, hasMore and coupon flags.
 */
package ui.listener;

import app.alerts.AlertDiscoverRenderer;
import app.alerts.AlertRules;
import app.alerts.MultiTypeHolder;
import app.alerts.ResultCallbackHolder;
import app.alerts.UiActionRunnable;
import app.analytics.EventTracker;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import app.guide.LetterTouchListener;
import app.match.ui.Listener;
import app.match.ui.MatchClickListener;
import app.match.ui.OddsPagerAdapter;
import androidx.appcompat.widget.PopupMenu;
import okhttp3.EventListener;
import okhttp3.Call;
import app.items.CouponItem;
import app.prefs.UserProfileHolder;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.navigation.ActivityNavigator;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertMatchListActivity;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.CoinDetailActivity;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.EditProfileActivity;
import com.zenlanor.sports.activity.EuroAsianConvertActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.NotificationSettingsActivity;
import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.activity.PointsDetailActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.ReportUserActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;
import com.zenlanor.sports.activity.ScanMatchListActivity;
import com.zenlanor.sports.activity.SplashActivity;
import com.zenlanor.sports.activity.TaskCenterActivity;
import com.zenlanor.sports.activity.TeenagerLockActivity;
import com.zenlanor.sports.activity.TeenagerModeActivity;
import com.zenlanor.sports.activity.TipsEarnDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements all these interfaces so one instance can be registered wherever its target needs it;
 * a given instance only works for the interfaces whose method casts to that target's type.
 */
public final class CallbackDispatcher implements EventListener.Factory, AccessibilityViewCommand, ResultCallbackHolder, ActivityNavigator.KeepCondition, InputConnectionCompat.OnCommitContentListener, ActivityResultCallback, LetterTouchListener, Listener, NestedScrollView.OnScrollChangeListener, OnApplyWindowInsetsListener, MatchClickListener, TabLayoutMediator.TabConfigurationStrategy, PopupMenu.OnMenuItemClickListener, com.google.android.material.chip.ChipGroup.OnCheckedStateChangeListener {
    /**
     * Branch selector read by the three multi-screen callbacks. The values used are 6, 8, 14 and
     * 18 for scrolling; 7, 11, 13, 15, 20, 24 and 25 for activity results; and 19 for insets.
     */
    public final int kind;
    /**
     * Receiver of every callback; each method casts it, so its runtime type must match the kind
     * and the interface in use.
     */
    public final Object target;

    /**
     * Stores the pair as given; nothing is checked until a callback casts the target.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(CouponItem euroOdds) {
        // Opens the tool screen from the convert screen, passing the item's win, draw and lose
        // odds as three extras.
        EuroAsianConvertActivity convertActivity = (EuroAsianConvertActivity) this.target;
        Intent intent = new Intent(convertActivity, EuroAsianToolActivity.class);
        intent.putExtra("euro_win", euroOdds.win);
        intent.putExtra("euro_draw", euroOdds.draw);
        intent.putExtra("euro_lose", euroOdds.lose);
        convertActivity.startActivity(intent);
    }

    // Loads the next page once the content is scrolled to within 200px of its bottom
    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View childAt;
        View childAt2;
        View childAt3;
        View childAt4;
        View childAt5;
        int bottom;
        int bottom2;
        int bottom3;
        int bottom4;
        int bottom5;
        switch (this.kind) {
            case 6:
                CoinDetailActivity coinDetailActivity = (CoinDetailActivity) this.target;
                // The loading check stops a second page request from starting while one is still
                // in flight. A scroll view with no child skips the check entirely.
                if (!coinDetailActivity.loading && (childAt = nestedScrollView.getChildAt(0)) != null) {
                    // Distance left below the viewport: a child bottom of 2000, a view height of
                    // 1500 and a scrollY of 320 give 2000 - 1820 = 180, which is within 200, so
                    // the next page loads.
                    bottom = childAt.getBottom() - (nestedScrollView.getHeight() + scrollY);
                    // hasMore stops requests once the last page has arrived; the page passed is
                    // the activity's current page plus one.
                    if (bottom <= 200 && coinDetailActivity.hasMore) {
                        coinDetailActivity.loadPage(coinDetailActivity.currentPage + 1);
                        break;
                    }
                }
                break;
            // Same check for the conversation list, which is paged by its page field.
            case 8:
                ConversationListActivity conversationListActivity = (ConversationListActivity) this.target;
                if (!conversationListActivity.loading && (childAt2 = nestedScrollView.getChildAt(0)) != null) {
                    bottom2 = childAt2.getBottom() - (nestedScrollView.getHeight() + scrollY);
                    if (bottom2 <= 200 && conversationListActivity.hasMore) {
                        conversationListActivity.loadConversations(conversationListActivity.page + 1);
                        break;
                    }
                }
                break;
            // Same check for the notification list.
            case 14:
                NotificationListActivity notificationListActivity = (NotificationListActivity) this.target;
                if (!notificationListActivity.loading && (childAt3 = nestedScrollView.getChildAt(0)) != null) {
                    bottom3 = childAt3.getBottom() - (nestedScrollView.getHeight() + scrollY);
                    if (bottom3 <= 200 && notificationListActivity.hasMore) {
                        notificationListActivity.loadPage(notificationListActivity.currentPage + 1);
                        break;
                    }
                }
                break;
            // Same check for points records, which are paged by pageIndex.
            case 18:
                PointsDetailActivity pointsDetailActivity = (PointsDetailActivity) this.target;
                if (!pointsDetailActivity.loading && (childAt4 = nestedScrollView.getChildAt(0)) != null) {
                    bottom4 = childAt4.getBottom() - (nestedScrollView.getHeight() + scrollY);
                    if (bottom4 <= 200 && pointsDetailActivity.hasMore) {
                        pointsDetailActivity.loadRecords(pointsDetailActivity.pageIndex + 1);
                        break;
                    }
                }
                break;
            // Any other kind, including an unlisted one, is treated as the tips-earnings screen.
            default:
                TipsEarnDetailActivity tipsEarnDetailActivity = (TipsEarnDetailActivity) this.target;
                if (!tipsEarnDetailActivity.loading && (childAt5 = nestedScrollView.getChildAt(0)) != null) {
                    bottom5 = childAt5.getBottom() - (nestedScrollView.getHeight() + scrollY);
                    if (bottom5 <= 200 && tipsEarnDetailActivity.hasMore) {
                        tipsEarnDetailActivity.loadPage(tipsEarnDetailActivity.currentPage + 1);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final boolean shouldKeepOnScreen() {
        // Reports the splash activity's useSplashScreen flag as the keep condition.
        return ((SplashActivity) this.target).useSplashScreen;
    }

    @Override
    public final EventListener create(Call httpCall) {
        // Ignores the call and returns the same target for every request, so all calls share one
        // EventListener instance and its state.
        return (EventListener) this.target;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat typedDelegate, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // A permission request is made only on API 25 and up with bit 1 of flags set. If it fails,
        // the method logs and returns false, which reports to the IME that the content was not
        // accepted.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                typedDelegate.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The unwrapped platform object goes into the extras under the androidx key, so a
            // receiver can reach it.
            Parcelable parcelable = (Parcelable) typedDelegate.unwrap();
            // The IME's bundle is copied rather than modified, and a null bundle gets a fresh one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The content URI becomes the single item of a ClipData carrying the item's description;
        // the optional link URI and the extras travel with the payload.
        ClipData clipData = new ClipData(typedDelegate.getDescription(), new ClipData.Item(typedDelegate.getContentUri()));
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        ContentInfoCompat.Builder contentBuilder = new ContentInfoCompat.Builder(clipData, 2);
        contentBuilder.setLinkUri(typedDelegate.getLinkUri());
        contentBuilder.setExtras(bundle);
        ContentInfoCompat contentPayload = contentBuilder.build();
        // performReceiveContent hands back whatever part the view did not consume, so null means
        // everything was taken and true is returned.
        return ViewCompat.performReceiveContent((AppCompatEditText) this.target, contentPayload) == null;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // The passed view and arguments are unused; the action is replayed on the handle itself.
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        // The handle's own click action expands or collapses its sheet (16 = ACTION_CLICK).
        return bottomSheetDragHandleView.performAccessibilityAction(16, null);
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The tab's type is read from the adapter's tabs list at the given position, so position
        // must lie within that list.
        OddsPagerAdapter oddsAdapter = ((OddsDetailActivity) this.target).oddsAdapter;
        int tabType = (Integer) oddsAdapter.tabs.get(position);
        String title;
        // Only tab types 0–4 index TAB_TITLES. Higher types get an empty title.
        if (tabType < 5) {
            title = oddsAdapter.appContext.getString(OddsPagerAdapter.TAB_TITLES[tabType]);
        } else {
            title = "";
        }
        tab.setText(title);
    }

    @Override
    public void onActivityResult(Object obj) {
        // obj is an ActivityResult for kinds 7, 11, 13, 20 and the default; it is a Boolean for
        // kind 15 and is unused for kinds 24 and 25.
        switch (this.kind) {
            case 7:
                ActivityResult actionEvent = (ActivityResult) obj;
                CoinRechargeActivity coinRechargeActivity = (CoinRechargeActivity) this.target;
                // Any result code other than -1 leaves the screen as it was; a null data intent
                // also does nothing.
                if (actionEvent.getResultCode() != -1) {
                    return;
                }
                Intent intent = actionEvent.getData();
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("selected_coupon");
                    // A missing or empty coupon extra falls through to applyCoupon(null), which
                    // still marks the coupon as fetched.
                    if (stringExtra != null && !stringExtra.isEmpty()) {
                        try {
                            JSONObject jSONObject = new JSONObject(stringExtra);
                            double price = coinRechargeActivity.getPrice();
                            // A missing type counts as 1 and a missing discount_value as 0.
                            int optInt = jSONObject.optInt("type", 1);
                            double optDouble = jSONObject.optDouble("discount_value", 0.0d);
                            // Type 2 scales the recharge price by the percentage and rounds to
                            // cents: a price of 30 with a value of 20 gives 30 × 0.8 = 24.0. Any
                            // other type keeps the value capped at the price: a value of 50 on a
                            // price of 30 gives 30.
                            if (optInt == 2) {
                                price *= 1.0d - (optDouble / 100.0d);
                                optDouble = Math.round(price * 100.0d) / 100.0d;
                            } else {
                                optDouble = Math.min(optDouble, price);
                            }
                            // The computed figure is added to the coupon JSON as calc_discount
                            // before the coupon is applied.
                            jSONObject.put("calc_discount", optDouble);
                            coinRechargeActivity.couponFetched = true;
                            coinRechargeActivity.applyCoupon(jSONObject);
                            return;
                        } catch (Exception e) {
                            Log.e("CoinRechargeActivity", "Failed to parse selected coupon", e);
                            return;
                        }
                    }
                    coinRechargeActivity.couponFetched = true;
                    coinRechargeActivity.applyCoupon(null);
                    return;
                }
                return;
            case 11:
                // Kind 11: a -1 result reloads the profile views; any other result is ignored.
                if (((ActivityResult) obj).getResultCode() != -1) {
                    return;
                }
                ((EditProfileActivity) this.target).refreshViews();
                return;
            case 13:
                // Kind 13: a -1 result carrying a URI shows a toast, then passes the URI to a
                // UiActionRunnable of kind 16 on a new thread, keeping that work off the main
                // thread.
                ActivityResult actionEvent2 = (ActivityResult) obj;
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                if (actionEvent2.getResultCode() == -1) {
                    Intent intent2 = actionEvent2.getData();
                    if (intent2 != null) {
                        Uri data = intent2.getData();
                        if (data != null) {
                            Toast.makeText(feedbackActivity, R.string.youtube_feedback_submitting, 0).show();
                            new Thread(new UiActionRunnable(feedbackActivity, 16, data)).start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 15:
                // Kind 15: the permission outcome is tracked as granted or denied for the
                // notification settings screen, and the hint is refreshed either way.
                Boolean granted = (Boolean) obj;
                NotificationSettingsActivity notificationSettingsActivity = (NotificationSettingsActivity) this.target;
                EventTracker.track("push_permission", null, null, null,
                        EventTracker.params("action", granted.booleanValue() ? "granted" : "denied", "where",
                        "notification_settings"));
                notificationSettingsActivity.refreshPermissionHint();
                return;
            case 20:
                // Kind 20: only a -1 result sets changed and then refreshes the condition list.
                if (((ActivityResult) obj).getResultCode() != -1) {
                    return;
                }
                ScanConditionManageActivity scanConditionManageActivity = (ScanConditionManageActivity) this.target;
                scanConditionManageActivity.changed = true;
                scanConditionManageActivity.refreshList();
                return;
            case 24:
                // Kind 24: while the teenager-mode preference is still true, the lock screen
                // stays. Once it is false, MainActivity starts with flags 268468224 and the lock
                // screen finishes.
                TeenagerLockActivity lockActivity = (TeenagerLockActivity) this.target;
                UserProfileHolder.getInstance();
                if (lockActivity.getApplicationContext().getSharedPreferences("UserConfig", 0)
                        .getBoolean("pref_teenager_mode_enabled", false)) {
                    return;
                }
                Intent intent3 = new Intent(lockActivity, MainActivity.class);
                intent3.addFlags(268468224);
                lockActivity.startActivity(intent3);
                lockActivity.finish();
                return;
            // Kind 25 refreshes the mode UI whatever the result.
            case 25:
                ((TeenagerModeActivity) this.target).refreshModeUi();
                return;
            default:
                // Default kind: the VIP payment screen, handled like kind 7 but priced from the
                // selected plan.
                ActivityResult actionEvent3 = (ActivityResult) obj;
                VipPaymentActivity vipPaymentActivity = (VipPaymentActivity) this.target;
                if (actionEvent3.getResultCode() != -1) {
                    return;
                }
                Intent intent4 = actionEvent3.getData();
                if (intent4 != null) {
                    String stringExtra2 = intent4.getStringExtra("selected_coupon");
                    if (stringExtra2 != null && !stringExtra2.isEmpty()) {
                        try {
                            JSONObject jSONObject2 = new JSONObject(stringExtra2);
                            // If there is no plan for selectedPlan, calc_discount is not added,
                            // but the coupon is still applied.
                            JSONObject plan = vipPaymentActivity.getPlan(vipPaymentActivity.selectedPlan);
                            if (plan != null) {
                                double optDouble2 = plan.optDouble("price", 0.0d);
                                int optInt2 = jSONObject2.optInt("type", 1);
                                double optDouble3 = jSONObject2.optDouble("discount_value", 0.0d);
                                // Example: a plan price of 68 with type 2 and a value of 15 gives
                                // 68 × 0.85 = 57.8; type 1 with a value of 100 on a price of 68
                                // gives 68.
                                if (optInt2 == 2) {
                                    optDouble3 = Math.round((1.0d - (optDouble3 / 100.0d)) * optDouble2 * 100.0d) / 100.0d;
                                } else {
                                    optDouble3 = Math.min(optDouble3, optDouble2);
                                }
                                jSONObject2.put("calc_discount", optDouble3);
                            }
                            // couponRequested is set before applyCoupon, both here and on the
                            // empty-extra path below.
                            vipPaymentActivity.couponRequested = true;
                            vipPaymentActivity.applyCoupon(jSONObject2);
                            return;
                        } catch (Exception e2) {
                            Log.e("VipPaymentActivity", "Failed to parse selected coupon", e2);
                            return;
                        }
                    }
                    vipPaymentActivity.couponRequested = true;
                    vipPaymentActivity.applyCoupon(null);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onMatchClick(Match match, int position) {
        ScanMatchListActivity scanMatchListActivity = (ScanMatchListActivity) this.target;
        Intent intent = new Intent(scanMatchListActivity, MatchDetailActivity.class);
        // The detail screen receives only the match id as an extra. The full Match is stored in
        // MultiTypeHolder's cache under that same id before the screen starts.
        intent.putExtra("match_id", match.getId());
        MultiTypeHolder.getInstance().cacheMatch(match.getId(), match);
        scanMatchListActivity.startActivity(intent);
    }

    @Override
    public final void onResult(AlertRules alertRules) {
        AlertMatchListActivity alertMatchListActivity = (AlertMatchListActivity) this.target;
        // A result that arrives after the screen began finishing, or was destroyed, is dropped, so
        // no views of a dead activity are touched.
        if (alertMatchListActivity.isFinishing() || alertMatchListActivity.isDestroyed()) {
            return;
        }
        // The loading view is hidden. The mode label then reads the current-mode string, a middle
        // dot and the rule name, and the list is rendered from the activity's rules together with
        // the received one.
        alertMatchListActivity.loadingView.setVisibility(8);
        TextView textView = (TextView) alertMatchListActivity.findViewById(R.id.tvCurrentMode);
        StringBuilder sb = new StringBuilder();
        sb.append(alertMatchListActivity.getString(R.string.alert_mode_current));
        sb.append(" \u00b7 ");
        sb.append(alertRules.name);
        textView.setText(sb.toString());
        AlertDiscoverRenderer.renderDiscoverList(alertMatchListActivity, alertMatchListActivity.container, alertMatchListActivity.rules, alertRules);
    }

    @Override
    public final void onCheckedChanged(com.google.android.material.chip.ChipGroup group, java.util.List<Integer> checkedIds) {
        // The ChipGroup's list is copied into an ArrayList for onChipsChanged.
        onChipsChanged(new ArrayList(checkedIds));
    }

    public final void onChipsChanged(ArrayList arrayList) {
        AvatarGeneratorActivity avatarGeneratorActivity = (AvatarGeneratorActivity) this.target;
        // 256 wins when both export chips are checked; with neither checked, the size falls back
        // to 512.
        if (arrayList.contains(Integer.valueOf(R.id.chipExport256))) {
            avatarGeneratorActivity.exportSize = 256;
        } else if (arrayList.contains(Integer.valueOf(R.id.chipExport1024))) {
            avatarGeneratorActivity.exportSize = 1024;
        } else {
            avatarGeneratorActivity.exportSize = 512;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        TipsterProfileActivity tipsterProfileActivity = (TipsterProfileActivity) this.target;
        // Item 1 opens a private chat, but only for a logged-in user viewing someone else's
        // profile. Each refusal shows a toast and still returns true.
        if (menuItem.getItemId() == 1) {
            if (!UserProfileHolder.getInstance().isLoggedIn()) {
                Toast.makeText(tipsterProfileActivity, tipsterProfileActivity.getString(2131953286), 0).show();
                return true;
            }
            if (tipsterProfileActivity.isOwnProfile()) {
                Toast.makeText(tipsterProfileActivity, 2131955086, 0).show();
                return true;
            }
            PrivateChatActivity.startChat(tipsterProfileActivity, tipsterProfileActivity.userUid, tipsterProfileActivity.expertName, tipsterProfileActivity.avatarUrl);
            return true;
        }
        // Item 2 opens the report screen with the tipster's uid, nickname and avatar as extras.
        if (menuItem.getItemId() == 2) {
            String uid = tipsterProfileActivity.userUid;
            String nickname = tipsterProfileActivity.expertName;
            String avatar = tipsterProfileActivity.avatarUrl;
            Intent intent = new Intent(tipsterProfileActivity, ReportUserActivity.class);
            intent.putExtra("extra_uid", uid);
            intent.putExtra("extra_nickname", nickname);
            intent.putExtra("extra_avatar", avatar);
            tipsterProfileActivity.startActivity(intent);
            return true;
        }
        // Any other item id returns false, so the click is not consumed.
        return false;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (this.kind) {
            case 19:
                PrivateChatActivity chatActivity = (PrivateChatActivity) this.target;
                // The bottom inset is read from inset type 8, falling back to type 2 when that is
                // zero; for example, 0 then 48 gives 48.
                int bottom = windowInsets.getInsets(8).bottom;
                if (bottom == 0) {
                    bottom = windowInsets.getInsets(2).bottom;
                }
                // If both are zero, the existing bottom padding stays. A positive inset becomes
                // the padding and also scrolls the chat to its end.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom > 0 ? bottom : view.getPaddingBottom());
                if (bottom > 0) {
                    chatActivity.scrollToBottom();
                }
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            default:
                // Default kind: the task center. The root view's top padding is set to the inset
                // outright.
                TaskCenterActivity taskCenterActivity = (TaskCenterActivity) this.target;
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                View view2 = taskCenterActivity.scrollContent;
                // The scroll content's top padding is rebuilt from the stored scrollPaddingTop
                // plus the inset, for example 16 + 24 = 40, so repeated inset dispatches do not
                // stack padding.
                view2.setPadding(view2.getPaddingLeft(), taskCenterActivity.scrollPaddingTop + top, taskCenterActivity.scrollContent.getPaddingRight(), taskCenterActivity.scrollContent.getPaddingBottom());
                return windowInsets;
        }
    }
}
