package ui.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.sports.fragment.BaseMatchLiveFragment;

/**
 * Uses the same kind/target dispatch as UpdateListener. Only kind 0 is special-cased, and every
 * other kind expects a BaseMatchLiveFragment.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // Kind 0 was the material dropdown menu's tap handling, which the served library
                // does itself; no project code builds it. The event is not consumed.
                return false;
            default:
                BaseMatchLiveFragment matchLiveFragment = (BaseMatchLiveFragment) this.target;
                // Only the release event (ACTION_UP) is checked. Down and move pass through
                // unconsumed.
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                // Consume taps that land on the end compound drawable
                Drawable drawable = matchLiveFragment.searchInput.getCompoundDrawables()[2];
                if (drawable != null) {
                    int x = (int) motionEvent.getX();
                    int right = matchLiveFragment.searchInput.getWidth() - matchLiveFragment.searchInput.getPaddingRight();
                    // Both edges are inclusive. With width 400, right padding 20 and a 48px
                    // drawable, x from 332 to 380 hits.
                    if (x >= right - drawable.getIntrinsicWidth() && x <= right) {
                        matchLiveFragment.clearSearch();
                        return true;
                    }
                }
                return false;
        }
    }
}
