/*
 * Maps index i of the view to fromIndex + i in the backing list, with size fixed when the view is
 * made: from 1 to 4 over a list of 5 gives size 3, and get(0) reads list.get(1).
 */
package collections.readonly;

/**
 * A read-only view of list[fromIndex, toIndex); reads go through to the backing list.
 */
public final class ReadOnlySubList extends AbstractReadOnlyList implements java.util.RandomAccess {
    public final AbstractReadOnlyList list;
    public final int fromIndex;
    public final int size;

    public ReadOnlySubList(AbstractReadOnlyList list, int fromIndex, int toIndex) {
        int listSize = list.size();
        if (fromIndex < 0 || toIndex > listSize) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + listSize);
        }
        // Equal indices pass both checks and give an empty view.
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
        this.list = list;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return list.get(fromIndex + index);
    }

    @Override
    public int getSize() {
        return size;
    }
}
