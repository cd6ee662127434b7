package com.privarex.ipc.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.utils.BaseActivity2;
import com.privarex.privarex.R;

/**
 * Chooses what to add: a camera (the add-camera pages) or a sensor for a gateway. The caller's
 * extras go on to the chosen flow.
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
        Intent intent = new Intent(this, v.getId() == R.id.choose_type_btn_camera ? AddCameraActivity.class : AddSensorActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
