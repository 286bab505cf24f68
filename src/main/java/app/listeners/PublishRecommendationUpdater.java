package app.listeners;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PublishRecommendationActivity;

/**
 * Posted from PublishRecommendationCallback mode 2. Mode 0 refreshes the label of the least points a
 * tip takes (min_amount, kept in maxPointsValue). Any other mode rebuilds the price options and quick
 * stake buttons after priceOptions has changed.
 */
public final class PublishRecommendationUpdater implements Runnable {
    public final int mode;
    public final PublishRecommendationCallback owner;

    public PublishRecommendationUpdater(PublishRecommendationCallback publishRecommendationCallback, int i) {
        this.mode = i;
        this.owner = publishRecommendationCallback;
    }

    @Override
    public final void run() {
        PublishRecommendationCallback owner = this.owner;
        switch (this.mode) {
            case 0: {
                int defaultValue = PublishRecommendationActivity.DEFAULT_VALUE;
                PublishRecommendationActivity activity = owner.activity;
                // If the label is null, the update is skipped.
                if (activity.maxPointsLabel != null) {
                    activity.maxPointsLabel.setText(activity.getString(R.string.publish_max_points_fmt, Integer.valueOf(activity.maxPointsValue)));
                    return;
                }
                return;
            }
            default: {
                int defaultValue = PublishRecommendationActivity.DEFAULT_VALUE;
                PublishRecommendationActivity activity = owner.activity;
                activity.buildPriceOptions();
                activity.buildQuickStakeButtons();
                return;
            }
        }
    }
}
