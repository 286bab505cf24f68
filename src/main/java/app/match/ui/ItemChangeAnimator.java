package app.match.ui;

import app.ui.ViewBounds;

public final class ItemChangeAnimator extends androidx.recyclerview.widget.SimpleItemAnimator {
    public final int kind;

    /**
     * Only kind 1 changes g, setting it to false.
     */
    public ItemChangeAnimator(final int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1: {
                this.g = false;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Kind 0 does nothing. Other kinds call c once per distinct holder, so a holder that changes
     * into itself is not handled twice. Always returns false.
     */
    @Override public boolean a(final androidx.recyclerview.widget.RecyclerView.ViewHolder oldHolder, androidx.recyclerview.widget.RecyclerView.ViewHolder newHolder, ViewBounds preInfo, ViewBounds postInfo) {
        switch(this.kind) {
            case 0:
                return false;
            default:
                c(oldHolder);
                if(newHolder != oldHolder) {
                    c(newHolder);
                }

                return false;
        }
    }
}
