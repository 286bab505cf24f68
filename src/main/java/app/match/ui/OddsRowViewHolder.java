/*
 * Caches an odds row's views by id and offers two static helpers for binding: formatOdds turns a
 * raw odds string into display text, and setChangeColor colours a value by its sign.
 */
package app.match.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OddsRowViewHolder extends RecyclerView.ViewHolder {
   public final TextView oddsC;
   public final TextView oddsD;
   public final TextView oddsE;
   public final TextView oddsF;
   public final TextView oddsG;
   public final TextView oddsH;
   public final ImageView logoView;
   public final MultiTypeAdapter owner;
   public final TextView leagueView;
   public final TextView awayView;
   public final TextView homeView;
   public final TextView oddsA;
   public final TextView oddsB;
   public final TextView scoreView;
   public final TextView statusView;
   public final TextView timeView;

   public OddsRowViewHolder(MultiTypeAdapter adapter, View view) {
      super(view);
      this.owner = adapter;
      // This shares ids with MatchRowViewHolder but maps several of them to other fields, so this
      // holder fits only its own row layout.
      this.logoView = (ImageView) view.findViewById(2131362871);
      this.leagueView = (TextView) view.findViewById(2131365365);
      this.homeView = (TextView) view.findViewById(2131365902);
      this.awayView = (TextView) view.findViewById(2131365433);
      this.timeView = (TextView) view.findViewById(2131365099);
      this.scoreView = (TextView) view.findViewById(2131364346);
      this.statusView = (TextView) view.findViewById(2131366011);
      this.oddsA = (TextView) view.findViewById(2131365807);
      this.oddsB = (TextView) view.findViewById(2131366024);
      this.oddsC = (TextView) view.findViewById(2131366022);
      this.oddsD = (TextView) view.findViewById(2131364906);
      this.oddsE = (TextView) view.findViewById(2131364894);
      this.oddsF = (TextView) view.findViewById(2131365412);
      this.oddsG = (TextView) view.findViewById(2131365410);
      this.oddsH = (TextView) view.findViewById(2131365445);
   }

   public static String formatOdds(String rawOdds) {
      String result;
      // Null, empty and the literal text "null" all show as "-".
      if (rawOdds != null && !rawOdds.isEmpty() && !rawOdds.equals("null")) {
         result = rawOdds;

         // 无法解析为数字时原样返回
         try {
            double val = Double.parseDouble(rawOdds);
            // Numbers are rounded to two decimals in the default locale's format, so "1.875"
            // becomes "1.88" and "2" becomes "2.00". Text that fails to parse, such as "1/2", is
            // returned unchanged.
            result = String.format("%.2f", val);
         } catch (Exception e) {
         }

         return result;
      } else {
         return "-";
      }
   }

   /**
    * Negative values get the first colour resource and positive values the second; zero gets a
    * fixed colour literal, the same one ItemAdapter uses for unselected text.
    */
   public static void setChangeColor(TextView tv, double val) {
      Context ctx = tv.getContext();
      if (val < 0.0) {
         tv.setTextColor(ctx.getColor(2131100544));
      } else if (val > 0.0) {
         tv.setTextColor(ctx.getColor(2131100545));
      } else {
         tv.setTextColor(-10066330);
      }
   }
}
