/*
 * Shows the tips posted for one match in two tabs: a list of tips and a summary of how tips split
 * across the options of each market. onResume calls onComplete, which sends one signed request
 * tagged "match_bets"; on success each tip is joined with its tipster object and its resolved tag
 * objects, kept in the tips field and handed to MultiTypeAdapter2. The tips field outlives the
 * view, so onViewCreated can show it again without reloading. Choosing the right-hand tab in
 * selectTab rebuilds the summary cards from tips, using getTypeLabel and getOptionLabel to turn
 * each tip's "tp" and "op" codes into the same localized labels the summary compares against.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertUtils;

import app.net.UriBuilders;

import app.http.NetworkTaskManager;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;

import app.listeners.MultiTypeAdapter2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.Callback;
import app.ui.handlers.BetsToggleClickListener;

import app.prefs.UserProfileHolder;

public class MatchDetailBetsFragment extends Fragment
        implements HttpTaskDelegate, Callback {

    /**
     * Null when no arguments were given; onComplete then never sends a request.
     */
    public String matchId;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public MultiTypeAdapter2 adapter;
    public TextView leftTab, rightTab;
    public View summaryView;
    public LinearLayout summaryContainer;
    /**
     * Null until the first successful load; it is both the adapter's data and the source for the
     * summary tab.
     */
    public ArrayList<JSONObject> tips;
    /**
     * Set once in onComplete and never cleared in this class, so a fragment instance requests its
     * tips at most once.
     */
    public boolean loadRequested = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString("match_id");
        }
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_detail_bets, container, false);
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.emptyText);
        summaryView = view.findViewById(R.id.summaryView);
        summaryContainer = view.findViewById(R.id.summaryContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MultiTypeAdapter2(this);
        // When the view is rebuilt after tips were already loaded, the list is shown straight
        // away; onComplete will not reload because loadRequested is already true.
        if (tips != null) {
            adapter.data = tips;
            progressBar.setVisibility(android.view.View.GONE);
            emptyText.setVisibility(android.view.View.GONE);
            recyclerView.setVisibility(android.view.View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);

        leftTab = view.findViewById(R.id.leftTab);
        rightTab = view.findViewById(R.id.rightTab);

        // Index 0 is the left list tab and 1 the right summary tab.
        leftTab.setOnClickListener(new BetsToggleClickListener(this, 0));
        rightTab.setOnClickListener(new BetsToggleClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; the loadRequested guard in onComplete turns
        // the repeated calls into a single load.
        onComplete();
    }

    @Override
    public final void onComplete() {
        if (loadRequested) return;
        // The flag is set before the matchId check, so a fragment without a match id does not try
        // again on later resumes.
        loadRequested = true;

        if (matchId == null) {
            return;
        }

        // Loading state: spinner shown, list and empty text hidden until a success or error
        // callback switches them.
        progressBar.setVisibility(android.view.View.VISIBLE);
        recyclerView.setVisibility(android.view.View.GONE);
        emptyText.setVisibility(android.view.View.GONE);

        String id = matchId;
        Uri.Builder builder = UriBuilders.baseBuilder();
        AppHelpers.appendThreePaths(builder, "m3", "usertip", "upcoming");
        builder.appendQueryParameter("match_id", id);
        builder.appendQueryParameter("per_page", "50");
        builder.appendQueryParameter("sort", "display_rate");
        builder.appendQueryParameter("language_id", UserProfileHolder.getInstance().getLanguageId());
        builder.appendQueryParameter("u", UserProfileHolder.getInstance().getUserId());
        String url = AlertUtils.signUrl(builder);
        NetworkTaskManager.getInstance().executeRequestAsync(
            "match_bets", url, "GET", null, null, this, getContext(), false
        );
    }

    @Override public final void onBeginTask(String tag) {}

    @Override
    public final void onHttpTaskSuccess(String result, String tag) {
        // Only the "match_bets" response is handled here.
        if (!"match_bets".equals(tag)) return;

        try {
            JSONObject o = new JSONObject(result);
            JSONObject data = o.optJSONObject("data");
            // A missing "data" object, or later a missing or empty "tips" array, shows the empty
            // text instead of the list.
            if (data == null) {
                showError();
                return;
            }

            JSONArray items = data.optJSONArray("tips");
            JSONObject tipstersObj = data.optJSONObject("tipsters");
            JSONObject tagsObj = data.optJSONObject("tags");

            if (items == null || items.length() == 0) {
                showError();
                return;
            }

            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String uid = item.optString("uid", "");
                // The tipster is looked up by the tip's "uid" and stored under "_tipster"; tips
                // whose uid is not in the tipsters object get no such key.
                if (tipstersObj != null && tipstersObj.has(uid)) {
                    item.put("_tipster", tipstersObj.getJSONObject(uid));
                }
                // Resolve tags from tag IDs
                JSONArray tgIds = item.optJSONArray("tg");
                if (tgIds != null && tagsObj != null) {
                    JSONArray resolvedTags = new JSONArray();
                    for (int j = 0; j < tgIds.length(); j++) {
                        // Tag ids are read as ints and turned into strings because JSON object
                        // keys are strings; for "tg" [3, 7] this looks up "3" and "7", and ids
                        // with no entry are simply dropped.
                        String tagKey = String.valueOf(tgIds.optInt(j));
                        if (tagsObj.has(tagKey)) {
                            resolvedTags.put(tagsObj.getJSONObject(tagKey));
                        }
                    }
                    // "_tags" is only added when both the tip's "tg" array and the top-level
                    // "tags" object exist; it may be an empty array if no id resolved.
                    item.put("_tags", resolvedTags);
                }
                list.add(item);
            }
            // Replacing tips here means the next summary build uses the newest list.
            tips = list;
            MultiTypeAdapter2 tipsAdapter = this.adapter;
            tipsAdapter.data = list;
            tipsAdapter.notifyDataSetChanged();
            progressBar.setVisibility(android.view.View.GONE);
            recyclerView.setVisibility(android.view.View.VISIBLE);

        } catch (Exception e) {
            // Any JSON failure while enriching tips leaves the old list untouched and shows the
            // empty text.
            android.util.Log.e("MatchDetailBets", "Parse error", e);
            showError();
        }
    }

    @Override
    public final boolean onHttpTaskError(Exception ex, String tag, String message) {
        if ("match_bets".equals(tag)) {
            showError();
            return true;
        }
        // Errors for other tags are left unhandled by returning false.
        return false;
    }

    public final void showError() {
        progressBar.setVisibility(android.view.View.GONE);
        recyclerView.setVisibility(android.view.View.GONE);
        emptyText.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Maps a tip's "tp" code to a localized market title; several codes share a title
     * (handicap_goal with goals, handicap_corner with corners, handicap_card with booking), and an
     * unknown code is returned unchanged.
     */
    public final String getTypeLabel(String type) {
        switch (type) {
            case "odds": return getString(R.string.ietfragment_label_match_winner);
            case "handicap": return getString(R.string.dialogermofbndpthtl);
            case "goals": return getString(R.string.detailtopbar_label_ns);
            case "corners": return getString(R.string.dialogfbtlb);
            case "booking": return getString(R.string.dialogtbnalt);
            case "btts": return getString(R.string.dialogbttsltl);
            case "odds_half": return getString(R.string.dialogmtfbbhfb);
            case "handicap_half": return getString(R.string.dialogerbhltl);
            case "handicap_goal": return getString(R.string.detailtopbar_label_ns);
            case "handicap_corner": return getString(R.string.dialogfbtlb);
            case "handicap_goal_half": return getString(R.string.gvscvghfvfl);
            case "handicap_corner_half": return getString(R.string.gvscvhfhfl);
            case "handicap_card": return getString(R.string.dialogtbnalt);
            default: return type;
        }
    }

    /**
     * Returns the localized option label for a market code and option code; selectTab counts a tip
     * only when this label equals one of its group's option labels, so both must use the same
     * string resources. For "odds" both "away" and "lose" give the third label; an unknown option
     * code comes back raw and so normally matches no option.
     */
    public final String getOptionLabel(String type, String op) {
        switch (type) {
            case "odds": case "odds_half":
                switch (op) {
                    case "home": case "win": return getString(R.string.dialogwtt);
                    case "draw": return getString(R.string.dialogmfsltl);
                    case "away": case "lose": return getString(R.string.dialogwtu);
                    default: return op;
                }
            case "handicap": case "handicap_half":
                switch (op) {
                    case "home": return getString(R.string.dialog_handicap_home_down);
                    case "away": return getString(R.string.dialog_handicap_away_up);
                    default: return op;
                }
            case "goals": case "corners": case "booking":
            case "handicap_goal": case "handicap_corner": case "handicap_card":
                switch (op) {
                    case "over": return getString(R.string.dialogo);
                    case "under": return getString(R.string.dialogu);
                    default: return op;
                }
            case "btts":
                switch (op) {
                    case "yes": return getString(R.string.dialogbttsy);
                    case "no": return getString(R.string.dialogbttsn);
                    default: return op;
                }
            case "handicap_goal_half":
                switch (op) {
                    case "over": return getString(R.string.dialogo);
                    case "under": return getString(R.string.dialogu);
                    default: return op;
                }
            case "handicap_corner_half":
                switch (op) {
                    case "over": return getString(R.string.dialogo);
                    case "under": return getString(R.string.dialogu);
                    default: return op;
                }
            default: return op;
        }
    }

    /**
     * The left tab shows the tip list; the right tab hides it and rebuilds the summary cards on
     * every selection from the current tips.
     */
    public final void selectTab(boolean isLeft) {
        if (isLeft) {
            leftTab.setBackgroundResource(R.drawable.bg_tab_selected);
            leftTab.setTextColor(0xFF111827);
            leftTab.setTypeface(null, android.graphics.Typeface.BOLD);
            rightTab.setBackground(null);
            rightTab.setTextColor(0xFF6B7280);
            rightTab.setTypeface(null, android.graphics.Typeface.NORMAL);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            summaryView.setVisibility(android.view.View.GONE);
        } else {
            rightTab.setBackgroundResource(R.drawable.bg_tab_selected);
            rightTab.setTextColor(0xFF111827);
            rightTab.setTypeface(null, android.graphics.Typeface.BOLD);
            leftTab.setBackground(null);
            leftTab.setTextColor(0xFF6B7280);
            leftTab.setTypeface(null, android.graphics.Typeface.NORMAL);
            recyclerView.setVisibility(android.view.View.GONE);
            summaryView.setVisibility(android.view.View.VISIBLE);

            // Build odds summary
            if (summaryContainer != null && tips != null && !tips.isEmpty()) {
                summaryContainer.removeAllViews();
                // Screen density turns dp values into pixels, e.g. the 8 dp margin is 16 px at
                // density 2.0.
                float d = getResources().getDisplayMetrics().density;
                android.content.Context ctx = getContext();
                // This return happens after removeAllViews, so the summary is left empty when no
                // context is available.
                if (ctx == null) return;

                java.util.Map<String, String> typeToGroup = new java.util.LinkedHashMap<>();
                // Option labels of each market group
                java.util.Map<String, String[]> groupOptions = new java.util.LinkedHashMap<>();
                groupOptions.put("odds", new String[]{getString(R.string.dialogwtt), getString(R.string.dialogmfsltl), getString(R.string.dialogwtu)});
                // Half-time and other related groups share the same label arrays; every group here
                // has two options except "odds" and "odds_half", which have three.
                groupOptions.put("odds_half", groupOptions.get("odds"));
                groupOptions.put("handicap", new String[]{getString(R.string.dialog_handicap_home_down), getString(R.string.dialog_handicap_away_up)});
                groupOptions.put("handicap_half", groupOptions.get("handicap"));
                groupOptions.put("goals", new String[]{getString(R.string.dialogo), getString(R.string.dialogu)});
                groupOptions.put("goals_half", groupOptions.get("goals"));
                groupOptions.put("corners", groupOptions.get("goals"));
                groupOptions.put("corners_half", groupOptions.get("goals"));
                groupOptions.put("cards", groupOptions.get("goals"));
                groupOptions.put("btts", new String[]{getString(R.string.dialogbttsy), getString(R.string.dialogbttsn)});

                // Count tips per group and option
                java.util.Map<String, int[]> groupCounts = new java.util.LinkedHashMap<>();
                java.util.Map<String, int[]> winCounts = new java.util.LinkedHashMap<>();
                java.util.Map<String, String> groupLabels = new java.util.LinkedHashMap<>();
                for (JSONObject tip : tips) {
                    String tp = tip.optString("tp", "");
                    // Tips without a "tp" value, or holding the text "null", are left out of the
                    // summary.
                    if (tp.isEmpty() || "null".equals(tp)) continue;
                    String group = tp;
                    // Several market codes fold into one group, e.g. "handicap_goal" and "goals"
                    // both count under "goals", and "booking" with "handicap_card" under "cards";
                    // any other code is its own group and is dropped below if it has no option
                    // list.
                    if ("handicap_goal_half".equals(tp)) group = "goals_half";
                    else if ("handicap_corner_half".equals(tp)) group = "corners_half";
                    else if ("handicap_card".equals(tp) || "booking".equals(tp)) group = "cards";
                    else if ("handicap_goal".equals(tp)) group = "goals";
                    else if ("handicap_corner".equals(tp)) group = "corners";
                    // The card title is the label of the first tip seen for the group, since
                    // groupLabels is only filled when the group is first created.
                    String label = getTypeLabel(tp);
                    String op = tip.optString("op", "");
                    if (op.isEmpty() || "null".equals(op)) continue;
                    String optLabel = getOptionLabel(tp, op);
                    // A missing "rs" becomes -99; only values above 0 count as a win for the
                    // option.
                    int rs = tip.optInt("rs", -99);

                    String[] options = groupOptions.get(group);
                    if (options == null) continue;

                    // Group arrays are created as soon as a tip of that group is seen, even if its
                    // option then matches nothing, so a group can exist with all counts at 0.
                    if (!groupCounts.containsKey(group)) {
                        groupCounts.put(group, new int[options.length]);
                        winCounts.put(group, new int[options.length]);
                        groupLabels.put(group, label);
                    }
                    int[] counts = groupCounts.get(group);
                    int[] wins = winCounts.get(group);
                    // The option is found by comparing localized labels, taking the first match;
                    // e.g. a "handicap_goal" tip with op "over" lands in slot 0 of the "goals"
                    // group.
                    for (int i = 0; i < options.length; i++) {
                        if (options[i].equals(optLabel)) {
                            counts[i]++;
                            if (rs > 0) wins[i]++;
                            break;
                        }
                    }
                }

                // Reached when no tip had a known group, showing a single centred notice instead
                // of cards.
                if (groupCounts.isEmpty()) {
                    TextView empty = new TextView(ctx);
                    empty.setText(R.string.detailfragment_text_noinfo);
                    empty.setTextSize(14);
                    empty.setTextColor(0xFF9CA3AF);
                    empty.setGravity(android.view.Gravity.CENTER);
                    empty.setPadding(0, (int)(40 * d), 0, 0);
                    summaryContainer.addView(empty);
                    return;
                }

                int accentLow = ctx.getColor(R.color.tips_detail_odds_low);
                int accentHigh = ctx.getColor(R.color.tips_detail_odds_high);

                // Render each group as a card
                for (java.util.Map.Entry<String, int[]> entry : groupCounts.entrySet()) {
                    String group = entry.getKey();
                    String label = groupLabels.get(group);
                    int[] counts = entry.getValue();
                    String[] options = groupOptions.get(group);
                    if (options == null) continue;

                    int total = 0;
                    for (int c : counts) total += c;
                    // Groups whose tips all failed to match an option are skipped rather than
                    // drawn as empty cards.
                    if (total == 0) continue;

                    // Card
                    com.google.android.material.card.MaterialCardView card = new com.google.android.material.card.MaterialCardView(ctx, null);
                    LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    cardLp.bottomMargin = (int)(8 * d);
                    card.setLayoutParams(cardLp);
                    card.setCardBackgroundColor(0xFFFFFFFF);
                    card.setRadius(12 * d);
                    card.setCardElevation(0);
                    card.setStrokeWidth(0);

                    LinearLayout cardInner = new LinearLayout(ctx);
                    cardInner.setOrientation(LinearLayout.VERTICAL);
                    int pad = (int)(14 * d);
                    cardInner.setPadding(pad, pad, pad, pad);
                    card.addView(cardInner);

                    // Title
                    TextView titleTv = new TextView(ctx);
                    titleTv.setText(label);
                    titleTv.setTextSize(15);
                    titleTv.setTextColor(0xFF111827);
                    titleTv.setTypeface(null, android.graphics.Typeface.BOLD);
                    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleLp.bottomMargin = (int)(8 * d);
                    titleTv.setLayoutParams(titleLp);
                    cardInner.addView(titleTv);

                    // Find which option is the winner
                    int[] wins = winCounts.get(group);
                    // Options row with winner badge
                    LinearLayout optionsRow = new LinearLayout(ctx);
                    optionsRow.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < options.length; i++) {
                        // An option gets the badge when at least one of its tips has "rs" above 0,
                        // so more than one option in a card can carry it.
                        boolean isWin = wins != null && wins[i] > 0;
                        boolean isFirst = (i == 0);
                        boolean isLast = (i == options.length - 1);

                        LinearLayout col = new LinearLayout(ctx);
                        col.setOrientation(LinearLayout.HORIZONTAL);
                        // Column alignment follows the bar below: first option at the start, last
                        // at the end, any middle one centred.
                        if (isFirst) {
                            col.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
                        } else if (isLast) {
                            col.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                        } else {
                            col.setGravity(android.view.Gravity.CENTER);
                        }
                        LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        col.setLayoutParams(colLp);

                        TextView lbl = new TextView(ctx);
                        lbl.setText(options[i]);
                        lbl.setTextColor(0xFF999999);
                        lbl.setTextSize(12);

                        if (isWin) {
                            // Badge
                            TextView badge = new TextView(ctx);
                            badge.setText(R.string.detailfragment_text_winner);
                            badge.setTextSize(10);
                            badge.setTextColor(ctx.getColor(R.color.match_league_stage_text));
                            badge.setTypeface(null, android.graphics.Typeface.BOLD);
                            int bp = (int)(4 * d), bpv = (int)(1 * d);
                            badge.setPadding(bp, bpv, bp, bpv);
                            android.graphics.drawable.GradientDrawable bbg = new android.graphics.drawable.GradientDrawable();
                            bbg.setColor(0x1AEF4444);
                            bbg.setCornerRadius(4 * d);
                            badge.setBackground(bbg);
                            LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            blp.gravity = android.view.Gravity.CENTER_VERTICAL;
                            // In the last column the badge goes before the label so the label
                            // stays at the outer edge; elsewhere it follows the label.
                            if (isLast) { blp.rightMargin = bp; col.addView(badge, blp); col.addView(lbl); }
                            else { blp.leftMargin = bp; col.addView(lbl); col.addView(badge, blp); }
                        } else {
                            col.addView(lbl);
                        }

                        optionsRow.addView(col);
                    }
                    cardInner.addView(optionsRow);

                    // Segment colors of the progress bar
                    int[] colors;
                    // The colour array length matches the option count, since every group has
                    // either two or three options, so colors[i] below stays in range.
                    if (options.length == 3) {
                        colors = new int[]{accentLow, 0xFFFFC048, accentHigh};
                    } else {
                        colors = new int[]{accentLow, accentHigh};
                    }

                    LinearLayout progressRow = new LinearLayout(ctx);
                    progressRow.setOrientation(LinearLayout.HORIZONTAL);
                    progressRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams prLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    prLp.topMargin = (int)(4 * d);
                    prLp.bottomMargin = (int)(16 * d);
                    progressRow.setLayoutParams(prLp);

                    // Left total
                    TextView leftTotal = new TextView(ctx);
                    // Only the first and last option counts are shown as numbers; a middle
                    // option's count appears only as its bar segment width.
                    String leftText = getString(R.string.hgvfvghvfkjvny, counts[0]);
                    leftTotal.setText(leftText);
                    leftTotal.setTextSize(12);
                    leftTotal.setTextColor(colors[0]);
                    leftTotal.setTypeface(null, android.graphics.Typeface.BOLD);
                    leftTotal.setPadding(0, 0, (int)(6 * d), 0);
                    progressRow.addView(leftTotal);

                    // Segmented bar container
                    LinearLayout barBox = new LinearLayout(ctx);
                    barBox.setOrientation(LinearLayout.HORIZONTAL);
                    // The bar is 4 dp tall and takes all width left between the two totals through
                    // weight 1.
                    LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(0, (int)(4 * d), 1);
                    barBox.setLayoutParams(boxLp);

                    float corner = 2 * d;

                    for (int i = 0; i < options.length; i++) {
                        View bar = new View(ctx);
                        android.graphics.drawable.GradientDrawable barBg = new android.graphics.drawable.GradientDrawable();
                        barBg.setColor(colors[i]);
                        if (options.length == 1) {
                            // Corner radii come as four x/y pairs in the order top-left,
                            // top-right, bottom-right, bottom-left, so the first segment rounds
                            // its left corners and the last its right.
                            barBg.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
                        } else if (i == 0) {
                            barBg.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
                        } else if (i == options.length - 1) {
                            barBg.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
                        } else {
                            barBg.setCornerRadius(0);
                        }
                        bar.setBackground(barBg);
                        // Each segment's weight is its tip count, so widths are proportional;
                        // counts 3, 1, 0 give three quarters, one quarter and no width.
                        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, counts[i]);
                        // Every segment except the last leaves a gap of corner pixels before the
                        // next one.
                        if (i < options.length - 1) barLp.setMarginEnd((int) corner);
                        bar.setLayoutParams(barLp);
                        barBox.addView(bar);
                    }
                    progressRow.addView(barBox);

                    // Right total
                    TextView rightTotal = new TextView(ctx);
                    String rightText = getString(R.string.hgvfvghvfkjvny, counts[options.length - 1]);
                    rightTotal.setText(rightText);
                    rightTotal.setTextSize(12);
                    rightTotal.setTextColor(colors[options.length - 1]);
                    rightTotal.setTypeface(null, android.graphics.Typeface.BOLD);
                    rightTotal.setPadding((int)(6 * d), 0, 0, 0);
                    progressRow.addView(rightTotal);
                    cardInner.addView(progressRow);

                    summaryContainer.addView(card);
                }
            }
        }
    }
}
