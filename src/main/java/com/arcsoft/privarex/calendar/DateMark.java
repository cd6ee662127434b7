package com.arcsoft.privarex.calendar;

/** A day with recordings: its key (yyyyMMdd), value (how many) and index (its group in the list). */
public class DateMark {
    private int index;
    private String key;
    private String value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
