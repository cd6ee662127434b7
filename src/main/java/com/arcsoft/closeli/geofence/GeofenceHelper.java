package com.arcsoft.closeli.geofence;

import android.content.Context;
import android.location.LocationManager;

import com.arcsoft.closeli.AppLog;

/**
 * Takes the registered geofences off the location service.
 */
public class GeofenceHelper {
    public static void reset(Context context) {
        Context app = context.getApplicationContext();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String srcId : app.getSharedPreferences(GeofenceRegistrar.PREFS, Context.MODE_PRIVATE).getAll().keySet()) {
            try {
                lm.removeProximityAlert(GeofenceRegistrar.alertIntent(app, srcId));
            } catch (RuntimeException e) {
                AppLog.warn("GeofenceHelper", "geofence of " + srcId + " not removed: " + e);
            }
        }
    }
}
