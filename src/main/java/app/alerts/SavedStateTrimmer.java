package app.alerts;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

/**
 * Shrinks oversized saved-instance-state Bundles by dropping their largest entries, to avoid
 * {@code android.os.TransactionTooLargeException}.
 */
public final class SavedStateTrimmer implements Application.ActivityLifecycleCallbacks {

    /** Keep measured state well below the ~1 MB binder budget. */
    private static final int MAX_SAVED_BYTES = 400 * 1024;

    private static final String TAG = "SavedStateTrimmer";

    /** Approximate serialized size of a value, via a scratch parcel. */
    public static int measureParcelSize(Object value) {
        // The scratch parcel is recycled in finally even when writeValue throws.
        Parcel p = Parcel.obtain();
        try {
            p.writeValue(value);
            return p.dataSize();
        } catch (RuntimeException e) {
            // Values that cannot be written count as zero.
            return 0;
        } finally {
            p.recycle();
        }
    }

    @Override
    public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        // Runs after the activity has written outState, so it measures the Bundle that will
        // actually be saved.
        int size = measureParcelSize(outState);
        if (size <= MAX_SAVED_BYTES) return;
        Log.w(TAG, activity.getClass().getSimpleName()
                + " saved state is " + size + " bytes; trimming to avoid TransactionTooLargeException");
        // Drop the largest entry until the state fits.
        while (size > MAX_SAVED_BYTES && !outState.isEmpty()) {
            String largestKey = null;
            int largestSize = -1;
            for (String key : outState.keySet()) {
                int entrySize = measureParcelSize(outState.get(key));
                if (entrySize > largestSize) {
                    largestKey = key;
                    largestSize = entrySize;
                }
            }
            if (largestKey == null) break;
            outState.remove(largestKey);
            Log.w(TAG, "dropped saved-state entry [" + largestKey + "] (" + largestSize + " bytes)");
            size = measureParcelSize(outState);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
