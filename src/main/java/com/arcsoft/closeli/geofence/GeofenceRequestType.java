package com.arcsoft.closeli.geofence;

/**
 * The kind of a pending geofence request, kept so that a Play services resolution can retry it.
 */
public enum GeofenceRequestType {
    REMOVE
}
