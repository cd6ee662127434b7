package com.arcsoft.ipcameratablet;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The saved videos of a camera, opened from a player that is not the active one: shows the camera
 * that its extras name (com.privarex.privarex.devicename, com.privarex.privarex.macid).
 */
public class RecordedVideosWithModeActivityEx extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        ((TextView) findViewById(R.id.simple_page_text)).setText(getString(R.string.recorded_videos_of,
                getIntent().getStringExtra("com.privarex.privarex.devicename"),
                getIntent().getStringExtra("com.privarex.privarex.macid")));
    }
}
