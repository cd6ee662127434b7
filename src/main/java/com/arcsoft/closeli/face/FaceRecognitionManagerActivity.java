package com.arcsoft.closeli.face;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BackgroundTask;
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
        final String src = getIntent().getStringExtra("com.privarex.privarex.src");
        // The faces may still have to come from the cloud, which blocks, so they are read off the
        // main thread.
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return FaceManager.getInstance().getCameraFaces(src).size();
            }

            @Override
            protected void onPostExecute(Integer count) {
                ((TextView) findViewById(R.id.simple_page_text)).setText(
                        getString(R.string.face_manager_title, src, count));
            }
        }.execute();
    }
}
