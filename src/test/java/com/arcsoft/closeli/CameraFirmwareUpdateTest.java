package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.arcsoft.closeli.update.AppUpdater;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraFirmwareUpdateTest {
    private static final String CAMERA = "\"onlineStatus\": \"available\", \"deviceStatus\": \"On\", \"modelId\": \"M1\", \"firmware\": \"1.0\"}";

    @After
    public void tearDown() {
        FromLauncher.close();
        AppUpdater.setDialogShowing(false);
        System.clearProperty("cloud.state");
    }

    private static JSONObject devices(File state) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()))).getJSONObject("accounts")
                .getJSONObject("ann@example.com").getJSONObject("devices");
    }

    @Test
    public void updateAllUpdatesTheOutOfDateCamerasWithTheirProgressInTheList() throws Exception {
        File state = FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {"
                + "\"AAAAS_1\": {\"devicename\": \"Front door\", " + CAMERA + ", \"AAAAS_2\": {\"devicename\": \"Yard\", " + CAMERA
                + "}, \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\", \"AAAAS_2\"]}]}},"
                + " \"releases\": {\"camera\": {\"M1\": {\"version\": \"1.2\"}}}}");
        ListView list = FromLauncher.logIn("ann@example.com", "pw").findViewById(R.id.main_dslv_camera_list);
        View update = null;
        for (int i = 0; i < 200 && (update == null || update.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            update = list.getAdapter().getCount() == 0 ? null
                    : list.getAdapter().getView(0, null, list).findViewById(R.id.camera_item_iv_update);
        }
        update.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_update_all).performClick();

        Set<Integer> progressShown = new HashSet<Integer>();
        for (int i = 0; i < 200 && (progressShown.size() < 2 || AppUpdater.isUpdating()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the cameras report every 100 ms
            for (int row = 0; row < 2; row++) {
                View progress = list.getAdapter().getView(row, null, list).findViewById(R.id.camera_item_ll_update_block);
                if (progress.getVisibility() == View.VISIBLE) {
                    progressShown.add(row);
                }
            }
        }
        assertEquals(2, progressShown.size());
        assertEquals("1.2", devices(state).getJSONObject("AAAAS_1").getString("firmware"));
        assertEquals("1.2", devices(state).getJSONObject("AAAAS_2").getString("firmware"));

        // the next login offers no update
        FromLauncher.close();
        ShadowDialog.reset();
        list = FromLauncher.logIn("ann@example.com", "pw").findViewById(R.id.main_dslv_camera_list);
        for (int i = 0; i < 200 && (list.getAdapter().getCount() < 3 || AppUpdater.isChecking()); i++) { // 2 rows and the footer
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_all) == null);
    }
}
