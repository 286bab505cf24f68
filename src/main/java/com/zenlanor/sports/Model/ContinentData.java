/*
 * Holds one continent's numeric id and display name; the constants give the fixed ids of specific
 * continents, which are not sequential, so new entries need their own id rather than the next
 * number.
 */
package com.zenlanor.sports.Model;

public class ContinentData {

    public static final int CONTINENT_ESOCCER = 11;
    public static final int CONTINENT_ASIA = 2;
    public static final int CONTINENT_EUROPE = 3;
    public static final int CONTINENT_AMERICA = 5;
    public static final int CONTINENT_AFRICA = 4;
    public static final int CONTINENT_OCEANIA = 10;
    public static final int CONTINENT_INTERNATIONAL = 8;

    public int continentId;
    public String continentName;

    public ContinentData(int continentId, String continentName) {
        this.continentId = continentId;
        this.continentName = continentName;
    }
}
