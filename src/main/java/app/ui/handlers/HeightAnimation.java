/*
 * Animates a view's height to expand or collapse it, writing the layout params height and
 * requesting layout on each frame. Mode 0 grows the view from 0 toward targetHeight; any other
 * mode shrinks it from targetHeight to 0. willChangeBounds reports true for both modes.
 */
package app.ui.handlers;

public final class HeightAnimation extends android.view.animation.Animation {

    public final int mode;
    public final android.view.View target;
    public final int targetHeight;

    public HeightAnimation(android.view.View target, int targetHeight, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.targetHeight = targetHeight;
    }

    @Override
    final public void applyTransformation(float interpolatedTime, android.view.animation.Transformation t) {
        switch (this.mode) {
            case 0:
                android.view.View view = this.target;
                if (interpolatedTime == 1.0f) {
                    // The last frame sets WRAP_CONTENT rather than targetHeight, so the view can
                    // still fit its content afterwards. For a target of 400, a frame at 0.25 sets
                    // the height to 100.
                    view.getLayoutParams().height = -2;
                } else {
                    view.getLayoutParams().height = (int) (((float) this.targetHeight) * interpolatedTime);
                }
                view.requestLayout();
                return;
            default:
                android.view.View view2 = this.target;
                if (interpolatedTime == 1.0f) {
                    // The collapse ends by hiding the view rather than writing 0; for a target of
                    // 400, the frame at 0.25 sets the height to 300.
                    view2.setVisibility(android.view.View.GONE);
                } else {
                    view2.getLayoutParams().height = this.targetHeight - ((int) (((float) this.targetHeight) * interpolatedTime));
                    view2.requestLayout();
                }
                return;
        }
    }

    @Override
    final public boolean willChangeBounds() {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
