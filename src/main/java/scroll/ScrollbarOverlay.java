package scroll;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Scrollbar thumb and track drawn over hostView; both fade together.
 */
public final class ScrollbarOverlay {
    public final View hostView;
    public final Drawable thumbDrawable;
    public final Drawable trackDrawable;

    public ScrollbarOverlay(View hostView, Drawable thumbDrawable, Drawable trackDrawable) {
        this.hostView = hostView;
        this.thumbDrawable = thumbDrawable;
        this.trackDrawable = trackDrawable;
    }
}
