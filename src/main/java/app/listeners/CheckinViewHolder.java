package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import app.recycler.BaseViewHolder;

/**
 * The view fields are not set by the constructor and stay null until whoever creates the holder
 * assigns them.
 */
public final class CheckinViewHolder extends BaseViewHolder {
    public TextView activityTitleText;
    public TextView activitySubtitleText;
    public TextView activityStatusText;
    public ShapeableImageView activityLogoImage;
    public View activityExpiredOverlay;
    public View activityCard;
    public TextView activityTimeText;
    public ShapeableImageView activityAvatarImage;

    public CheckinViewHolder(View view) {
        super(view);
    }
}
