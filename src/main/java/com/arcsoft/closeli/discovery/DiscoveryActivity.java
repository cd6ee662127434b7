package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Start of the discovery setup: shows the account it was handed and goes on to device setup with
 * the same extras.
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity);
        ((TextView) findViewById(R.id.discovery_account)).setText(getIntent().getStringExtra("com.privarex.privarex.username"));
        findViewById(R.id.discovery_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, DeviceSetupActivity.class);
        startActivity(intent);
        finish();
    }
}
