/*
 * Handles popup menu choices for five screens. Kind selects the branch, and target is cast to that
 * branch's screen type, so pairing a kind with the wrong target throws ClassCastException at tap
 * time. The match detail branch spreads ids 1 to 4 over separate actions. The scan task branch
 * builds and shows a notice editing dialog. The three odds branches flip a display flag or change
 * the bookmaker company filter, then redraw. Only the match detail branch can return false, for an
 * unknown id, and every other path reports the item as handled.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.dialog.CompanyFilterBottomSheet;
import com.zenlanor.sports.fragment.OddsAsianHandicapFragment;
import com.zenlanor.sports.fragment.OddsCardsFragment;
import com.zenlanor.sports.fragment.OddsEuropeanFragment;
import com.zenlanor.sports.fragment.OddsGoalsFragment;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import app.alerts.ActionClickListener2;
import app.alerts.ClickDispatcher;
import app.alerts.CompanyFilterPrefs;
import app.alerts.AccountSecurityHolder;
import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;
import app.colors.AppConfigManager;
import app.feature.MiscActionDelegate;
import app.filter.AlertItem;
import app.http.NetworkTaskManager;
import app.ui.handlers.MatchPageCallbacks;

public final class MenuItemClickDispatcher implements PopupMenu.OnMenuItemClickListener {

    /**
     * Kind decides both which branch runs and what runtime type target must have.
     */
    public final int kind;
    public final Object target;

    public MenuItemClickDispatcher(int kind, Object target) {this.kind = kind;this.target = target;}

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0: {
                MatchDetailActivity activity = (MatchDetailActivity) target;
                int itemId = item.getItemId();
                if (itemId == 1) {
                    MiscActionDelegate delegate = MiscActionDelegate.getInstance();
                    Match match = activity.match;
                    // Item 1 passes the match, the activity and a callback to the shared delegate,
                    // which does the favorite toggle.
                    delegate.toggleFavorite(match, activity, new MatchDetailCallback2(activity));
                } else if (itemId == 2) {
                    // Item 2 is handed to a new MatchMenuHandler built over an empty adapter,
                    // anchored at toolbarEnd, which processes the same MenuItem.
                    new app.match.ui.MatchMenuHandler(new app.match.ui.MatchListAdapter(new java.util.ArrayList<>()), activity.toolbarEnd, activity.match, 0, 0).onMenuItemClick(item);
                } else if (itemId == 3) {
                    activity.toggleFollow();
                } else if (itemId == 4) {
                    MatchDetailCallback matchDetailCallback = new MatchDetailCallback(activity);
                    // Item 4 starts an asynchronous GET tagged "expert_status_member", and its
                    // response reaches MatchDetailCallback through AccountSecurityHolder. The menu
                    // returns true before the request completes.
                    NetworkTaskManager.getInstance().executeRequestAsync("expert_status_member", SportsHelper.buildPlansUrl(), "GET", null, null, new AccountSecurityHolder(activity.getApplicationContext(), 3, matchDetailCallback), null, false);
                } else {
                    return false;
                }
                return true;
            }
            case 1: {
                ScanTaskDetailActivity activity = (ScanTaskDetailActivity) target;
                // Only item 1 does anything here, but this branch returns true for every item id.
                if (item.getItemId() == 1) {
                    View dialogView = activity.getLayoutInflater().inflate(2131558586, null);

                    TextView tvTitle = (TextView) dialogView.findViewById(2131364860);
                    final EditText etNotice = (EditText) dialogView.findViewById(2131362693);
                    final TextView tvCounter = (TextView) dialogView.findViewById(2131364636);
                    View btnClear = dialogView.findViewById(2131362092);
                    View btnCancel = dialogView.findViewById(2131362060);
                    View btnConfirm = dialogView.findViewById(2131362213);

                    // The 500 character cap matches the " / 500" counter text built below.
                    etNotice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

                    tvTitle.setText(2131954626);

                    String notice = activity.notice;
                    // An existing notice is prefilled with the cursor at its end, and the clear
                    // button is shown. A 12 character notice starts the counter at "12 / 500", and
                    // no notice starts it at "0 / 500".
                    boolean hasNotice = notice != null && !notice.isEmpty();
                    if (hasNotice) {
                        etNotice.setText(activity.notice);
                        etNotice.setSelection(activity.notice.length());
                        btnClear.setVisibility(View.VISIBLE);
                    }
                    tvCounter.setText((hasNotice ? activity.notice.length() : 0) + " / 500");
                    // The watcher keeps the counter in step with later edits.
                    etNotice.addTextChangedListener(new CounterTextWatcher(tvCounter, 2));

                    // Quick template keywords that can be tapped into the notice
                    ViewGroup tagsContainer = (FlexboxLayout) dialogView.findViewById(2131362765);
                    // Each entry becomes a tappable chip that inserts its own text into the notice
                    // field.
                    String[] templates = new String[]{
                            "\u2b50", "\ud83d\udd25", "\ud83d\udcb0", "\u26a0\ufe0f", "\u2705", "\u274c",
                            "\ud83d\udccc", "\ud83c\udfaf",
                            activity.getString(2131953679), activity.getString(2131953680),
                            activity.getString(2131953682), activity.getString(2131953683),
                            activity.getString(2131953681), activity.getString(2131954040),
                            activity.getString(2131954043), activity.getString(2131954044)
                    };
                    for (String template : templates) {
                        TextView tagView = new TextView(activity);
                        tagView.setText(template);
                        tagView.setTextSize(13);
                        tagView.setTextColor(Color.parseColor("#555555"));
                        tagView.setBackgroundResource(2131231309);
                        tagView.getBackground().setTint(Color.parseColor("#EFF6FF"));
                        // Padding and margins go through dpToPx, so the chips keep the same
                        // physical size on any screen density.
                        tagView.setPadding(activity.dpToPx(10), activity.dpToPx(5), activity.dpToPx(10), activity.dpToPx(5));
                        tagView.setClickable(true);
                        ViewGroup.MarginLayoutParams lp = new FlexboxLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, activity.dpToPx(6), activity.dpToPx(6));
                        tagView.setLayoutParams(lp);
                        tagView.setOnClickListener(new InsertTextClickListener(etNotice, template, 1));
                        tagsContainer.addView(tagView);
                    }

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();

                    // A transparent window background lets the inflated layout's own shape show,
                    // and the area behind the dialog is dimmed to 0.4.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams dimWlp = dialog.getWindow().getAttributes();
                        dimWlp.dimAmount = 0.4f;
                        dialog.getWindow().setAttributes(dimWlp);
                    }

                    btnClear.setOnClickListener(new ClickDispatcher(activity, 26, dialog));
                    btnCancel.setOnClickListener(new AlertDialogClickListener(dialog, 5));
                    // Confirm receives the EditText so it can read the edited notice when pressed.
                    btnConfirm.setOnClickListener(new ActionClickListener2(activity, etNotice, dialog, 17));

                    dialog.show();

                    // Set dialog to 90% screen width
                    if (dialog.getWindow() != null) {
                        // The width is set after show() because the dialog lays out its window
                        // when shown, which would replace a width set earlier. On a 1080 px wide
                        // screen the dialog becomes 972 px wide.
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        wlp.copyFrom(dialog.getWindow().getAttributes());
                        wlp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                        dialog.getWindow().setAttributes(wlp);
                    }

                    // The runnable on the input is delayed 200 ms so it runs after the dialog is
                    // on screen.
                    etNotice.postDelayed(new UiActionRunnable(activity, 26, etNotice), 200L);
                }
                return true;
            }
            case 2: {
                OddsAsianHandicapFragment fragment = (OddsAsianHandicapFragment) target;
                // Any item id other than 0 marks the match as active. The label is updated only
                // when the button exists, and the list is rebound either way.
                fragment.isMatchActive = item.getItemId() != 0;
                TextView statusButton = fragment.statusButton;
                if (statusButton != null) {
                    statusButton.setText(fragment.isMatchActive ? fragment.getString(2131953744) : fragment.getString(2131953745));
                }
                fragment.bindOddsList();
                return true;
            }
            case 3: {
                OddsCardsFragment fragment = (OddsCardsFragment) target;
                // Here only id 1 counts as live, unlike the asian handicap branch where any
                // non-zero id does. The toggle button is also used without a null check.
                boolean isLive = item.getItemId() == 1;
                fragment.isMatchLive = isLive;
                fragment.toggleButton.setText(isLive ? fragment.getString(2131953744) : fragment.getString(2131953745));
                fragment.renderRows();
                return true;
            }
            case 4: {
                OddsEuropeanFragment fragment = (OddsEuropeanFragment) target;
                int itemId = item.getItemId();
                // Id -1 opens the full company picker, id 0 clears the filter, and any other id
                // selects a preset at index id - 1.
                if (itemId == -1) {
                    // Show the bottom sheet with all known companies
                    AppConfigManager config = AppConfigManager.getInstance();
                    ArrayList allCompanyIds = new ArrayList();
                    // The first bookmakerCount ids are copied. If there are none, the sheet gets
                    // the fragment's current selection instead.
                    for (int i = 0; i < config.bookmakerCount; i++) {
                        allCompanyIds.add(config.bookmakerIds[i]);
                    }

                    CompanyFilterBottomSheet sheet = CompanyFilterBottomSheet.newInstance(
                            true, "european", allCompanyIds.isEmpty() ? fragment.selectedCompanyIds : allCompanyIds);
                    // The sheet's result comes back to the fragment through this callback.
                    sheet.listener = new MatchPageCallbacks(22, fragment);
                    sheet.show(fragment.getParentFragmentManager(), "company_filter");
                } else if (itemId == 0) {
                    // "All" option - no filter
                    fragment.companyFilter = null;
                    // Clearing removes the saved filter key for this store's scope, which is the
                    // fixed prefix followed by filterScope.
                    CompanyFilterPrefs store = fragment.oddsViewModel;
                    ((SharedPreferences) store.preferences).edit()
                            .remove("pref_company_filter_current_" + (String) store.filterScope)
                            .apply();

                    // Choosing "All" always sets the recalculate flag to true, while a preset
                    // writes its own recalculate value instead.
                    fragment.requireContext().getSharedPreferences("company_filter", 0)
                            .edit()
                            .putBoolean("pref_company_filter_recalculate_stats", true)
                            .apply();

                    fragment.updateCompanyFilterText();
                    fragment.updateCompanyStats();
                } else {
                    // Preset filter selected
                    int index = itemId - 1;
                    ArrayList presets = fragment.oddsViewModel.getPresets();
                    // An id outside the preset list is ignored but still reported as handled. For
                    // example, id 3 with two presets does nothing.
                    if (index >= 0 && index < presets.size()) {
                        AlertItem preset = (AlertItem) presets.get(index);
                        // The preset id is stored in the fragment and also selected in the view
                        // model, so both hold the same filter.
                        String filterId = fragment.companyFilter = preset.id;
                        fragment.oddsViewModel.selectFilter(filterId);

                        fragment.requireContext().getSharedPreferences("company_filter", 0)
                                .edit()
                                .putBoolean("pref_company_filter_recalculate_stats", preset.recalculate)
                                .apply();

                        fragment.updateCompanyFilterText();
                        fragment.updateCompanyStats();
                    }
                }
                return true;
            }
            default: {
                OddsGoalsFragment fragment = (OddsGoalsFragment) target;
                // Id 0 turns the flag off and any other id turns it on, the same rule as the asian
                // handicap branch.
                if (item.getItemId() == 0) {
                    fragment.matchActive = false;
                } else {
                    fragment.matchActive = true;
                }
                TextView actionButton = fragment.actionButton;
                if (actionButton != null) {
                    actionButton.setText(fragment.matchActive ? fragment.getString(2131953744) : fragment.getString(2131953745));
                }
                fragment.renderOcRows();
                return true;
            }
        }
    }
}
