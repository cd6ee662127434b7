package com.arcsoft.closeli.discovery;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Firmware update screen that setup hands a camera to when the camera must be updated first.
 */
public class SetupSimplicamUpdateActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_simplicam_update);
        ((TextView) findViewById(R.id.setup_update_camera)).setText(getIntent().getStringExtra("com.privarex.privarex.src"));
    }
}
