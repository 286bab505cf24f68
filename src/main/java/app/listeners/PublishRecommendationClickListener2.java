/*
 * Handles taps on the publish screen's selectable buttons. Mode 0 selects a recap group by index
 * and rebuilds its chips; any other mode selects a stake.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

/** Handles taps on the selectable buttons of the publish screen. */
public final class PublishRecommendationClickListener2 implements android.view.View.OnClickListener {
    public final int mode;
    public final PublishRecommendationActivity activity;
    public final int index;

    /** Build the tap listener for one button on the publish screen. */
    public PublishRecommendationClickListener2(PublishRecommendationActivity host, int index, int mode) {
        this.mode = mode;
        this.activity = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Only mode 0 is tested, so every other mode value is treated as a stake tap.
        switch (mode) {
            case 0:{
                activity.selectedRecapGroup = index;
                activity.buildRecapGroupChips();
                break;
            }
            default: {
                // Select stake
                if (activity.selectedStakeView != null) {
                    activity.selectedStakeView.setBackgroundResource(2131231178);
                    ((android.widget.TextView) activity.selectedStakeView).setTextColor(Color.parseColor("#666666"));
                    ((android.widget.TextView) activity.selectedStakeView).setTypeface(null, Typeface.NORMAL);
                }
                activity.selectedStake = index;
                activity.selectedStakeView = v;
                // The tapped view must be a TextView, since it is cast for colour and weight.
                v.setBackgroundResource(2131231179);
                ((TextView) v).setTextColor(Color.parseColor("#3B82F6"));
                ((TextView) v).setTypeface(null, Typeface.BOLD);
                // The checkboxes and stake hint are refreshed only after the new stake and view
                // are stored.
                activity.updateHalfCheckboxes();
                activity.updateStakeHint(index);
            }
        }
    }
}
