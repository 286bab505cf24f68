/*
 * On attach to a window it removes itself and requests insets again, so it runs once per
 * registration; detaching does nothing.
 */
package app.ui.chip;

import androidx.core.view.ViewCompat;

import android.view.View;

import java.util.WeakHashMap;

public final class RequestInsetsOnAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
