package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.esd.CloudState;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddSensorActivityTest {
    private static final String GATEWAY = "gateS_0005";
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + GATEWAY + "\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"AA:AA:AA:AA:AA:01\"}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"" + GATEWAY + "\"]}]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<AddSensorActivity> controller;

    @Before
    public void login() throws Exception {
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
            idle();
        }
        assertEquals(0, result[0]);
    }

    @After
    public void reset() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens pairing for the scene's gateway as the player's add-sensor item does, and waits for its sensor list. */
    private AddSensorActivity openAndConfirm() throws InterruptedException {
        Intent intent = new Intent().putExtra("com.privarex.privarex.sensorType", "3").putExtra("com.privarex.privarex.sceneid", "s1");
        controller = Robolectric.buildActivity(AddSensorActivity.class, intent).setup();
        AddSensorActivity screen = controller.get();
        for (int i = 0; i < 300 && screen.matchedDevices == null; i++) {
            idle();
        }
        assertNotNull(screen.matchedDevices);
        ((ToggleButton) screen.findViewById(R.id.add_sensor_tb_confirm)).setChecked(true);
        return screen;
    }

    @Test
    public void sensorThatJoinsTheGatewayIsPaired() throws Exception {
        AddSensorActivity screen = openAndConfirm();
        screen.findViewById(R.id.add_sensor_btn_next_step).performClick();
        // the reset sensor reports to its gateway
        CloudState.changeDevice(AccountManager.getToken(), GATEWAY, new CloudState.DeviceChange() {
            @Override
            public void apply(JSONObject d) throws Exception {
                CloudState.arr(d, "smartDevices").put(new JSONObject().put("smartdevicemac", "5E5501").put("devicetype", "3"));
            }
        });
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.add_sensor_match_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSensorEndsInFailureWhenTheCountdownRunsOut() throws Exception {
        AddSensorActivity screen = openAndConfirm();
        screen.countdownSeconds = 0;
        screen.findViewById(R.id.add_sensor_btn_next_step).performClick();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        assertEquals(null, screen.countdownTimer);
    }
}
