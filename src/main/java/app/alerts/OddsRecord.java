/*
 * Behaviourless data holder: five odds values, a nullable integer line, a flag and an untyped map.
 */
package app.alerts;

import java.util.HashMap;

public final class OddsRecord {
    public HashMap extras;
    public double oddsA;
    public double oddsB;
    public Integer line;
    public double oddsD;
    public Double oddsE;
    public Double oddsF;
    public int flag;
}
