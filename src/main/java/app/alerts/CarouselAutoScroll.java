package app.alerts;

/**
 * The match-list ticker's rotation: every 8 seconds, while the ticker is shown, moves to the next
 * slot (wrapping to the first) and draws it.
 */
public final class CarouselAutoScroll implements Runnable {
    public final int kind;
    public final TickerView ticker;

    public CarouselAutoScroll(int kind, TickerView ticker) {
        this.kind = kind;
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        TickerView t = ticker;
        // Paused tickers (impressions off) stop here; onResume posts the rotation again.
        if (!t.impressionsEnabled) return;
        if (t.itemCount() > 1) {
            t.index = (t.index + 1) % t.itemCount();
            t.render();
        }
        t.mainHandler.postDelayed(this, 8000L);
    }
}
