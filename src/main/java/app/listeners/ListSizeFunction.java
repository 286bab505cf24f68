package app.listeners;

import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Returns the size of a list.
 */
public final class ListSizeFunction implements ToIntFunction {

    @Override
    public final int applyAsInt(Object list) {
        // The argument must be a List. Other types throw ClassCastException, and null throws
        // NullPointerException.
        return ((List) list).size();
    }
}
