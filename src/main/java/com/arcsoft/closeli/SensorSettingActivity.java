package com.arcsoft.closeli;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/** The sensors of a device (extras did, devicename): shows the device it is for. */
public class SensorSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        ((TextView) findViewById(R.id.simple_page_text)).setText(
                getIntent().getStringExtra("com.privarex.privarex.devicename"));
    }
}
