package com.arcsoft.closeli.face;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The faces that a camera recognises: opened for the camera of the extra
 * com.privarex.privarex.src, which it shows with the faces known so far.
 */
public class FaceRecognitionManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_page);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        ((TextView) findViewById(R.id.simple_page_text)).setText(getString(R.string.face_manager_title, src,
                FaceManager.getInstance().getCameraFaces(src).size()));
    }
}
