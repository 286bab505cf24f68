/*
 * Holds a one-element int array set once at class load.
 */
package resourceids;

public abstract class ExtraIds {

    public static final int[] ids;

    static {
        int[] values = new int[1];
        values[0] = 2130969653;
        ids = values;
    }
}
