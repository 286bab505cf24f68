package resourceref;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active resource, enqueued when the resource is collected; key names it.
 */
public final class TrackedReference extends WeakReference<Object> {
    public final Object key;

    public TrackedReference(Object key, Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
        this.key = key;
    }
}
