/*
 * Sets up the page on create: a title that closes the host activity, and a list of face names with
 * an empty view. The faces of the camera in the src extra are fetched from FaceManager in a
 * background task. When the task completes, only their names are added to the adapter.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.base.page.SetupController;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

import java.util.ArrayList;

/** The face recognition page: the known faces whose recognition by the camera (extra "com.privarex.privarex.src") sends an alert. */
public class FaceRecognizeController extends SetupController {
    private final Activity activity;
    private final View root;
    /**
     * Starts empty and is filled only when the task completes, so the empty view shows until then.
     */
    final ArrayAdapter<String> faceAdapter;

    public FaceRecognizeController(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        faceAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
    }

    @Override
    public void create() {
        root.findViewById(R.id.face_recognize_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ListView list = (ListView) root.findViewById(R.id.face_recognize_list);
        list.setEmptyView(root.findViewById(R.id.face_recognize_empty));
        list.setAdapter(faceAdapter);
        // Captured as a final local so the background task can use it.
        final String src = activity.getIntent().getStringExtra("com.privarex.privarex.src");
        new BackgroundTask<Void, Void, ArrayList<FaceInfo>>() {
            @Override
            protected ArrayList<FaceInfo> doInBackground(Void... params) {
                return FaceManager.getInstance().getCameraFaces(src);
            }

            @Override
            protected void onPostExecute(ArrayList<FaceInfo> faces) {
                for (FaceInfo face : faces) {
                    faceAdapter.add(face.getName());
                }
            }
        }.execute();
    }
}
