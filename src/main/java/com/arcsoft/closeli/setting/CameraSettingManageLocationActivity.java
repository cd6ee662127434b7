package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Shown when other phones already use a location for this schedule: shows the current address
 * and lets this phone's location be chosen instead; the choice goes back to the schedule screen.
 */
public class CameraSettingManageLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_location);
        String address = getIntent().getStringExtra("address");
        ((TextView) findViewById(R.id.location_tv_info)).setText(address == null ? "" : address);
        findViewById(R.id.location_et_address).setVisibility(View.GONE);
        findViewById(R.id.location_btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingManageLocationActivity.this, CameraSettingChooseLocationActivity.class);
                intent.putExtras(getIntent());
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
