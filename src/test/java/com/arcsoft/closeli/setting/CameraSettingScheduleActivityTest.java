/*
 * Runs the camera on/off schedule screen under Robolectric and checks how it handles the camera's
 * location. Each test logs in against a JSON cloud state and opens the schedule screen from intent
 * extras. The first test then walks the manage-location and choose-location screens: it builds
 * each screen from the intent its opener started and hands each result back by hand. Both tests
 * then check the geofence store and the cloud's location entries for this phone. Because results
 * arrive from background work, the waits poll while idling the main looper. Between tests, reset
 * clears the static account and the cloud.state property.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.geofence.GeofenceInfo;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.geofence.ShadowGooglePlayServicesUtil;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Installs the Play services shadow and instruments the com.google.android.gms.common package, so
 * Robolectric can apply shadows to classes in that package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, instrumentedPackages = "com.google.android.gms.common")
public class CameraSettingScheduleActivityTest {
    /**
     * Serves both as the device key inside STATE and as the schedule screen's source extra, so the
     * camera the screen asks for is the one the cloud state holds.
     */
    private static final String ID = "ABCDS_cam1";
    // another phone already uses a location for the camera's on/off schedule
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + ID + "\": {\"devicename\": \"Door\", \"deviceStatus\": \"On\", \"lbs\": [{\"clientDevId\": \"other-phone\","
            + " \"clientDevName\": \"Other\", \"LBSTypes\": \"1\", \"status\": 1, \"enable\": true}]}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"" + ID + "\"]}]}}}";

    @After
    public void reset() {
        // Runs after every test, so the next test starts with no account in memory and no
        // cloud.state file set.
        FromLauncher.close();
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    /** The child screen has finished: its opener gets its result. */
    private static void back(Activity opener, Activity child) {
        // Checks that the child really called finish before its result is handed on.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the opener, matched by the intent that
        // started the child, as onActivityResult would receive them.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the camera's on/off schedules as the camera settings' schedule row does; waits for the location row. */
    private static CameraSettingScheduleActivity openSchedule() throws InterruptedException {
        // The source extra names the camera, the type extra picks the on/off schedules, and the
        // schedule list starts empty.
        Intent intent = new Intent().putExtra("com.privarex.privarex.src", ID)
                .putExtra("com.privarex.privarex.ScheduleType", "com.privarex.privarex.ScheduleCameraTurnOnOff")
                .putExtra("com.privarex.privarex.ScheduleList", new ArrayList<ScheduleInfo>());
        // setup() takes the screen through create, start and resume, so its loading work has
        // begun.
        CameraSettingScheduleActivity schedule = Robolectric.buildActivity(CameraSettingScheduleActivity.class, intent).setup().get();
        // Polls at most 300 times at 10 ms each, about 3 s, until the location switch is checked.
        // On a timeout it returns anyway and the caller's assertions fail.
        for (int i = 0; i < 300 && !schedule.locationSwitch.isChecked(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return schedule;
    }

    /** Logs in and waits for the camera list. */
    private static void logIn(String state) throws Exception {
        // Points the app at the given cloud state before logging in as ann.
        FromLauncher.state(state);
        FromLauncher.logIn("ann@example.com", "secret1");
        // Waits about 2 s at most (200 × 10 ms) for the camera manager to hold ID, which means the
        // camera list has loaded.
        for (int i = 0; i < 200 && CameraManager.getInstance().getCamera(ID) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLocationPickedForTheOnOffScheduleStoresItsGeofenceAndTurningItOffDropsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GeofenceRegistrar geofences = new GeofenceRegistrar(app);
        // the alerts schedule of this camera already follows a location
        GeofenceInfo alerts = new GeofenceInfo("Old place", 1, 2, 100f);
        alerts.setAlertEnabled(true);
        geofences.saveGeofence(ID, alerts);
        // Grants fine location and feeds a GPS fix, so code on these screens that asks for the
        // permission or the current position gets both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        logIn(STATE);
        CameraSettingScheduleActivity schedule = openSchedule();

        // Tapping the location row starts the manage screen; FromLauncher.nextStarted(schedule)
        // returns that intent so the test can build the screen.
        schedule.locationContent.performClick();
        CameraSettingManageLocationActivity manage = Robolectric.buildActivity(CameraSettingManageLocationActivity.class,
                FromLauncher.nextStarted(schedule)).setup().get();
        // On the manage screen this button opens the choose screen, built the same way from the
        // intent manage started.
        manage.findViewById(R.id.location_btn_set).performClick();
        CameraSettingChooseLocationActivity choose = Robolectric.buildActivity(CameraSettingChooseLocationActivity.class,
                FromLauncher.nextStarted(manage)).setup().get();
        ((EditText) choose.findViewById(R.id.location_et_address)).setText("Main St 1");
        // Confirming the typed address finishes the choose screen, which back() then asserts.
        choose.findViewById(R.id.location_btn_set).performClick();
        // Results travel down the stack in order: the chooser answers manage first, then manage
        // answers the schedule screen.
        back(manage, choose);
        back(schedule, manage);

        assertEquals("Main St 1", schedule.locationText.getText().toString());
        // the location is kept in the cloud for this phone: reopened, the screen shows it again
        for (int i = 0; i < 300 && PurchaseApi.getLbsStatusList(ID, ScreenUtils.getMacAddress(app)).length == 0; i++) {
            Thread.sleep(10);
        }
        schedule = openSchedule();
        assertEquals("Main St 1", schedule.locationText.getText().toString());
        // The one geofence stored for the camera now holds the new address with the camera flag
        // set, and it keeps the alert flag saved before login.
        GeofenceInfo stored = geofences.getGeofence(ID);
        assertEquals("Main St 1", stored.getAddress());
        assertTrue(stored.isCameraEnabled() && stored.isAlertEnabled());

        // Turning the switch off clears only the camera flag. The geofence is still stored because
        // its alert flag remains.
        schedule.locationSwitch.performClick();
        ShadowLooper.idleMainLooper();
        stored = geofences.getGeofence(ID);
        assertFalse(stored.isCameraEnabled());
        assertTrue(stored.isAlertEnabled());
    }

    @Test
    public void turningOffTheCamerasLastLocationScheduleDropsItsGeofenceAndItsCloudEntry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String mac = ScreenUtils.getMacAddress(app);
        GeofenceRegistrar geofences = new GeofenceRegistrar(app);
        // This time only the camera flag is set, so no other schedule keeps the geofence once the
        // switch turns off.
        GeofenceInfo home = new GeofenceInfo("Main St 1", 52.5, 13.4, 150f);
        home.setCameraEnabled(true);
        geofences.saveGeofence(ID, home);
        // Replacing other-phone with this phone's MAC makes the cloud's location entry this
        // phone's own, so the screen shows its address on opening.
        logIn(STATE.replace("other-phone", mac));
        CameraSettingScheduleActivity schedule = openSchedule();
        assertEquals("Main St 1", schedule.locationText.getText().toString());

        schedule.locationSwitch.performClick();
        // Nothing holds the geofence any more, so turning the switch off removes it entirely.
        assertNull(geofences.getGeofence(ID));
        // the screen reloads the locations and turns this phone's entry off in the cloud
        for (int i = 0; i < 300 && PurchaseApi.getLbsStatusList(ID, mac)[0].enable; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(PurchaseApi.getLbsStatusList(ID, mac)[0].enable);
    }
}
