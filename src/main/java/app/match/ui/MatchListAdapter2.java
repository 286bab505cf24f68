/*
 * Extends the match list adapter so match rows use a clean row layout and can show a stack of
 * detail cards beneath each row. Details are kept in expandedDetails, keyed by Match object
 * identity, and which cards have their hide-reason text open is kept in expandedKeys as
 * "matchId:index" strings. onBindViewHolder lets the parent bind first, hides any IconRowHolder
 * subtitle, then for a Match in a MatchViewHolder rebuilds the card container from scratch. Card
 * title taps go to CounterClickListener and action buttons to MatchClickListener2, both given this
 * adapter.
 */
package app.match.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alerts.CounterClickListener;

import com.zenlanor.sports.Model.KemusanMatch;
import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.RecycleMatchListModel;
import com.zenlanor.sports.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchListAdapter2 extends MatchListAdapter {
    /**
     * Keyed by identity, not equals: if a Match is replaced by an equal but new object, its
     * details are not found until put again under the new instance.
     */
    public final IdentityHashMap<Match, List<KemusanMatch.Pgo>> expandedDetails = new IdentityHashMap<>();
    /**
     * A key present means that card's hide reason is shown and its arrow turned 180 degrees; keys
     * use the match id, not the holder, so they survive recycling.
     */
    public final HashSet<String> expandedKeys = new HashSet<>();

    public MatchListAdapter2() {
        super(new ArrayList<>());
    }

    /**
     * Fills one stat row found by itemId inside a card, skipping it when absent. The value string
     * goes into tv_item_title, red when highlight is true and dark grey otherwise, and the
     * titleRes text goes into tv_item_ou.
     */
    public static void setStatRow(View view, int itemId, int titleRes, String value, boolean highlight) {
        View itemView = view.findViewById(itemId);
        if (itemView == null) return;

        TextView tvTitle = itemView.findViewById(R.id.tv_item_title);
        TextView tvValue = itemView.findViewById(R.id.tv_item_ou);

        tvTitle.setText(value);
        tvTitle.setTextColor(highlight ? 0xfff14949 : 0xff333333);
        tvValue.setText(titleRes);
    }

    /**
     * E.g. match id 812 and card index 1 give "812:1"; because the index is part of the key,
     * reordering a match's detail list moves expanded state onto other cards.
     */
    public static String keyOf(Match match, int idx) {
        return match.getId() + ":" + idx;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is inflated from row_match_clean and wrapped in a MatchViewHolder, which the
        // card binding below requires; other types come from the parent.
        if (viewType == 0) {
            View view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, R.layout.row_match_clean, parent, false);
            return new MatchViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds first so the changes below overwrite its output for the same holder.
        super.onBindViewHolder(holder, position);

        if (holder instanceof IconRowHolder) {
            View subtitleView = ((IconRowHolder) holder).subtitleView;
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
        }

        // The cast throws a ClassCastException if displayItems holds anything other than a
        // RecycleMatchListModel at this position.
        RecycleMatchListModel model = (RecycleMatchListModel) this.displayItems.get(position);
        if (model instanceof Match && holder instanceof MatchViewHolder) {
            bindMatchside((Match) model, holder);
        }
    }

    private void bindMatchside(final Match match, RecyclerView.ViewHolder holder2) {

            ViewGroup pgo = holder2.itemView.findViewById(R.id.ll_pgo_container);
            if (pgo == null) {
                return;
            }

            // Cleared on every bind because holders are recycled; otherwise cards of a previously
            // bound match would stay stacked in the view.
            pgo.removeAllViews();

            List<KemusanMatch.Pgo> pGoItems = expandedDetails.get(match);
            if (pGoItems == null || pGoItems.isEmpty()) {
                pgo.setVisibility(View.GONE);
                return;
            }

            pgo.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(pgo.getContext());

            // One card per detail, appended in list order, so idx matches the key used for that
            // card's expanded state.
            for (int idx = 0; idx < pGoItems.size(); ++idx) {
                View view = inflater.inflate(R.layout.layout_match_detail_pgo, pgo, false);
                KemusanMatch.Pgo pgoItem = pGoItems.get(idx);
                Resources resources = view.getResources();

                String indicator;
                String enterMatchTime;

                indicator = resources.getString(pgoItem.isSecond ? R.string.pGo2 : R.string.pGo1);

                // A null or empty entry time is shown as "-" in the title.
                if (pgoItem.enterMatchTime != null && !pgoItem.enterMatchTime.isEmpty()) {
                    enterMatchTime = pgoItem.enterMatchTime;
                } else {
                    enterMatchTime = "-";
                }

                TextView tvPgoTitle = view.findViewById(R.id.tv_pgo_title);
                tvPgoTitle.setText(indicator + " " + enterMatchTime + "分钟");

                // Home and away counts turn red only above 100; exactly 100 stays grey.
                setStatRow(view, R.id.item_led, R.string.enter_home_count, String.valueOf(pgoItem.enterHome), pgoItem.enterHome > 100);
                setStatRow(view, R.id.item_mic, R.string.enter_away_count, String.valueOf(pgoItem.enterAway), pgoItem.enterAway > 100);
                // The latest match time gets a minute mark, e.g. 67 becomes "67'", and is never
                // highlighted.
                setStatRow(view, R.id.item_voice, R.string.enter_time, pgoItem.matchTimeLatest != null ? pgoItem.matchTimeLatest + "'" : "-", false);
                // Dominance uses >= 100, unlike the counts above, which need more than 100.
                setStatRow(view, R.id.item_tag, R.string.enter_dominance, String.valueOf(pgoItem.gongfang), pgoItem.gongfang >= 100);
                setStatRow(view, R.id.item_cast, R.string.enter_goal_count, String.valueOf(pgoItem.goals), pgoItem.goals > 0);

                String modeText = resources.getString(pgoItem.isPreModel ? R.string.enter_mode_early : R.string.enter_mode_mid);
                setStatRow(view, R.id.item_edit, R.string.enter_mode, modeText, pgoItem.isPreModel);

                String ahDisplay;
                float handicap = pgoItem.asianHandicap;
                String hStr = (handicap == Math.rint(handicap)) ? String.valueOf((int) handicap) : String.valueOf(handicap);

                String oStr = String.format(Locale.US, "%.2f", pgoItem.asianOdds);
                ahDisplay = hStr + "@" + oStr;

                float absAh = Math.abs(pgoItem.asianHandicap);
                // E.g. handicap -0.25 at odds 1.95 is red (0.25 > 0.243 and odds not above 2.0),
                // at odds 2.05 it is not, and a magnitude of 0.5 is red at any odds.
                boolean isAhAbnormal = absAh > 0.26f ||
                        (absAh > 0.243f && pgoItem.asianOdds <= 2.0f);
                setStatRow(view, R.id.item_ppt, R.string.enter_ah_odds, ahDisplay, isAhAbnormal);

                setStatRow(view, R.id.item_pdf, R.string.enter_shoot_count, String.valueOf(pgoItem.shoots), pgoItem.shoots >= 2);
                // Dangerous attacks need 100 when isSecond is true and 40 otherwise, so 60 is red
                // only in the second case's opposite, the isSecond false card.
                int minDAttacks = pgoItem.isSecond ? 100 : 40;
                setStatRow(view, R.id.item_pages, R.string.enter_danger_attack_count, String.valueOf(pgoItem.dAttacks), pgoItem.dAttacks >= minDAttacks);
                // Probability gets a "%" appended and turns red only above 70.
                setStatRow(view, R.id.item_font, R.string.enter_goal_probability,
                        com.huawei.secure.android.common.ssl.AppHelpers.appendAndBuild(new StringBuilder(), pgoItem.prob, "%"), pgoItem.prob > 70);

                View btnAction = view.findViewById(R.id.btn_pgo_action);
                if (btnAction != null) {
                    // The adapter position is captured at bind time, so if items move without a
                    // rebind the listener keeps the old position.
                    btnAction.setOnClickListener(new MatchClickListener2(this, match, holder2.getAdapterPosition(), 2));
                }

                TextView tvPgoContent2 = view.findViewById(R.id.tv_pgo_content2);
                TextView tvPgoContent3 = view.findViewById(R.id.tv_pgo_content3);
                // With a tip, line two shows the tip line and odds and line three its minutes;
                // without one, line two is hidden and line three shows the no-tip text.
                if (pgoItem.hasTip) {
                    tvPgoContent2.setVisibility(View.VISIBLE);

                    // Same whole-number formatting as the handicap: 2.0 shows as "2", 2.5 as
                    // "2.5".
                    String tipLineDisplay = (pgoItem.tipsLine == Math.rint(pgoItem.tipsLine)) ? String.valueOf((int) pgoItem.tipsLine) : String.valueOf(pgoItem.tipsLine);
                    tvPgoContent2.setText(resources.getString(R.string.pgo_tips_hit_yuji) + " " + tipLineDisplay + " @" + String.format(Locale.US, "%.2f", pgoItem.tipsOdds));
                    tvPgoContent3.setText(pgoItem.tipsMinutes + "分钟");
                } else {
                    tvPgoContent2.setVisibility(View.GONE);
                    tvPgoContent3.setText(resources.getString(R.string.pgo_not_hit_tip));
                }

                View tvPgoHideReason = view.findViewById(R.id.tv_pgo_hide_reason);
                View ivPgoExpandIcon = view.findViewById(R.id.iv_pgo_expand_icon);
                String itemKey = keyOf(match, idx);

                // Restores each card's expanded state on every rebuild, since the card views
                // themselves are recreated on each bind.
                boolean isExpanded = this.expandedKeys.contains(itemKey);
                tvPgoHideReason.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                ivPgoExpandIcon.setRotation(isExpanded ? 180.0F : 0.0F);

                View pgoTitle = view.findViewById(R.id.ll_pgo_title);
                // The listener gets this adapter, the match, the card index and the two views it
                // toggles.
                pgoTitle.setOnClickListener(new CounterClickListener(this, match, idx, tvPgoHideReason, ivPgoExpandIcon));

                pgo.addView(view);
            }
    }

}
