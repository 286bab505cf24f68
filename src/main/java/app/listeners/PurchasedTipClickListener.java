/*
 * Opens the plan detail screen for a purchased tip when its row is clicked. The adapter, the tip
 * JSON and the display values are captured when the listener is built. On click, the listener
 * reads the tip's uid, match and bet fields, builds a match title and a price label, and passes
 * them to PlanDetailActivity.launch, with the remaining arguments empty, false or null.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import app.alerts.SportsHelper;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Click listener on a purchased-tip item. Opens PlanDetailActivity with the
 * full set of fields extracted from JSONObject (the bound source data).
 * Host: MultiTypeAdapter
 * Closure: tip JSONObject + sourceId + display values
 */
public final class PurchasedTipClickListener implements View.OnClickListener {

    public final MultiTypeAdapter host;
    public final JSONObject tipData;
    public final String sourceId;
    public final String homeTeam;
    public final String awayTeam;
    public final int stake;

    public PurchasedTipClickListener(MultiTypeAdapter host, JSONObject tipData,
                                     String sourceId, String homeTeam,
                                     String awayTeam, int stake) {
        this.host = host;
        this.tipData = tipData;
        this.sourceId = sourceId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.stake = stake;
    }

    @Override
    public void onClick(View v) {
        MultiTypeAdapter adapter = host;
        JSONObject tip = tipData;
        String sourceId = this.sourceId;
        String home = homeTeam;
        String away = awayTeam;
        int stake = this.stake;
        String tipUid = tip.optString("tip_uid", "");
        // A tip without tip_uid has nothing to open, so the click is ignored.
        if (tipUid.isEmpty()) {
            return;
        }
        String matchTime = tip.optString("match_time", "");
        int mid = tip.optInt("match_id", 0);
        // When optInt yields 0, the string form of match_id is parsed again. A value that cannot
        // be parsed leaves mid at 0.
        if (mid == 0) {
            try {
                mid = Integer.parseInt(tip.optString("match_id", "0"));
            } catch (Exception ignored) {
            }
        }
        // For example, home "A" and away "B" give the title "A VS B".
        String matchTitle = home + " VS " + away;
        String league = tip.optString("match_league", "");
        String betType = tip.optString("bet_type", "");
        Context context = v.getContext();
        String displayBetType = SportsHelper.getMarketShortLabel(v.getContext(), betType);
        int defaultStake = stake;
        PurchasedTipsActivity outer = (PurchasedTipsActivity) adapter.host;
        // A stake of 0 shows the free-tip label; otherwise the stake fills the spend format, so 30
        // appears in that text as 30. The adapter's host is cast to PurchasedTipsActivity, so the
        // adapter must be hosted by that screen.
        String displayStake = defaultStake == 0 ? outer.getString(R.string.free_tip) : outer.getString(R.string.format_spend_fw, defaultStake);
        String tipsterUid = tip.optString("tipster_uid", "");
        String mtb = tip.optString("bet_type", "");
        ArrayList<String> emptyList = new ArrayList<>();
        String sponsorRank = "";
        PlanDetailActivity.launch(context, tipUid, sourceId,
                "",
                "",
                matchTitle, matchTime, league,
                displayBetType, displayStake, defaultStake,
                tipsterUid, mtb, "", "", "", "", "",
                matchTime, emptyList, sponsorRank, mid, false, false, "", null);
    }
}
