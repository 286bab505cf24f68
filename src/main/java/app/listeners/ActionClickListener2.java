/*
 * Routes one view click to one of thirty branches, chosen by an integer code fixed when the
 * listener is built. The branches open screens, show detail or confirmation dialogs, move list
 * selections, save preferences and reload fragment data. Each branch casts target and payload to
 * the exact types it expects, so the code and the two objects must be paired correctly at
 * construction or the click fails with a ClassCastException. Many branches reach their real
 * handler through a field on an adapter, view holder or sheet, and do nothing when that field is
 * null. Codes with no case of their own, including 29 and above and negatives, fall to the default
 * branch.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.alerts.AlertListener;
import app.alerts.DialogClickListener;
import app.alerts.FilterState;
import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import app.filter.AlertItem;
import app.items.CouponItem;
import app.logging.LogClient;
import app.match.ui.ItemAdapter;
import app.match.ui.Listener;
import app.match.ui.MatchInfo;
import app.match.ui.MatchInfoHolder;
import app.match.ui.OddsRowViewHolder;
import app.match.ui.OddsViewHolder2;
import app.match.ui.SelectableViewHolder;
import app.match.ui.SortedCouponAdapter;
import app.match.ui.StatsAdapter;
import app.match.ui.TitledItem;
import app.prefs.UserProfileHolder;
import app.ui.handlers.AlertsAdapter;
import app.ui.handlers.CustomConditionSection;
import app.ui.handlers.LeagueHolder;
import app.ui.handlers.MatchComparator;
import app.ui.handlers.MatchPageCallbacks;
import app.ui.handlers.OddsDetailRefreshListener;
import app.ui.handlers.StatsBasicCallback;
import ui.listener.CallbackDispatcher;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.AlertCondition;
import com.zenlanor.sports.Model.AlertSubscription;
import com.zenlanor.sports.Model.CardStatsItem;
import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.Model.Coupon;
import com.zenlanor.sports.Model.HotLeague;
import com.zenlanor.sports.Model.LeagueInfo;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.PageBanner;
import com.zenlanor.sports.Model.RecycleLeagueModel;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.Model.TipsEarnRecord;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.CouponSelectActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.LeagueDetailActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.OddsDetailActivity;
import com.zenlanor.sports.activity.PhoneBindingActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.activity.WalletActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.dialog.CountryPickerBottomSheet;
import com.zenlanor.sports.dialog.H2HColumnSettingsBottomSheet;
import com.zenlanor.sports.dialog.UnlockPlanBottomSheet;
import com.zenlanor.sports.fragment.CardStatsTableFragment;
import com.zenlanor.sports.fragment.CornerStatsTableFragment;
import com.zenlanor.sports.fragment.FragmentAlertsDiscover;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentEsports;
import com.zenlanor.sports.fragment.FragmentFavorite;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.fragment.FragmentModel;
import com.zenlanor.sports.fragment.FragmentOddsMovement;
import com.zenlanor.sports.fragment.FragmentUser;
import com.zenlanor.sports.fragment.MyRecommendationsFragment;
import com.zenlanor.sports.fragment.OddsDetailPageFragment;
import com.zenlanor.sports.fragment.ShareAppBottomSheet;
import com.zenlanor.sports.fragment.StatsBasicFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/** Click listener whose behaviour is picked by the action code given at construction. */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and stays fixed for the listener's lifetime.
     */
    public final int actionCode;
    /**
     * Object that owns the action, such as an adapter, view holder, activity, fragment, sheet,
     * model or context; each branch casts it to its own type.
     */
    public final Object target;
    /**
     * Branch-specific data such as a model item, dialog, popup, checkbox, context or date string,
     * cast by the branch to the type it expects.
     */
    public final Object payload;

    /**
     * Generic form that takes the action code before target and payload.
     */
    public ActionClickListener2(int unused, int actionCode, Object target, Object payload) {
        this.actionCode = actionCode;
        this.target = target;
        this.payload = payload;
    }

    /** Action 26: picks the given date in the schedule and reloads it. */
    public ActionClickListener2(FragmentMatchSchedule owner, LinearLayout grid,
                                View pill, String date) {
        this.actionCode = 26;
        this.target = owner;
        this.payload = date;
    }

    /**
     * Same as the generic form but with the target first; the payload must match the type the
     * chosen branch casts to.
     */
    public ActionClickListener2(Object target, int actionCode, Object payload) {
        this.actionCode = actionCode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Dispatches on actionCode; every branch returns after its work, so at most one action runs
     * per click.
     */
    @Override
    public void onClick(View view) {
        switch (actionCode) {
            // Opens a tipster profile from a price option, then finishes the search activity that
            // hosts the adapter so it no longer sits behind the profile.
            case 0: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                adapter.getClass();
                PriceOption priceOption = (PriceOption) payload;
                // A count of 3 yields the resource string formatted with 3; a count of 0 or below
                // yields an empty label.
                String sharesText = priceOption.count > 0
                        ? view.getContext().getString(2131955196, priceOption.count)
                        : "";
                Context context = view.getContext();
                String title = priceOption.title;
                String description = priceOption.subtitle;
                // Null link and image URLs are replaced by empty strings before they are handed to
                // the profile launcher.
                String dimension2 = priceOption.linkUrl != null ? priceOption.linkUrl : "";
                String dimension3 = priceOption.imageUrl != null ? priceOption.imageUrl : "";
                TipsterProfileActivity.launch(context, title, description, sharesText, "", "", dimension2, dimension3);
                ((UserSearchActivity) adapter.host).finish();
                return;
            }
            case 1: {
                int defaultTab = VipPaymentActivity.DEFAULT_TAB;
                VipPaymentActivity vipPaymentActivity = (VipPaymentActivity) target;
                vipPaymentActivity.getClass();
                ((androidx.appcompat.app.AlertDialog) payload).dismiss();
                // The dialog in payload is dismissed first so it is already closed when the order
                // is created.
                vipPaymentActivity.createOrder();
                return;
            }
            // Builds and shows a detail dialog for one wallet record held as a JSON object.
            case 2: {
                int defaultPage = WalletActivity.DEFAULT_PAGE;
                WalletActivity walletActivity = (WalletActivity) target;
                Dialog dialog = walletActivity.createDialog(2131558588);
                JSONObject record = (JSONObject) payload;
                String action = record.optString("action");
                String source = record.optString("source");
                // Missing keys fall back to defaults: amount 0.0, status 1 and empty strings for
                // the text fields, so the optional rows below stay hidden.
                double amount = record.optDouble("amount", 0.0d);
                int status = record.optInt("status", 1);
                String createdTime = record.optString("created", "");
                String approveTime = record.optString("approve_time", "");
                String alipayAccount = record.optString("alipay_account", "");
                String alipayName = record.optString("alipay_name", "");
                String notes = record.optString("remarks", "");

                ((TextView) dialog.findViewById(R.id.tv_detail_type)).setText(action.equals("transfer") ? 2131955275 : 2131955276);
                TextView amountView = (TextView) dialog.findViewById(R.id.tv_detail_amount);
                // Transfers show the amount truncated to an int in green, so 12.9 becomes 12.
                // Other actions show a minus sign, a prefix string and the money-formatted amount
                // in the layout's default color.
                if (action.equals("transfer")) {
                    amountView.setText(walletActivity.getString(2131955277, (int) amount));
                    amountView.setTextColor(Color.parseColor("#10B981"));
                } else {
                    amountView.setText("-" + walletActivity.getString(2131952663) + TipsEarnRecord.formatMoney(amount));
                }
                TextView statusView = (TextView) dialog.findViewById(R.id.tv_detail_status);
                // Status appears only for withdrawals; codes 0 to 3 each set their own text and
                // color, and any other code leaves the view visible with whatever text the layout
                // holds.
                if (action.equals("withdraw")) {
                    statusView.setVisibility(View.VISIBLE);
                    switch (status) {
                        case 0:
                            statusView.setText(2131955293);
                            statusView.setTextColor(Color.parseColor("#D97706"));
                            break;
                        case 1:
                            statusView.setText(2131955291);
                            statusView.setTextColor(Color.parseColor("#10B981"));
                            break;
                        case 2:
                            statusView.setText(2131955292);
                            statusView.setTextColor(Color.parseColor("#EF4444"));
                            break;
                        case 3:
                            statusView.setText(2131955290);
                            statusView.setTextColor(Color.parseColor("#9CA3AF"));
                            break;
                    }
                }
                ((TextView) dialog.findViewById(R.id.tv_detail_source)).setText(source.equals("tips_earn") ? 2131952697 : 2131955186);
                // Each optional row (payment account, payment name, approval time, remarks) stays
                // hidden unless its value is non-empty.
                if (!TextUtils.isEmpty(alipayAccount)) {
                    dialog.findViewById(R.id.row_alipay_account).setVisibility(View.VISIBLE);
                    ((TextView) dialog.findViewById(R.id.tv_detail_alipay_account)).setText(alipayAccount);
                }
                if (!TextUtils.isEmpty(alipayName)) {
                    dialog.findViewById(R.id.row_alipay_name).setVisibility(View.VISIBLE);
                    ((TextView) dialog.findViewById(R.id.tv_detail_alipay_name)).setText(alipayName);
                }
                ((TextView) dialog.findViewById(R.id.tv_detail_created)).setText(PredictionUtils.formatDateTime(createdTime, "yyyy-MM-dd HH:mm"));
                // The creation time above is set unconditionally, while the approval row appears
                // only when a time exists; both are reformatted to yyyy-MM-dd HH:mm.
                if (!TextUtils.isEmpty(approveTime)) {
                    dialog.findViewById(R.id.row_approve_time).setVisibility(View.VISIBLE);
                    ((TextView) dialog.findViewById(R.id.tv_detail_approve_time)).setText(PredictionUtils.formatDateTime(approveTime, "yyyy-MM-dd HH:mm"));
                }
                if (!TextUtils.isEmpty(notes)) {
                    dialog.findViewById(R.id.row_remarks).setVisibility(View.VISIBLE);
                    ((TextView) dialog.findViewById(R.id.tv_detail_remarks)).setText(notes);
                }
                // Shown only after every row has been filled, so the dialog never appears half
                // populated.
                dialog.show();
                return;
            }
            // The adapter's footerText field holds the callback; with none set the click is
            // ignored, otherwise a short toast names the clicked card-stats team.
            case 3: {
                CallbackDispatcher listener = (CallbackDispatcher) ((app.match.ui.MultiTypeAdapter) target).footerText;
                if (listener != null) {
                    CardStatsTableFragment fragment = (CardStatsTableFragment) listener.target;
                    Toast.makeText(fragment.getContext(), fragment.getString(2131953177, ((CardStatsItem) payload).teamName), 0).show();
                    return;
                }
                return;
            }
            // Moves the single selection in the bookmaker list and loads that bookmaker's odds
            // history.
            case 4: {
                ItemAdapter adapter = (ItemAdapter) target;
                int holder = ((SelectableViewHolder) payload).getAdapterPosition();
                // -1 means the holder is no longer bound to a position; clicking the row that is
                // already selected is ignored too, so no reload happens.
                if (holder == -1 || holder == adapter.selectedIndex) {
                    return;
                }
                // The old index is saved before it is overwritten so both rows rebind; moving from
                // 2 to 5 notifies 2, then 5.
                int lastSelected = adapter.selectedIndex;
                adapter.selectedIndex = holder;
                adapter.notifyItemChanged(lastSelected);
                adapter.notifyItemChanged(adapter.selectedIndex);
                OddsDetailRefreshListener handler = adapter.listener;
                if (handler != null) {
                    TitledItem bookie = (TitledItem) adapter.items.get(holder);
                    OddsDetailPageFragment fragment = handler.fragment;
                    // Reloads history for the chosen id and, when the host is OddsDetailActivity,
                    // keeps its currentBookmakerId in step with the list.
                    fragment.loadOddsHistory(bookie.id);
                    if (fragment.getActivity() instanceof OddsDetailActivity) {
                        ((OddsDetailActivity) fragment.getActivity()).currentBookmakerId = bookie.id;
                        return;
                    }
                    return;
                }
                return;
            }
            // Shows a toast naming the team and a venue scope; venueMode 0 picks the first scope
            // string and any other value the second.
            case 5: {
                MatchPageCallbacks listener = (MatchPageCallbacks) ((StatsAdapter) target).recyclerView;
                if (listener != null) {
                    CornerStatsTableFragment fragment = (CornerStatsTableFragment) listener.target;
                    int hintId = fragment.venueMode == 0 ? 2131954959 : 2131954960;
                    String scopeText = fragment.getString(hintId);
                    Context currentContextFragment = fragment.getContext();
                    String teamName = ((CornerStatsItem) payload).teamName;
                    int messageId = 2131953178;
                    Object[] objArr = new Object[2];
                    objArr[0] = teamName;
                    objArr[1] = scopeText;
                    Toast.makeText(currentContextFragment, fragment.getString(messageId, objArr), 0).show();
                    return;
                }
                return;
            }
            // Marks the coupon selected and redraws the whole list, then, if a listener exists,
            // returns the coupon to the calling activity as JSON.
            case 6: {
                SortedCouponAdapter adapter = (SortedCouponAdapter) target;
                Coupon item = (Coupon) payload;
                adapter.selectedUid = item.uid;
                adapter.notifyDataSetChanged();
                CallbackDispatcher listener = adapter.listener;
                if (listener != null) {
                    int defaultInt = CouponSelectActivity.DEFAULT_INT;
                    Activity activity = (CouponSelectActivity) listener.target;
                    Intent intent = new Intent();
                    String serialized = "";
                    // If any put fails the exception is swallowed and the extra is sent as an
                    // empty string, so the receiver has to accept that case.
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("uid", item.uid);
                        obj.put("code", item.code);
                        obj.put("type", item.type);
                        obj.put("discount_value", item.discountValue);
                        obj.put("min_spend", item.minSpend);
                        obj.put("applicable_types", item.applicableTypes);
                        obj.put("source", item.source);
                        obj.put("status", item.status);
                        obj.put("expires_at", item.expiresAt);
                        serialized = obj.toString();
                    } catch (Exception ignored) {
                    }
                    intent.putExtra("selected_coupon", serialized);
                    // -1 is RESULT_OK; finish hands the intent back to the activity that started
                    // coupon selection.
                    activity.setResult(-1, intent);
                    activity.finish();
                    return;
                }
                return;
            }
            // Forwards the coupon item to the owning adapter's listener, or does nothing when none
            // is set.
            case 7: {
                Listener listener = ((OddsViewHolder2) target).owner.listener;
                if (listener != null) {
                    listener.accept((CouponItem) payload);
                    return;
                }
                return;
            }
            // Opens league detail for a hot league; the context check skips the start when the
            // fragment is detached. Case 10 does the same with a LeagueInfo payload.
            case 8: {
                LeagueHolder listener = (LeagueHolder) ((app.match.ui.MultiTypeAdapter) target).footerText;
                if (listener != null) {
                    Fragment currentFragment = listener.league;
                    HotLeague clickedLeague = (HotLeague) payload;
                    int leagueId = clickedLeague.leagueId;
                    String leagueName = clickedLeague.leagueName;
                    if (currentFragment.getContext() != null) {
                        currentFragment.startActivity(LeagueDetailActivity.createIntent(leagueId, leagueName, currentFragment.getContext()));
                        return;
                    }
                    return;
                }
                return;
            }
            // Opens match detail for the clicked match, passing its id as match_id; skipped when
            // there are no callbacks or the fragment is detached.
            case 9: {
                MatchPageCallbacks listener = (MatchPageCallbacks) ((MatchInfoHolder) target).adapter.items;
                if (listener != null) {
                    Match match = (Match) payload;
                    FragmentHotTrend currentFragment = (FragmentHotTrend) listener.target;
                    if (currentFragment.getContext() != null) {
                        Intent intent = new Intent(currentFragment.getContext(), MatchDetailActivity.class);
                        intent.putExtra("match_id", match.getId());
                        currentFragment.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            }
            case 10: {
                LeagueHolder listener = (LeagueHolder) ((app.match.ui.MultiTypeAdapter) target).footerText;
                if (listener != null) {
                    Fragment currentFragment = listener.league;
                    LeagueInfo clickedLeague = (LeagueInfo) payload;
                    int leagueId = clickedLeague.leagueId;
                    String leagueName = clickedLeague.leagueName;
                    if (currentFragment.getContext() != null) {
                        currentFragment.startActivity(LeagueDetailActivity.createIntent(leagueId, leagueName, currentFragment.getContext()));
                        return;
                    }
                    return;
                }
                return;
            }
            // Only positive league ids open the detail screen, so 0 or negative ids do nothing.
            // Here the model is the target and the context is the payload, the reverse of most
            // branches.
            case 11: {
                int leagueId = ((RecycleLeagueModel) target).league_id;
                if (leagueId > 0) {
                    RecycleLeagueModel item = (RecycleLeagueModel) target;
                    ((Context) payload).startActivity(LeagueDetailActivity.createIntent(item.league_id, item.content, (Context) payload));
                    return;
                }
                return;
            }
            // Acts on a page banner according to its actionType string; none, an unknown type or a
            // null type does nothing beyond logging.
            case 12: {
                MultiTypeAdapter2 adapter = (MultiTypeAdapter2) target;
                Context context = view.getContext();
                if (context != null) {
                    PageBanner banner = (PageBanner) payload;
                    String action = banner.actionType;
                    // A switch on a null String throws a NullPointerException, so a null action
                    // type is handled as no action first.
                    if (action == null) {
                        return;
                    }
                    try {
                        switch (action) {
                            case "none":
                                return;
                            case "match": {
                                // Match banners need a non-empty target, which is used as the
                                // match id; the pending screen is recorded before the activity
                                // starts.
                                if (banner.actionTarget != null && !banner.actionTarget.isEmpty()) {
                                    Intent in = new Intent(context, MatchDetailActivity.class);
                                    in.putExtra("match_id", banner.actionTarget);
                                    // NEW_TASK lets startActivity succeed even when the view's
                                    // context is not an activity.
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    NavigationTracker.setPendingScreen("banner", "detail/");
                                    context.startActivity(in);
                                    return;
                                }
                                return;
                            }
                            case "url": {
                                if (banner.actionTarget != null && !banner.actionTarget.isEmpty()) {
                                    // The target is opened as a URI with ACTION_VIEW; the
                                    // external_link event is tracked only if the start returns,
                                    // since an exception jumps to the catch.
                                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.actionTarget));
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                    EventTracker.track("external_link", null, null, null, EventTracker.paramsOf("kind", "banner"));
                                    return;
                                }
                                return;
                            }
                            case "vip": {
                                NavigationTracker.setPendingScreen("banner", "paywall");
                                VipPaymentActivity.launch(context, "banner");
                                return;
                            }
                            case "tools_tab": {
                                // Switches the host fragment's tab through the adapter's host
                                // callbacks; with no host nothing happens.
                                MatchPageCallbacks callbacks = (MatchPageCallbacks) adapter.host;
                                if (callbacks != null) {
                                    ((FragmentModel) callbacks.target).selectTab(false);
                                    return;
                                }
                                return;
                            }
                            case "euro_asian": {
                                Intent in = new Intent(context, EuroAsianToolActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in);
                                return;
                            }
                            case "scan_backtest": {
                                Intent in = new Intent(context, MatchScanActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NavigationTracker.setPendingScreen("banner", "match_scan");
                                context.startActivity(in);
                                return;
                            }
                            default: {
                                // Unknown action types are logged as warnings, with their target,
                                // instead of failing.
                                Log.w("ModelBannerAdapter", "Unhandled banner action_type=" + banner.actionType + " target=" + banner.actionTarget);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during dispatch, such as no app able to open a URL, is
                        // logged and swallowed so the click does not crash the screen.
                        Log.e("ModelBannerAdapter", "Banner action dispatch failed", e);
                        return;
                    }
                }
                return;
            }
            // Opens plan detail for one of the user's own recommendations, filling the author
            // fields from the stored profile.
            case 13: {
                MatchPageCallbacks listener = (MatchPageCallbacks) ((MultiTypeAdapter2) target).host;
                if (listener != null) {
                    MyRecommendationsFragment fragment = (MyRecommendationsFragment) listener.target;
                    fragment.getClass();
                    MatchInfo entry = (MatchInfo) payload;
                    // Entries without a tip id do nothing when clicked.
                    if (entry.tipId == null || entry.tipId.isEmpty()) {
                        return;
                    }
                    UserProfileHolder profile = UserProfileHolder.getProfileInstance();
                    // The tags are copied into a new list so the launched screen gets its own
                    // list.
                    ArrayList<String> copyTags = new ArrayList<>(entry.tags);
                    String displayName = profile.getNickname();
                    // Falls back to the account username when the nickname is null or empty; the
                    // username itself may still be null.
                    if (displayName == null || displayName.isEmpty()) {
                        String username = profile.getAccountUsername();
                        displayName = username;
                    }
                    // MyRecommendationsLoader builds the entry as (start time, teams, price text,
                    // type label, league, selection) plus the tip fields.
                    PlanDetailActivity.launch(fragment.getContext(), entry.tipId, displayName, "", "",
                            entry.leagueName, entry.matchId, entry.awayName, entry.homeName,
                            entry.timeText, entry.homeScore, profile.getUserId(), entry.tipType,
                            entry.tipOption, entry.tipLine, entry.tipOdds, entry.analysis, "", entry.startTime,
                            copyTags, entry.createdAt, entry.tipMatchId, entry.matchHidden, entry.oddsHidden,
                            profile.getAvatarUrl(), null);
                    return;
                }
                return;
            }
            case 14: {
                // Reaches the odds-movement fragment through the owning adapter's secondary field
                // and opens match detail with match_id, skipping the start when the fragment is
                // detached.
                MatchPageCallbacks listener = (MatchPageCallbacks) ((OddsRowViewHolder) target).owner.secondary;
                if (listener != null) {
                    Match match = (Match) payload;
                    FragmentOddsMovement fragment = (FragmentOddsMovement) listener.target;
                    if (fragment.getContext() != null) {
                        Intent intent = new Intent(fragment.getContext(), MatchDetailActivity.class);
                        intent.putExtra("match_id", match.getId());
                        fragment.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            }
            // Copies the referral code to the clipboard under the label referral_code and confirms
            // with a short toast; target must be a Context.
            case 15: {
                ClipboardManager cm = (ClipboardManager) ((Context) target).getSystemService("clipboard");
                cm.setPrimaryClip(ClipData.newPlainText("referral_code", ((ReferralCode) payload).code));
                Toast.makeText((Context) target, 2131954394, 0).show();
                return;
            }
            // Builds share text from the code and its discount percent plus a fixed suffix, sets
            // an AlertListener with action 8 and the code as the share source, and shows the sheet
            // under the tag share_promotion.
            case 16: {
                LogClient listener = (LogClient) ((MultiTypeAdapter2) target).host;
                if (listener != null) {
                    int zero = PromotionActivity.ZERO;
                    PromotionActivity activity = (PromotionActivity) listener.target;
                    ReferralCode code = (ReferralCode) payload;
                    ShareAppBottomSheet sheet = ShareAppBottomSheet.newInstance(activity.getString(2131954304, code.code, code.discountPercent) + "https://www.share.example", activity.getString(2131954682));
                    sheet.shareSource = new AlertListener(activity, 8, code);
                    sheet.show(activity.getSupportFragmentManager(), "share_promotion");
                    return;
                }
                return;
            }
            // Asks for confirmation before unlocking the item; only the positive button acts,
            // through DialogClickListener action 11, while the negative button just closes.
            case 17: {
                Fragment fragment = (CompanyFilterBottomSheet) target;
                fragment.getClass();
                AlertItem unlockItem = (AlertItem) payload;
                new AlertDialog.Builder(fragment.requireContext()).setTitle(2131952378).setMessage(fragment.getString(2131952377, unlockItem.name)).setPositiveButton(2131952376, new DialogClickListener(fragment, 11, unlockItem)).setNegativeButton(2131952373, null).show();
                return;
            }
            // Saves the chosen country code to the profile before dismissing the picker.
            case 18: {
                BottomSheetDialogFragment sheet = (CountryPickerBottomSheet) ((MultiTypeAdapter) target).host;
                UserProfileHolder.getProfileInstance().saveAppCountry(((CountryItem) payload).code);
                sheet.dismiss();
                return;
            }
            // The checkbox decides persistence: checked writes the sheet's twelve column flags to
            // UserConfig, unchecked removes those keys so later reads get whatever default the
            // reader passes.
            case 19: {
                H2HColumnSettingsBottomSheet columnSettingsBottomSheet = (H2HColumnSettingsBottomSheet) target;
                columnSettingsBottomSheet.getClass();
                if (((CheckBox) payload).isChecked()) {
                    // apply writes in the background; the fragment below is updated from the
                    // sheet's fields, not from the stored values.
                    columnSettingsBottomSheet.requireContext().getSharedPreferences("UserConfig", 0).edit()
                            .putBoolean("pref_h2h_show_cards", columnSettingsBottomSheet.showCards)
                            .putBoolean("pref_h2h_show_asian_handicap", columnSettingsBottomSheet.showAsianHandicap)
                            .putBoolean("pref_h2h_show_goal_ou", columnSettingsBottomSheet.showGoalOU)
                            .putBoolean("pref_h2h_show_corner_handicap", columnSettingsBottomSheet.showCornerHandicap)
                            .putBoolean("pref_h2h_show_corners", columnSettingsBottomSheet.showCorners)
                            .putBoolean("pref_h2h_show_corners_35_45", columnSettingsBottomSheet.showCorners35_45)
                            .putBoolean("pref_h2h_show_corners_80_90", columnSettingsBottomSheet.showCorners80_90)
                            .putBoolean("pref_h2h_show_attacks", columnSettingsBottomSheet.showAttacks)
                            .putBoolean("pref_h2h_show_dangerous_attacks", columnSettingsBottomSheet.showDangerousAttacks)
                            .putBoolean("pref_h2h_show_shots_on_target", columnSettingsBottomSheet.showShotsOnTarget)
                            .putBoolean("pref_h2h_show_shots_off_target", columnSettingsBottomSheet.showShotsOffTarget)
                            .putBoolean("pref_h2h_show_total_shots", columnSettingsBottomSheet.showTotalShots)
                            .apply();
                } else {
                    columnSettingsBottomSheet.requireContext().getSharedPreferences("UserConfig", 0).edit()
                            .remove("pref_h2h_show_cards")
                            .remove("pref_h2h_show_asian_handicap")
                            .remove("pref_h2h_show_goal_ou")
                            .remove("pref_h2h_show_corner_handicap")
                            .remove("pref_h2h_show_corners")
                            .remove("pref_h2h_show_corners_35_45")
                            .remove("pref_h2h_show_corners_80_90")
                            .remove("pref_h2h_show_attacks")
                            .remove("pref_h2h_show_dangerous_attacks")
                            .remove("pref_h2h_show_shots_on_target")
                            .remove("pref_h2h_show_shots_off_target")
                            .remove("pref_h2h_show_total_shots")
                            .apply();
                }
                // Either way the current flags are copied into the stats fragment and all three
                // lists re-render, so the change shows now even when it is not saved.
                StatsBasicCallback callback = columnSettingsBottomSheet.settings;
                if (callback != null) {
                    boolean cards = columnSettingsBottomSheet.showCards;
                    boolean asianHandicap = columnSettingsBottomSheet.showAsianHandicap;
                    boolean goalOU = columnSettingsBottomSheet.showGoalOU;
                    boolean cornerHandicap = columnSettingsBottomSheet.showCornerHandicap;
                    boolean corners = columnSettingsBottomSheet.showCorners;
                    boolean corners35_45 = columnSettingsBottomSheet.showCorners35_45;
                    boolean corners80_90 = columnSettingsBottomSheet.showCorners80_90;
                    boolean attacks = columnSettingsBottomSheet.showAttacks;
                    boolean dangerousAttacks = columnSettingsBottomSheet.showDangerousAttacks;
                    boolean shotsOnTarget = columnSettingsBottomSheet.showShotsOnTarget;
                    boolean shotsOffTarget = columnSettingsBottomSheet.showShotsOffTarget;
                    boolean totalShots = columnSettingsBottomSheet.showTotalShots;
                    StatsBasicFragment fragment = callback.fragment;
                    fragment.showCards = cards;
                    fragment.showAsianHandicap = asianHandicap;
                    fragment.showGoalOU = goalOU;
                    fragment.showCornerHandicap = cornerHandicap;
                    fragment.showCorners = corners;
                    fragment.showCorners35_45 = corners35_45;
                    fragment.showCorners80_90 = corners80_90;
                    fragment.showAttacks = attacks;
                    fragment.showDangerousAttacks = dangerousAttacks;
                    fragment.showShotsOnTarget = shotsOnTarget;
                    fragment.showShotsOffTarget = shotsOffTarget;
                    fragment.showTotalShots = totalShots;
                    fragment.renderHomeRecentList();
                    fragment.renderAwayRecentList();
                    fragment.renderHeadToHeadList();
                }
                // Dismissed last, after the preferences and the fragment have both been updated.
                columnSettingsBottomSheet.dismiss();
                return;
            }
            case 20: {
                UnlockPlanBottomSheet unlockPlanBottomSheet = (UnlockPlanBottomSheet) target;
                unlockPlanBottomSheet.getClass();
                ((androidx.appcompat.app.AlertDialog) payload).dismiss();
                // The confirmation dialog in payload is closed before payment is submitted.
                unlockPlanBottomSheet.submitPayment();
                return;
            }
            // Opens the alert editor seeded from the selected condition: its JSON, the odds key
            // derived from the phase string, the default day scope and the phase itself, with
            // extra_range set to true.
            case 21: {
                CustomConditionSection section = (CustomConditionSection) target;
                AlertCondition alertCondition = section.selected;
                Activity activity = ((FragmentAlertsDiscover) section.host.target).requireActivity();
                String phase = (String) payload;
                String tier = SportsHelper.oddsKeyForMode(phase);
                int scope = SportsHelper.defaultScope;
                Intent intent = new Intent(activity, AlertEditActivity.class);
                intent.putExtra("extra_range", true).putExtra("extra_seed_cond", alertCondition.toJson().toString()).putExtra("extra_seed_tier", tier).putExtra("extra_seed_days", scope).putExtra("extra_seed_phase", phase);
                activity.startActivity(intent);
                return;
            }
            // Confirms before acting on the subscription; the positive button hands it to
            // DialogClickListener action 12 and the negative button only closes.
            case 22: {
                AlertsAdapter alertsAdapter = (AlertsAdapter) target;
                Fragment outerThis = alertsAdapter.fragment;
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(outerThis.requireContext());
                builder.setMessage(2131952049);
                builder.setNegativeButton(2131953700, null);
                builder.setPositiveButton(2131952051, new DialogClickListener(outerThis, 12, (AlertSubscription) payload));
                builder.show();
                return;
            }
            // Popup menu handler: the clicked item's id picks a value from 0 to 3 for retryCount
            // and the matching section title; an unmatched id changes neither but still re-sorts
            // and closes.
            case 23: {
                FragmentCornerRecommend corner = (FragmentCornerRecommend) target;
                corner.getClass();
                int filterId = view.getId();
                View root = corner.root;
                TextView header = root.findViewById(R.id.tv_section_title);
                if (filterId == R.id.menu_odds_home) {
                    corner.retryCount = 0;
                    // The title lookup can return null, so each title update is guarded while the
                    // value change still happens.
                    if (header != null) {
                        header.setText(2131953452);
                    }
                } else if (filterId == R.id.menu_odds_over) {
                    corner.retryCount = 1;
                    if (header != null) {
                        header.setText(2131953453);
                    }
                } else if (filterId == R.id.menu_odds_ctl) {
                    corner.retryCount = 2;
                    if (header != null) {
                        header.setText(2131954703);
                    }
                } else if (filterId == 2131363621) {
                    corner.retryCount = 3;
                    if (header != null) {
                        header.setText(2131954705);
                    }
                }
                ArrayList<Match> filteredMatches = corner.filteredMatches;
                // Sorting is skipped for a null or empty list; the adapter then receives the list,
                // re-sorted or not, and the popup closes.
                if (filteredMatches != null && !filteredMatches.isEmpty()) {
                    // MatchComparator gets the fragment and mode 0; the odds-movement menu in case
                    // 28 uses mode 3.
                    Collections.sort(corner.filteredMatches, new MatchComparator(corner, 0));
                }
                app.match.ui.MultiTypeAdapter adapter = corner.adapter;
                if (adapter != null) {
                    adapter.setItems(corner.filteredMatches);
                }
                ((PopupWindow) payload).dismiss();
                return;
            }
            // Leaves today mode for the clicked date: clears the selection on the today tab and on
            // the previously picked date view, then selects the clicked view and remembers it for
            // the next click.
            case 24: {
                FragmentEsports esports = (FragmentEsports) target;
                esports.todayMode = false;
                esports.selectedDate = (String) payload;
                if (esports.todayTab != null) {
                    esports.todayTab.setSelected(false);
                }
                if (esports.selectedDateView != null) {
                    esports.selectedDateView.setSelected(false);
                }
                view.setSelected(true);
                esports.selectedDateView = view;
                LinearLayout container = esports.rootView.findViewById(R.id.dates_container);
                // INVISIBLE hides the date strip but keeps its layout space.
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                }
                // Runs last, after the date, mode and selection fields are set.
                esports.loadMatches();
                return;
            }
            // Switches to the given date with the favorites-only filter off, refreshes the tab
            // highlight, then reloads.
            case 25: {
                FragmentFavorite favorite = (FragmentFavorite) target;
                String date = (String) payload;
                favorite.selectedDate = date;
                favorite.favoritesOnly = false;
                favorite.updateDateTabSelection();
                favorite.loadFavorites();
                return;
            }
            case 26: {
                FragmentMatchSchedule schedule = (FragmentMatchSchedule) target;
                String labelFilter = (String) payload;
                // The popup is closed first; the FilterState reached through stateHolder then gets
                // the label and the page direction date before the selection refresh and reload.
                schedule.dismissPopup();
                FilterState state = (FilterState) schedule.stateHolder.target;
                state.label = labelFilter;
                state.pageDirection = "date";
                schedule.updateDateSelection();
                schedule.loadMatches();
                return;
            }
            // Clears the search field and shows the keyboard for it; focus is requested first
            // because the input method only shows for a focused view. Flag 1 is SHOW_IMPLICIT.
            case 27: {
                Fragment outerFragmentBase = (FragmentMatchSchedule) target;
                outerFragmentBase.getClass();
                EditText clickEditText = (EditText) payload;
                clickEditText.getText().clear();
                clickEditText.requestFocus();
                // getSystemService may return null, so the keyboard request is skipped rather than
                // crashing.
                InputMethodManager imm = (InputMethodManager) outerFragmentBase.requireActivity().getSystemService("input_method");
                if (imm != null) {
                    imm.showSoftInput(clickEditText, 1);
                    return;
                }
                return;
            }
            // Same pattern as case 23 for the odds-movement list: the menu id sets selectedIndex
            // to 0, 1 or 2 with its section title, and an unmatched id changes neither.
            case 28: {
                FragmentOddsMovement customFragment = (FragmentOddsMovement) target;
                customFragment.getClass();
                int filterId = view.getId();
                View contentView = customFragment.rootView;
                TextView headerTitle = contentView.findViewById(R.id.tv_section_title);
                if (filterId == R.id.menu_odds_home) {
                    customFragment.selectedIndex = 0;
                    if (headerTitle != null) {
                        headerTitle.setText(2131953452);
                    }
                } else if (filterId == R.id.menu_odds_over) {
                    customFragment.selectedIndex = 1;
                    if (headerTitle != null) {
                        headerTitle.setText(2131953453);
                    }
                } else if (filterId == 2131363620) {
                    customFragment.selectedIndex = 2;
                    if (headerTitle != null) {
                        headerTitle.setText(2131954696);
                    }
                }
                ArrayList<Match> list = customFragment.displayedMatches;
                if (list != null && !list.isEmpty()) {
                    // Sorted with MatchComparator mode 3 only when the list is non-empty, then
                    // handed to the adapter before the popup closes.
                    Collections.sort(customFragment.displayedMatches, new MatchComparator(customFragment, 3));
                }
                app.match.ui.MultiTypeAdapter adapter = customFragment.adapter;
                if (adapter != null) {
                    adapter.setItems(customFragment.displayedMatches);
                }
                ((PopupWindow) payload).dismiss();
                return;
            }
            // Any code without its own case lands here and expects a FragmentUser target and a
            // Dialog payload; the dialog is dismissed before the phone binding screen opens.
            default: {
                Fragment userFragment = (FragmentUser) target;
                userFragment.getClass();
                ((Dialog) payload).dismiss();
                try {
                    if (false) {
                        throw new ClassNotFoundException();
                    }
                    int defaultState = PhoneBindingActivity.DEFAULT_STATE;
                    userFragment.startActivity(new Intent(userFragment.getContext(), PhoneBindingActivity.class));
                } catch (ClassNotFoundException ignored) {
                }
                return;
            }
        }
    }
}
