/*
 * Builds a one-line-per-row list of camera names once in onCreate, keeping only the cameras
 * CameraManager marks favourite. The list is not rebuilt later in this activity.
 */
package com.arcsoft.closeli;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The account's favourite cameras.
 */
public class FavoritesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_myfavorites);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (CameraInfo camera : CameraManager.getInstance().getCameras()) {
            // Cameras keep CameraManager's order. Rows show names only, and no click listener is
            // set.
            if (camera.isFavorite()) {
                adapter.add(camera.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
