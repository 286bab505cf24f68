/*
 * Orders rows of string cells by one column. Cells are compared as numbers when both parse as
 * doubles and as strings otherwise, and the order is reversed when ascending is false.
 */
package app.ui.handlers;

public final class ColumnComparator implements java.util.Comparator {

    public final int column;
    public final boolean ascending;

    public ColumnComparator(int column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    final public int compare(Object obj1, Object obj2) {
        int com;
        String[] m1 = (String[]) obj1;
        String[] m2 = (String[]) obj2;
        try {
            com = Double.compare(Double.parseDouble(m1[this.column]), Double.parseDouble(m2[this.column]));
        } catch (NumberFormatException e) {
            // If either cell fails to parse, both cells are compared as strings. So 10 against n/a
            // is ordered by first characters, while 10 against 9 stays numeric.
            return this.ascending ? m1[this.column].compareTo(m2[this.column]) : m2[this.column].compareTo(m1[this.column]);
        }
        return this.ascending ? com : -com;
    }
}
