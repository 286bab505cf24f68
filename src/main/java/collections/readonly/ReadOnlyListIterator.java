/*
 * Walks a read-only list both ways with a cursor that sits between elements: index is the position
 * next() would return, and previous() returns the one before it. Every check reads list.size()
 * again instead of keeping a copy.
 */
package collections.readonly;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A ListIterator over an AbstractReadOnlyList starting at index; set() and add() always throw.
 */
public final class ReadOnlyListIterator implements ListIterator {
    public final AbstractReadOnlyList list;
    public int index;

    public ReadOnlyListIterator(AbstractReadOnlyList list, int index) {
        int size = list.size();
        // index equal to size is allowed: with size 3 and index 3, hasNext is false and previous()
        // returns the element at 2.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at the old index, then moves the cursor past it.
        return list.get(index++);
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Moves the cursor back first, then returns that element, so next() would return it again.
        return list.get(--index);
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }

    /**
     * remove() also always throws.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
