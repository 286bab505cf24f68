/*
 * Holder that looks up its logo image and name text once in the constructor, so binding code can
 * use the final fields without repeated lookups.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sports.R;

import androidx.recyclerview.widget.RecyclerView;

public final class LogoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final TextView nameText;

    public LogoViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.tv_item_status);
        nameText = itemView.findViewById(R.id.tv_pgo_status);
    }
}
