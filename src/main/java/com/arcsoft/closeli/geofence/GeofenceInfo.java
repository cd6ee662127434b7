/*
 * Holds one camera's geofence and turns it into, and back from, the JSON text that the geofence
 * preferences store. The place fields are fixed when the object is built. The three schedule
 * switches start false and change through the setters or through fromJson.
 */
package com.arcsoft.closeli.geofence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The geofence of one camera: a place (address, centre and radius in metres) and, for each
 * schedule type (camera on/off, alerts, cloud recording), whether the location switches it.
 */
public class GeofenceInfo {
    private final String address;
    /**
     * These fields are package-visible so the registrar can pass the centre and radius straight to
     * the location service.
     */
    final double latitude;
    final double longitude;
    final float radius;
    private boolean cameraEnabled;
    private boolean alertEnabled;
    private boolean recordingEnabled;

    public GeofenceInfo(String address, double latitude, double longitude, float radius) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    public void setAlertEnabled(boolean enabled) {
        alertEnabled = enabled;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean enabled) {
        recordingEnabled = enabled;
    }

    /**
     * The key names here must match the ones read in fromJson.
     */
    String toJson() {
        try {
            return new JSONObject().put("address", address).put("latitude", latitude).put("longitude", longitude)
                    .put("radius", radius).put("camera", cameraEnabled).put("alert", alertEnabled)
                    .put("recording", recordingEnabled).toString();
        } catch (JSONException e) {
            // JSONObject.put throws for a non-finite double, such as a NaN latitude; that case
            // becomes an unchecked error here.
            throw new IllegalStateException(e);
        }
    }

    /** Null for text that is not a stored geofence. */
    static GeofenceInfo fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // Latitude, longitude and radius are required: if one is missing or not a number,
            // getDouble throws and the method returns null. A missing address becomes an empty
            // string.
            GeofenceInfo info = new GeofenceInfo(o.optString("address"), o.getDouble("latitude"),
                    o.getDouble("longitude"), (float) o.getDouble("radius"));
            // A switch that is missing reads as false.
            info.cameraEnabled = o.optBoolean("camera");
            info.alertEnabled = o.optBoolean("alert");
            info.recordingEnabled = o.optBoolean("recording");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
