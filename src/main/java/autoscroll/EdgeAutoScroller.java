package autoscroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls listView while a touch rests near its top or bottom edge.
 */
public final class EdgeAutoScroller {
    public final View targetView;
    public final ListView listView;
    public final ScrollAnimator scrollAnimator = new ScrollAnimator();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public EdgeAutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** True while the list can still move in the direction the scroll runs. */
    public boolean shouldAnimate() {
        float velocity = scrollAnimator.velocityY;
        int direction = velocity > 0 ? 1 : velocity < 0 ? -1 : 0;
        return direction != 0 && listView.canScrollList(direction);
    }
}
