package app.alerts;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the window content by the system bars when the window draws behind them, and passes the bar
 * heights to the bar background when there is one.
 */
public final class EdgeToEdgeInsetsListener implements OnApplyWindowInsetsListener {
    public final boolean drawsBehindBars;
    public final BarBackgroundDrawable background;

    public EdgeToEdgeInsetsListener(boolean drawsBehindBars, BarBackgroundDrawable background) {
        this.drawsBehindBars = drawsBehindBars;
        this.background = background;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (drawsBehindBars) {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        if (background != null) {
            background.setInsets(bars.top, bars.bottom);
        }
        return insets;
    }
}
