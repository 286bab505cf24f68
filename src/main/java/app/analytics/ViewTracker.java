/*
 * Reports that a feature's view became visible, once per screen.
 */
package app.analytics;


import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewTracker {

    public static final WeakHashMap fragmentViews = new WeakHashMap();

    /**
     * The membership test and the insert happen under one lock, so concurrent callers cannot both
     * see the feature as new. The event is then sent outside the lock. NavigationTracker clears
     * the set on each screen change, which allows one report per feature per screen.
     */
    public static void lockView(String feature) {
        HashSet lockedFeatures = NavigationTracker.lockedFeatures;
        boolean added = false;
        synchronized (lockedFeatures) {
            if (!lockedFeatures.contains(feature)) {
                lockedFeatures.add(feature);
                added = true;
            }
        }
        if (added) {
            EventTracker.track("lock_view", null, null, null, EventTracker.paramsOf("feature", feature));
        }
    }

    public static void trackView(View view, String feature, Fragment fragment) {
        // A null view is ignored, with no record and no check.
        if (view == null) {
            return;
        }
        if (fragment != null) {
            WeakHashMap weakHashMap = fragmentViews;
            Map map = (Map) weakHashMap.get(fragment);
            if (map == null) {
                // For a fragment that is already destroyed, no map or observer is set up, because
                // the removal event would never come; the posted check then fails on isResumed.
                if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    view.post(new ViewShownRunnable(view, fragment, feature, 0));
                    return;
                }
                map = new HashMap();
                weakHashMap.put(fragment, map);
                // The fragment's views are forgotten once it is destroyed.
                fragment.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) fragmentViews.remove(fragment);
                });
            }
            // Only the latest view per feature is kept for each fragment, held weakly.
            map.put(feature, new WeakReference(view));
        }
        // Posting the check lets it run later on the view's UI thread, when isShown and the
        // fragment state reflect the settled layout.
        view.post(new ViewShownRunnable(view, fragment, feature, 0));
    }
}
