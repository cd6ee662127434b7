package com.arcsoft.closeli.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.arcsoft.closeli.AppLog;

import java.util.List;

/**
 * Sends geofence requests to the location service. One request runs at a time; when it is done,
 * ACTION_GEOFENCES_DELETED (or ACTION_GEOFENCES_ERROR) is broadcast locally.
 */
public class GeofenceClient {
    private final Context context;
    private boolean inProgress;

    public GeofenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * Takes the geofences of these ids off the location service and drops them from the stored
     * ones. Throws IllegalArgumentException for no ids, UnsupportedOperationException while a
     * request is in progress.
     */
    public void removeGeofences(List<String> geofenceIds) {
        if (geofenceIds == null || geofenceIds.isEmpty()) {
            throw new IllegalArgumentException("no geofence ids");
        }
        if (inProgress) {
            throw new UnsupportedOperationException("a geofence request is in progress");
        }
        inProgress = true;
        String action = "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED";
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String id : geofenceIds) {
            try {
                lm.removeProximityAlert(GeofenceRegistrar.alertIntent(context, id));
            } catch (RuntimeException e) {
                AppLog.warn("GeofenceClient", "geofence of " + id + " not removed: " + e);
                action = "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR";
            }
            GeofenceRegistrar.prefs(context).edit().remove(id).commit();
        }
        inProgress = false;
        Intent intent = new Intent(action).addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
