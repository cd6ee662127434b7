/*
 * Pairs a sensor with gateway GW5, reached from the player's add menu or from the type screen's
 * sensor choice, and checks both success and timeout. openAndConfirm waits until the screen has
 * loaded the gateway's one existing sensor, then ticks the confirm toggle. pairsAfterNext presses
 * Next, resets a sensor beside the gateway through Cameras.resetSensor, and reads the gateway's
 * sensor list back. The activity controller is kept so that After can take the screen down before
 * the shared state is reset.
 */
package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.arcsoft.camerasim.Cameras;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: a sensor added from the player's add menu or from "Sensor" on the choose-type screen. */
@RunWith(RobolectricTestRunner.class)
public class AddSensorActivityTest {
    private static final String GATEWAY = "GW5";
    /**
     * GW5 already has sensor 5E5500, so a newly paired sensor becomes entry 1 of the list read
     * back; devicetype 40000 marks GW5 as a gateway.
     */
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"abcdS_0001\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"},"
            + " \"" + GATEWAY + "\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"AA:AA:AA:AA:AA:01\","
            + " \"smartDevices\": [{\"smartdevicemac\": \"5E5500\", \"devicetype\": \"4\", \"status\": 1}]}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"abcdS_0001\", \"" + GATEWAY + "\"]}]}}}";

    private ActivityController<AddSensorActivity> controller;
    private DrawerMainActivity main;

    @Before
    public void login() throws Exception {
        FromLauncher.state(STATE);
        main = FromLauncher.logIn("ann@example.com", "secret1");
    }

    @After
    public void reset() {
        if (controller != null) {
            // Takes the screen through pause, stop and destroy, the reverse of setup, before the
            // account and cameras are cleared.
            controller.pause().stop().destroy();
        }
        FromLauncher.close();
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the pairing screen that was started, waits for the gateway's sensors (no new one yet) and confirms. */
    private AddSensorActivity openAndConfirm(Intent intent) throws InterruptedException {
        assertEquals(AddSensorActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AddSensorActivity.class, intent).setup();
        AddSensorActivity screen = controller.get();
        // matchedDevices stays null until the screen has read the gateway's sensors; this polls up
        // to 300 times for that.
        for (int i = 0; i < 300 && screen.matchedDevices == null; i++) {
            idle();
        }
        // One entry means only the existing sensor is there, so nothing new has paired yet.
        assertEquals(1, screen.matchedDevices.size());
        ((ToggleButton) screen.findViewById(R.id.add_sensor_tb_confirm)).setChecked(true);
        return screen;
    }

    /** Next, then the sensor is reset: it pairs, the screen closes and the gateway lists it with its type. */
    private void pairsAfterNext(AddSensorActivity screen, String type) throws Exception {
        screen.findViewById(R.id.add_sensor_btn_next_step).performClick();
        // resetSensor returns 0 only while the gateway record holds a pairing type, so a 0 here
        // also shows that Next put the gateway into pairing mode.
        assertEquals(0, Cameras.resetSensor(AccountManager.getToken(), GATEWAY, "5E5501"));
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.add_sensor_match_success), ShadowToast.getTextOfLatestToast());
        // The reply's data array lists the gateway's sensors in order; index 1 is the one just
        // added after 5E5500.
        JSONObject sensor = new JSONObject(PurchaseApi.getSmartDeviceList(AccountManager.getToken(), null, GATEWAY).sData)
                .getJSONArray("data").getJSONObject(1);
        // The type is the one the gateway was set to pair with: 3 from the player's guard-sensor
        // item, 2 from item 1 of the type screen's dialog.
        assertEquals("5E5501|" + type, sensor.getString("smartdevicemac") + "|" + sensor.getString("devicetype"));
    }

    @Test
    public void aSensorFromThePlayerPairsAfterNext() throws Exception {
        pairsAfterNext(openAndConfirm(FromLauncher.addFromPlayer(main, 0, R.id.dialog_tv_add_guard_sensor)), "3");
    }

    @Test
    public void aSensorFromTheChooseTypeScreenPairsAfterNext() throws Exception {
        main.findViewById(R.id.add_new_camera).performClick();
        ChooseCameraTypeActivity type = Robolectric.buildActivity(ChooseCameraTypeActivity.class, FromLauncher.nextStarted(main)).setup().get();
        type.findViewById(R.id.choose_type_btn_sensor).performClick();
        // Picks item 1 of the sensor-kind dialog, which pairsAfterNext expects to arrive as type
        // 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pairsAfterNext(openAndConfirm(shadowOf(type).getNextStartedActivity()), "2");
    }

    @Test
    public void noSensorEndsInFailureWhenTheCountdownRunsOut() throws Exception {
        AddSensorActivity screen = openAndConfirm(FromLauncher.addFromPlayer(main, 0, R.id.dialog_tv_add_guard_sensor));
        // Keeps the newest dialog so far, so that a new one shown on failure can be told apart
        // from it.
        Dialog addMenu = ShadowDialog.getLatestDialog();
        // A zero-second countdown runs out at once, so the failure path is reached without
        // waiting.
        screen.countdownSeconds = 0;
        screen.findViewById(R.id.add_sensor_btn_next_step).performClick();
        // Polls up to 300 times until a dialog other than the saved one is the newest.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == addMenu; i++) {
            idle();
        }
        assertNotSame(addMenu, ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        // After a failure the screen stays open and its countdown timer field is cleared.
        assertEquals(null, screen.countdownTimer);
    }
}
