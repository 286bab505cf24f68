/*
 * Two int tables of eight entries each; sortOrder holds each value from 1 to 8 exactly once.
 */
package app.colors;

public final class CategoryResources {
    public static final int[] titleResIds = {
            2131954795, 2131954794,
            2131954803, 2131954798,
            2131954801, 2131954800,
            2131954799, 2131954797,
    };
    public static final int[] sortOrder = {1, 2, 8, 3, 4, 7, 5, 6};
}
