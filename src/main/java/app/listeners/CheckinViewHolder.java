/*
 * Holds the views of one check-in row; the constructor only hands the row view to BaseViewHolder
 * and sets none of the eight view fields, which stay null until assigned.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import app.recycler.BaseViewHolder;

public final class CheckinViewHolder extends BaseViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public ShapeableImageView logoImage;
    public View overlayView;
    public View contentView;
    public TextView timeText;
    public ShapeableImageView avatarImage;

    public CheckinViewHolder(View view) {
        super(view);
    }
}
