/*
 * Forward-only iterator over either a read-only list or a plain array; kind, fixed by the
 * constructor used, picks the source, and index marks the next position to read.
 */
package collections.readonly;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public class ReadOnlyIterator implements Iterator, KMappedMarker {
    public int index;
    public final int kind;
    public final Object source;

    public ReadOnlyIterator(AbstractReadOnlyList list) {
        // Kind 0 makes next delegate to the list's get.
        this.kind = 0;
        this.source = list;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // getSize is read on each call, so this follows the list's current size.
                return this.index < ((AbstractReadOnlyList) this.source).getSize();
            default:
                return this.index < ((Object[]) this.source).length;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int current = this.index;
                this.index = current + 1;
                return ((AbstractReadOnlyList) this.source).get(current);
            default:
                // Kind 1 relies on the array bounds check instead of hasNext; on overflow the
                // index is moved back, so repeated calls keep failing the same way.
                try {
                    Object[] array = (Object[]) this.source;
                    int currentIndex = this.index;
                    this.index = currentIndex + 1;
                    return array[currentIndex];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * The array is kept as given, not copied, so later writes to it show through.
     */
    public ReadOnlyIterator(Object[] array) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(array, "array");
        this.source = array;
    }
}
