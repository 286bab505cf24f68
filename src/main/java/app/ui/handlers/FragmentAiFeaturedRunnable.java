/*
 * Runnable that calls scrollDateRow on the fragment it holds each time it runs. The kind value
 * picks a switch branch, but case 0 and the default branch make the same call, so any kind gives
 * the same result.
 */
package app.ui.handlers;

public final class FragmentAiFeaturedRunnable implements java.lang.Runnable {
    public final int kind;
    public final com.zenlanor.sports.fragment.FragmentAiFeatured fragment;

    public FragmentAiFeaturedRunnable(com.zenlanor.sports.fragment.FragmentAiFeatured controller, int kind) {
        this.kind = kind;
        this.fragment = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.fragment.scrollDateRow();
                break;
            }
            default: {
                this.fragment.scrollDateRow();
                break;
            }
        }
    }
}
