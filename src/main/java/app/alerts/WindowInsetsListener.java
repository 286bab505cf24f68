/*
 * Pads a view by bar, cutout and keyboard insets, optionally leaving the top to its children,
 * reports the top inset to a BarBackgroundDrawable and passes the remaining insets down.
 */
package app.alerts;

import android.os.Build;
import android.view.View;

/**
 * Applies insets as padding and returns insets with the handled types replaced by Insets.NONE.
 */
public final class WindowInsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * True leaves top padding at 0 and keeps status-bar and cutout insets in the returned insets
     * for children.
     */
    public final boolean consumeTop;
    public final BarBackgroundDrawable drawable;

    public WindowInsetsListener(boolean consumeTop, BarBackgroundDrawable topInsetDrawable) {
        this.consumeTop = consumeTop;
        this.drawable = topInsetDrawable;
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat windowInsets) {
        // Mask 135 is status bars, navigation bars, caption bar and display cutout; 8 is the IME.
        // Bottom padding takes the larger of the bar and keyboard insets, so an open keyboard
        // lifts the content.
        androidx.core.graphics.Insets insets = windowInsets.getInsets(135);
        int imeBottom = windowInsets.getInsets(8).bottom;
        int top = insets.top;
        int topPadding = this.consumeTop ? 0 : top;
        int max = Math.max(insets.bottom, imeBottom);
        view.setPadding(insets.left, topPadding, insets.right, max);
        BarBackgroundDrawable topInsetDrawable = this.drawable;
        // The drawable is optional and is invalidated only when the top value actually changes.
        if (topInsetDrawable != null && top != topInsetDrawable.topInset) {
            topInsetDrawable.topInset = top;
            topInsetDrawable.invalidateSelf();
        }
        androidx.core.view.WindowInsetsCompat.Builder builder = new androidx.core.view.WindowInsetsCompat.Builder(windowInsets);
        androidx.core.graphics.Insets none = androidx.core.graphics.Insets.NONE;
        builder.setInsets(2, none);
        builder.setInsets(8, none);
        if (!this.consumeTop) {
            builder.setInsets(1, none);
            builder.setInsets(128, none);
        }
        return builder.build();
    }
}
