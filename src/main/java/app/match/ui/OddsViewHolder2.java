/*
 * Binds the text views of one odds row, with home, draw and away columns across several value
 * groups, and keeps the adapter that created the holder. Two static helpers serve the binding
 * code: one colours a value by the direction it moved between two numbers, and the other formats
 * odds to two decimals.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import java.util.Locale;

public final class OddsViewHolder2 extends app.recycler.BaseViewHolder {
    public final OddsRowAdapter owner;
    public final TextView closingLabel;
    public final TextView marginLabel;
    public final TextView oddsHome;
    public final TextView oddsDraw;
    public final TextView oddsAway;
    public final TextView changeHome;
    public final TextView changeDraw;
    public final TextView changeAway;
    public final TextView percentHome;
    public final TextView percentDraw;
    public final TextView percentAway;
    public final TextView openingHome;
    public final TextView openingDraw;
    public final TextView openingAway;
    public final TextView latestHome;
    public final TextView latestDraw;
    public final TextView latestAway;

    public OddsViewHolder2(OddsRowAdapter outer, View itemView) {
        super(itemView);
        this.owner = outer;
        this.closingLabel = itemView.findViewById(R.id.tv_cs_closing);
        this.marginLabel = itemView.findViewById(R.id.btn_clear_filters);
        this.oddsHome = itemView.findViewById(R.id.tv_kelly_val_1);
        this.oddsDraw = itemView.findViewById(R.id.tv_kelly_val_2);
        this.oddsAway = itemView.findViewById(R.id.tv_kelly_val_3);
        this.changeHome = itemView.findViewById(R.id.tv_cs_change_home);
        this.changeDraw = itemView.findViewById(R.id.tv_cs_change_draw);
        this.changeAway = itemView.findViewById(R.id.tv_cs_change_away);
        this.percentHome = itemView.findViewById(R.id.title_text);
        this.percentDraw = itemView.findViewById(R.id.row2);
        this.percentAway = itemView.findViewById(R.id.row3);
        this.openingHome = itemView.findViewById(R.id.tv_cs_opening_home);
        this.openingDraw = itemView.findViewById(R.id.tv_cs_opening_draw);
        this.openingAway = itemView.findViewById(R.id.tv_cs_opening_away);
        this.latestHome = itemView.findViewById(R.id.tv_cs_latest_home);
        this.latestDraw = itemView.findViewById(R.id.tv_cs_latest_draw);
        this.latestAway = itemView.findViewById(R.id.tv_cs_latest_away);
    }

    // Colors the text by the direction of change from d to d2.
    public static void colorByChange(TextView textView, double d, double d2) {
        double value ;
        // The change d2 - d must be beyond 0.01 either way to count. 1.85 to 1.90 gives 0.05 and
        // the alert_running colour, 1.90 to 1.85 gives alert_not_running, and 1.85 to 1.855 gets
        // the fixed colour below. Changes of exactly 0.01 in either direction also get the fixed
        // colour, since both comparisons are strict.
        double d3 = d2 - d;
        if (d3 > 0.01) {
            textView.setTextColor(textView.getContext().getColor(R.color.alert_running));
            return;
        }
        value = -0.01;
        if (d3 < value) {
            textView.setTextColor(textView.getContext().getColor(R.color.alert_not_running));
        } else {
            textView.setTextColor(-14735049);
        }
    }

    public static String formatOdds(double d) {
        // Locale.US keeps the decimal separator a period whatever the device locale, and %.2f
        // rounds to two places, so 2.5 gives "2.50" and 1.857 gives "1.86".
        return String.format(Locale.US, "%.2f", Double.valueOf(d));
    }
}
