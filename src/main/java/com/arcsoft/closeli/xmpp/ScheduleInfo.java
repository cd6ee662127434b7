package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.esd.ValueInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * One schedule entry of a camera (camera off, no alerts, muted): from minute "start" to minute
 * "end" of the day, on the weekdays of "days" (bit 0 Sunday), on or off, and its turn type (1 sends
 * alerts in that time). "selected" marks it in a list being edited.
 */
public class ScheduleInfo implements Parcelable, PurchaseApi.Schedule {
    private final int start;
    private final int end;
    private final int days;
    private final boolean enabled;
    private final int turnType;
    private boolean selected;

    ScheduleInfo(int start, int end, int days, boolean enabled, int turnType) {
        this.start = start;
        this.end = end;
        this.days = days;
        this.enabled = enabled;
        this.turnType = turnType;
    }

    /** The entry as the cloud keeps it; its further value is the turn type. */
    public static ScheduleInfo fromValueInfo(ValueInfo value, CameraInfo camera) {
        int type;
        try {
            type = Integer.parseInt(value.sValue);
        } catch (NumberFormatException e) {
            type = 0;
        }
        return new ScheduleInfo(value.iStart, value.iEnd, value.iDays, value.bEnable, type);
    }

    @Override
    public ValueInfo toValueInfo() {
        ValueInfo v = new ValueInfo();
        v.iStart = start;
        v.iEnd = end;
        v.iDays = days;
        v.bEnable = enabled;
        v.sValue = String.valueOf(turnType);
        return v;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTurnType() {
        return turnType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** E.g. "08:00 - 18:00" or "8:00 AM - 6:00 PM", with the weekdays after it when asked. */
    public String getTimeText(boolean twelveHour, boolean withDays) {
        String text = time(start, twelveHour) + " - " + time(end, twelveHour);
        if (withDays) {
            String[] names = new DateFormatSymbols().getShortWeekdays();
            StringBuilder sb = new StringBuilder(text);
            for (int d = 0; d < 7; d++) {
                if ((days & (1 << d)) != 0) {
                    sb.append(sb.length() == text.length() ? ", " : " ").append(names[d + 1]);
                }
            }
            text = sb.toString();
        }
        return text;
    }

    public String getSummary(boolean twelveHour) {
        return getTimeText(twelveHour, true);
    }

    private static String time(int minutes, boolean twelveHour) {
        int h = minutes / 60 % 24;
        int m = minutes % 60;
        if (!twelveHour) {
            return String.format(Locale.US, "%02d:%02d", h, m);
        }
        return String.format(Locale.US, "%d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h < 12 ? "AM" : "PM");
    }

    /** The entry as JSON, as it is sent to a camera and kept in the settings. */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("iStart", start).put("iEnd", end).put("iDays", days).put("bEnable", enabled)
                .put("sValue", String.valueOf(turnType));
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(days);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(turnType);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel in) {
            ScheduleInfo s = new ScheduleInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt());
            s.selected = in.readInt() != 0;
            return s;
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };
}
