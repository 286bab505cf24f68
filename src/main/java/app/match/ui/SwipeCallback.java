package app.match.ui;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.WeakHashMap;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 列表项触摸手势回调。
 */
public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final MultiTypeAdapter owner;

    public SwipeCallback(MultiTypeAdapter owner) {
        this.owner = owner;
    }

    /** Only item type 2 can be dragged, in all four directions; nothing is swiped. */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(viewHolder.getItemViewType() == 2 ? 15 : 0, 0);
    }

    /** Reorders the selected companies (the type 2 rows after the second header) by dragging. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != 2 || target.getItemViewType() != 2) return false;
        int offset = ((java.util.List) owner.items).size() + 2;
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        java.util.Collections.swap((java.util.List) owner.secondary, from - offset, to - offset);
        owner.notifyItemMoved(from, to);
        return true;
    }

    /** Swiping is off (no swipe flags), so nothing is ever swiped away. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        resetItemView(viewHolder);
    }

    /**
     * 将 ViewHolder 的视觉属性恢复到初始状态。
     */
    public final void resetItemView(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // A Float saved under this tag is passed to androidx.core.view.ViewCompat.s. The tag is then cleared so a later
        // reset does not apply it again.
        Object tag = itemView.getTag(2131362919);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            androidx.core.view.ViewCompat.setElevation(itemView, floatValue);
        }
        itemView.setTag(2131362919, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        // Card holders also get scale 1, a #F5F5F5 background and zero elevation.
        if (viewHolder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            View cardFrame = cardViewHolder.itemView;
            cardFrame.setScaleX(1.0f);
            cardFrame.setScaleY(1.0f);
            int parseColor = Color.parseColor("#F5F5F5");
            CardView cardView = cardViewHolder.card;
            cardView.setCardBackgroundColor(parseColor);
            cardView.setCardElevation(0.0f);
        }
        // Alpha is reset for every holder type, cards included.
        viewHolder.itemView.setAlpha(1.0f);
    }
}
