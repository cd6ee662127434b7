package com.arcsoft.closeli.setting;

import static com.arcsoft.closeli.setting.CameraSettingActivityTest.back;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.drawRegion;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.next;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.openAlerts;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.openRegions;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;
import com.privarex.privarex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingFromLauncherTest {
    private static final String ID = "ABCDS_cam1";
    private DrawerMainActivity main;
    private Player1Activity player;
    private File state;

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

    /** Logs in from the launcher with one camera, online or not, and opens its player. */
    private void openPlayer(String onlineStatus) throws Exception {
        state = FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"" + ID + "\":"
                + " {\"devicename\": \"Door\", \"onlineStatus\": \"" + onlineStatus + "\", \"deviceStatus\": \"On\", \"timeZone\": \"Asia/Tokyo\","
                + " \"settings\": {\"cSupport\": {\"motionDetection\": true, \"m_motionRegions\": {\"support\": true}}}}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"" + ID + "\"]}]}}}");
        main = FromLauncher.logIn("ann@example.com", "pw");
        player = FromLauncher.openCamera(main, 0);
    }

    /** Taps the player's settings button; returns the settings once they show the camera's values. */
    private CameraSettingActivity openSettings() throws Exception {
        View button = null;
        for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            button = button != null ? button : bar.findViewById(R.id.player1bar_ib_setting);
        }
        button.performClick();
        Intent settings = FromLauncher.nextStarted(player);
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, settings).setup().get();
        waitFor(() -> screen.cameraSettings != null);
        return screen;
    }

    @Test
    public void thePlayersSettingsButtonShowsTheCameraARenameReachesTheListAndAlertsReachTheCamera() throws Exception {
        openPlayer("available");
        CameraSettingActivity screen = openSettings();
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
