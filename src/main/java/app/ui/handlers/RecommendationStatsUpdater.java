/*
 * Writes one batch of recommendation statistics into the text views of a MyRecommendationsFragment
 * when run. The constructor captures every value, and run() only sets text and colours. Android
 * allows that only on the main thread, so run() must execute there. Summary counts go to fixed
 * views. Up to three ranking entries from the rankings object each fill their own group of four
 * views plus one count view.
 */
package app.ui.handlers;

import android.widget.TextView;

import com.zenlanor.sports.fragment.MyRecommendationsFragment;

import org.json.JSONObject;

public final class RecommendationStatsUpdater implements Runnable {
    public final MyRecommendationsFragment fragment;
    public final int totalMatches;
    public final int wins;
    public final int draws;
    public final int losses;
    public final int goals;
    public final int assists;
    public final int cleanSheets;
    public final int rating;
    /**
     * May be null, in which case only the summary counts are written.
     */
    public final JSONObject rankings;

    public RecommendationStatsUpdater(MyRecommendationsFragment fragment, int totalMatches, int wins, int draws, int losses, int goals, int assists, int cleanSheets, int rating, JSONObject rankings) {
        this.fragment = fragment;
        this.totalMatches = totalMatches;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
        this.goals = goals;
        this.assists = assists;
        this.cleanSheets = cleanSheets;
        this.rating = rating;
        this.rankings = rankings;
    }

    @Override
    public final void run() {
        MyRecommendationsFragment fragment = this.fragment;
        fragment.titleView.setText(String.valueOf(totalMatches));
        // Wins, like rating below, is shown only when positive; zero or a negative value displays
        // a dash.
        if (wins > 0) {
            fragment.subtitleView.setText(String.valueOf(wins));
        } else {
            fragment.subtitleView.setText("-");
        }
        fragment.valueView1.setText(String.valueOf(draws));
        fragment.labelView1.setText(String.valueOf(losses));
        fragment.valueView2.setText(String.valueOf(goals));
        fragment.labelView2.setText(String.valueOf(assists));
        fragment.valueView3.setText(String.valueOf(cleanSheets));
        int i2 = rating;
        if (i2 > 0) {
            fragment.labelView3.setText(String.valueOf(i2));
        } else {
            fragment.labelView3.setText("-");
        }
        if (rankings != null) {
            // Rankings are keyed "1" to "3"
            for (int i3 = 1; i3 <= 3; i3++) {
                JSONObject rankData = rankings.optJSONObject(String.valueOf(i3));
                if (rankData != null) {
                    // Missing keys fall back to 0 or 0.0. An entry without pa, pr or rk therefore
                    // shows "+0", "+0%" and "-".
                    int rk = rankData.optInt("rk", 0);
                    int tc = rankData.optInt("tc", 0);
                    double pa = rankData.optDouble("pa", 0.0d);
                    int pr = rankData.optInt("pr", 0);
                    int htr = rankData.optInt("htr", 0);
                    TextView amountView = null;
                    TextView rateView = null;
                    TextView hitRateView = null;
                    TextView rankView = null;
                    // Each index from 1 to 3 picks a fixed group of four views whose numbering
                    // does not follow the index. For example, entry 2 writes its rank into
                    // labelView10.
                    if (i3 != 1) {
                        if (i3 != 2) {
                            if (i3 == 3) {
                                amountView = fragment.valueView7;
                                rateView = fragment.labelView7;
                                hitRateView = fragment.valueView8;
                                rankView = fragment.valueView11;
                            }
                        } else {
                            amountView = fragment.labelView5;
                            rateView = fragment.valueView6;
                            hitRateView = fragment.labelView6;
                            rankView = fragment.labelView10;
                        }
                    } else {
                        amountView = fragment.valueView4;
                        rateView = fragment.labelView4;
                        hitRateView = fragment.valueView5;
                        rankView = fragment.valueView10;
                    }
                    // Zero counts as positive and gets the plus sign and the first colour. For
                    // example, pa 0 shows "+0", while pa -12.4 shows "-12" in the second colour,
                    // since %.0f rounds to a whole number.
                    if (pa >= 0.0d) {
                        amountView.setText(String.format("+%.0f", pa));
                        amountView.setTextColor(-2349530);
                    } else {
                        amountView.setText(String.format("%.0f", pa));
                        amountView.setTextColor(-16411031);
                    }
                    // Same sign rule for pr: 5 gives "+5%", and -3 gives "-3%" because the minus
                    // comes from the number itself.
                    if (pr >= 0) {
                        rateView.setText("+" + pr + "%");
                        rateView.setTextColor(-2349530);
                    } else {
                        rateView.setText(pr + "%");
                        rateView.setTextColor(-16411031);
                    }
                    // The hit rate always uses the first colour, whatever its value.
                    hitRateView.setText(htr + "%");
                    hitRateView.setTextColor(-2349530);
                    if (rk > 0) {
                        rankView.setText(String.valueOf(rk));
                    } else {
                        rankView.setText("-");
                    }
                    // The tc count goes to a separate view for each index, outside the group of
                    // four.
                    if (i3 == 1) {
                        fragment.labelView8.setText(String.valueOf(tc));
                    } else if (i3 == 2) {
                        fragment.valueView9.setText(String.valueOf(tc));
                    } else if (i3 == 3) {
                        fragment.labelView9.setText(String.valueOf(tc));
                    }
                }
            }
        }
    }
}
