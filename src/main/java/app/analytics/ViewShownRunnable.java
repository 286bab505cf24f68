/*
 * Posted by ViewTracker.trackView to check later whether a view is really on screen, and if so to
 * report its feature through ViewTracker.lockView. It checks the view itself, then that the owning
 * fragment is resumed, then that the fragment and all its parents are added and not hidden.
 */
package app.analytics;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class ViewShownRunnable implements Runnable {
    public final int variant;
    public final View view;
    public final Fragment fragment;
    public final String feature;

    /**
     * variant picks which check run calls: 0 goes to lockIfShown, and any other value goes to
     * lockIfShownDefault.
     */
    public ViewShownRunnable(View view, Fragment fragment, String feature, int variant) {
        this.variant = variant;
        this.view = view;
        this.fragment = fragment;
        this.feature = feature;
    }

    private void lockIfShownDefault() {
        if (this.view.isShown()) {
            Fragment fragment = this.fragment;
            // A fragment that is not resumed blocks the report even when the view itself is shown.
            if (fragment != null && !fragment.isResumed()) {
                return;
            }
            if (fragment != null) {
                if (NavigationTracker.isFragmentChainVisible(fragment)) {
                    ViewTracker.lockView(this.feature);
                    return;
                }
                return;
            }
            // With no fragment, the view being shown is enough.
            ViewTracker.lockView(this.feature);
        }
    }

    private void lockIfShown() {
        if (this.view.isShown()) {
            Fragment fragment = this.fragment;
            if (fragment != null && !fragment.isResumed()) {
                return;
            }
            if (fragment != null) {
                if (NavigationTracker.isFragmentChainVisible(fragment)) {
                    ViewTracker.lockView(this.feature);
                    return;
                }
                return;
            }
            ViewTracker.lockView(this.feature);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.variant) {
            case 0:
                lockIfShown();
                return;
            default:
                lockIfShownDefault();
                return;
        }
    }
}
