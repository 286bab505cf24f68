/*
 * Fills one of the recommendation screen's inputs with a fixed text when clicked: index 0 targets
 * searchInput and any other index targets minStakeInput.
 */
package app.listeners;

import android.view.View;

import com.zenlanor.sports.activity.PublishRecommendationActivity;

public final class TextSetClickListener implements View.OnClickListener {
    public final int index;  // 0 = search, 1 = min stake
    public final PublishRecommendationActivity activity;
    public final String text;

    public TextSetClickListener(int index, PublishRecommendationActivity activity, String text) {
        this.index = index;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.activity.searchInput.setText(this.text);
                return;
            // Any index other than 0 lands here, not only 1.
            default:
                this.activity.minStakeInput.setText(this.text);
                return;
        }
    }
}
