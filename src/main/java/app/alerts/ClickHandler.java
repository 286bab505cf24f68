/*
 * Serves as one click listener whose behaviour is chosen by an integer kind, with an owner object
 * and four untyped arguments cast to whatever that kind needs. The cases cover an alert edit
 * dialog, a popup picker, account deletion, two referral code checks and opening match details.
 * Others handle a match note dialog, odds cell selection, match remarks, expanding AI detail,
 * saving filter presets and toggling search bars on two match screens. Callers must pass arguments
 * whose runtime types match the kind, or the casts in onClick throw a ClassCastException at tap
 * time.
 */
package app.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.PredAi;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.CoinRechargeActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.PublishRecommendationActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentMatchSchedule;
import com.zenlanor.sports.utility.ApiSigner;
import com.google.android.flexbox.FlexboxLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import app.feature.NoteTagManager;
import app.filter.AlertItem;
import app.http.NetworkTaskManager;
import app.listeners.AccountSecurityDelegate;
import app.listeners.DismissClickListener;
import app.listeners.LengthLimitTextWatcher;
import app.listeners.MatchSearchClickListener;
import app.match.ui.ExpandedCouponHolder;
import app.match.ui.MatchListAdapter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.prefs.UserProfileHolder;
import app.ui.handlers.AlertsDiscoverTask;
import app.ui.handlers.MatchPageCallbacks;

/**
 * Twelve numbered kinds (0 to 11) are handled, and any other value falls to the schedule search
 * toggle in the default branch.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * The owner is the screen or adapter the click acts on. firstArg to fourthArg hold per-kind
     * data whose meaning is only fixed by the matching case in onClick.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Kind 4 constructor: the match id, home team, away team and league name land in firstArg to
     * fourthArg in that order and become the detail screen extras.
     */
    public ClickHandler(FortuneActivity activity, String matchId, String homeTeam, String awayTeam, String leagueName) {
        this.kind = 4;
        this.owner = activity;
        this.firstArg = matchId;
        this.secondArg = homeTeam;
        this.thirdArg = awayTeam;
        this.fourthArg = leagueName;
    }

    /**
     * The parameter order differs from the field order: the second parameter is stored as thirdArg
     * and the third and fourth as firstArg and secondArg. Callers must follow this layout, not the
     * field names.
     */
    public ClickHandler(Object owner, Object thirdArg, Object firstArg, Object secondArg, Object fourthArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AlertSetupDialog alertSheet = (AlertSetupDialog) this.owner;
                // getClass() here serves only to throw a NullPointerException early if owner is
                // null.
                alertSheet.getClass();
                // Kind 0 nests two listeners: a kind 3 listener bound to the sheet and the
                // discover task is wrapped by a kind 0 listener carrying the phase. The outer one
                // becomes the edit dialog's callback.
                AlertListener alertListener = new AlertListener(alertSheet, 3, (AlertsDiscoverTask) this.fourthArg);
                FragmentActivity fragmentActivity = (FragmentActivity) this.thirdArg;
                String phase = (String) this.secondArg;
                String oddsKeyForMode = AlertUtils.oddsKeyForMode(phase);
                int scope = AlertUtils.defaultScope;
                String trendSample = AlertUtils.defaultTrendSample;
                AlertListener alertListener2 = new AlertListener(phase, 0, alertListener);
                // The edit dialog opens for the id in firstArg with the phase-derived odds key,
                // the default scope and the default trend sample; the argument before the callback
                // is null.
                AlertUtils.showAlertEditDialog(fragmentActivity, (String) this.firstArg, phase, oddsKeyForMode, scope, trendSample, null, alertListener2);
                return;
            case 1:
                // Kind 1 adds one menu item per string in thirdArg, using the list index as both
                // item id and order, so the id written back equals the row position. Example: for
                // the list "A", "B", "C", picking "C" stores 2 in selection[0].
                PopupMenu popupMenu = new PopupMenu((Context) this.owner, view);
                int index = 0;
                while (true) {
                    ArrayList arrayList = (ArrayList) this.thirdArg;
                    if (index < arrayList.size()) {
                        popupMenu.getMenu().add(0, index, index, (CharSequence) arrayList.get(index));
                        index++;
                    } else {
                        int[] selection = (int[]) this.firstArg;
                        // The chosen row index is written back into the caller's selection array.
                        popupMenu.setOnMenuItemClickListener(item -> { selection[0] = item.getItemId(); return true; });
                        popupMenu.show();
                        return;
                    }
                }
            case 2:
                // Kind 2 confirms account deletion. The trimmed input must equal the confirmation
                // string exactly, or an error naming the expected text is shown and nothing is
                // sent.
                AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) this.owner;
                int defaultValue = AccountSecurityActivity.DEFAULT_VALUE;
                String input = AppHelpers.trimmedText((EditText) this.thirdArg);
                String confirmation = (String) this.firstArg;
                TextView deleteErrorText = (TextView) this.secondArg;
                if (!confirmation.equals(input)) {
                    deleteErrorText.setText(accountSecurityActivity.getString(2131951657, confirmation));
                    deleteErrorText.setVisibility(0);
                } else {
                    // On a match, the confirm dialog is closed and the error hidden before the
                    // loading dialog appears.
                    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.fourthArg;
                    dialog.dismiss();
                    deleteErrorText.setVisibility(8);
                    accountSecurityActivity.showLoadingDialog(accountSecurityActivity.getString(2131951664));
                    Uri.Builder builder = new Uri.Builder();
                    AlertUtils.applyBaseUrl(builder);
                    // The URL is the base URL plus path m3/user/delete_account, finished by
                    // appendUserIdAndSign with the "u" key.
                    String uri = AppHelpers.appendUserIdAndSign(AppHelpers.chainThreePaths(builder, "m3", "user", "delete_account"), "u", builder);
                    HashMap hashMap = new HashMap();
                    // The reason entry is added only for non-empty input. An empty map is then
                    // passed as null, so an empty confirmation that matches an empty input sends
                    // no body map.
                    if (!TextUtils.isEmpty(input)) {
                        hashMap.put("reason", input);
                    }
                    HashMap hashMap2 = new HashMap();
                    String token = accountSecurityActivity.userStore.getToken();
                    // m_token is included only when the stored token is non-empty.
                    // AccountSecurityDelegate kind 5 handles the response.
                    if (!TextUtils.isEmpty(token)) {
                        hashMap2.put("m_token", token);
                    }
                    NetworkTaskManager.getInstance().submitTask("delete_account", uri, hashMap2, hashMap.isEmpty() ? null : hashMap, new AccountSecurityDelegate(accountSecurityActivity, 5));
                    break;
                }
                break;
            case 3:
                // Kind 3 checks a coin referral code. Empty input and input shorter than 4
                // characters each get their own error message; for example "AB1" (length 3) shows
                // the too-short message and sends nothing.
                CoinRechargeActivity coinRechargeActivity = (CoinRechargeActivity) this.owner;
                int defaultFlag = CoinRechargeActivity.defaultFlag;
                String coinCode = AppHelpers.trimmedText((EditText) this.thirdArg);
                TextView coinErrorText = (TextView) this.firstArg;
                if (coinCode.isEmpty()) {
                    coinErrorText.setText(2131955242);
                    coinErrorText.setTextColor(-48060);
                    coinErrorText.setVisibility(0);
                } else if (coinCode.length() < 4) {
                    coinErrorText.setText(2131955244);
                    coinErrorText.setTextColor(-48060);
                    coinErrorText.setVisibility(0);
                } else {
                    TextView coinSubmitButton = (TextView) this.secondArg;
                    // The submit button is disabled and relabelled before the request, so further
                    // taps cannot send another check. The callback (kind 7) receives the dialog,
                    // error text and button so it can update them.
                    coinSubmitButton.setEnabled(false);
                    coinSubmitButton.setText(2131955249);
                    NetworkTaskManager.getInstance().executeRequestAsync("coin_verify_referral", AlertUtils.buildPromoVerifyUrl(coinCode), "GET", null, null, new ReferralVerifyCallback(coinRechargeActivity, coinCode, (androidx.appcompat.app.AlertDialog) this.fourthArg, coinErrorText, coinSubmitButton, 7), coinRechargeActivity, false);
                    break;
                }
                break;
            case 4:
                // Kind 4 opens the match detail screen with the four values the kind 4 constructor
                // stored as intent extras.
                FortuneActivity fortuneActivity = (FortuneActivity) this.owner;
                fortuneActivity.getClass();
                Intent intent = new Intent(fortuneActivity, (Class<?>) MatchDetailActivity.class);
                intent.putExtra("match_id", (String) this.firstArg);
                intent.putExtra("home_team", (String) this.secondArg);
                intent.putExtra("away_team", (String) this.thirdArg);
                intent.putExtra("league_name", (String) this.fourthArg);
                fortuneActivity.startActivity(intent);
                break;
            case 5:
                MatchDetailActivity matchDetailActivity = (MatchDetailActivity) this.owner;
                int detailFlag = MatchDetailActivity.detailFlag;
                matchDetailActivity.getClass();
                // Kind 5 opens a note editor only for logged-in users; others get a short toast
                // and no dialog.
                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    Toast.makeText(matchDetailActivity, matchDetailActivity.getString(2131953286), 0).show();
                    break;
                } else {
                    View inflate = matchDetailActivity.getLayoutInflater().inflate(2131558553, null);
                    EditText editText = (EditText) inflate.findViewById(2131362711);
                    TextView counterText = (TextView) inflate.findViewById(2131364636);
                    TextView hintText = (TextView) inflate.findViewById(2131365879);
                    View closeButton = inflate.findViewById(2131362060);
                    View saveButton = inflate.findViewById(2131362031);
                    // The hint wording depends on user type. Both variants take the size of
                    // NoteTagManager's list as the first format argument, then (50, 20) for type
                    // two and above, or (5, 20, 50) otherwise.
                    boolean isUserTypeTwoOrAbove = UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
                    int size = NoteTagManager.getInstance().getAvatarBaseUrl().size();
                    String match_detail_note_hint_pro_only = isUserTypeTwoOrAbove ? matchDetailActivity.getString(2131953665, Integer.valueOf(size), 50, 20) : matchDetailActivity.getString(2131953664, Integer.valueOf(size), Integer.valueOf(5), 20, 50);
                    hintText.setText(match_detail_note_hint_pro_only);
                    // LengthLimitTextWatcher kind 0 keeps counterText in step with the editor's
                    // text.
                    editText.addTextChangedListener(new LengthLimitTextWatcher(counterText, 0));
                    androidx.appcompat.app.AlertDialog.Builder requestBundle = new androidx.appcompat.app.AlertDialog.Builder(matchDetailActivity);
                    requestBundle.setView(inflate);
                    androidx.appcompat.app.AlertDialog buildDialog = requestBundle.create();
                    // getWindow() can be null, so the transparent background and 0.4 dim are
                    // applied only when a window exists.
                    if (buildDialog.getWindow() != null) {
                        buildDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        WindowManager.LayoutParams attributes = buildDialog.getWindow().getAttributes();
                        attributes.dimAmount = 0.4f;
                        buildDialog.getWindow().setAttributes(attributes);
                    }
                    closeButton.setOnClickListener(new DismissClickListener(buildDialog, 3));
                    // The save button's listener receives the activity, the new editor and its
                    // dialog, plus this handler's flexbox, edit text, dialog and progress bar
                    // arguments.
                    saveButton.setOnClickListener(new MatchSearchClickListener(matchDetailActivity, editText, buildDialog, (FlexboxLayout) this.thirdArg, (EditText) this.firstArg, (androidx.appcompat.app.AlertDialog) this.secondArg, (ProgressBar) this.fourthArg));
                    buildDialog.show();
                    break;
                }
            case 6:
                PublishRecommendationActivity publishRecommendationActivity = (PublishRecommendationActivity) this.owner;
                String selectionKey = (String) this.firstArg;
                // Kind 6 toggles an odds cell. Tapping the already-selected key resets the
                // selection; otherwise the old cell is unhighlighted and the new cell, key, line
                // and extra are stored before highlighting and rechecking submit state.
                if (selectionKey.equals(publishRecommendationActivity.selectedSelection)) {
                    publishRecommendationActivity.resetSelection();
                } else {
                    FrameLayout frameLayout = publishRecommendationActivity.selectedOddsCell;
                    if (frameLayout != null) {
                        PublishRecommendationActivity.setCellSelected(frameLayout, false);
                    }
                    FrameLayout frameLayout2 = (FrameLayout) this.thirdArg;
                    publishRecommendationActivity.selectedOddsCell = frameLayout2;
                    publishRecommendationActivity.selectedSelection = selectionKey;
                    publishRecommendationActivity.selectedLine = (String) this.secondArg;
                    publishRecommendationActivity.selectedExtra = (String) this.fourthArg;
                    PublishRecommendationActivity.setCellSelected(frameLayout2, true);
                    publishRecommendationActivity.updateSubmitState();
                }
                break;
            case 7:
                // Kind 7 repeats the kind 3 code check for the VIP screen, with request tag
                // "verify_referral" and callback kind 9.
                VipPaymentActivity vipPaymentActivity = (VipPaymentActivity) this.owner;
                int defaultTab = VipPaymentActivity.DEFAULT_TAB;
                String vipCode = AppHelpers.trimmedText((EditText) this.thirdArg);
                TextView vipErrorText = (TextView) this.firstArg;
                if (vipCode.isEmpty()) {
                    vipErrorText.setText(2131955242);
                    vipErrorText.setTextColor(-48060);
                    vipErrorText.setVisibility(0);
                } else if (vipCode.length() < 4) {
                    vipErrorText.setText(2131955244);
                    vipErrorText.setTextColor(-48060);
                    vipErrorText.setVisibility(0);
                } else {
                    TextView vipSubmitButton = (TextView) this.secondArg;
                    // Disabling the button before the asynchronous request prevents a second
                    // verification while the first is pending.
                    vipSubmitButton.setEnabled(false);
                    vipSubmitButton.setText(2131955249);
                    NetworkTaskManager.getInstance().executeRequestAsync("verify_referral", AlertUtils.buildPromoVerifyUrl(vipCode), "GET", null, null, new ReferralVerifyCallback(vipPaymentActivity, vipCode, (androidx.appcompat.app.AlertDialog) this.fourthArg, vipErrorText, vipSubmitButton, 9), vipPaymentActivity, false);
                    break;
                }
                break;
            case 8:
                MatchListAdapter matchListAdapter = (MatchListAdapter) this.owner;
                matchListAdapter.getClass();
                // Kind 8 saves match remarks only when logged in. The edit text is trimmed before
                // updateRemarks, and the dialog closes only after that call returns.
                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    Toast.makeText((Context) this.thirdArg, 2131953429, 0).show();
                    break;
                } else {
                    matchListAdapter.updateRemarks((Context) this.thirdArg, (Match) this.secondArg, ((EditText) this.firstArg).getText().toString().trim());
                    ((androidx.appcompat.app.AlertDialog) this.fourthArg).dismiss();
                    break;
                }
            case 9:
                final MatchListAdapter matchListAdapter2 = (MatchListAdapter) this.owner;
                ExpandedCouponHolder expandedCouponHolder = (ExpandedCouponHolder) this.thirdArg;
                // Kind 9 toggles the AI detail panel. A gone panel is opened locally if key data
                // is already present, or fetched otherwise; a visible panel is collapsed with the
                // down arrow.
                if (expandedCouponHolder.detailView.getVisibility() == 8) {
                    final PredAi predAi = (PredAi) this.firstArg;
                    // hasKeyData is false for both a null and an empty key data list, and both
                    // cases go to the network fetch.
                    final boolean hasKeyData = predAi.getKeyData() != null && !predAi.getKeyData().isEmpty();
                    final Match match = (Match) this.secondArg;
                    match.getId();
                    (predAi.getKeyData() != null ? Integer.valueOf(predAi.getKeyData().size()) : "null").toString();
                    if (hasKeyData) {
                        expandedCouponHolder.detailView.setVisibility(0);
                        expandedCouponHolder.toggleText.setText(2131952254);
                        expandedCouponHolder.arrowText.setText("▲");
                        break;
                    } else {
                        // The AI button is disabled before enqueueing, so repeated taps cannot
                        // start another fetch for the same card.
                        expandedCouponHolder.toggleText.setText(2131952260);
                        expandedCouponHolder.aiButton.setEnabled(false);
                        String id = match.getId();
                        Uri.Builder aiDetailBuilder = app.net.UriBuilders.newBuilder();
                        // Path m3/match/aidetail/<match id>, with the "u" query parameter set to
                        // the value appendFourPathsGetUserId returns.
                        aiDetailBuilder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(aiDetailBuilder, "m3", "match", "aidetail", id));
                        String uri2 = AlertUtils.buildUrlString(aiDetailBuilder);
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(uri2);
                        Request request = requestBuilder.build();
                        // The request runs asynchronously on ApiSigner's client. A
                        // NetworkTaskManager instance built with the adapter, context, holder and
                        // prediction is the OkHttp callback.
                        OkHttpClient client = ApiSigner.getClient();
                        client.getClass();
                        client.newCall(request).enqueue(new NetworkTaskManager(matchListAdapter2, (Context) this.fourthArg, expandedCouponHolder, predAi));
                        break;
                    }
                } else {
                    expandedCouponHolder.detailView.setVisibility(8);
                    expandedCouponHolder.toggleText.setText(2131952263);
                    expandedCouponHolder.arrowText.setText("▼");
                    break;
                }
            case 10:
                // Kind 10 saves a filter preset. An empty trimmed name falls back to firstArg, and
                // the recalculate checkbox state and the list in secondArg go into the new
                // AlertItem.
                CompanyFilterBottomSheet companyFilterBottomSheet = (CompanyFilterBottomSheet) this.owner;
                String presetInput = AppHelpers.trimmedText((EditText) this.thirdArg);
                String presetName = presetInput.isEmpty() ? (String) this.firstArg : presetInput;
                AlertItem alertItem = new AlertItem(companyFilterBottomSheet.recalculateCheckBox.isChecked(), presetName, (ArrayList) this.secondArg);
                CompanyFilterPrefs filterManager = companyFilterBottomSheet.oddsFilter;
                ArrayList presets = filterManager.getPresets();
                // The cap is five presets: with 5 already saved the save is refused with a toast
                // and both dialogs stay open; with 4, this one becomes the fifth.
                if (presets.size() >= 5) {
                    Log.w("CompanyFilterPrefs", "Preset limit reached for free user");
                    Toast.makeText(companyFilterBottomSheet.requireContext(), 2131952391, 0).show();
                    return;
                } else {
                    String requestedName = alertItem.name;
                    // A duplicate name is replaced by a generated one
                    for (AlertItem existing : (ArrayList<AlertItem>) presets) {
                        if (existing.name.equals(requestedName)) {
                            // Only the first clash matters. The generated name is taken as is, and
                            // the loop stops without checking it against the others.
                            alertItem.name = filterManager.generateName(presets);
                            break;
                        }
                    }
                    // The final name is settled before saving, so the stored preset, the selected
                    // name and the toast all use the same name.
                    presets.add(alertItem);
                    filterManager.savePresets(presets);
                    companyFilterBottomSheet.oddsFilter.setSelectedName(alertItem.name);
                    Toast.makeText(companyFilterBottomSheet.requireContext(), companyFilterBottomSheet.getString(2131952392, alertItem.name), 0).show();
                    companyFilterBottomSheet.rebuildChips();
                    companyFilterBottomSheet.updateSummary();
                    // The listener is optional; when it is set it is notified after the chips and
                    // summary are rebuilt and before both dialogs close.
                    MatchPageCallbacks matchPageCallbacks = companyFilterBottomSheet.listener;
                    if (matchPageCallbacks != null) {
                        matchPageCallbacks.onSelectionChanged();
                    }
                    ((android.app.Dialog) this.fourthArg).dismiss();
                    companyFilterBottomSheet.dismiss();
                    return;
                }
            case 11:
                FragmentMatchAll fragmentMatchAll = (FragmentMatchAll) this.owner;
                int fetchFlag = FragmentMatchAll.fetchFlag;
                View searchBar = (View) this.thirdArg;
                // Kind 11 toggles the match list search bar and does nothing if the bar or its
                // input is null.
                if (searchBar != null) {
                    EditText searchInput = (EditText) this.firstArg;
                    if (searchInput != null) {
                        int visibility = searchBar.getVisibility();
                        LinearLayout linearLayout = (LinearLayout) this.secondArg;
                        if (visibility == 0) {
                            // The keyboard is hidden through the input's window token before the
                            // input is disabled and cleared of focus.
                            InputMethodManager matchAllKeyboard = (InputMethodManager) fragmentMatchAll.getActivity().getSystemService("input_method");
                            if (matchAllKeyboard != null) {
                                matchAllKeyboard.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                            }
                            searchInput.setEnabled(false);
                            searchInput.clearFocus();
                            searchBar.setVisibility(8);
                            // The toggle stays selected after hiding only when search text
                            // remains, since the text is kept here.
                            linearLayout.setSelected(searchInput.getText().length() > 0);
                            break;
                        } else {
                            searchBar.setVisibility(0);
                            searchInput.setEnabled(true);
                            searchInput.requestFocus();
                            linearLayout.setSelected(true);
                            ImageButton imageButton = (ImageButton) this.fourthArg;
                            if (imageButton != null) {
                                // The clear button is shown only when text is already present; a
                                // null button is skipped.
                                imageButton.setVisibility(searchInput.getText().length() > 0 ? 0 : 8);
                            }
                            InputMethodManager matchAllKeyboard = (InputMethodManager) fragmentMatchAll.getActivity().getSystemService("input_method");
                            if (matchAllKeyboard != null) {
                                matchAllKeyboard.showSoftInput(searchInput, 1);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                // Default kind toggles the schedule search panel. Unlike kind 11, hiding clears
                // the typed text and hides the clear button, and the icon tint switches between a
                // fixed ARGB value and a color resource.
                FragmentMatchSchedule fragmentMatchSchedule = (FragmentMatchSchedule) this.owner;
                View searchPanel = (View) this.thirdArg;
                if (searchPanel.getVisibility() == 0) {
                    searchPanel.setVisibility(8);
                    EditText hiddenInput = (EditText) this.firstArg;
                    // Text is cleared before disabling, so reopening the panel always starts from
                    // an empty query.
                    hiddenInput.getText().clear();
                    hiddenInput.setEnabled(false);
                    hiddenInput.clearFocus();
                    ImageButton clearButton = (ImageButton) this.secondArg;
                    if (clearButton != null) {
                        clearButton.setVisibility(8);
                    }
                    InputMethodManager hideInputManager = (InputMethodManager) fragmentMatchSchedule.requireActivity().getSystemService("input_method");
                    if (hideInputManager != null) {
                        hideInputManager.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0);
                    }
                    ImageView searchIcon = (ImageView) this.fourthArg;
                    if (searchIcon != null) {
                        searchIcon.setColorFilter(-10066330);
                        return;
                    }
                    return;
                }
                // Showing: the panel is made visible, then the input is enabled and focused before
                // showSoftInput, which needs a focusable input to open the keyboard.
                searchPanel.setVisibility(0);
                EditText shownInput = (EditText) this.firstArg;
                shownInput.setEnabled(true);
                shownInput.requestFocus();
                InputMethodManager showInputManager = (InputMethodManager) fragmentMatchSchedule.requireActivity().getSystemService("input_method");
                if (showInputManager != null) {
                    showInputManager.showSoftInput(shownInput, 1);
                }
                ImageView activeIcon = (ImageView) this.fourthArg;
                if (activeIcon != null) {
                    activeIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(fragmentMatchSchedule.requireContext(), 2131099725));
                    return;
                }
                return;
        }
    }
}
