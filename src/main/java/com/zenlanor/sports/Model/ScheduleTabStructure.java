/*
 * Holds two display lines and a code for one schedule tab, set by the constructor in public
 * fields.
 */
package com.zenlanor.sports.Model;

public class ScheduleTabStructure {
    public String firstLine;
    public String secondLine;
    public String code;
    public ScheduleTabStructure(String firstLine, String secondLine, String code) {
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.code = code;
    }
}
