/*
 * Orders CountryItem objects by name using the given Collator, so sorting follows the collator's
 * locale rules rather than raw character order. Both kinds run the same comparison; kind only
 * decides which branch executes. Any element that is not a CountryItem throws ClassCastException.
 */
package app.listeners;


import com.zenlanor.sports.activity.CountryPickerActivity;

import java.text.Collator;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    // 0: countries, other: named items
    public final int kind;
    public final Collator collator;

    public SortComparator(Collator collator, int i) {
        this.kind = i;
        this.collator = collator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        if (i != 0) {
            CountryItem item = (CountryItem) obj;
            CountryItem item2 = (CountryItem) obj2;
            return this.collator.compare(item.name, item2.name);
        } else {
            CountryItem countryItem = (CountryItem) obj;
            CountryItem countryItem2 = (CountryItem) obj2;
            int i2 = CountryPickerActivity.DEFAULT_INT;
            return this.collator.compare(countryItem.name, countryItem2.name);
        }
    }
}
