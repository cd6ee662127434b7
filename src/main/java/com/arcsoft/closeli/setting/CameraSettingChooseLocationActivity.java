/*
 * Sets a camera's schedule location to where the phone is now. On a button press it takes the
 * newest last-known fix, names the geofence after the typed address and carries over the flags of
 * any geofence already stored for the camera. It then turns on the flag that matches the schedule
 * type, saves and registers the geofence, and starts the cloud status call. The screen returns the
 * address right away without waiting for that call. The call's outcome arrives later only as a
 * local broadcast.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.client.ClientInfo;
import com.arcsoft.closeli.geofence.GeofenceInfo;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Sets the camera's schedule location to where the phone is now, under the address typed in:
 * the geofence is stored with the flag of the schedule type and registered, this phone's location
 * status of that type is enabled in the cloud (then ACTION_GEOFENCES_ADDED is broadcast locally),
 * and the address comes back with the location pick action.
 */
public class CameraSettingChooseLocationActivity extends BaseActivity {
    /**
     * Every geofence saved from this screen uses this same radius.
     */
    private static final float RADIUS = 200f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_location);
        final String srcId = getIntent().getStringExtra("com.privarex.privarex.src");
        final String type = getIntent().getStringExtra("com.privarex.privarex.ScheduleType");
        final EditText addressText = (EditText) findViewById(R.id.location_et_address);
        findViewById(R.id.location_btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = lastLocation();
                // With no fix from any enabled provider, or without location permission, an error
                // is shown and the screen stays open.
                if (location == null) {
                    ScreenUtils.showErrorMessage(CameraSettingChooseLocationActivity.this, getString(R.string.location_unavailable));
                    return;
                }
                String address = addressText.getText().toString().trim();
                if (address.length() == 0) {
                    // An empty address falls back to the coordinates as text, e.g. latitude 52.1
                    // and longitude 4.3 give "52.1, 4.3".
                    address = location.getLatitude() + ", " + location.getLongitude();
                }
                GeofenceRegistrar registrar = new GeofenceRegistrar(CameraSettingChooseLocationActivity.this);
                GeofenceInfo old = registrar.getGeofence(srcId);
                GeofenceInfo geofence = new GeofenceInfo(address, location.getLatitude(), location.getLongitude(), RADIUS);
                // Copying the stored flags means setting one schedule type keeps the others
                // already enabled for this camera.
                if (old != null) {
                    geofence.setCameraEnabled(old.isCameraEnabled());
                    geofence.setAlertEnabled(old.isAlertEnabled());
                    geofence.setRecordingEnabled(old.isRecordingEnabled());
                }
                final String lbsType;
                // The match ignores case. Alerts map to "3" and cloud recording to "2". Any other
                // type, including a missing extra, enables the camera flag and sends "1".
                if ("com.privarex.privarex.ScheduleAlerts".equalsIgnoreCase(type)) {
                    geofence.setAlertEnabled(true);
                    lbsType = "3";
                } else if ("com.privarex.privarex.ScheduleCloudRecording".equalsIgnoreCase(type)) {
                    geofence.setRecordingEnabled(true);
                    lbsType = "2";
                } else {
                    geofence.setCameraEnabled(true);
                    lbsType = "1";
                }
                registrar.saveGeofence(srcId, geofence);
                registrar.register();
                // The call below runs in the background. The result is set and the activity
                // finishes right after it starts.
                enableLbsStatus(srcId, lbsType);
                Intent data = new Intent("com.privarex.privarex.ResultActionScheduleLocation");
                data.putExtra("com.privarex.privarex.Location", address);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Uses the application context so the task and broadcast do not depend on the activity, which
     * is already finishing. The phone is identified by its MAC address and by the name
     * "MODEL(client name)", e.g. model "X1" with client name "Home" gives "X1(Home)".
     */
    private void enableLbsStatus(final String srcId, final String lbsType) {
        final Context app = getApplicationContext();
        final String mac = ScreenUtils.getMacAddress(app);
        final String name = Build.MODEL + "(" + ClientInfo.getName(app) + ")";
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return PurchaseApi.setLbsStatus(srcId, mac, name, lbsType, true);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Only result 0 counts as added; any other code is broadcast as an error. Both go
                // out through LocalBroadcastManager with the location services category, so only
                // in-app receivers see them.
                String action = result == 0 ? "ACTION_GEOFENCES_ADDED" : "ACTION_GEOFENCES_ERROR";
                LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.arcsoft.closeli.geofence." + action)
                        .addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES"));
            }
        }.execute();
    }

    /**
     * Asks every enabled provider for its last known fix and keeps the one with the latest
     * getTime. Returns null when no provider has a fix.
     */
    private Location lastLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
