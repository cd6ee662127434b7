/*
 * Shows a one-line status page for the camera whose id comes in the src extra: its name, when the
 * camera manager knows that id, above the text for an unknown local storage status.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The local storage status of the camera of extra src: its name and the storage status.
 */
public class CameraSettingHemuC20LocalStorageStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        TextView text = (TextView) findViewById(R.id.simple_page_text);
        CameraInfo camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.privarex.src"));
        // An unknown camera id leaves only the status text, with no name and no line break before
        // it.
        text.setText((camera == null ? "" : camera.getName() + "\n") + getString(R.string.setting_local_storage_unknown));
    }
}
