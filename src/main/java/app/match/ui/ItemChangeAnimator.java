package app.match.ui;

import app.ui.ViewBounds;

public final class ItemChangeAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
    public final int kind;

    /**
     * Only kind 1 turns change animations off.
     */
    public ItemChangeAnimator(final int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1: {
                setSupportsChangeAnimations(false);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Kind 0 uses the default change animation. Other kinds finish each distinct holder once, so a
     * holder that changes into itself is not handled twice, and return false.
     */
    @Override public boolean animateChange(final androidx.recyclerview.widget.RecyclerView.ViewHolder oldHolder, androidx.recyclerview.widget.RecyclerView.ViewHolder newHolder, androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo preInfo, androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        switch(this.kind) {
            case 0:
                return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
            default:
                dispatchAnimationFinished(oldHolder);
                if(newHolder != oldHolder) {
                    dispatchAnimationFinished(newHolder);
                }

                return false;
        }
    }
}
