/*
 * Holds a fixed 13-element int array filled at class load; each position keeps a constant value.
 */
package styleable;

public abstract class ViewAttrs {

    public static final int[] attrs;

    static {
        int[] values = new int[13];
        values[0] = 16843071;
        values[1] = 16843072;
        values[2] = 2130968732;
        values[3] = 2130968733;
        values[4] = 2130968734;
        values[5] = 2130968736;
        values[6] = 2130968737;
        values[7] = 2130968738;
        values[8] = 2130968898;
        values[9] = 2130968899;
        values[10] = 2130968901;
        values[11] = 2130968902;
        values[12] = 2130968904;
        attrs = values;
    }
}
