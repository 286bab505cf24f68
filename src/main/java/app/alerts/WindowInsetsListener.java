package app.alerts;

import android.os.Build;
import android.view.View;

/**
 * Applies insets as padding and returns insets with the handled types replaced by H.d_2.e.
 */
public final class WindowInsetsListener implements Q.v_2 {
    public final boolean consumeTop;
    public final TopInsetDrawable drawable;

    public WindowInsetsListener(boolean consumeTop, TopInsetDrawable topInsetDrawable) {
        this.consumeTop = consumeTop;
        this.drawable = topInsetDrawable;
    }

    @Override
    public final Q.A0_2 r(View view, Q.A0_2 windowInsets) {
        Q.y0_2 impl = windowInsets.a;
        H.d_2 insets = impl.f(135);
        int imeBottom = impl.f(8).d;
        int top = insets.b;
        // With consumeTop set, no top padding is applied, though the drawable still gets the top
        // value.
        int topPadding = this.consumeTop ? 0 : top;
        // Bottom padding uses the larger of the two bottom insets, e.g. 48 and 300 give 300.
        int max = Math.max(insets.d, imeBottom);
        view.setPadding(insets.a, topPadding, insets.c, max);
        TopInsetDrawable topInsetDrawable = this.drawable;
        // Redraws only when the top value changes.
        if (topInsetDrawable != null && top != topInsetDrawable.topInset) {
            topInsetDrawable.topInset = top;
            topInsetDrawable.invalidateSelf();
        }
        Q.s0_2 builder = Build.VERSION.SDK_INT >= 30 ? new Q.r0(windowInsets) : Build.VERSION.SDK_INT >= 29 ? new Q.q0_2(windowInsets) : new Q.p0_2(windowInsets);
        H.d_2 none = H.d_2.e;
        builder.c(2, none);
        builder.c(8, none);
        // Types 1 and 128 are cleared only when this view applied the top padding itself.
        if (!this.consumeTop) {
            builder.c(1, none);
            builder.c(128, none);
        }
        return builder.b();
    }
}
