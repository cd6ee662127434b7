// Stand-in for the cloud SDK's calendar entry: a day (yyyyMMdd) and how many recordings it holds.
package com.arcsoft.api.data;

import java.io.Serializable;

public class DateEntry implements Serializable {
    private final String key;
    private final String value;

    public DateEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
