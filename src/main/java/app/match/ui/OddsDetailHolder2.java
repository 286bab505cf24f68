/*
 * View holder whose fields the constructor leaves unset; whatever creates it assigns them. It
 * carries two groups of views: a referral code row with copy, share and detail controls, and an
 * odds row with two icons, a label, three odds, three values and a last column.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

public final class OddsDetailHolder2 extends BaseViewHolder {
    /** Referral code row views; MultiTypeAdapter2 looks them up and sets them. */
    public TextView labelText;
    public TextView statusText;
    public TextView codeText;
    public TextView discountText;
    public TextView referralsText;
    public TextView membersText;
    public TextView commissionText;
    public ImageView copyButton;
    public TextView shareButton;
    public ImageView detailButton;

    /**
     * Odds row group. Like the group above, these views stay null until assigned, so binding code
     * must set them before use.
     */
    public ImageView awayIcon;
    public TextView label;
    public TextView lastColumn;
    public ImageView homeIcon;
    public TextView oddsLeft;
    public TextView oddsMiddle;
    public TextView oddsRight;
    public TextView valueOne;
    public TextView valueTwo;
    public TextView valueThree;

    public OddsDetailHolder2(View itemView) {
        super(itemView);
    }
}
