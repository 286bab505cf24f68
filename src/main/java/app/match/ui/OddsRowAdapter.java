/*
 * Binds CouponItem rows into OddsViewHolder2 rows of an odds analysis table. Each row shows a
 * label, three values, and then opening, current, change and percent groups. A "-" draw string in
 * a group also turns that group's home and away cells into "-". When showAmounts is false, opening
 * and change amounts show as "***" and colouring is turned off. Each holder reads showAmounts
 * through its owner, which is this adapter because onCreateViewHolder passes it in.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.items.CouponItem;
import app.listeners.ActionClickListener2;
import androidx.recyclerview.widget.RecyclerView;
import app.recycler.BaseViewHolder;
import com.zenlanor.sports.R;

public final class OddsRowAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * A null list counts as zero rows, so binding is never asked for an item.
     */
    public ArrayList items;
    /**
     * Controls masking and colour highlighting; rows need rebinding after it changes to show the
     * new state.
     */
    public boolean showAmounts;
    public Listener listener;

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        OddsViewHolder2 oddsViewHolder2 = (OddsViewHolder2) holder;
        CouponItem oddsItem = (CouponItem) this.items.get(i);
        // The first four cells show the label and the three plain values, each formatted.
        oddsViewHolder2.latestHome.setText(oddsItem.label);
        double valueOne = oddsItem.valueOne;
        oddsViewHolder2.latestDraw.setText(OddsViewHolder2.formatOdds(valueOne));
        double valueTwo = oddsItem.valueTwo;
        oddsViewHolder2.latestAway.setText(OddsViewHolder2.formatOdds(valueTwo));
        double valueThree = oddsItem.valueThree;
        oddsViewHolder2.closingLabel.setText(OddsViewHolder2.formatOdds(valueThree));
        View view = oddsViewHolder2.marginLabel;
        if (view != null) {
            // The null check lets the row layout leave this view out.
            view.setOnClickListener(new ActionClickListener2(i, 7, oddsViewHolder2, oddsItem));
        }
        String openDraw = oddsItem.openDraw;
        String str3 = "-";
        // A "-" draw value marks the whole opening group as missing. Home and away then show "-",
        // and the draw text is shown exactly as stored.
        boolean equals = "-".equals(openDraw);
        OddsRowAdapter outer = oddsViewHolder2.owner;
        boolean showAmounts = outer.showAmounts;
        TextView openAway = oddsViewHolder2.openingAway;
        TextView openHome = oddsViewHolder2.openingHome;
        // Values are masked unless amounts may be shown
        if (showAmounts) {
            double openHomeValue = oddsItem.openHome;
            openHome.setText(equals ? "-" : OddsViewHolder2.formatOdds(openHomeValue));
            double openAwayValue = oddsItem.openAway;
            openAway.setText(equals ? "-" : OddsViewHolder2.formatOdds(openAwayValue));
        } else {
            openHome.setText(equals ? "-" : "***");
            openAway.setText(equals ? "-" : "***");
        }
        oddsViewHolder2.openingDraw.setText(openDraw);
        String oddsDraw = oddsItem.drawOdds;
        boolean equals2 = "-".equals(oddsDraw);
        double homeOddsValue = oddsItem.homeOdds;
        oddsViewHolder2.oddsHome.setText(equals2 ? "-" : OddsViewHolder2.formatOdds(homeOddsValue));
        oddsViewHolder2.oddsDraw.setText(oddsDraw);
        double awayOddsValue = oddsItem.awayOdds;
        oddsViewHolder2.oddsAway.setText(equals2 ? "-" : OddsViewHolder2.formatOdds(awayOddsValue));
        // Colouring needs visible amounts and both the opening and current groups present. It
        // passes the opening value and then the current value for each side.
        if (outer.showAmounts && !equals && !equals2) {
            OddsViewHolder2.colorByChange(oddsViewHolder2.oddsHome, oddsItem.openHome, oddsItem.homeOdds);
            OddsViewHolder2.colorByChange(oddsViewHolder2.oddsAway, oddsItem.openAway, oddsItem.awayOdds);
        } else {
            // Otherwise the fixed colour is set explicitly, so a recycled row does not keep an
            // earlier highlight.
            oddsViewHolder2.oddsHome.setTextColor(-14735049);
            oddsViewHolder2.oddsAway.setTextColor(-14735049);
        }
        oddsViewHolder2.oddsDraw.setTextColor(-14735049);
        String changeDraw = oddsItem.changeDraw;
        // The change group follows the same rules as the opening group: "-" hides the group, and
        // hidden amounts show "***".
        boolean equals3 = "-".equals(changeDraw);
        boolean showAmounts2 = outer.showAmounts;
        TextView changeAway = oddsViewHolder2.changeAway;
        TextView changeHome = oddsViewHolder2.changeHome;
        if (showAmounts2) {
            double changeHomeValue = oddsItem.changeHome;
            changeHome.setText(equals3 ? "-" : OddsViewHolder2.formatOdds(changeHomeValue));
            double changeAwayValue = oddsItem.changeAway;
            changeAway.setText(equals3 ? "-" : OddsViewHolder2.formatOdds(changeAwayValue));
        } else {
            changeHome.setText(equals3 ? "-" : "***");
            changeAway.setText(equals3 ? "-" : "***");
        }
        oddsViewHolder2.changeDraw.setText(changeDraw);
        String percentDraw = oddsItem.percentDraw;
        boolean equals4 = "-".equals(percentDraw);
        double percentHomeValue = oddsItem.percentHome;
        oddsViewHolder2.percentHome.setText(equals4 ? "-" : OddsViewHolder2.formatOdds(percentHomeValue));
        oddsViewHolder2.percentDraw.setText(percentDraw);
        double percentAwayValue = oddsItem.percentAway;
        oddsViewHolder2.percentAway.setText(equals4 ? str3 : OddsViewHolder2.formatOdds(percentAwayValue));
        // Percent cells are coloured by comparing change values with percent values, which needs
        // both groups present and amounts shown.
        if (!outer.showAmounts || equals3 || equals4) {
            oddsViewHolder2.percentHome.setTextColor(-14735049);
            oddsViewHolder2.percentAway.setTextColor(-14735049);
        } else {
            OddsViewHolder2.colorByChange(oddsViewHolder2.percentHome, oddsItem.changeHome, oddsItem.percentHome);
            OddsViewHolder2.colorByChange(oddsViewHolder2.percentAway, oddsItem.changeAway, oddsItem.percentAway);
        }
        oddsViewHolder2.percentDraw.setTextColor(-14735049);
        // The row click carries both the item and its position.
        oddsViewHolder2.itemView.setOnClickListener(new ClickRouter(this, oddsItem, i));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, R.layout.row_analysis_bet, parent, false);
        return new OddsViewHolder2(this, itemView);
    }
}
