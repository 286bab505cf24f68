/*
 * RecyclerView adapter that shows MenuItem2 entries as cards. onCreateViewHolder inflates one card
 * layout and caches its views in a MenuItemViewHolder. onBindViewHolder then picks one of three
 * looks per row: locked, highlighted or normal, with locked winning when both flags are set. Each
 * look also sets the row's click behaviour through ClickRouter or clears it.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import app.alerts.SportsHelper;
import app.match.ui.ClickRouter;

import com.zenlanor.sports.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

public final class MenuItemAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements must be MenuItem2, since binding casts them; it must be set before
     * the RecyclerView asks for the count.
     */
    public ArrayList items;
    public int selectedPosition = 0;

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItem2 item = (MenuItem2) items.get(position);
        MenuItemViewHolder mh = (MenuItemViewHolder) holder;
        mh.title.setText(item.title);
        mh.subtitle.setText(item.subtitle);
        // A badge count of 0 or less hides the badge, and a count of 3 shows "3"; the locked look
        // hides it again regardless.
        if (item.badgeCount > 0) {
            mh.badge.setVisibility(View.VISIBLE);
            mh.badge.setText(String.valueOf(item.badgeCount));
        } else {
            mh.badge.setVisibility(View.GONE);
        }

        // Each branch rewrites stroke, background, icon scale, padding, alpha and title colour,
        // because a recycled holder keeps whatever the previous row set.
        if (item.locked) {
            mh.card.setStrokeWidth(0);
            mh.card.setCardBackgroundColor(android.graphics.Color.parseColor("#F0F0F0"));
            mh.icon.setImageResource(R.drawable.ic_person);
            mh.icon.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
            mh.icon.setPadding(10, 10, 10, 10);
            mh.icon.setAlpha(0.3f);
            mh.title.setText(R.string.login_to_unlock);
            mh.title.setTextColor(android.graphics.Color.parseColor("#CCCCCC"));
            mh.subtitle.setVisibility(View.GONE);
            mh.badge.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from keeping an earlier row's click
            // action.
            mh.itemView.setOnClickListener(null);
        } else if (item.highlighted) {
            mh.card.setStrokeWidth(0);
            mh.card.setCardBackgroundColor(android.graphics.Color.parseColor("#FFF8E1"));
            mh.icon.setImageResource(R.drawable.ic_crown);
            mh.icon.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
            mh.icon.setPadding(10, 10, 10, 10);
            mh.icon.setAlpha(1.0f);
            mh.title.setTextColor(android.graphics.Color.parseColor("#C17900"));
            mh.subtitle.setVisibility(View.GONE);
            // Highlighted rows route with code 12 and the adapter itself; normal rows use code 13
            // and their item.
            mh.itemView.setOnClickListener(new ClickRouter(12, this));
        } else {
            mh.card.setStrokeWidth(1);
            mh.card.setCardBackgroundColor(android.graphics.Color.WHITE);
            mh.icon.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            mh.icon.setPadding(0, 0, 0, 0);
            mh.icon.setAlpha(1.0f);
            // A null or empty imageUrl falls back to the placeholder icon instead of loading.
            if (item.imageUrl != null && !item.imageUrl.isEmpty())
                SportsHelper.loadAvatar(mh.itemView.getContext(), mh.icon, item.imageUrl);
            else
                mh.icon.setImageResource(R.drawable.ic_person);
            mh.title.setTextColor(android.graphics.Color.parseColor("#333333"));
            // The subtitle is made visible again here because the other two looks hide it.
            mh.subtitle.setVisibility(View.VISIBLE);
            mh.subtitle.setTextColor(mh.subtitle.getContext().getColor(R.color.text_secondary));
            mh.itemView.setOnClickListener(new ClickRouter(13, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once here, so binding only sets values.
        View v = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, R.layout.item_menu, parent, false);
        MenuItemViewHolder h = new MenuItemViewHolder(v);
        h.card     = v.findViewById(R.id.menuCard);
        h.icon     = v.findViewById(R.id.menuIcon);
        h.badge    = v.findViewById(R.id.menuBadge);
        h.title    = v.findViewById(R.id.menuTitle);
        h.subtitle = v.findViewById(R.id.menuSubtitle);
        return h;
    }
}
