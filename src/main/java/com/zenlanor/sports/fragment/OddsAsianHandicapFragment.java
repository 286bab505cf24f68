/*
 * Shows Asian handicap data for one match. onViewCreated binds the views and click handlers, then
 * sends GET requests tagged "asian_pattern" and "asian_oc", plus "asian_ai" when the match is
 * finished. NetworkTaskManager reports back through the HttpTaskDelegate callbacks, which check
 * the tag, parse the JSON and post every view change to the main looper through runOnUiThread.
 * bindOddsList turns a cached JSON array into string rows in oddsRows, and populateOddsRows
 * filters those rows by the selected company group and inflates one item view per row. Most state
 * sits in public fields, and listener and runnable objects are built with this fragment as an
 * argument.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;
import app.alerts.CompanyFilterPrefs;
import app.alerts.MultiTypeHolder;

import app.net.UriBuilders;

import app.viewmodel.MatchLiveData;

import app.http.NetworkTaskManager;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.analytics.ViewTracker;
import app.listeners.ClearOnDismissListener;
import app.match.ui.UpdateTask;
import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.OddsAsianHandicapRunnable;
import app.ui.handlers.OddsAsianViewUpdater;
import app.ui.handlers.OddsMenuClickListener;
import app.ui.handlers.OddsStatsUpdater;

import app.colors.AppConfigManager;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.filter.AlertItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HttpTaskDelegate, so each request passes this fragment as its delegate and the
 * callbacks tell the four requests apart by tag.
 */
public class OddsAsianHandicapFragment extends Fragment implements HttpTaskDelegate {

    public View               rootView;
    public TextView           titleView;
    public TextView           statusButton;
    /**
     * Read from the "match_id" argument in onCreate. When it is null or empty, none of the four
     * requests is sent.
     */
    public String             matchId;
    /**
     * Created in onViewCreated with the key "asian". It supplies the saved group name and the
     * company group lookup used by populateOddsRows.
     */
    public CompanyFilterPrefs oddsViewModel;

    /**
     * Set from the match status in onViewCreated. bindOddsList uses it to choose the live columns
     * 7–9 over the closing columns 4–6.
     */
    public boolean isMatchActive = false;
    /**
     * Chooses between aiOddsArray (true) and ocOddsArray (false) in bindOddsList, and decides
     * which tab updateTabHighlight marks.
     */
    public boolean isAsianMode   = true;

    /**
     * Cleared and refilled by bindOddsList with one bookmaker name per parsed item, in array
     * order.
     */
    public final ArrayList<String> pickNames = new ArrayList<>();
    /**
     * Name of the selected company group. When it is null, no filter is applied and the title
     * falls back to a string resource.
     */
    public       String            pickTitle = null;

    public LinearLayout oddsContainer;
    public LinearLayout emptyContainer;
    public LinearLayout tabContainer;
    public View headerDivider;
    public View tabDivider;
    public LinearLayout oddsListContainer;

    /**
     * Each row holds eight strings: index 0 is the name, 1–3 the opening values, 4–6 the later
     * values and 7 the company id. populateOddsRows compares 4 with 1, 5 with 2 and 6 with 3.
     */
    public String[][] oddsRows;

    public LinearLayout filterLayout;

    public View        patternContainer;
    public View        patternRowA, patternRowB, patternRowC;

    public TextView    prevTabView, nextTabView;
    public PopupWindow popupWindow;
    public boolean     isLoaded    = false;

    public TextView    pickTitleView;
    public LinearLayout bottomLayoutA, bottomLayoutB;

    public TextView    oddsValueA, oddsValueB, oddsValueC, oddsValueD;

    public View        handicapLabelA, handicapLabelB;

    public TextView    footerLabelA, footerLabelB, footerLabelC, footerLabelD;
    public TextView    footerLabelE, footerLabelF, footerLabelG, footerLabelH;

    public TextView    bottomLabelA, bottomLabelB;

    public View        footerDividerA, footerDividerB, footerDividerC;

    public View        sortTabA, sortTabB, sortTabC;

    public LinearLayout aiResultLayout;
    public TextView     aiTitleText;
    public ImageView    aiIconView;
    public TextView     aiSummaryText;
    public TextView     aiValueFirstText, aiValueSecondText, aiValueThirdText;

    public LinearLayout aiItemLayout;
    public TextView     aiItemFirstText, aiItemSecondText, aiItemThirdText, aiItemFourthText;

    public TextView     aiDetailFirstText, aiDetailSecondText, aiDetailThirdText, aiDetailFourthText,
            aiDetailFifthText, aiDetailSixthText, aiDetailSeventhText, aiDetailEighthText,
            aiDetailNinthText, aiDetailTenthText, aiDetailEleventhText, aiDetailTwelfthText,
            aiDetailThirteenthText, aiDetailFourteenthText, aiDetailFifteenthText, aiDetailSixteenthText,
            aiDetailSeventeenthText, aiDetailEighteenthText, aiDetailNineteenthText, aiDetailTwentiethText;

    public ImageView refreshIcon;
    public View loadingView;

    /**
     * Once this is non-null, loadHalfOcOdds rebinds from it and sends no request.
     */
    public JSONArray ocOddsArray = null;

    public JSONArray aiOddsArray = null;

    /**
     * Bound to the main looper, so runnables posted from the network callback thread can touch
     * views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, matchId stays null and the fragment loads nothing.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            matchId = arguments.getString("match_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131558637, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        NestedScrollView scrollView = view.findViewById(2131363901);
        headerDivider    = view.findViewById(2131363947);
        oddsContainer    = view.findViewById(2131362525);
        loadingView      = view.findViewById(2131363950);
        tabContainer     = view.findViewById(2131362528);
        tabDivider       = view.findViewById(2131363943);
        emptyContainer   = view.findViewById(2131362512);

        footerDividerA = view.findViewById(2131363717);
        footerDividerB = view.findViewById(2131363716);
        footerDividerC = view.findViewById(2131363715);

        // Hides the AI entry when the host MatchDetailActivity marks the match as finished.
        boolean hideAiEntry = getActivity() instanceof MatchDetailActivity
                && ((MatchDetailActivity) getActivity()).isFinishedMatch;
        boolean isMatchEnded = false;
        // If the shared view model or its match is unavailable, the exception is swallowed and
        // isMatchEnded stays false.
        try {
            MatchLiveData vm = (MatchLiveData) new CompanyFilterPrefs(
                    requireActivity()).get(MatchLiveData.class);
            Match matchInfo =
                    (Match) vm.matchData.getValue();
            if (matchInfo != null) isMatchEnded = matchInfo.isEnded();
        } catch (Exception ignored) {}
        View btnAiPrediction = view.findViewById(2131363021);
        View btnAiIcon       = view.findViewById(2131363025);
        View btnAiPredRow    = view.findViewById(2131364315);
        // A finished or ended match hides the AI icon and row. Otherwise btnAiPrediction is hidden
        // and the icon, share and row handlers are wired. Each view may be missing from the
        // layout, so each is null-checked.
        if (hideAiEntry || isMatchEnded) {
            if (btnAiIcon != null)    btnAiIcon.setVisibility(View.GONE);
            if (btnAiPredRow != null) btnAiPredRow.setVisibility(View.GONE);
        } else {
            if (btnAiPrediction != null) btnAiPrediction.setVisibility(View.GONE);
            if (btnAiIcon != null) {
                btnAiIcon.setVisibility(View.VISIBLE);
                ViewTracker.trackView(btnAiIcon, "odds_ai", this);
                btnAiIcon.setOnClickListener(new OddsMenuClickListener(this,7));
            }
            View btnShareIcon = view.findViewById(2131362045);
            if (btnShareIcon != null) {
                btnShareIcon.setOnClickListener(new OddsMenuClickListener(this,8));
            }
            if (btnAiPredRow != null) {
                btnAiPredRow.setVisibility(View.VISIBLE);
                ViewTracker.trackView(btnAiPredRow, "odds_ai", this);
                btnAiPredRow.setOnClickListener(new OddsMenuClickListener(this,9));
            }
        }

        sortTabA       = view.findViewById(2131363022);
        sortTabB       = view.findViewById(2131363024);
        sortTabC       = view.findViewById(2131363023);
        aiResultLayout = view.findViewById(2131363030);
        filterLayout   = view.findViewById(2131362047);
        aiTitleText    = view.findViewById(2131364318);
        aiIconView     = view.findViewById(2131362924);
        aiSummaryText  = view.findViewById(2131364291);
        aiValueFirstText  = view.findViewById(2131364312);
        aiValueSecondText = view.findViewById(2131364313);
        aiValueThirdText  = view.findViewById(2131364314);
        aiItemLayout      = view.findViewById(2131363035);
        aiItemFirstText   = view.findViewById(2131364322);
        aiItemSecondText  = view.findViewById(2131364319);
        aiItemThirdText   = view.findViewById(2131364320);
        aiItemFourthText  = view.findViewById(2131364321);
        aiDetailFirstText       = view.findViewById(2131364299);
        aiDetailSecondText      = view.findViewById(2131364295);
        aiDetailThirdText       = view.findViewById(2131364307);
        aiDetailFourthText      = view.findViewById(2131364296);
        aiDetailFifthText       = view.findViewById(2131364303);
        aiDetailSixthText       = view.findViewById(2131364290);
        aiDetailSeventhText     = view.findViewById(2131364302);
        aiDetailEighthText      = view.findViewById(2131364292);
        aiDetailNinthText       = view.findViewById(2131364294);
        aiDetailTenthText       = view.findViewById(2131364323);
        aiDetailEleventhText    = view.findViewById(2131364316);
        aiDetailTwelfthText     = view.findViewById(2131364301);
        aiDetailThirteenthText  = view.findViewById(2131364304);
        aiDetailFourteenthText  = view.findViewById(2131364305);
        aiDetailFifteenthText   = view.findViewById(2131364306);
        aiDetailSixteenthText   = view.findViewById(2131364310);
        aiDetailSeventeenthText = view.findViewById(2131364297);
        aiDetailEighteenthText  = view.findViewById(2131364309);
        aiDetailNineteenthText  = view.findViewById(2131364308);
        aiDetailTwentiethText   = view.findViewById(2131364298);

        if (filterLayout != null) {
            filterLayout.setOnClickListener(new OddsMenuClickListener(this,12));
        }

        View btnShareFooter = view.findViewById(2131362046);
        if (btnShareFooter != null) {
            btnShareFooter.setOnClickListener(new OddsMenuClickListener(this,13));
        }

        // This is the negation of hideAiEntry || isMatchEnded, computed again from the same two
        // sources.
        boolean isActiveMatch = !(getActivity() instanceof MatchDetailActivity
                && ((MatchDetailActivity) getActivity()).isFinishedMatch);
        if (isActiveMatch) {
            try {
                MatchLiveData vm = (MatchLiveData) new CompanyFilterPrefs(requireActivity()).get(MatchLiveData.class);
                Match match = (Match) vm.matchData.getValue();
                if (match != null && match.isEnded()) isActiveMatch = false;
            } catch (Exception ignored) {}
        }
        // The AI analysis is requested right away only for finished matches
        if (!isActiveMatch) {
            loadAsianAi();
        }

        patternContainer = view.findViewById(2131363206);
        patternRowA   = view.findViewById(2131363190);
        patternRowB   = view.findViewById(2131363093);
        patternRowC   = view.findViewById(2131363073);
        pickTitleView = view.findViewById(2131364717);
        bottomLayoutA = view.findViewById(2131362344);
        bottomLayoutB = view.findViewById(2131362317);
        oddsValueA    = view.findViewById(2131365984);
        oddsValueB    = view.findViewById(2131365982);
        oddsValueC    = view.findViewById(2131365418);
        oddsValueD    = view.findViewById(2131365416);
        handicapLabelA = view.findViewById(2131361926);
        handicapLabelB = view.findViewById(2131361919);

        footerLabelA          = view.findViewById(2131364728);
        footerLabelB          = view.findViewById(2131364725);
        footerLabelC          = view.findViewById(2131364724);
        footerLabelD          = view.findViewById(2131364721);
        footerLabelE          = view.findViewById(2131364892);
        footerLabelF          = view.findViewById(2131364889);
        footerLabelG          = view.findViewById(2131364888);
        footerLabelH          = view.findViewById(2131364885);
        bottomLabelA          = view.findViewById(2131365832);
        bottomLabelB          = view.findViewById(2131365830);

        ImageView clearIcon = view.findViewById(2131362135);
        if (clearIcon != null) {
            clearIcon.setOnClickListener(new OddsMenuClickListener(this,5));
        }

        ImageView wikiIcon = view.findViewById(2131362136);
        if (wikiIcon != null) {
            wikiIcon.setOnClickListener(new OddsMenuClickListener(this,6));
        }

        // The pattern area is shown but its three rows stay hidden until the "asian_pattern"
        // response fills them.
        if (matchId != null && !matchId.isEmpty()) {
            if (patternContainer != null) {
                patternContainer.setVisibility(View.VISIBLE);
            }

            if (patternRowB != null) patternRowB.setVisibility(View.GONE);
            if (patternRowA != null) patternRowA.setVisibility(View.GONE);
            if (patternRowC != null) patternRowC.setVisibility(View.GONE);

            Uri.Builder builder = UriBuilders.newApiBuilder();
            // After the four path segments are appended to the builder, the value returned is
            // added as the "u" query parameter.
            builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "asian_pattern", matchId));
            String url = AlertUtils.buildUrl(builder);
            // The tag "asian_pattern" is how the success and error callbacks route this response.
            NetworkTaskManager.getInstance().request("asian_pattern", url, "GET", null, null, this, getContext(), false);
        } else {
            Log.w("OddsAsianHandicapFrag", "Cannot load Asian Pattern: matchId is null or empty");

            // With no match id there is nothing to fetch, so the pattern area is hidden right
            // away.
            hideOddsViews();
        }

        // loadOcOdds also looks up oddsListContainer. It must run before populateOddsRows, which
        // returns early while that container is null.
        loadOcOdds(view);

        oddsViewModel = new CompanyFilterPrefs(requireContext(), "asian");
        titleView     = view.findViewById(2131362077);

        // Restores the group chosen earlier, so filtering and the title match the saved selection.
        pickTitle = oddsViewModel.getSelectedName();
        updateTitle();
        if (titleView != null) {
            titleView.setOnClickListener(new OddsMenuClickListener(this,0));
        }

        statusButton = view.findViewById(2131362167);
        // The match counts as live only when its status is non-empty and neither "null" nor
        // "full". For example, "full" gives not live, and so does a missing match.
        Match statusMatch = (matchId != null) ? MultiTypeHolder.getInstance().getMatch(matchId) : null;
        boolean isLive = false;
        if (statusMatch != null) {
            String st = statusMatch.getStatus();
            if (st != null && !st.isEmpty() && !"null".equals(st) && !"full".equals(st)) {
                isLive = true;
            }
        }
        isMatchActive = isLive;
        if (statusButton != null) {
            if (statusButton != null)
                statusButton.setText(getString(isLive ? 2131953744
                        : 2131953745));
            statusButton.setOnClickListener(new OddsMenuClickListener(this,1));
        }

        prevTabView = view.findViewById(2131362113);
        nextTabView = view.findViewById(2131362121);
        if (prevTabView != null) {
            prevTabView.setOnClickListener(new OddsMenuClickListener(this,2));
        }
        if (nextTabView != null) {
            nextTabView.setOnClickListener(new OddsMenuClickListener(this,3));
        }

        View filterView = view.findViewById(2131362103);
        if (filterView != null) {
            filterView.setOnClickListener(new OddsMenuClickListener(this,4));
        }

        // This does nothing until bindOddsList has filled oddsRows, because populateOddsRows
        // returns early while oddsRows is null.
        populateOddsRows();

        pickNames.size();

        // Kept in a field so bindOddsList and showEmptyMessage can stop its rotation and reset it
        // to 0.
        ImageView refreshBtn = view.findViewById(2131362206);
        refreshIcon = refreshBtn;
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(new OddsMenuClickListener(this,10));
        }

        ImageView helpBtn = view.findViewById(2131362124);
        if (helpBtn != null) {
            helpBtn.setOnClickListener(new OddsMenuClickListener(this,11));
        }
    }

    /**
     * Rebuilds the whole list from oddsRows. When a group is selected, only rows whose id at index
     * 7 is in the group's companyIds are kept. For example, with group ids {3, 8}, a row with "8"
     * is kept. A row with "abc", or a row shorter than eight, parses to 0 and is kept only if 0 is
     * in the group.
     */
    public final void populateOddsRows() {
        if (oddsRows == null || oddsListContainer == null) return;

        String currentPick = pickTitle;

        AlertItem selectedCompany = null;
        if (currentPick != null) {
            selectedCompany = oddsViewModel.getGroup(currentPick);
        }

        Set<Integer> allowedIds = null;
        if (selectedCompany != null) {
            // Copied into a HashSet so each row's contains check is a hash lookup.
            allowedIds = new HashSet<>(selectedCompany.companyIds);
        }

        ArrayList<String[]> filteredRows = new ArrayList<>();
        for (String[] row : oddsRows) {
            if (allowedIds == null) {

                filteredRows.add(row);
            } else {

                // row[7] holds the company id
                int rowBfId = 0;
                if (row.length > 7 && row[7] != null) {
                    try { rowBfId = Integer.parseInt(row[7]); } catch (NumberFormatException ignored) {}
                }
                if (allowedIds.contains(rowBfId)) {
                    filteredRows.add(row);
                }
            }
        }

        String[][] displayRows = filteredRows.toArray(new String[0][]);

        if (oddsListContainer != null && getContext() != null) {
            // Clears earlier item views so that running this again replaces the list instead of
            // adding to it.
            oddsListContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (String[] row : displayRows) {
                View itemView = inflater.inflate(2131558703, oddsListContainer, false);

                TextView companyLabel = itemView.findViewById(2131364697);
                if (companyLabel != null) companyLabel.setText(row[0]);

                TextView openHome = itemView.findViewById(2131365323);
                TextView openInletpan = itemView.findViewById(2131365322);
                TextView openAway = itemView.findViewById(2131365319);
                if (openHome != null) openHome.setText(row[1]);
                if (openInletpan != null) openInletpan.setText(row[2]);
                if (openAway != null) openAway.setText(row[3]);

                TextView closeHome = itemView.findViewById(2131364816);
                TextView closeInletpan = itemView.findViewById(2131364815);
                TextView closeAway = itemView.findViewById(2131364811);
                // Colors the closing value against its opening value. For example, open "0.85" and
                // close "0.92" give the higher-value color, and equal values give the fixed
                // neutral color. "-" throws NumberFormatException and falls to the grey in the
                // catch.
                if (closeHome != null) {
                    closeHome.setText(row[4]);
                    try {
                        float openVal = Float.parseFloat(row[1]);
                        float closeVal = Float.parseFloat(row[4]);
                        if (closeVal > openVal) {
                            closeHome.setTextColor(getContext().getColor(2131100545));
                        } else if (closeVal < openVal) {
                            closeHome.setTextColor(getContext().getColor(2131100544));
                        } else {
                            closeHome.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException e) {
                        closeHome.setTextColor(0xFF999999);
                    }
                }
                if (closeInletpan != null) {
                    closeInletpan.setText(row[5]);
                    try {
                        float openVal = Float.parseFloat(row[2]);
                        float closeVal = Float.parseFloat(row[5]);
                        if (closeVal > openVal) {
                            closeInletpan.setTextColor(getContext().getColor(2131100545));
                        } else if (closeVal < openVal) {
                            closeInletpan.setTextColor(getContext().getColor(2131100544));
                        } else {
                            closeInletpan.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException e) {
                        closeInletpan.setTextColor(0xFF999999);
                    }
                }
                if (closeAway != null) {
                    closeAway.setText(row[6]);
                    try {
                        float openVal = Float.parseFloat(row[3]);
                        float closeVal = Float.parseFloat(row[6]);
                        if (closeVal > openVal) {
                            closeAway.setTextColor(getContext().getColor(2131100545));
                        } else if (closeVal < openVal) {
                            closeAway.setTextColor(getContext().getColor(2131100544));
                        } else {
                            closeAway.setTextColor(0xFF333333);
                        }
                    } catch (NumberFormatException e) {
                        closeAway.setTextColor(0xFF999999);
                    }
                }

                // A missing or null id becomes "0" before it is handed to the item's click
                // dispatcher.
                String companyId = (row.length > 7 && row[7] != null) ? row[7] : "0";
                itemView.setOnClickListener(new OnClickDispatcher(this, 3, companyId));

                oddsListContainer.addView(itemView);
            }
        }

        filteredRows.size();
        int totalRows = oddsRows.length;
    }

    /**
     * Shows only sortTabB, hiding A and C, then requests the "asian_ai" data for this match.
     */
    public final void loadAsianAi() {
        if (matchId == null || matchId.isEmpty()) return;

        if (sortTabA != null) sortTabA.setVisibility(View.GONE);
        if (sortTabB != null) sortTabB.setVisibility(View.VISIBLE);
        if (sortTabC != null) sortTabC.setVisibility(View.GONE);

        Uri.Builder builder = UriBuilders.newApiBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "asian_ai", matchId));
        String url = AlertUtils.buildUrl(builder);
        NetworkTaskManager.getInstance().request("asian_ai", url, "GET", null, null, this, getContext(), false);
    }

    /**
     * Looks up oddsListContainer before checking matchId, so the container is set even when no
     * request can be sent.
     */
    public final void loadOcOdds(View view) {
        oddsListContainer = view.findViewById(2131362492);
        if (oddsListContainer == null) return;
        if (matchId == null || matchId.isEmpty()) return;

        Uri.Builder builder = UriBuilders.newApiBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "asian_handicap_oc", matchId));
        String url = AlertUtils.buildUrl(builder);
        NetworkTaskManager.getInstance().request("asian_oc", url, "GET", null, null, this, getContext(), false);
    }

    /**
     * Uses the cached ocOddsArray when there is one. Otherwise it shows the empty container with a
     * centered placeholder line and requests "asian_half_oc".
     */
    public final void loadHalfOcOdds() {

        if (ocOddsArray != null) {
            bindOddsList();
            return;
        }

        if (matchId == null || matchId.isEmpty()) return;

        if (emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);

        if (oddsListContainer != null) oddsListContainer.removeAllViews();
        if (oddsListContainer != null && getContext() != null) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText(getString(2131953964));
            placeholder.setTextSize(12f);
            placeholder.setTextColor(0xFF999999);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setPadding(0, 40, 0, 40);
            oddsListContainer.addView(placeholder);
        }

        Uri.Builder builder = UriBuilders.newApiBuilder();
        builder.appendQueryParameter("u", AppHelpers.appendFourPathsGetUserId(builder, "m3", "match", "asian_handicap_half_oc", matchId));
        String url = AlertUtils.buildUrl(builder);
        NetworkTaskManager.getInstance().request("asian_half_oc", url, "GET", null, null, this, getContext(), false);
    }

    /**
     * Wraps r in an UpdateTask with code 12 and posts it to mainHandler, so it runs later on the
     * main thread even when called from the main thread.
     */
    public final void runOnUiThread(Runnable r) {
        mainHandler.post(new UpdateTask(this,12,r));
    }

    /**
     * Stops the refresh animation first, even when no data is cached, and then rebuilds oddsRows
     * from the array that matches isAsianMode.
     */
    public final void bindOddsList() {
        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }

        JSONArray oddsArray = this.isAsianMode ? aiOddsArray : ocOddsArray;
        if (oddsArray == null) return;

        AppConfigManager mgr = AppConfigManager.getInstance();
        int count = oddsArray.length();

        ArrayList<String[]>  rowList        = new ArrayList<>();
        pickNames.clear();
        int bfId;

        for (int i = 0; i < count; ++i) {
            // Each item is expected to be an array. Index 0 is the company id, 1–3 the opening
            // values, 4–6 the closing values and 7–9 the live values. Entries that are not arrays
            // are skipped.
            JSONArray item = oddsArray.optJSONArray(i);
            if (item == null) continue;

            bfId = item.optInt(0);

            String openingHome = formatOdds(item.optDouble(1));
            String openingDraw = formatOdds(item.optDouble(2));
            String openingAway = formatOdds(item.optDouble(3));
            String liveHome, liveDraw, liveAway;
            if (this.isMatchActive) {
                // While the match is live, a JSON null at index 7 marks all three live cells as
                // "-". Missing indexes give NaN from optDouble, which formatOdds also turns into
                // "-".
                if (item.isNull(7)) {
                    liveHome = "-"; liveDraw = "-"; liveAway = "-";
                } else {
                    liveHome = formatOdds(item.optDouble(7));
                    liveDraw = formatOdds(item.optDouble(8));
                    liveAway = formatOdds(item.optDouble(9));
                }
            } else {
                liveHome = formatOdds(item.optDouble(4));
                liveDraw = formatOdds(item.optDouble(5));
                liveAway = formatOdds(item.optDouble(6));
            }

            // An unknown company id is shown as its number, so id 27 with no name displays "27".
            String name = mgr.asianBookmakerNameById(bfId);
            if (name == null) name = String.valueOf(bfId);

            rowList.add(new String[]{name, openingDraw, openingHome, openingAway, liveDraw, liveHome, liveAway, String.valueOf(bfId)});
            pickNames.add(name);
        }

        // Replaced as a whole, so the rows always mirror the latest parsed array.
        oddsRows = rowList.toArray(new String[0][]);

        populateOddsRows();
    }

    /**
     * NaN becomes "-"; any other value gets two decimals, so 1.9 gives "1.90". Locale.US keeps the
     * decimal point a dot on every device locale.
     */
    public static String formatOdds(double v) {
        return Double.isNaN(v) ? "-" : String.format(Locale.US, "%.2f", v);
    }

    @Override
    public final void onHttpTaskSuccess(String response, String tag) {
    }

    /**
     * Returns true for the four known tags after posting their failure update, and false for any
     * other tag. An "asian_oc" error posts the same runnable code, 1, that its parse failures use.
     */
    @Override
    public final boolean onHttpTaskError(Exception e, String tag, String error) {

        Log.e("OddsAsianHandicapFrag", "Task error: " + tag + ", message: " + error, e);
        if ("asian_ai".equals(tag)) {
            runOnUiThread(new UpdateTask(this,11,error));
            return true;
        } else if ("asian_pattern".equals(tag)) {
            runOnUiThread(new OddsAsianHandicapRunnable(this,0));
            return true;
        } else if ("asian_oc".equals(tag)) {
            Log.e("OddsAsianHandicapFrag", "Failed to load Asian OC data", e);
            runOnUiThread(new OddsAsianHandicapRunnable(this,1));
            return true;
        } else if ("asian_half_oc".equals(tag)) {
            Log.e("OddsAsianHandicapFrag", "Failed to load Asian Half OC data", e);
            runOnUiThread(new OddsAsianHandicapRunnable(this,2));
            return true;
        }
        return false;
    }

    /**
     * Parses each response where it arrives and does no view work here. Every outcome is posted
     * through runOnUiThread. A missing "success" field reads as 0 and is handled as a failure.
     */
    @Override
    public final void onHttpTaskSuccessBackground(String response, String tag) {

        if ("asian_ai".equals(tag)) {
            try {
                JSONObject json = new JSONObject(response);
                int success = json.optInt("success", 0);
                if (success == 1) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        JSONObject dataCopy = dataObj;
                        runOnUiThread(new OddsAsianViewUpdater(this,dataCopy,0));
                    }
                } else {
                    runOnUiThread(new OddsAsianHandicapRunnable(this,5));
                }
            } catch (Exception e) {
                Log.e("OddsAsianHandicapFrag", "Failed to parse Asian AI response", e);
                runOnUiThread(new OddsAsianHandicapRunnable(this,6));
            }
        } else if ("asian_pattern".equals(tag)) {
            try {
                JSONObject json = new JSONObject(response);
                int success = json.optInt("success", 0);
                if (success == 1) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        JSONObject dataCopy = dataObj;
                        runOnUiThread(new OddsAsianViewUpdater(this,dataCopy,1));
                    } else {
                        runOnUiThread(new OddsAsianHandicapRunnable(this,7));
                    }
                } else {
                    runOnUiThread(new OddsAsianHandicapRunnable(this,8));
                }
            } catch (Exception e) {
                Log.e("OddsAsianHandicapFrag", "Failed to parse Asian Pattern response", e);
                runOnUiThread(new OddsAsianHandicapRunnable(this,9));
            }
        } else if ("asian_oc".equals(tag)) {
            try {
                JSONObject json = new JSONObject(response);
                int success = json.optInt("success", 0);
                // Only a success with a data object posts an update. A missing "list" is passed on
                // as null. Other outcomes post the same failure update as a request error.
                if (success == 1) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray list = dataObj.optJSONArray("list");
                        runOnUiThread(new OddsStatsUpdater(this,list,0));
                    } else {
                        runOnUiThread(new OddsAsianHandicapRunnable(this,1));
                    }
                } else {
                    runOnUiThread(new OddsAsianHandicapRunnable(this,1));
                }
            } catch (Exception e) {
                Log.e("OddsAsianHandicapFrag", "Failed to parse Asian OC response", e);
                runOnUiThread(new OddsAsianHandicapRunnable(this,1));
            }
        } else if ("asian_half_oc".equals(tag)) {
            try {
                JSONObject json = new JSONObject(response);
                int success = json.optInt("success", 0);
                if (success == 1) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray list = dataObj.optJSONArray("list");
                        runOnUiThread(new OddsStatsUpdater(this,list,1));
                    } else {
                        runOnUiThread(new OddsAsianHandicapRunnable(this,10));
                    }
                } else {
                    runOnUiThread(new OddsAsianHandicapRunnable(this,3));
                }
            } catch (Exception e) {
                Log.e("OddsAsianHandicapFrag", "Failed to parse Asian Half OC response", e);
                runOnUiThread(new OddsAsianHandicapRunnable(this,4));
            }
        }
    }

    @Override
    public final void onBeginTask(String tag) {
    }

    /**
     * Hides the header divider and all three sort tabs, shows the empty text and dims the related
     * content to half opacity. Views not found in the root are skipped.
     */
    public final void showEmptyState() {

        if (headerDivider != null) {
            headerDivider.setVisibility(View.GONE);
        }
        View root = getView();
        if (root != null) {
            TextView emptyText = root.findViewById(2131365318);
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }

            View emptyContent = root.findViewById(2131362811);
            if (emptyContent != null) {
                emptyContent.setAlpha(0.5f);
            }
        }
        if (sortTabB != null) sortTabB.setVisibility(View.GONE);
        if (sortTabA != null) sortTabA.setVisibility(View.GONE);
        if (sortTabC != null) sortTabC.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh spin, then replaces the list with one centered grey message, styled like
     * the placeholder in loadHalfOcOdds.
     */
    public final void showEmptyMessage() {

        if (refreshIcon != null) {
            refreshIcon.animate().cancel();
            refreshIcon.setRotation(0f);
        }
        if (emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);
        if (oddsListContainer != null) oddsListContainer.removeAllViews();
        if (oddsListContainer != null && getContext() != null) {
            TextView empty = new TextView(getContext());
            empty.setText(2131953650);
            empty.setTextSize(12f);
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 40, 0, 40);
            oddsListContainer.addView(empty);
        }
    }

    /**
     * Hides the loading view and the whole pattern area, including its three rows, and shows the
     * pattern's empty text over dimmed content.
     */
    public final void hideOddsViews() {

        if (loadingView != null) loadingView.setVisibility(View.GONE);

        View root = getView();
        if (root != null) {
            TextView emptyText = root.findViewById(2131365831);
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }

            View emptyContent = root.findViewById(2131362814);
            if (emptyContent != null) {
                emptyContent.setAlpha(0.5f);
            }
        }

        if (patternContainer != null) patternContainer.setVisibility(View.GONE);
        if (patternRowB != null) patternRowB.setVisibility(View.GONE);
        if (patternRowA != null) patternRowA.setVisibility(View.GONE);
        if (patternRowC != null) patternRowC.setVisibility(View.GONE);
    }

    /**
     * Only one popup exists at a time: a popup already showing is dismissed and replaced. Its text
     * is capped at 75% of the screen width.
     */
    public final void showPopup(View anchor, String text) {
        if (getContext() == null || anchor == null) return;

        if (popupWindow != null && popupWindow.isShowing()) {
            try { popupWindow.dismiss(); } catch (Exception ignored) {}
            popupWindow = null;
        }

        TextView content = new TextView(getContext());
        content.setText(text);
        content.setTextColor(0xFFFFFFFF);
        content.setTextSize(12f);
        content.setPadding(32, 20, 32, 20);

        int maxWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.75);
        content.setMaxWidth(maxWidth);

        PopupWindow popup = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        popup.setElevation(12f);
        popup.setOutsideTouchable(true);

        popup.setOnDismissListener(new ClearOnDismissListener(1,this));

        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);

        int anchorCx = anchorLoc[0] + anchor.getWidth() / 2;
        int anchorCy = anchorLoc[1];

        // Measured before showing, because the position needs the popup's size and PopupWindow has
        // not laid it out yet.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth  = content.getMeasuredWidth();
        int measuredHeight = content.getMeasuredHeight();

        // Centers the popup 20 px above the anchor's top, then keeps it 16 px inside the screen.
        // For example, on a 1080 px screen, anchor center 100 and width 400 give x = -100, which
        // is clamped to 16.
        int x = anchorCx - measuredWidth / 2;
        int y = anchorCy - measuredHeight - 20;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int minX = 16;
        if (x < minX) x = minX;
        if (x + measuredWidth > screenWidth - 16) x = screenWidth - measuredWidth - 16;

        // Not enough room above the anchor: show below it
        if (y < 100) y = anchorLoc[1] + anchor.getHeight() + 20;

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        popupWindow = popup;
    }

    /**
     * Shows one decimal in the default locale and picks a color by threshold: above 0.5, below
     * -2.0, or the grey otherwise. Exactly 0.5 and exactly -2.0 both get the grey.
     */
    public static void setOddsText(TextView tv, float val) {
        if (tv == null) return;
        tv.setText(String.format("%.1f", val));
        double d = val;
        tv.setTextColor(d > 0.5 ? 0xFF27AE60 : (d < -2.0 ? 0xFFE74C3C : 0xFF95A5A6));
    }

    /**
     * "%+.1f" always prints a sign. Because the color uses the raw value, 0.25 shows "+0.3"
     * (HALF_UP rounding) but stays grey, since it is not above 0.3. requireContext throws if the
     * fragment is detached.
     */
    public final void setHandicapText(TextView tv, float val) {
        if (tv == null) return;
        tv.setText(String.format("%+.1f", val));
        double d = val;
        tv.setTextColor(d > 0.3
                ? requireContext().getColor(2131100541)
                : (d < -0.3
                        ? requireContext().getColor(2131100540)
                        : 0xFF95A5A6));
    }

    public final void updateTitle() {
        if (titleView == null) return;
        // Falls back to a string resource when no group has been chosen.
        titleView.setText(pickTitle != null ? pickTitle : getString(2131953928));
    }

    /**
     * Gives the tab matching isAsianMode the darker text and the background drawable, and clears
     * the background on the other tab.
     */
    public final void updateTabHighlight() {
        if (prevTabView != null) {
            prevTabView.setTextColor(isAsianMode ? 0xFF666666 : 0xFF999999);
            prevTabView.setTextSize(12f);
            prevTabView.setBackgroundResource(isAsianMode ? 2131232221 : 0);
        }
        if (nextTabView != null) {
            nextTabView.setTextColor(!isAsianMode ? 0xFF666666 : 0xFF999999);
            nextTabView.setTextSize(12f);
            nextTabView.setBackgroundResource(!isAsianMode ? 2131232221 : 0);
        }
    }

}
