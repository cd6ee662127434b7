/*
 * Looks the camera up by the id the intent carries and writes its name into the simple page's
 * text, falling back to the raw id when no camera matches.
 */
package com.arcsoft.closeli;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The player of a public camera ("com.privarex.privarex.src" is its id): shows the camera's name.
 */
public class PublicCameraPlayerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        // A missing id skips the lookup, and the text is then set to null.
        CameraInfo camera = src == null ? null : CameraManager.getInstance().getCamera(src);
        ((TextView) findViewById(R.id.simple_page_text)).setText(camera != null ? camera.getName() : src);
    }
}
