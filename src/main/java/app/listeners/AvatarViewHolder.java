/*
 * Holds a list row's avatar, name and time views; the constructor leaves all three null, so
 * binding code must assign them.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarViewHolder extends app.recycler.BaseViewHolder {
    public ShapeableImageView avatarView;
    public TextView nameView;
    public TextView timeView;

    public AvatarViewHolder(View itemView) {
        super(itemView);
    }
}
