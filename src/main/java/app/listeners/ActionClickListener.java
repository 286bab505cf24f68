/*
 * Routes a click to one of seventeen behaviours picked by the action code fixed at construction,
 * covering profile edits, tip details, search toggles, scan conditions, notes, backtests, replies,
 * filters and date tabs. The four Object slots hold whatever each behaviour needs and are cast at
 * click time to the types that case expects. A listener built with the wrong owner, view, input or
 * extra for its action therefore fails with ClassCastException only when clicked. Most cases read
 * widgets, then show an inline error, dismiss a dialog, or push new state into the owner and ask
 * it to reload or send a request through NetworkTaskManager.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.sports.R;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.activity.EditProfileActivity;
import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.activity.KemusanActivity;
import com.zenlanor.sports.activity.MatchScanActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.ScanConditionEditActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.fragment.FragmentAiFeatured;
import com.zenlanor.sports.fragment.FragmentCornerMatches;
import com.zenlanor.sports.fragment.FragmentCornerRecommend;
import com.zenlanor.sports.fragment.FragmentHotTrend;
import com.zenlanor.sports.fragment.FragmentMatchAll;
import com.zenlanor.sports.fragment.FragmentOddsMovement;
import com.google.android.material.textfield.TextInputEditText;
import com.huawei.secure.android.common.ssl.AppHelpers;

import app.alerts.FilterState;
import app.alerts.SportsHelper;
import app.alerts.TaskResultHandler;
import app.alerts.TickerView;
import app.http.NetworkTaskManager;
import app.match.ui.MatchListAdapter;
import app.match.ui.ConfirmClickListener;
import app.prefs.UserProfileHolder;
import app.ui.HttpResultHandler;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 各类页面控件点击分发器(KemusanActivity / EditProfileActivity / MatchScanActivity 等)。
 *
 * @apiNote 按 action 常量分发至各页面的业务逻辑。
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the case run by onClick; values 0 to 15 have their own cases and any other value
     * falls to the odds-movement date tab behaviour.
     */
    public final int action;
    /**
     * Activity, fragment or adapter that the chosen case casts and calls back into.
     */
    public final Object owner;
    /**
     * view, input and extra are untyped slots whose meaning changes per case, for example the
     * error TextView, the bio EditText and the dialog in case 0.
     */
    public final Object view;
    public final Object input;
    public final Object extra;

    /**
     * Stores the second argument into view and the third into input, the reverse of the other
     * constructor, so the constructor must match how the target case reads its slots.
     */
    public ActionClickListener(Object owner, Object view, EditText input, KeyEvent.Callback extra, int action) {
        this.action = action;
        this.owner = owner;
        this.view = view;
        this.input = input;
        this.extra = extra;
    }

    /**
     * Stores the second argument into input and the third into view.
     */
    public ActionClickListener(Object owner, Object input, Object view, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.input = input;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View source) {
        switch (action) {
            case 0: {
                EditProfileActivity a = (EditProfileActivity) owner;
                // The bio may be at most 30 characters after trimming; longer text shows a red
                // error in view and keeps the dialog open.
                String v = AppHelpers.trimmedText((EditText) input);
                if (v.length() > 30) {
                    ((TextView) view).setText(R.string.profile_bio_too_long);
                    ((TextView) view).setTextColor(0xFFFF4D4F);
                } else {
                    // Comparing with the stored user_message lets an unchanged bio close the
                    // dialog without a profile update; a null stored value counts as empty.
                    String cur = ((android.content.SharedPreferences) a.session.payload).getString("user_message", "");
                    if (v.equals(cur != null ? cur : "")) {
                        ((android.app.Dialog) extra).dismiss();
                    } else {
                        ((android.app.Dialog) extra).dismiss();
                        a.updateProfile("bio", v);
                    }
                }
                return;
            }
            case 1: {
                EditProfileActivity a = (EditProfileActivity) owner;
                // Empty input shows an error; otherwise the nickname is measured in display width
                // rather than in chars.
                String v = ((TextInputEditText) input).getText().toString().trim();
                if (v.isEmpty()) {
                    ((TextView) view).setText(R.string.profile_tip_empty);
                    ((TextView) view).setTextColor(0xFFFF4D4F);
                } else {
                    // Count display width (non-ASCII=2, ASCII=1)
                    int visLen = 0;
                    for (int ci = 0; ci < v.length(); ci++) {
                        // Example: "ab" gives 2 and is rejected as too short, while two characters
                        // above code 127 give 4 and pass the minimum.
                        visLen += (v.charAt(ci) > 127) ? 2 : 1;
                    }
                    // The upper limit comes from an integer resource; the under-4 check runs
                    // first, then the resource limit.
                    int maxVis = a.getResources().getInteger(R.integer.nickname_max_length);
                    if (visLen < 4) {
                        ((TextView) view).setText(R.string.profile_tip_short);
                        ((TextView) view).setTextColor(0xFFFF4D4F);
                    } else if (visLen > maxVis) {
                        ((TextView) view).setText(R.string.profile_tip_len_limit);
                        ((TextView) view).setTextColor(0xFFFF4D4F);
                    } else if (v.equals(a.session.getNickname())) {
                        ((android.app.Dialog) extra).dismiss();
                    } else {
                        ((android.app.Dialog) extra).dismiss();
                        a.updateProfile("nickname", v);
                    }
                }
                return;
            }
            case 2: {
                MultiTypeAdapter2 a = (MultiTypeAdapter2) owner;
                TipItem t = (TipItem) input;
                // The owner adapter's host is the tips history page, whose user id, expert name
                // and avatar are forwarded, with an empty string replacing a null uid; view and
                // extra supply two String arguments, and the tags are copied into a new ArrayList.
                HistoryTipsActivity host = (HistoryTipsActivity) a.host;
                PlanDetailActivity.launch(source.getContext(),
                    t.planId, host.userUid != null ? host.userUid : "", "", "", (String) view, t.leagueName, t.homeTeam,
                    t.awayTeam, (String) extra, t.price, host.expertName, t.title, t.content,
                    t.matchTime, t.playType, "", "", t.publishTime,
                    new java.util.ArrayList<>(t.tags), t.createdAt, t.matchId,
                    t.purchased, t.free, host.avatarUrl, null);
                return;
            }
            case 3: {
                KemusanActivity a = (KemusanActivity) owner;
                InputMethodManager im = (InputMethodManager) a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                // When the search row is visible it is cleared and collapsed with the keyboard
                // hidden; otherwise it is shown, focused and the keyboard requested. extra is the
                // toggle button whose selected state mirrors the row.
                boolean isVisible = ((View) view).getVisibility() == View.VISIBLE;
                if (isVisible) {
                    ((EditText) input).getText().clear();
                    if (im != null) {
                        im.hideSoftInputFromWindow(((EditText) input).getWindowToken(), 0);
                    }
                    ((EditText) input).clearFocus();
                    ((View) view).setVisibility(View.GONE);
                    ((View) extra).setSelected(false);
                } else {
                    ((View) view).setVisibility(View.VISIBLE);
                    ((EditText) input).requestFocus();
                    ((View) extra).setSelected(true);
                    if (im != null) {
                        // The field is focused first because showSoftInput acts on the focused
                        // view.
                        im.showSoftInput((EditText) input, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
            }
            case 4: {
                MatchScanActivity a = (MatchScanActivity) owner;
                ((BottomSheetDialog) input).dismiss();
                ScanCondition baseCond = (ScanCondition) view;
                // Builds a copy of the base condition with a suffix appended to its name, keeping
                // its id, marking it custom and taking the edited field array from extra.
                // addTweakedCondition reads a.tweakedCondition, so it must be assigned before that
                // call.
                a.tweakedCondition = new ScanCondition(baseCond.getName() + a.getString(R.string.icon_zhonglitiaozhijuce_fuzhi));
                a.tweakedCondition.setId(baseCond.getId());
                a.tweakedCondition.setCustom(true);
                a.tweakedCondition.setFields((org.json.JSONArray) extra);
                a.addTweakedCondition();
                return;
            }
            case 5: {
                MatchScanActivity a = (MatchScanActivity) owner;
                ((BottomSheetDialog) input).dismiss();
                ScanCondition baseCond = (ScanCondition) view;
                // Same as case 4 but with another name suffix, a rule list from extra instead of
                // fields, and no custom flag set.
                a.tweakedCondition = new ScanCondition(baseCond.getName() + a.getString(R.string.noun_prefix_tiao));
                a.tweakedCondition.setId(baseCond.getId());
                a.tweakedCondition.setRules((java.util.ArrayList) extra);
                a.addTweakedCondition();
                return;
            }
            case 6: {
                ScanConditionEditActivity a = (ScanConditionEditActivity) owner;
                ((ResultCallback) input).onResult((String) view);
                for (int ci = 0; ci < ((ViewGroup) extra).getChildCount(); ci++) {
                    View child = ((ViewGroup) extra).getChildAt(ci);
                    if (child instanceof android.widget.TextView) {
                        a.styleChip(((android.widget.TextView) child), child == source);
                    }
                }
                return;
            }
            case 7: {
                ScanRecordsActivity a = (ScanRecordsActivity) owner;
                // The trimmed note text and the record's task uid go into the URL;
                // TaskResultHandler gets mode 3 with the record and text, and the dialog closes
                // without waiting for the response.
                String content = AppHelpers.trimmedText((EditText) input);
                ScanRecord rec = (ScanRecord) view;
                String url = SportsHelper.buildScanNoteUrl(rec.taskUid, content);
                NetworkTaskManager.getInstance()
                    .fetchWithDefaults("save_note", url, "GET", null, null, new TaskResultHandler(a, rec, content, 3, false));
                ((AlertDialog) extra).dismiss();
                return;
            }
            case 8: {
                ScanTaskDetailActivity a = (ScanTaskDetailActivity) owner;
                View btn = (View) input;
                // The button is disabled and dimmed and the label set to processing before the
                // request, so repeat taps do nothing; TaskResultHandler mode 4 receives the button
                // and label.
                btn.setClickable(false);
                btn.setAlpha(0.6f);
                android.widget.TextView label = (android.widget.TextView) view;
                label.setText(R.string.label_processing);
                android.net.Uri.Builder builder = new android.net.Uri.Builder();
                SportsHelper.applyBaseUrl(builder);
                // The URL is the base URL plus the m3/scan/rebacktest path with a user id, the
                // task uid from extra as a query parameter, and then a signature.
                AppHelpers.appendThreePathsAndUserId(builder, "m3", "scan", "rebacktest", "u");
                builder.appendQueryParameter("task_uid", (String) extra);
                String url = SportsHelper.signUrl(builder);
                NetworkTaskManager.getInstance()
                    .fetchWithDefaults("rebacktest", url, "GET", null, null, new TaskResultHandler(a, btn, label, 4, false));
                return;
            }
            case 9: {
                MatchListAdapter a = (MatchListAdapter) owner;
                // Replying needs a logged-in user; otherwise a toast is shown and no dialog opens.
                // input is the Context used for both.
                if (!UserProfileHolder.getProfileInstance().isLoggedIn()) {
                    Toast.makeText((android.content.Context) input, R.string.discuss_login_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpResultHandler dialog = new HttpResultHandler((android.content.Context) input);
                dialog.setTitle(R.string.discuss_reply_tip_title);
                dialog.setMessage(R.string.discuss_reply_tip_desc);
                dialog.setPositiveButton(R.string.discuss_reply_tip_ok,
                    new ConfirmClickListener(a, (android.content.Context) input, (Match) view, (AlertDialog) extra));
                dialog.setNegativeButton(R.string.discuss_reply_tip_cancel, null);
                dialog.show3();
                return;
            }
            case 10: {
                FragmentAiFeatured a = (FragmentAiFeatured) owner;
                // Single-select filter: clears the all-category row and every child of input,
                // selects the tapped chip, stores extra as the filter, hides the sport icon panel
                // and reloads. The null checks allow layouts without those two views.
                LinearLayout all = a.rootView.findViewById(R.id.layCategory);
                if (all != null) all.setSelected(false);
                for (int i = 0; i < ((LinearLayout) input).getChildCount(); i++) {
                    ((LinearLayout) input).getChildAt(i).setSelected(false);
                }
                ((View) view).setSelected(true);
                ((FilterState) a.viewState.target).selectedFilter = (String) extra;
                LinearLayout sportPanel = a.rootView.findViewById(R.id.layIcon);
                if (sportPanel != null) sportPanel.setVisibility(View.INVISIBLE);
                a.reloadMatches();
                return;
            }
            case 11: {
                FragmentCornerMatches a = (FragmentCornerMatches) owner;
                View searchLayout = (View) view;
                EditText etSearch = (EditText) input;
                LinearLayout searchBtnContainer = (LinearLayout) extra;
                // Returns with no change if the search row or field is missing.
                if (searchLayout == null || etSearch == null) return;
                boolean isVisible = searchLayout.getVisibility() == View.VISIBLE;
                if (isVisible) {
                    etSearch.getText().clear();
                    InputMethodManager imm = (InputMethodManager) a.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    // The field is disabled while hidden and re-enabled before focusing when
                    // shown, so it cannot take focus or input while collapsed.
                    etSearch.setEnabled(false);
                    etSearch.clearFocus();
                    searchLayout.setVisibility(View.GONE);
                    searchBtnContainer.setSelected(false);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    etSearch.setEnabled(true);
                    etSearch.requestFocus();
                    searchBtnContainer.setSelected(true);
                    InputMethodManager imm = (InputMethodManager) a.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
            }
            case 12: {
                FragmentCornerRecommend a = (FragmentCornerRecommend) owner;
                // Date tab pattern shared with case 13 and the default case: clear selection on
                // every child of input, select the tapped view, store extra as the date and reload
                // that owner's data.
                for (int i = 0; i < ((LinearLayout) input).getChildCount(); i++) {
                    ((LinearLayout) input).getChildAt(i).setSelected(false);
                }
                ((View) view).setSelected(true);
                a.selectedDate = (String) extra;
                a.loadMatches();
                return;
            }
            case 13: {
                FragmentHotTrend a = (FragmentHotTrend) owner;
                for (int i = 0; i < ((LinearLayout) input).getChildCount(); i++) {
                    ((LinearLayout) input).getChildAt(i).setSelected(false);
                }
                ((View) view).setSelected(true);
                a.selectedDate = (String) extra;
                a.loadTrends();
                return;
            }
            case 14: {
                FragmentMatchAll a = (FragmentMatchAll) owner;
                View rowSearch = (View) view;
                EditText et = (EditText) input;
                if (rowSearch == null || et == null) return;
                // Closes the search row without clearing its text; the search button stays
                // selected only while the field still holds text.
                InputMethodManager imm = (InputMethodManager) a.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                et.setEnabled(false);
                et.clearFocus();
                rowSearch.setVisibility(View.GONE);
                LinearLayout searchBtn = (LinearLayout) extra;
                if (searchBtn != null) {
                    searchBtn.setSelected(et.getText().length() > 0);
                }
                return;
            }
            case 15: {
                FragmentMatchAll a = (FragmentMatchAll) owner;
                String dismissToday = (String) view;
                ((android.content.SharedPreferences) input).edit().putString("pref_fortune_bar_dismiss_date", dismissToday).apply();
                TickerView tv = a.tickerView;
                if (tv != null) tv.setFortune(null);
                ((BottomSheetDialog) extra).dismiss();
                return;
            }
            default: {
                FragmentOddsMovement a = (FragmentOddsMovement) owner;
                for (int i = 0; i < ((LinearLayout) input).getChildCount(); i++) {
                    ((LinearLayout) input).getChildAt(i).setSelected(false);
                }
                ((View) view).setSelected(true);
                a.selectedDate = (String) extra;
                a.refreshData();
            }
        }
    }
}
