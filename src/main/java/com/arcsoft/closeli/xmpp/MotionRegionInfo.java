package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One motion-detection region of a camera picture. Its edges are fractions of the picture's
 * width and height (0 to 1); a reverse region watches everything outside its rectangle.
 */
public class MotionRegionInfo implements Parcelable {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final boolean reverse;

    public MotionRegionInfo(float left, float top, float right, float bottom, boolean reverse) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.reverse = reverse;
    }

    /** The region as JSON, as it is sent to a camera and kept there. */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("left", left).put("top", top).put("right", right).put("bottom", bottom)
                .put("reverse", reverse);
    }

    /** The regions of a camera's JSON list. */
    public static ArrayList<MotionRegionInfo> fromJson(JSONArray list) {
        ArrayList<MotionRegionInfo> regions = new ArrayList<MotionRegionInfo>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null) {
                regions.add(new MotionRegionInfo((float) o.optDouble("left"), (float) o.optDouble("top"),
                        (float) o.optDouble("right"), (float) o.optDouble("bottom"), o.optBoolean("reverse")));
            }
        }
        return regions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(left);
        dest.writeFloat(top);
        dest.writeFloat(right);
        dest.writeFloat(bottom);
        dest.writeInt(reverse ? 1 : 0);
    }

    public static final Creator<MotionRegionInfo> CREATOR = new Creator<MotionRegionInfo>() {
        @Override
        public MotionRegionInfo createFromParcel(Parcel in) {
            return new MotionRegionInfo(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                    in.readInt() == 1);
        }

        @Override
        public MotionRegionInfo[] newArray(int size) {
            return new MotionRegionInfo[size];
        }
    };
}
