/*
 * Stores each camera's geofence as JSON in private preferences, keyed by source id. register()
 * hands every stored geofence to LocationManager as a proximity alert that never expires.
 * alertIntent builds the broadcast that fires for one camera; GeofenceHelper and GeofenceClient
 * reuse it and prefs to remove alerts and entries.
 */
package com.arcsoft.closeli.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.arcsoft.closeli.AppLog;

/**
 * The geofences of the account's cameras, kept in the "Geofences" preferences as JSON under the
 * camera's source id; register() hands them to the location service as proximity alerts.
 */
public class GeofenceRegistrar {
    static final String PREFS = "Geofences";
    static final String ACTION = "com.privarex.privarex.GeofenceTransition";
    private final Context context;

    public GeofenceRegistrar(Context context) {
        this.context = context.getApplicationContext();
    }

    static PendingIntent alertIntent(Context context, String srcId) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("com.privarex.privarex.src", srcId);
        // The request code is the source id's hash, so each camera gets its own PendingIntent and
        // the same one comes back for removal. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one.
        return PendingIntent.getBroadcast(context, srcId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The camera's stored geofence, or null. */
    public GeofenceInfo getGeofence(String srcId) {
        String json = prefs(context).getString(srcId, null);
        return json == null ? null : GeofenceInfo.fromJson(json);
    }

    public void saveGeofence(String srcId, GeofenceInfo geofence) {
        prefs(context).edit().putString(srcId, geofence.toJson()).commit();
    }

    public void register() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String srcId : prefs(context).getAll().keySet()) {
            GeofenceInfo g = getGeofence(srcId);
            try {
                // -1 is the expiration, meaning the alert never expires. A refused registration,
                // such as a SecurityException when location permission is missing, is logged and
                // the loop moves on.
                lm.addProximityAlert(g.latitude, g.longitude, g.radius, -1, alertIntent(context, srcId));
            } catch (RuntimeException ex) {
                AppLog.warn("GeofenceRegistrar", "geofence of " + srcId + " not registered: " + ex);
            }
        }
    }
}
