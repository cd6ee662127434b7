package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.geofence.GeofenceInfo;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Sets the camera's schedule location to where the phone is now, under the address typed in:
 * the geofence is stored with the flag of the schedule type and registered, and the address
 * comes back with the location pick action.
 */
public class CameraSettingChooseLocationActivity extends BaseActivity {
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
                if (location == null) {
                    ScreenUtils.showErrorMessage(CameraSettingChooseLocationActivity.this, getString(R.string.location_unavailable));
                    return;
                }
                String address = addressText.getText().toString().trim();
                if (address.length() == 0) {
                    address = location.getLatitude() + ", " + location.getLongitude();
                }
                GeofenceRegistrar registrar = new GeofenceRegistrar(CameraSettingChooseLocationActivity.this);
                GeofenceInfo old = registrar.getGeofence(srcId);
                GeofenceInfo geofence = new GeofenceInfo(address, location.getLatitude(), location.getLongitude(), RADIUS);
                if (old != null) {
                    geofence.setCameraEnabled(old.isCameraEnabled());
                    geofence.setAlertEnabled(old.isAlertEnabled());
                    geofence.setRecordingEnabled(old.isRecordingEnabled());
                }
                if ("com.privarex.privarex.ScheduleAlerts".equalsIgnoreCase(type)) {
                    geofence.setAlertEnabled(true);
                } else if ("com.privarex.privarex.ScheduleCloudRecording".equalsIgnoreCase(type)) {
                    geofence.setRecordingEnabled(true);
                } else {
                    geofence.setCameraEnabled(true);
                }
                registrar.saveGeofence(srcId, geofence);
                registrar.register();
                Intent data = new Intent("com.privarex.privarex.ResultActionScheduleLocation");
                data.putExtra("com.privarex.privarex.Location", address);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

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
