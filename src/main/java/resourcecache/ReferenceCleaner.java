package resourcecache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

import resourceref.TrackedReference;

/**
 * Active resources held weakly by key; collected ones are dropped from the map as their
 * references come off the queue.
 */
public final class ReferenceCleaner {
    public final Object referenceQueue = new ReferenceQueue<Object>();
    public final HashMap<Object, TrackedReference> activeReferences = new HashMap<>();

    public synchronized void cleanupReference(TrackedReference ref) {
        // A newer reference stored under the same key is left alone.
        if (activeReferences.get(ref.key) == ref) {
            activeReferences.remove(ref.key);
        }
    }
}
