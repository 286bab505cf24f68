/*
 * Sends a view click to one of many actions chosen by an integer kind fixed at construction,
 * applied to a target object whose type depends on that kind. Three constructors fix kind 0, 1 or
 * 3 from their argument types, and the int constructor accepts any kind; onClick casts the target
 * to the type its branch expects on every click. Banner clicks map an action type string to an
 * index, then open a screen or link, show a toast or log, and any exception is caught and logged.
 * Other kinds open screens, dismiss dialogs, toggle a check box, or build dialogs and popups whose
 * buttons get their own listeners, one being a new instance of this class with kind 5.
 */
package app.match.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.Model.LeagueTableItem;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.KemusanGongfangActivity;
import com.zenlanor.sports.activity.LeaderboardActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.dialog.H2HColumnSettingsBottomSheet;
import com.zenlanor.sports.fragment.FragmentAlerts;
import com.zenlanor.sports.fragment.FragmentAlertsHistory;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentLeague;
import com.zenlanor.sports.fragment.FragmentMatch;

import java.util.ArrayList;

import app.alerts.ClickHandler;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.analytics.EventTracker;
import app.analytics.NavigationTracker;
import app.colors.AppConfigManager;
import app.ui.handlers.MatchMenuClickListener;
import app.ui.handlers.MatchRecord;
import app.ui.handlers.MenuItem2;
import app.ui.handlers.MenuItemAdapter;
import app.items.CouponItem;
import app.listeners.ActionClickListener2;
import app.listeners.PopupDismissListener;
import app.listeners.LengthLimitTextWatcher;
import app.util.FontFileUtil;

/**
 * Click listener that runs one of several actions, chosen by {@link #kind}, on {@link #target}.
 */
public final class ClickRouter implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and the target must have the type that branch casts to, for
     * example an ImageBanner for 1, an AlertDialog for 5, and a FragmentMatch for any kind outside
     * 0 to 14; a mismatch throws ClassCastException on click.
     */
    public final int kind;
    /**
     * Held as Object, so its type is checked only when onClick casts it.
     */
    public final Object target;

    /**
     * Kind 0 with the adapter as target; the coupon item and the int argument are not stored.
     */
    public ClickRouter(OddsRowAdapter oddsRowAdapter, CouponItem couponItem, int i) {
        this.kind = 0;
        this.target = oddsRowAdapter;
    }

    @Override
    public final void onClick(View view) {
        // i2 starts at zero and has two uses: the banner branch sets it to 1 as a flag for a
        // non-empty target, and other branches pass it wherever a zero is needed, such as the
        // toast duration in case 4 and the popup background colour and loop start in case 10.
        int i = this.kind;
        int i2 = 0;
        Object obj = this.target;
        switch (i) {
            // Kind 0 only dereferences the adapter and returns.
            case 0:
                ((OddsRowAdapter) obj).getClass();
                return;
            case 1:
                ImageBanner imageBanner = (ImageBanner) obj;
                Context context = view.getContext();
                String str = imageBanner.actionType;
                String str2 = imageBanner.actionTarget;
                // A click with no context, or with a null or empty action type, does nothing.
                if (context == null || str == null || str.isEmpty()) {
                    return;
                }
                // Any exception thrown while dispatching is caught below and logged with the type
                // and target, so a bad banner does not end the click handler with an exception.
                try {
                    int i5;
                    String str3 = "detail/";
                    String str4 = "banner";
                    // The first switch maps the action type string to an index and the second acts
                    // on that index; an unknown string gets -1 and reaches the warning log. For
                    // example "plan" becomes 9, which opens the plan detail screen with the target
                    // as tip_id.
                    switch (str) {
                        case "fortune":
                            i5 = 3;
                            break;
                        case "match":
                            i5 = 1;
                            break;
                        case "plan":
                            i5 = 9;
                            break;
                        case "promotion":
                            i5 = 7;
                            break;
                        case "scan_backtest":
                            i5 = 5;
                            break;
                        case "tipster":
                            i5 = 8;
                            break;
                        case "tools_tab":
                            i5 = 6;
                            break;
                        case "publish_rec":
                            i5 = 10;
                            break;
                        case "euro_asian":
                            i5 = 4;
                            break;
                        case "url":
                            i5 = 0;
                            break;
                        case "none":
                            i5 = 11;
                            break;
                        case "vip":
                            i5 = 2;
                            break;
                        default:
                            i5 = -1;
                            break;
                    }

                    switch (i5) {
                        case 0:
                            // The link, match, tipster and plan actions need a non-empty target
                            // and return silently without one.
                            if (str2 != null && !str2.isEmpty()) {
                                i2 = 1;
                            }
                            if (i2 != 0) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
                                intent.addFlags(268435456);
                                context.startActivity(intent);
                                // The external link event is tracked only after startActivity
                                // returns; if the start throws, the catch block logs it and
                                // nothing is tracked.
                                EventTracker.track("external_link", null, null, null, EventTracker.paramsOf("kind", "banner"));
                                return;
                            }
                            return;
                        case 1:
                            if (str2 != null && !str2.isEmpty()) {
                                i2 = 1;
                            }
                            if (i2 != 0) {
                                Intent intent2 = new Intent(context, MatchDetailActivity.class);
                                intent2.putExtra("match_id", str2);
                                intent2.addFlags(268435456);
                                // Source "banner" and the screen name are recorded before
                                // startActivity, as in the other tracked branches; the euro-asian
                                // tool and promotion branches record nothing.
                                NavigationTracker.setPendingScreen(str4, str3);
                                context.startActivity(intent2);
                                return;
                            }
                            return;
                        case 2:
                            NavigationTracker.setPendingScreen(str4, "paywall");
                            // The payment screen gets "banner" as its source argument.
                            VipPaymentActivity.launch(context, str4);
                            return;
                        case 3:
                            NavigationTracker.setPendingScreen(str4, "fortune");
                            // Fortune is opened through FontFileUtil, not through an intent built
                            // here.
                            FontFileUtil.openFortune(context);
                            return;
                        case 4:
                            Intent intent3 = new Intent(context, EuroAsianToolActivity.class);
                            intent3.addFlags(268435456);
                            context.startActivity(intent3);
                            return;
                        case 5:
                            Intent intent4 = new Intent(context, MatchScanActivity.class);
                            intent4.addFlags(268435456);
                            NavigationTracker.setPendingScreen(str4, "match_scan");
                            context.startActivity(intent4);
                            return;
                        // tools_tab and none are known types that do nothing, unlike unknown
                        // types, which are logged.
                        case 6:
                        case 11:
                            return;
                        case 7:
                            int i6 = PromotionActivity.ZERO;
                            // Promotion starts without the extra flag the other branches add.
                            context.startActivity(new Intent(context, PromotionActivity.class));
                            return;
                        case 8:
                            if (str2 != null && !str2.isEmpty()) {
                                i2 = 1;
                            }
                            if (i2 != 0) {
                                NavigationTracker.setPendingScreen(str4, "tipster_profile");
                                int i7 = TipsterProfileActivity.DEFAULT_VALUE;
                                Intent intent5 = new Intent(context, TipsterProfileActivity.class);
                                intent5.putExtra("extra_user_uid", str2);
                                intent5.addFlags(268435456);
                                context.startActivity(intent5);
                                return;
                            }
                            return;
                        case 9:
                            if (str2 != null && !str2.isEmpty()) {
                                i2 = 1;
                            }
                            if (i2 != 0) {
                                NavigationTracker.setPendingScreen(str4, "plan_detail");
                                int i8 = PlanDetailActivity.DEFAULT_STATE;
                                Intent intent6 = new Intent(context, PlanDetailActivity.class);
                                intent6.putExtra("tip_id", str2);
                                intent6.addFlags(268435456);
                                context.startActivity(intent6);
                                return;
                            }
                            return;
                        case 10:
                            // publish_rec only shows a coming-soon toast.
                            Toast.makeText(context, R.string.coming_soon, 0).show();
                            return;
                        default:
                            StringBuilder sb = new StringBuilder("Unhandled banner action_type=");
                            sb.append(str);
                            sb.append(" target=");
                            sb.append(str2);
                            Log.w("BannerActionRouter", sb.toString());
                            return;
                    }
                } catch (Exception e) {
                    StringBuilder sb2 = new StringBuilder("dispatch failed for ");
                    sb2.append(str);
                    sb2.append("/");
                    sb2.append(str2);
                    Log.e("BannerActionRouter", sb2.toString(), e);
                    return;
                }

            case 2:
                // The Match is put in the MultiTypeHolder singleton under its id, and only the id
                // travels in the intent extra.
                MultiTypeHolder temp_holder = MultiTypeHolder.getInstance();
                Match match_obj = (Match) obj;
                temp_holder.putMatch(match_obj.getId(), match_obj);
                Context context_object = view.getContext();
                String l_id = match_obj.getId();
                int i9 = KemusanGongfangActivity.DEFAULT_VALUE;
                Intent intent7 = new Intent(context_object, KemusanGongfangActivity.class);
                intent7.putExtra("match_id", l_id);
                context_object.startActivity(intent7);
                return;
            case 3:
                // Kind 3 only reads the adapter's event items and returns.
                Object LeagueTableList =((MatchSectionAdapter) obj).eventItems;
                return;
            case 4:
                CompanyFilterBottomSheet companyFilterBottomSheet = (CompanyFilterBottomSheet) obj;
                // The company adapter's secondary list holds the selected company names as
                // strings; it is cast to ArrayList.
                ArrayList arrayList = (ArrayList) companyFilterBottomSheet.companyAdapter.secondary;
                // With no company selected, a toast asks for at least one and nothing is saved.
                if (arrayList.isEmpty()) {
                    Toast.makeText(companyFilterBottomSheet.requireContext(), R.string.msg_select_at_least_one, 0).show();
                } else if (companyFilterBottomSheet.oddsFilter.getSavedFilters().size() < 5) {
                    // Reached only while fewer than five filters are saved: with four saved the
                    // name dialog opens, and with five the max-filters toast below shows instead.
                    AppConfigManager config =  AppConfigManager.getInstance();

                    int[] iArr;
                    String[] strArr;
                    // European odds use the bookmaker arrays and every other odds type uses the
                    // Asian ones; each pair is index-aligned, so the name at position j has the id
                    // at position j.
                    if ("european".equals(companyFilterBottomSheet.oddsType)) {
                        iArr = config.bookmakerIds;
                        strArr = config.bookmakerNames;
                    } else {
                        iArr = config.asianBookmakerIds;
                        strArr = config.asianBookmakerNames;
                    }
                    // Look up the id of each selected company by its name
                    ArrayList arrayList2 = new ArrayList();
                    // Names not found in the array are skipped and the first match wins, so the
                    // selection "A","C" against names "A","B","C" and ids 1,2,3 yields [1,3].
                    for (Object next : arrayList) {
                        for (int j = 0; j < strArr.length; j++) {
                            if (((String) next).equals(strArr[j])) {
                                arrayList2.add(Integer.valueOf(iArr[j]));
                                break;
                            }
                        }
                    }
                    CompanyFilterPrefs companyFilterPrefs = companyFilterBottomSheet.oddsFilter;
                    // The default name computed from the saved filters fills the field and is
                    // selected on focus, so typing replaces it.
                    String defaultName = companyFilterPrefs.defaultFilterName(companyFilterPrefs.getSavedFilters());
                    View inflate = LayoutInflater.from(companyFilterBottomSheet.requireContext()).inflate(R.layout.dialog_edit_filter_bottom_sheet, null);
                    EditText editText = (EditText) inflate.findViewById(R.id.etFilterName);
                    TextView textView = (TextView) inflate.findViewById(R.id.tvNameCount);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tvCancel);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.tvConfirm);
                    editText.setText(defaultName);
                    editText.setSelectAllOnFocus(true);
                    // The counter starts at the default name's length over 20, for example "6 /
                    // 20" for a six-character name, and the LengthLimitTextWatcher is handed the
                    // counter view.
                    textView.setText(defaultName.length() + " / " + 20);
                    editText.addTextChangedListener(new LengthLimitTextWatcher(textView, 4));
                    AlertDialog create = new AlertDialog.Builder(companyFilterBottomSheet.requireContext()).setView(inflate).create();
                    // The background resource is applied only when the dialog has a window.
                    if (create.getWindow() != null) {
                        create.getWindow().setBackgroundDrawableResource(17170445);
                    }
                    // Cancel reuses this class with kind 5, which dismisses the dialog; confirm
                    // hands the sheet, the field, the default name and the resolved ids to
                    // ClickHandler.
                    textView2.setOnClickListener(new ClickRouter(5, create));
                    textView3.setOnClickListener(new ClickHandler(companyFilterBottomSheet, editText, defaultName, arrayList2, (Dialog) create, 10));
                    create.show();
                } else {
                    // The limit 5 is passed as the format argument of the message.
                    Toast.makeText(companyFilterBottomSheet.requireContext(), companyFilterBottomSheet.getString(R.string.msg_max_filters, Integer.valueOf(5)), i2).show();
                }
                return;
            case 5:
                ((AlertDialog) obj).dismiss();
                return;
            case 6:
                ((CheckBox) obj).toggle();
                return;
            case 7:
                ((H2HColumnSettingsBottomSheet) obj).dismiss();
                return;
            case 8:
                AlertSettingsActivity.open(((FragmentAlerts) obj).requireActivity());
                return;
            case 9:
                SportsHelper.openLoginScreen(((FragmentAlertsHistory) obj).requireContext());
                return;
            case 10:
                // Holds the four menu items so that one loop can reset them; any lookup may return
                // null, hence the null checks below.
                View[] viewArr = new View[4];
                FragmentCornerRecommend fragmentCornerRecommend = (FragmentCornerRecommend) obj;
                // The publish button and panel state is set through SportsHelper before the
                // overlay and popup are built.
                SportsHelper.setToggleState(fragmentCornerRecommend, fragmentCornerRecommend.root, R.id.btnPublishNow, R.id.panelPublished, true);
                int[] iArr2 = new int[2];
                view.getLocationOnScreen(iArr2);
                // This is the bottom edge of the clicked view in screen coordinates. A view at y
                // 300 with height 120 gives 420, which is used both as the overlay's top margin
                // and as the popup's y position, so the overlay covers only the area below the
                // view.
                int i10 = iArr2[1] + view.getHeight();
                // Dimmed overlay below the clicked view while the popup is shown
                View view2 = new View(fragmentCornerRecommend.requireContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.topMargin = i10;
                view2.setLayoutParams(layoutParams);
                // Integer.MIN_VALUE as an ARGB colour is black at half alpha; the overlay is
                // clickable so that it takes the touches meant for the views beneath it.
                view2.setBackgroundColor(Integer.MIN_VALUE);
                view2.setClickable(true);
                ((ViewGroup) fragmentCornerRecommend.requireActivity().getWindow().getDecorView().getRootView()).addView(view2);
                view2.setAlpha(0.0f);
                // Fades the overlay from alpha 0 to 1 over 150 ms.
                view2.animate().alpha(1.0f).setDuration(150).start();
                PopupWindow popupWindow = new PopupWindow(fragmentCornerRecommend.requireContext());
                View inflate2 = fragmentCornerRecommend.getLayoutInflater().inflate(R.layout.popup_schedule_list, null);
                popupWindow.setContentView(inflate2);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-2);
                popupWindow.setFocusable(true);
                // Focusable and outside-touchable, with a zero-colour and therefore transparent
                // background drawable, so a touch outside the popup can close it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(i2));
                popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
                // Tapping the overlay goes to a PopupDismissListener that holds the popup, and
                // dismissing the popup notifies a second listener that holds the fragment and the
                // overlay.
                view2.setOnClickListener(new PopupDismissListener(popupWindow, 6));
                popupWindow.setOnDismissListener(new app.ui.handlers.PopupDismissListener(fragmentCornerRecommend, view2, i2));
                View findViewById = inflate2.findViewById(R.id.menu_odds_home);
                viewArr[0] = findViewById;
                View findViewById2 = inflate2.findViewById(R.id.menu_odds_over);
                viewArr[1] = findViewById2;
                View findViewById3 = inflate2.findViewById(R.id.menu_odds_ctl);
                viewArr[2] = findViewById3;
                View findViewById4 = inflate2.findViewById(R.id.view_725);
                viewArr[3] = findViewById4;
                // All items are deactivated first, so that only the item chosen next ends up
                // activated.
                for (int i11 = i2; i11 < 4; i11++) {
                    View v = viewArr[i11];
                    if (v != null) {
                        v.setActivated(false);
                    }
                }
                View selected = findViewById;
                // retryCount picks the active item: 0 home, 1 over, 2 ctl, 3 the fourth item, and
                // any other value activates none.
                int i12 = fragmentCornerRecommend.retryCount;
                if (i12 != 0) {
                    if (i12 == 1) {
                        selected = findViewById2;
                    } else if (i12 == 2) {
                        selected = findViewById3;
                    } else if (i12 == 3) {
                        selected = findViewById4;
                    } else {
                        selected = null;
                    }
                }
                if (selected != null) {
                    selected.setActivated(true);
                }
                // One listener, built with code 23 and the popup, serves all four items.
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(fragmentCornerRecommend, 23, popupWindow);
                if (findViewById != null) findViewById.setOnClickListener(actionClickListener2);
                if (findViewById2 != null) findViewById2.setOnClickListener(actionClickListener2);
                if (findViewById3 != null) findViewById3.setOnClickListener(actionClickListener2);
                if (findViewById4 != null) findViewById4.setOnClickListener(actionClickListener2);
                popupWindow.showAtLocation(view, 48, 0, i10);
                return;
            case 11:
                MatchRecord matchRecord = (MatchRecord) obj;
                // sortOrder is sent as the match_id extra, so only a positive value opens the
                // detail screen and zero or less ignores the click.
                if (matchRecord.sortOrder > 0) {
                    Intent intent8 = new Intent(view.getContext(), MatchDetailActivity.class);
                    intent8.putExtra("match_id", String.valueOf(matchRecord.sortOrder));
                    // Team names, league and start time come from the record's logoUrl, label,
                    // name and description fields, in that order.
                    intent8.putExtra("home_team", matchRecord.logoUrl);
                    intent8.putExtra("away_team", matchRecord.label);
                    intent8.putExtra("league_name", matchRecord.name);
                    intent8.putExtra("match_start_time", matchRecord.description);
                    view.getContext().startActivity(intent8);
                    return;
                }
                return;
            case 12:
                MenuItemAdapter menuItemAdapter = (MenuItemAdapter) obj;
                int i13 = menuItemAdapter.selectedPosition;
                // initialTab always ends up equal to selectedPosition: 2 keeps the preset value 2,
                // and any other value replaces it.
                int initialTab = 2;
                if (i13 != 2) {
                    initialTab = i13;
                }
                Context context2 = view.getContext();
                int i14 = LeaderboardActivity.DEFAULT_VALUE;
                Intent intent9 = new Intent(context2, LeaderboardActivity.class);
                intent9.putExtra("initial_tab", initialTab);
                context2.startActivity(intent9);
                return;
            case 13:
                Context context3 = view.getContext();
                MenuItem2 menuItem2 = (MenuItem2) obj;
                String str5 = menuItem2.extra;
                String str6 = menuItem2.imageUrl;
                // A null image URL becomes an empty string, and the three other optional arguments
                // are passed as empty strings.
                if (str6 == null) {
                    str6 = "";
                }
                TipsterProfileActivity.start(context3, str5, menuItem2.title, menuItem2.subtitle, "", "", "", str6);
                return;
            case 14:
                FragmentLeague fragmentLeague = (FragmentLeague) obj;
                // Finishes the host activity only while the fragment is attached to one.
                if (fragmentLeague.getActivity() != null) {
                    fragmentLeague.getActivity().finish();
                }
                return;
            default:
                // Any kind other than 0 to 14 lands here and casts the target to FragmentMatch.
                FragmentMatch fragmentMatch = (FragmentMatch) obj;
                // Without a context the fragment is detached, so no popup is shown.
                if (fragmentMatch.getContext() != null) {
                    View inflate3 = fragmentMatch.getLayoutInflater().inflate(R.layout.popup_match_options, null);
                    PopupWindow popupWindow2 = new PopupWindow(inflate3, -2, -2, true);
                    popupWindow2.setOutsideTouchable(true);
                    popupWindow2.setElevation(TypedValue.applyDimension(1, 8.0f, fragmentMatch.getResources().getDisplayMetrics()));
                    // Each of the three buttons gets a MatchMenuClickListener with the popup and
                    // its own index 0, 1 or 2.
                    inflate3.findViewById(R.id.btnScheduleMatch).setOnClickListener(new MatchMenuClickListener(fragmentMatch, popupWindow2, 0));
                    inflate3.findViewById(R.id.btnWinningSchedule).setOnClickListener(new MatchMenuClickListener(fragmentMatch, popupWindow2, 1));
                    inflate3.findViewById(R.id.btnAddSchedule).setOnClickListener(new MatchMenuClickListener(fragmentMatch, popupWindow2, 2));
                    // The value 4 is converted through the display metrics and used as the popup's
                    // vertical offset below the anchor.
                    int a = (int) TypedValue.applyDimension(1, 4.0f, fragmentMatch.getResources().getDisplayMetrics());
                    // The content is measured first because its measured width is zero until a
                    // measure pass has run; with an anchor 300 wide and a popup 180 wide, the x
                    // offset is 120.
                    inflate3.measure(0, 0);
                    // Align the popup's right edge with the anchor's right edge
                    popupWindow2.showAsDropDown(view, view.getWidth() - inflate3.getMeasuredWidth(), a);
                    return;
                }
                return;
        }
    }

    /**
     * Kind 3 with the adapter as target; the league table item is not stored.
     */
    public ClickRouter(MatchSectionAdapter matchSectionAdapter, LeagueTableItem leagueTableItem) {
        this.kind = 3;
        this.target = matchSectionAdapter;
    }

    /**
     * Kind 1 with the banner as target; the pager adapter is not stored.
     */
    public ClickRouter(BannerPagerAdapter bannerPagerAdapter, ImageBanner imageBanner) {
        this.kind = 1;
        this.target = imageBanner;
    }

    /**
     * The general form, which takes any kind with a target of the type that kind's branch expects.
     */
    public ClickRouter(int i, Object listClick) {
        this.kind = i;
        this.target = listClick;
    }
}
