package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    private static final String ID = "ABCDS_cam1";
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + ID + "\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\","
            + " \"deviceStatus\": \"On\", \"timeZone\": \"Asia/Tokyo\", \"settings\": {\"iNightVision\": 2}}}}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CameraInfo camera;

    @Before
    public void loginWithOneCamera() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        final int[] result = {-1};
        AccountManager.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1", "", "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                result[0] = errcode;
            }
        });
        for (int i = 0; i < 300 && result[0] != 0; i++) {
            idle(1);
        }
        assertEquals(0, result[0]);
        camera = new CameraInfo(null, 0);
        camera.setDeviceId(ID);
        camera.setName("Door");
        camera.setStatus(1);
        CameraManager.getInstance().syncCameras(Arrays.asList(camera));
        P2pManager.onCameraOnline(ID);
    }

    @After
    public void reset() {
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the settings as the player's settings button does, and waits for the camera's values. */
    private static CameraSettingActivity open() throws InterruptedException {
        Intent intent = new Intent().putExtra("com.privarex.privarex.src", ID);
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && screen.cameraSettings == null; i++) {
            idle(1);
        }
        return screen;
    }

    @Test
    public void showsTheCamerasCurrentValues() throws Exception {
        CameraSettingActivity screen = open();

        assertEquals("Door", screen.deviceNameText.getText().toString());
        assertEquals(TimeZoneUtils.getDisplayName(screen, "Asia/Tokyo"), screen.timeZoneText.getText().toString());
        assertTrue(screen.cameraSwitchItem.isChecked());
        assertEquals(2, screen.cameraSettings.iNightVision);
        assertFalse(screen.deviceNameItem.isSelected());
    }

    @Test
    public void renameRefusesAnEmptyNameAndShowsTheNewOne() throws Exception {
        CameraSettingActivity screen = open();
        screen.deviceNameItem.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        CameraSettingDeviceNameEditActivity editor = Robolectric.buildActivity(CameraSettingDeviceNameEditActivity.class, edit).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.name_edit_et_name);

        name.setText("  ");
        editor.findViewById(R.id.name_edit_btn_save).performClick();
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.setting_name_empty), ShadowToast.getTextOfLatestToast());

        name.setText("Porch");
        editor.findViewById(R.id.name_edit_btn_save).performClick();
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        assertEquals("Porch", screen.deviceNameText.getText().toString());
        assertEquals("Porch", CameraManager.getInstance().getCamera(ID).getName());
        assertEquals("Porch", PurchaseApi.getDeviceInfo(ID, true).sDeviceName);
    }

    @Test
    public void aSharedCameraShowsItsRowsDisabled() throws Exception {
        camera.setShareStatus(2); // shared with this account by its owner
        CameraSettingActivity screen = open();

        assertFalse(screen.deviceNameItem.isEnabled());
        assertFalse(screen.timeZoneItem.isEnabled());
        assertFalse(screen.cameraSwitchItem.isEnabled());
    }
}
