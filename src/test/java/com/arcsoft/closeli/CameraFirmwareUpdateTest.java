package com.arcsoft.closeli;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.arcsoft.closeli.update.AppUpdater;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraFirmwareUpdateTest {
    @After
    public void tearDown() {
        FromLauncher.close();
        AppUpdater.setDialogShowing(false);
        System.clearProperty("cloud.state");
    }

    @Test
    public void aCameraWithANewerFirmwareIsOfferedTheUpdateFromTheList() throws Exception {
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\":"
                + " {\"devicename\": \"Front door\", \"onlineStatus\": \"available\", \"deviceStatus\": \"On\","
                + " \"modelId\": \"M1\", \"firmware\": \"1.0\"}}}}, \"releases\": {\"camera\": {\"M1\": {\"version\": \"1.2\"}}}}");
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
        assertTrue(dialog.findViewById(R.id.tv_update_this).isShown() || dialog.findViewById(R.id.tv_update_all).isShown());
    }
}
