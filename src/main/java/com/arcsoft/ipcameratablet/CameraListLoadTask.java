/*
 * Loads the camera list for the current camera group as a background task and shows it on the page
 * when it finishes. The background step reads cameras from the owner's camera manager, copies them
 * into a fixed-size list and syncs that list with the owner. The result step then sets the list,
 * refreshes the views and updates the list view. Any failure while loading gives a null result,
 * and a null result leaves the page showing what it had before.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CameraListLoadTask extends BackgroundTask
{
    final MainTabletPage owner;
    CameraListLoadTask(final MainTabletPage owner)
    {
        this.owner = owner;
    }
    @Override
    protected Object doInBackground(Object[] params)
    {
        // Runs off the UI thread as the task's background step and hands its list to
        // onPostExecute.
        return loadCameraList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Receives the list returned by doInBackground, which is null when loading failed.
        showCameraList((List<CameraInfo>) result);
    }

    protected List<CameraInfo> loadCameraList(Void... params)
    {
        List<CameraInfo> cameras = null;

        try
        {
            Activity activity = owner.getActivity();
            // The group id comes from the activity, so only cameras in the current group are
            // loaded.
            ArrayList<CameraInfo> cameraList = owner.cameraManager.getCamerasByGroup(
                    activity.getContentResolver(), CameraGroupManager.getGroupId(activity));

            // Copies the cameras into an array so that Arrays.asList returns a fixed-size list not
            // tied to the manager's ArrayList.
            CameraInfo[] result = new CameraInfo[cameraList.size()];
            cameraList.toArray(result);
            cameras = Arrays.asList(result);

            // Syncing happens here on the background thread, before the list reaches the UI step.
            owner.syncCameraList(cameras);
        }
        catch(Exception e)
        {
            AppLog.debug("MainTabletPage", String.format("reload camera list failed: %s", e.getMessage()));
            // Any exception, including a missing activity or manager, turns into a null result,
            // which showCameraList ignores.
            cameras = null;
        }

        return cameras;
    }

    protected void showCameraList(List<CameraInfo> cameras)
    {
        // A null list means loading failed, so the page keeps its current cameras and views.
        if (cameras != null)
        {
            // The list must be set before the views are refreshed, because the refresh and list
            // view update read it.
            owner.setCameraList(cameras);
            owner.refreshCameraViews();
            owner.updateCameraListView(true, false);
        }
    }
}
