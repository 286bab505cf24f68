/*
 * Base for lists that can be read but not changed: add, addAll, remove and set at an index throw
 * UnsupportedOperationException, while iteration, index search, equality and hashing are built on
 * the subclass's size and get through ReadOnlyIterator, ReadOnlyListIterator and ReadOnlySubList.
 */
package collections.readonly;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractReadOnlyList extends kotlin.collections.AbstractList implements List {
    @Override // java.util.List
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean equals(Object obj) {
        // Any List of the same size with pairwise equal elements in order is equal, whatever its
        // class; areEqual treats two nulls as equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        Collection other = (Collection) obj;
        Intrinsics.checkNotNullParameter(other, "other");
        if (size() == other.size()) {
            Iterator otherIterator = other.iterator();
            Iterator it = iterator();
            while (it.hasNext()) {
                if (!Intrinsics.areEqual(it.next(), otherIterator.next())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.List
    public int indexOf(Object element) {
        Iterator it = iterator();
        int index = 0;
        while (it.hasNext()) {
            // Returns the first matching position or -1; null elements are matched too.
            if (Intrinsics.areEqual(it.next(), element)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override // java.util.Collection
    public final Iterator iterator() {
        return new ReadOnlyIterator(this);
    }

    @Override // java.util.List
    public int lastIndexOf(Object element) {
        // Walking back from the end, previous() steps over an element and nextIndex() then equals
        // its index: in [a, b, a], lastIndexOf(a) returns 2.
        ListIterator listIterator = listIterator(size());
        while (listIterator.hasPrevious()) {
            if (Intrinsics.areEqual(listIterator.previous(), element)) {
                return listIterator.nextIndex();
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override // java.util.List
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.List
    public final List subList(int fromIndex, int toIndex) {
        return new ReadOnlySubList(this, fromIndex, toIndex);
    }

    @Override
    public final int hashCode() {
        // Same formula as the List contract, so equal lists hash alike: for [1, 2] the hash is
        // (1*31+1)*31+2 = 994.
        int hash = 1;
        for (Object obj : this) {
            hash = (hash * 31) + (obj != null ? obj.hashCode() : 0);
        }
        return hash;
    }

    @Override // java.util.List
    public final ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }
}
