/*
 * Holds the views of a match info card: a header icon and title, three label and value pairs, home
 * and away team texts, two bottom values, and a container for bullet rows. The constructor looks
 * up every view once. addRow builds each bullet row in code and appends it to the container.
 * dpToPx and formatOdds are static helpers for sizing and for displaying odds strings.
 */
package app.match.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;
import com.zenlanor.sports.R;

public final class MatchInfoHolder extends BaseViewHolder {
    public final MultiTypeAdapter adapter;
    public final TextView awayText;
    public final TextView bottomLeftText;
    public final TextView bottomRightText;
    public final ImageView icon;
    public final TextView leftLabel;
    public final TextView leftValue;
    public final TextView middleLabel;
    public final TextView middleValue;
    public final TextView rightLabel;
    public final TextView rightValue;
    public final LinearLayout rowContainer;
    public final TextView titleText;
    public final TextView homeText;

    public MatchInfoHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        this.icon = (ImageView) view.findViewById(R.id.row_match_info_header_icon);
        this.titleText = (TextView) view.findViewById(R.id.row_match_info_header_title);
        this.leftLabel = (TextView) view.findViewById(R.id.row_match_info_card_name_one);
        this.leftValue = (TextView) view.findViewById(R.id.row_match_info_card_value_one);
        this.middleLabel = (TextView) view.findViewById(R.id.row_match_info_card_name_two);
        this.middleValue = (TextView) view.findViewById(R.id.row_match_info_card_value_two);
        this.rightLabel = (TextView) view.findViewById(R.id.row_match_info_card_name_three);
        this.rightValue = (TextView) view.findViewById(R.id.row_match_info_card_value_three);
        this.homeText = (TextView) view.findViewById(R.id.row_match_info_home_team);
        this.awayText = (TextView) view.findViewById(R.id.row_match_info_away_team);
        this.bottomLeftText = (TextView) view.findViewById(R.id.row_match_info_bottom_value_one);
        this.bottomRightText = (TextView) view.findViewById(R.id.row_match_info_bottom_value_two);
        this.rowContainer = (LinearLayout) view.findViewById(R.id.row_match_info_rows_container);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 6 dp at density
     * 2.75 is 16.5, plus 0.5 gives 17 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Null, empty and the literal text "null" all give "-". A parseable number is shown with two
     * decimals, so "1.5" becomes "1.50", using the default locale's decimal separator. Text that
     * does not parse is returned unchanged.
     */
    public static String formatOdds(String str) {
        if (str != null && !str.isEmpty() && !str.equals("null")) {
            try {
                return String.format("%.2f", Double.valueOf(Double.parseDouble(str)));
            } catch (Exception e) {
                return str;
            }
        }
        return "-";
    }

    /**
     * Appends one row to rowContainer: a 6 dp tinted dot, then a text view that fills the
     * remaining width. This method never removes existing rows, so repeated calls add to the rows
     * already there.
     */
    public final void addRow(Context context, String text, boolean isHighlightedTeam) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 0 is horizontal and gravity 48 is top, so the dot stays on the first line of
        // wrapped text.
        linearLayout.setOrientation(0);
        linearLayout.setGravity(48);
        // The row matches the parent width and wraps its height. These 6 margins are raw pixels,
        // not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = 6;
        layoutParams.bottomMargin = 6;
        linearLayout.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_circle);
        // The flag selects one of two fixed tint colours for the dot.
        imageView.setColorFilter(isHighlightedTeam ? -1754827 : -14776091);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(context, 6.0f), dpToPx(context, 6.0f));
        layoutParams2.rightMargin = dpToPx(context, 10.0f);
        // The top margin is scaled with density, unlike the row margins above.
        layoutParams2.topMargin = dpToPx(context, 6.0f);
        imageView.setLayoutParams(layoutParams2);
        linearLayout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(13.0f);
        textView.setTextColor(-12434878);
        textView.setLineSpacing(dpToPx(context, 4.0f), 1.0f);
        // Zero width with weight 1 lets the text take all the space left after the dot and wrap
        // within it.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout.addView(textView);
        this.rowContainer.addView(linearLayout);
    }
}
