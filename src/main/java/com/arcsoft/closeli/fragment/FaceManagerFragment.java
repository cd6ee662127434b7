/*
 * Shows one row per known face, with the names of the cameras that alert on it. The list starts
 * empty, and a background task builds a map from face name to camera names: first every face from
 * getAllFaces, then each camera's faces. The main thread turns each entry into a row. Rows keep
 * the order of getAllFaces because the map is a LinkedHashMap.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The face recognition page of the side menu: the account's known faces, each with the cameras
 * that alert on it.
 */
public class FaceManagerFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return "facerecognitionmanager";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_facerecognitionmanager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        list.setBackgroundResource(R.color.clr_camera_list_bg);
        final ArrayAdapter<String> faces = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(faces);
        new BackgroundTask<Void, Void, Map<String, List<String>>>() {
            @Override
            protected Map<String, List<String>> doInBackground(Void... params) {
                Map<String, List<String>> cameras = new LinkedHashMap<String, List<String>>();
                for (FaceInfo face : FaceManager.getInstance().getAllFaces()) {
                    // Each face starts with an empty list, so a face that no camera alerts on
                    // still gets a row. Two faces with one name share a single row.
                    cameras.put(face.getName(), new ArrayList<String>());
                }
                // The loop runs over a copy of the camera list taken here. Example: cameras Door
                // and Yard both return face A, so A maps to [Door, Yard], and face B, seen by
                // neither, maps to [].
                for (CameraInfo camera : new ArrayList<CameraInfo>(CameraManager.getInstance().getCameras())) {
                    for (FaceInfo face : FaceManager.getInstance().getCameraFaces(camera.getSrcId())) {
                        cameras.get(face.getName()).add(camera.getName());
                    }
                }
                return cameras;
            }

            @Override
            protected void onPostExecute(Map<String, List<String>> cameras) {
                for (Map.Entry<String, List<String>> face : cameras.entrySet()) {
                    // The adapter's own context stays set after the fragment is detached, when
                    // getContext() would return null. The names are joined with ", ", so B's row
                    // shows an empty list.
                    faces.add(faces.getContext().getString(R.string.face_manager_face_cameras, face.getKey(), TextUtils.join(", ", face.getValue())));
                }
            }
        }.execute();
        return list;
    }
}
