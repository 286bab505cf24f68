/*
 * Static array helpers: a list view of an array, ranged copies between arrays, null-filling a
 * range and collecting the non-null elements.
 */
package collections.readonly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayExtensionsKt {
    public static List asReadOnlyList(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Arrays.asList gives a fixed-size list backed by the array, not a copy.
        List list = Arrays.asList(array);
        Intrinsics.checkNotNullExpressionValue(list, "asList(this)");
        return list;
    }

    public static void copyBytes(int destinationOffset, byte[] source, int startIndex, byte[] destination, int endIndex) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Copies endIndex - startIndex bytes: with startIndex 2 and endIndex 5, three bytes land
        // from destination[destinationOffset] on. The destination offset is the first argument.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static final void copyRange(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void fillNulls(int fromIndex, int toIndex, Object[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Clears from fromIndex inclusive to toIndex exclusive.
        Arrays.fill(array, fromIndex, toIndex, (Object) null);
    }

    public static ArrayList filterNotNullToList(Object[] array) {
        ArrayList list = new ArrayList();
        // Keeps the original order; a null array throws NullPointerException.
        for (Object element : array) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
