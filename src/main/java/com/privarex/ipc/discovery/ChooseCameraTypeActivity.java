package com.privarex.ipc.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.privarex.R;

import java.util.List;

/**
 * Chooses what to add: a camera (the add-camera pages) or a sensor, of the type picked, for a
 * gateway. The caller's extras go on to the chosen flow.
 */
public class ChooseCameraTypeActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_camera_type);
        findViewById(R.id.choose_type_btn_camera).setOnClickListener(this);
        findViewById(R.id.choose_type_btn_sensor).setOnClickListener(this);
        findViewById(R.id.choose_type_tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_type_tv_cancel) {
            finish();
            return;
        }
        if (v.getId() == R.id.choose_type_btn_camera) {
            open(new Intent(this, AddCameraActivity.class));
            return;
        }
        new AlertDialog.Builder(this).setItems(R.array.sensor_types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAddSensor(String.valueOf(which + 1));
            }
        }).show();
    }

    /**
     * As the player's add-sensor items do: the sensor type and the scene of the camera that opened
     * this screen (else of the list's first camera), whose gateway pairs the sensor.
     */
    private void openAddSensor(String sensorType) {
        CameraInfo camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        List<CameraInfo> cameras = CameraManager.getInstance().getCameras();
        if (camera == null && !cameras.isEmpty()) {
            camera = cameras.get(0);
        }
        Intent intent = new Intent(this, AddSensorActivity.class);
        intent.putExtra("com.privarex.privarex.sceneid", camera == null ? null : camera.getSceneId());
        intent.putExtra("com.privarex.privarex.sensorType", sensorType);
        open(intent);
    }

    private void open(Intent intent) {
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
