// Stand-in for the cloud SDK's schedule entry.
package com.arcsoft.esd;

/** One schedule entry: minutes of the day from iStart to iEnd, on the weekdays of iDays (bit 0 = Sunday). */
public class ValueInfo {
    public int iStart, iEnd, iDays;
    public boolean bEnable;
    /** Any further value of the entry, e.g. a location. */
    public String sValue;
}
