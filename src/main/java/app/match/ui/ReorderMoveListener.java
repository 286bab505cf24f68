/*
 * Click handler on a row that moves that row's string between the adapter's items and secondary
 * lists, after turning the holder's adapter position into a list index. Clicks whose position is
 * unknown or outside the list are ignored. Both lists must hold strings.
 */
package app.match.ui;

import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 将当前项目在 items 与 extra 两个列表之间移动一项。
 *
 * <ul>
 *   <li>0：将 items 中的当前项目追加到 extra 末尾</li>
 *   <li>其他：将 extra 中的当前项目移到 items 头部</li>
 * </ul>
 */
public final class ReorderMoveListener implements View.OnClickListener {
    public final int mode;
    public final MultiTypeAdapter holder;
    public final RecyclerView.ViewHolder positionSource;

    public ReorderMoveListener(MultiTypeAdapter adapter, RecyclerView.ViewHolder vh, int mode) {
        this.mode = mode;
        this.holder = adapter;
        this.positionSource = vh;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:  // 将 items 中的当前项目移至 extra（位置 0 为表头）
                MultiTypeAdapter adapter = this.holder;
                // -1 means the holder has no adapter position, so the click is dropped.
                int position = this.positionSource.getAdapterPosition();
                if (position != -1) {
                    // Adapter position 0 is a header, so items start at 1: position 3 is items
                    // index 2.
                    int idx = position - 1;
                    if (idx >= 0) {
                        ArrayList items = (ArrayList) adapter.items;
                        if (idx < items.size()) {
                            String movedItem = (String) items.remove(idx);
                            ArrayList extra = (ArrayList) adapter.secondary;
                            extra.add(movedItem);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:  // 将 extra 中的当前项目移回 items 头部（跳过 items 及两个表头）
                MultiTypeAdapter adapter2 = this.holder;
                int bPos = this.positionSource.getAdapterPosition();
                if (bPos != -1) {
                    ArrayList items2 = (ArrayList) adapter2.items;
                    // Secondary rows follow the first header, every item and a second header, so
                    // with 4 items secondary index 0 sits at position 6, since 6 − (4 + 2) = 0.
                    int pos = (bPos - (items2.size() + 2));
                    if (pos >= 0) {
                        ArrayList extra2 = (ArrayList) adapter2.secondary;
                        if (pos < extra2.size()) {
                            String movedItem2 = (String) extra2.remove(pos);
                            // The moved entry goes to the front of items, not back to its old
                            // place.
                            items2.add(0, movedItem2);
                            adapter2.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
