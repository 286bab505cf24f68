/*
 * Holds the state of one item drag in a RecyclerView and decides when the dragged item should take
 * another item's place. moveIfNecessary finds the point at the dragged view's centre from
 * selectedStartX/Y plus the dX/dY offsets, which must be current before each call. It then hands
 * the item under that point to the callback: canDropOver filters the target, onMove performs the
 * move, and onMoved follows only when onMove returns true.
 */
package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag state of an item being moved in a RecyclerView, and the edge scroll that follows it.
 */
public final class ItemDragHelper {
    public final RecyclerView recyclerView;
    public final ItemTouchHelper.Callback callback;
    public RecyclerView.ViewHolder selected;
    public float selectedStartX;
    public float selectedStartY;
    public float dX;
    public float dY;
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    public Runnable scrollRunnable;

    public ItemDragHelper(RecyclerView recyclerView, ItemTouchHelper.Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    /** Moves the dragged item over the item under its centre when the callback allows it. */
    public void moveIfNecessary(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.isLayoutRequested()) {
            return;
        }
        View itemView = viewHolder.itemView;
        // Example: a start x of 100, a dX of 30 and a width of 200 give a centerX of 230.
        float centerX = selectedStartX + dX + itemView.getWidth() / 2.0F;
        float centerY = selectedStartY + dY + itemView.getHeight() / 2.0F;
        View under = recyclerView.findChildViewUnder(centerX, centerY);
        // Over its own view the item has nothing to swap with.
        if (under == null || under == itemView) {
            return;
        }
        RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(under);
        if (target == null || !callback.canDropOver(recyclerView, viewHolder, target)) {
            return;
        }
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        // NO_POSITION on either side means there is no adapter position, so no move is attempted.
        if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION
                && callback.onMove(recyclerView, viewHolder, target)) {
            callback.onMoved(recyclerView, viewHolder, from, target, to, (int) centerX, (int) centerY);
        }
    }
}
