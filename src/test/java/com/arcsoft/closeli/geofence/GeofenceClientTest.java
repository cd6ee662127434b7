/*
 * Follows stored geofences through their life: GeofenceRegistrar saves one per camera id and
 * registers them, GeofenceClient removes the entry of a listed camera, and GeofenceHelper.reset
 * clears what remains. Each is given the application context, and every change is read back
 * through the one registrar, so all three act on the same stored geofences.
 */
package com.arcsoft.closeli.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GeofenceClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** As the schedule screen keeps a geofence per camera, removes one, and the account page resets. */
    @Test
    public void geofencesAreKeptPerCameraRemovedOneByOneAndClearedByReset() {
        GeofenceRegistrar registrar = new GeofenceRegistrar(context);
        GeofenceInfo home = new GeofenceInfo("Main St 1", 52.5, 13.4, 150f);
        // Only the alert flag is set, so the read-back expects it true while the camera flag stays
        // false.
        home.setAlertEnabled(true);
        registrar.saveGeofence("ABCDS_cam1", home);
        registrar.saveGeofence("ABCDS_cam2", new GeofenceInfo("Work", 48.1, 11.6, 200f));
        registrar.register();

        GeofenceInfo kept = registrar.getGeofence("ABCDS_cam1");
        assertEquals("Main St 1", kept.getAddress());
        assertTrue(kept.isAlertEnabled() && !kept.isCameraEnabled());

        // A new client built on the same context removes the entry the registrar saved and leaves
        // cam2's entry in place.
        new GeofenceClient(context).removeGeofences(Collections.singletonList("ABCDS_cam1"));
        assertNull(registrar.getGeofence("ABCDS_cam1"));
        assertEquals("Work", registrar.getGeofence("ABCDS_cam2").getAddress());

        GeofenceHelper.reset(context);
        assertNull(registrar.getGeofence("ABCDS_cam2"));
    }
}
