package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingFromLauncherTest {
    @After
    public void tearDown() {
        FromLauncher.close();
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /** The name that the camera list's row shows. */
    private static String listedName(DrawerMainActivity main) {
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.camera_item_tv_camera_name)).getText().toString();
    }

    @Test
    public void thePlayersSettingsButtonShowsTheCameraARenameReachesTheListAndAlertsReachTheCamera() throws Exception {
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"ABCDS_cam1\":"
                + " {\"devicename\": \"Door\", \"onlineStatus\": \"available\", \"deviceStatus\": \"On\", \"timeZone\": \"Asia/Tokyo\","
                + " \"settings\": {\"cSupport\": {\"motionDetection\": true}}}}}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        Player1Activity player = FromLauncher.openCamera(main, 0);
        View button = null;
        for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            button = button != null ? button : bar.findViewById(R.id.player1bar_ib_setting);
        }
        button.performClick();
        Intent settings = FromLauncher.nextStarted(player);
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, settings).setup().get();
        for (int i = 0; i < 200 && screen.cameraSettings == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Door", screen.deviceNameText.getText().toString());
        assertEquals(TimeZoneUtils.getDisplayName(screen, "Asia/Tokyo"), screen.timeZoneText.getText().toString());

        screen.deviceNameItem.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        CameraSettingDeviceNameEditActivity editor = Robolectric.buildActivity(CameraSettingDeviceNameEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.name_edit_et_name)).setText("Porch");
        editor.findViewById(R.id.name_edit_btn_save).performClick();
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("Porch", screen.deviceNameText.getText().toString());
        assertEquals("Porch", listedName(main));

        // the alerts row: motion alerts turned on reach the camera
        screen.alertsItem.performClick();
        CameraSettingNotificationActivity alerts = Robolectric.buildActivity(CameraSettingNotificationActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        alerts.motionSwitch.performClick();
        for (int i = 0; i < 300 && !alerts.motionStatus; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(alerts.motionStatus);
        assertTrue(PurchaseApi.getProfile("ABCDS_cam1", null).bMotionDetection);
    }
}
