package com.arcsoft.closeli;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the account's cameras from the cloud, in the saved order, and applies them to the page.
 * A failed load keeps the list and says so. Either way the list's pull-to-refresh and the page's
 * loader (a group choice shows it) end.
 */
class CameraRefreshTask extends AsyncTask<Void, Void, List<CameraInfo>> {
    private final MainPhonePage page;
    private final Context context;

    CameraRefreshTask(MainPhonePage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    protected List<CameraInfo> doInBackground(Void... params) {
        if (CameraManager.getInstance().loadCamerasFromServer() == null) {
            return null;
        }
        List<CameraInfo> cameras = new ArrayList<CameraInfo>(CameraManager.getInstance().getCameras());
        page.mergeWithDatabase(cameras);
        // the group chosen in the group dialog narrows the list; one with no camera here shows all
        List<CameraInfo> group = page.filterByGroup(CameraGroupManager.getGroupId(context), cameras);
        return group == null || group.isEmpty() ? cameras : group;
    }

    @Override
    protected void onPostExecute(List<CameraInfo> cameras) {
        if (cameras != null) {
            page.updateCameraList(cameras);
        } else {
            Toast.makeText(context, R.string.load_camera_failed, Toast.LENGTH_SHORT).show();
        }
        page.setRefreshing(false);
    }
}
