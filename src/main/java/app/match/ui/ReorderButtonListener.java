/*
 * Click handler for a bulk move between the adapter's items list and its secondary list. Mode 0
 * appends everything from items to secondary; any other mode inserts everything from secondary at
 * the front of items, keeping their order. The casts require both fields to hold ArrayLists.
 */
package app.match.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * 将全部项目在 items 与 extra 两个列表之间整体移动。
 */
public final class ReorderButtonListener implements View.OnClickListener {
    public final int mode;
    public final MultiTypeAdapter holder;

    public ReorderButtonListener(MultiTypeAdapter adapter, int mode) {
        this.mode = mode;
        this.holder = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:  // 将 items 中的全部项目追加到 extra 末尾
                MultiTypeAdapter adapter = this.holder;
                ArrayList items = (ArrayList) adapter.items;
                if (!items.isEmpty()) {
                    ArrayList extra = (ArrayList) adapter.secondary;
                    extra.size();
                    extra.addAll(items);
                    items.size();
                    items.clear();
                    // An empty source list skips the refresh; otherwise the whole list is redrawn,
                    // because both sections changed.
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:  // 将 extra 中的全部项目移到 items 头部
                MultiTypeAdapter adapter2 = this.holder;
                ArrayList extra2 = (ArrayList) adapter2.secondary;
                if (!extra2.isEmpty()) {
                    ((ArrayList) adapter2.items).addAll(0, extra2);
                    extra2.clear();
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
