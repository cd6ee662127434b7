package com.arcsoft.closeli.geofence;

/**
 * How a pending geofence request names its geofences: LIST is by a list of geofence ids.
 */
public enum GeofenceRequestAction {
    LIST
}
