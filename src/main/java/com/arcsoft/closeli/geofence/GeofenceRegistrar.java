package com.arcsoft.closeli.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.arcsoft.closeli.AppLog;

import java.util.Map;

/**
 * The geofences of the account's cameras, kept in the "Geofences" preferences as
 * "latitude,longitude,radius" under the camera's source id; register() hands them to the
 * location service as proximity alerts.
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
        return PendingIntent.getBroadcast(context, srcId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void register() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] v = String.valueOf(e.getValue()).split(",");
            try {
                lm.addProximityAlert(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Float.parseFloat(v[2]), -1,
                        alertIntent(context, e.getKey()));
            } catch (RuntimeException ex) {
                AppLog.warn("GeofenceRegistrar", "geofence of " + e.getKey() + " not registered: " + ex);
            }
        }
    }
}
