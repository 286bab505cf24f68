package app.alerts;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * End action of the ticker's fade-out: draws the next slot, then brings the views back in from
 * below the lift they faded out with.
 */
public final class CarouselSwapRunnable implements Runnable {
    public final TickerView ticker;
    public final View[] views;
    public final float offset;
    public final int kind;

    public CarouselSwapRunnable(TickerView ticker, View[] views, float offset, int kind) {
        this.ticker = ticker;
        this.views = views;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ticker.render();
        for (View view : views) {
            // offset is negative (upward), so the new content starts the same distance below.
            view.setTranslationY(-offset);
            view.animate().translationY(0.0F).alpha(1.0F).setDuration(160L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
    }
}
