/*
 * Records the left and top offsets of a list item's view, read from a view holder's itemView when
 * capture is called, or given through the constructor.
 */
package app.ui;

import android.view.View;

import app.recycler.BaseViewHolder;

public final class ViewBounds {
    public int left;
    public int top;

    public ViewBounds(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public void capture(BaseViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        this.left = itemView.getLeft();
        this.top = itemView.getTop();
        itemView.getRight();
        itemView.getBottom();
    }

    public ViewBounds() {}
}
