package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/**
 * The constructor binds no views, so every field stays null until assigned.
 */
public final class OddsDetailHolder2 extends BaseViewHolder {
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
