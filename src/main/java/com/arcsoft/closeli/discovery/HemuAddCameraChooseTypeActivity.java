/*
 * Lets the user pick the kind of camera to add, then hands off to DeviceSetupActivity with that
 * type and the signed-in account's details, and closes itself whichever button was pressed.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Chooses the type of the camera to add and starts setup for it with the account's credentials.
 */
public class HemuAddCameraChooseTypeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hemu_add_camera_choose_type);
        findViewById(R.id.choose_type_indoor).setOnClickListener(this);
        findViewById(R.id.choose_type_hemu).setOnClickListener(this);
        findViewById(R.id.choose_type_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the screen; either type button starts setup.
        if (v.getId() != R.id.choose_type_cancel) {
            Intent intent = new Intent(this, DeviceSetupActivity.class);
            // The Hemu button maps to CAMERA_TYPE_HEMU; any other non-cancel click, that is the
            // indoor button, maps to CAMERA_TYPE_INDOOR.
            intent.putExtra("com.privarex.privarex.AddHeMuCameraType", v.getId() == R.id.choose_type_hemu
                    ? DiscoveryUtils.CAMERA_TYPE_HEMU : DiscoveryUtils.CAMERA_TYPE_INDOOR);
            // The account values are read from AccountManager at click time, so setup gets
            // whatever it holds at that moment.
            intent.putExtra("com.privarex.privarex.username", AccountManager.username);
            intent.putExtra("com.privarex.privarex.password", AccountManager.password);
            intent.putExtra("com.privarex.privarex.cloudtoken", AccountManager.getCloudToken());
            intent.putExtra("com.privarex.privarex.unifiedID", AccountManager.unifiedId);
            intent.putExtra("com.privarex.privarex.FromMain", true);
            startActivity(intent);
        }
        // Finishing after startActivity keeps this chooser out of the back stack.
        finish();
    }
}
