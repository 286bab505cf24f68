package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.BaseViewHolder;

/** Tip row of a tipster's profile list (MultiTypeAdapter2 type 5); the adapter sets the views. */
public final class TipsterProfileHolder extends BaseViewHolder {
    public TextView nameText;
    public TextView timeText;
    public TextView matchText;
    public TextView hitText;
    public TextView profitText;
    public TextView tagText;
    public TextView hitLabelText;
    public TextView replyTagText;
    public TextView modeText;
    public TextView postedText;
    public LinearLayout tagsLayout;

    public TipsterProfileHolder(View itemView) {
        super(itemView);
    }
}
