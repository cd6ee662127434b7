/*
 * Clears every geofence. For each camera source id stored in the geofence preferences, it cancels
 * the matching proximity alert, then empties those preferences.
 */
package com.arcsoft.closeli.geofence;

import android.content.Context;
import android.location.LocationManager;

import com.arcsoft.closeli.AppLog;

/**
 * Takes the registered geofences off the location service and drops the stored ones.
 */
public class GeofenceHelper {
    public static void reset(Context context) {
        Context app = context.getApplicationContext();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Alerts are found through the stored keys, so this loop has to run before the clear
        // below.
        for (String srcId : GeofenceRegistrar.prefs(app).getAll().keySet()) {
            try {
                // A failure is logged and skipped, so the other alerts and the final clear still
                // happen.
                lm.removeProximityAlert(GeofenceRegistrar.alertIntent(app, srcId));
            } catch (RuntimeException e) {
                AppLog.warn("GeofenceHelper", "geofence of " + srcId + " not removed: " + e);
            }
        }
        GeofenceRegistrar.prefs(app).edit().clear().commit();
    }
}
