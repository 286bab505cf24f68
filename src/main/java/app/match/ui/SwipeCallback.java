package app.match.ui;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.WeakHashMap;

import m0.g0_2;
import m0.w_2;

/**
 * 列表项触摸手势回调。
 */
public final class SwipeCallback extends w_2 {
    public final MultiTypeAdapter owner;

    public SwipeCallback(MultiTypeAdapter owner) {
        this.a = -1;
        this.owner = owner;
    }

    /**
     * 将 ViewHolder 的视觉属性恢复到初始状态。
     */
    public final void resetItemView(g0_2 viewHolder) {
        View itemView = viewHolder.a;
        // A Float saved under this tag is passed to Q.K.s. The tag is then cleared so a later
        // reset does not apply it again.
        Object tag = itemView.getTag(2131362919);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            WeakHashMap weakHashMap = Q.X_2.a;
            Q.K.s(itemView, floatValue);
        }
        itemView.setTag(2131362919, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        // Card holders also get scale 1, a #F5F5F5 background and zero elevation.
        if (viewHolder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            View cardFrame = cardViewHolder.a;
            cardFrame.setScaleX(1.0f);
            cardFrame.setScaleY(1.0f);
            int parseColor = Color.parseColor("#F5F5F5");
            CardView cardView = cardViewHolder.card;
            cardView.setCardBackgroundColor(parseColor);
            cardView.setCardElevation(0.0f);
        }
        // Alpha is reset for every holder type, cards included.
        viewHolder.a.setAlpha(1.0f);
    }
}
