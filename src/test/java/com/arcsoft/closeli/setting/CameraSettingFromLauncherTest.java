/*
 * Tests the settings screens as reached from the launcher flow: FromLauncher writes the cloud
 * state, logs in and opens the camera in its player, and the player's settings button opens the
 * settings. Tests then check that changes reach other parts of the app: the camera list row, the
 * stored profile, the raw state file and the cloud device record. They also check that changes
 * survive reopening the settings. Moves between screens reuse the static helpers of
 * CameraSettingActivityTest. Teardown closes the launcher flow and resets the static managers and
 * the cloud.state property.
 */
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
    /**
     * Must match the device key in the state that openPlayer writes.
     */
    private static final String ID = "ABCDS_cam1";
    /**
     * main, player and state are set by openPlayer, which each test calls first.
     */
    private DrawerMainActivity main;
    private Player1Activity player;
    private File state;

    @After
    public void tearDown() {
        // Besides the managers the other class resets, the launcher flow is closed here too.
        FromLauncher.close();
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /** The name that the camera list's row shows. */
    private static String listedName(DrawerMainActivity main) {
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Row 0 is built fresh from the adapter rather than taken from the list's children, so it
        // reflects the adapter's current data even when the list has not been laid out.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.camera_item_tv_camera_name)).getText().toString();
    }

    /** Logs in from the launcher with one camera, online or not, and opens its player. */
    private void openPlayer(String onlineStatus) throws Exception {
        // The state is built on each call so a test can choose the online status; the camera
        // supports only motion detection and regions, and belongs to one scene.
        state = FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"" + ID + "\":"
                + " {\"devicename\": \"Door\", \"onlineStatus\": \"" + onlineStatus + "\", \"deviceStatus\": \"On\", \"timeZone\": \"Asia/Tokyo\","
                + " \"settings\": {\"cSupport\": {\"motionDetection\": true, \"m_motionRegions\": {\"support\": true}}}}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"" + ID + "\"]}]}}}");
        main = FromLauncher.logIn("ann@example.com", "pw");
        // Opens camera row 0 of the logged-in list in its player.
        player = FromLauncher.openCamera(main, 0);
    }

    /** Taps the player's settings button; returns the settings once they show the camera's values. */
    private CameraSettingActivity openSettings() throws Exception {
        View button = null;
        // The settings button is searched for across every view the window manager holds; the
        // first match is kept and later views are not searched.
        for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            button = button != null ? button : bar.findViewById(R.id.player1bar_ib_setting);
        }
        button.performClick();
        Intent settings = FromLauncher.nextStarted(player);
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, settings).setup().get();
        // Unlike open() in the other class, this asserts that the settings load.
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
        // The same wait as the helper idle: 10 ms sleeps with main-looper runs, up to 200 rounds.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // One more looper run lets work posted from the result finish before the row and the list
        // are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Porch", screen.deviceNameText.getText().toString());
        // The rename must also show in the main camera list's row.
        assertEquals("Porch", listedName(main));

        // the alerts row: motion alerts turned on reach the camera
        screen.alertsItem.performClick();
        // Built by hand from the started intent, as next does but without the class check.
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

    /** The camera's on/off schedules as the camera keeps them. */
    private static ValueInfo[] onOffSchedules() {
        // cScheduleTurnOff holds the on/off schedules; null becomes an empty array.
        ValueInfo[] list = PurchaseApi.getProfile(ID, null).cScheduleTurnOff.valueList;
        return list != null ? list : new ValueInfo[0];
    }

    /** Opens the schedule row's list. */
    private static CameraSettingScheduleActivity openSchedules(CameraSettingActivity screen) {
        screen.scheduleItem.performClick();
        return next(screen, CameraSettingScheduleActivity.class);
    }

    /** Adds a schedule (row -1) or edits that row to end at the given time, or deletes the row (end null). */
    private static void changeSchedule(CameraSettingScheduleActivity list, int row, String end) {
        ListView rows = (ListView) list.findViewById(R.id.schedule_lv_schedule_list);
        // Any negative row adds a schedule; otherwise that row opens in the editor.
        if (row < 0) {
            rows.findViewById(R.id.ll_add_time_schedule).performClick();
        } else {
            shadowOf(rows).performItemClick(row);
        }
        CameraSettingScheduleEditActivity edit = next(list, CameraSettingScheduleEditActivity.class);
        // A null end deletes the row; otherwise only the end field is set before saving.
        if (end == null) {
            edit.findViewById(R.id.schedule_edit_delete).performClick();
        } else {
            ((EditText) edit.findViewById(R.id.schedule_edit_end)).setText(end);
            edit.findViewById(R.id.schedule_edit_save).performClick();
        }
        back(list, edit);
    }

    /** The ends of the listed schedules, in minutes. */
    private static String listedEnds(CameraSettingScheduleActivity list) {
        // Each end is followed by a space, so one schedule ending at 06:00 gives "360 ".
        StringBuilder ends = new StringBuilder();
        for (ScheduleInfo info : list.scheduleList) {
            ends.append(info.toValueInfo().iEnd).append(' ');
        }
        return ends.toString();
    }

    @Test
    public void onOffSchedulesAddedEditedAndDeletedInOneVisitShowInTheListAndOnTheCamera() throws Exception {
        openPlayer("available");
        CameraSettingActivity screen = openSettings();
        CameraSettingScheduleActivity list = openSchedules(screen);
        // Adds a schedule ending 06:00 (6 * 60 = 360), then leaves through the back logo so the
        // settings get the list's result.
        changeSchedule(list, -1, "06:00");
        waitFor(() -> onOffSchedules().length == 1 && list.scheduleList.size() == 1);
        list.findViewById(R.id.schedule_tv_back_logo).performClick();
        back(screen, list);

        // In one visit a second schedule is added (07:00 = 420), row 0 is moved to 06:30 (390) and
        // row 1 is deleted.
        CameraSettingScheduleActivity again = openSchedules(screen);
        assertEquals("360 ", listedEnds(again));
        changeSchedule(again, -1, "07:00");
        waitFor(() -> onOffSchedules().length == 2 && again.scheduleList.size() == 2);
        changeSchedule(again, 0, "06:30");
        // Row 0 is still the 06:00 schedule, so its end becomes 390 on both sides.
        waitFor(() -> onOffSchedules()[0].iEnd == 390 && again.scheduleList.get(0).toValueInfo().iEnd == 390);
        changeSchedule(again, 1, null);
        waitFor(() -> onOffSchedules().length == 1 && again.scheduleList.size() == 1);
        again.findViewById(R.id.schedule_tv_back_logo).performClick();
        back(screen, again);

        // A fresh list and the profile each keep only the 390 end.
        assertEquals("390 ", listedEnds(openSchedules(screen)));
        assertEquals(390, onOffSchedules()[0].iEnd);
    }

    @Test
    public void twoMotionRegionsSavedReachTheCameraAsDataAndAreDrawnAfterReopeningTheSettings() throws Exception {
        openPlayer("available");
        CameraSettingActivity screen = openSettings();
        MotionRegionActivity page = openRegions(screen);
        // Two drags: one from x 200, left 0.5, and one from x 20, left 0.05.
        drawRegion(page, 200, 100, 300, 180);
        drawRegion(page, 20, 20, 100, 80);
        page.findViewById(R.id.motionregion_done).performClick();
        waitFor(() -> page.isFinishing());
        back(screen, page);
        screen.sensitivityDialog.getView().findViewById(R.id.motion_settings_tv_back).performClick();
        // The regions are read raw from the device's setting56 array in the state file: two
        // entries, the first starting at left 0.5.
        JSONArray stored = new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8")).getJSONObject("accounts")
                .getJSONObject("ann@example.com").getJSONObject("devices").getJSONObject(ID).getJSONArray("setting56");
        assertEquals(2, stored.length());
        assertEquals(0.5, stored.getJSONObject(0).getDouble("left"), 1e-6);
        // Tapping the title closes the settings before they are opened again from the player.
        screen.findViewById(R.id.camera_setting_tv_title).performClick();

        CameraSettingActivity reopened = openSettings();
        // Regions load after the screen opens, so the count is polled; the second region, from x
        // 20, comes back with left 20 / 400 = 0.05.
        waitFor(() -> reopened.motionRegions.size() == 2);
        MotionRegionActivity again = openRegions(reopened);
        assertEquals(2, again.regionView.getRectSize());
        assertEquals(0.05f, again.regionView.getMotionRegions().get(1).left, 1e-6);
    }

    @Test
    public void emailAlertsTurnedOnWithTwoAddressesShowOnWithThemAfterReopening() throws Exception {
        openPlayer("available");
        CameraSettingActivity screen = openSettings();
        CameraSettingNotificationActivity alerts = openAlerts(screen);
        waitFor(() -> alerts.emailSwitch.isEnabled());
        alerts.emailSwitch.performClick();
        waitFor(() -> alerts.emailStatus);
        alerts.emailView.performClick();
        CameraSettingAlertsEmailActivity email = next(alerts, CameraSettingAlertsEmailActivity.class);
        ((EditText) email.findViewById(R.id.alerts_email_et)).setText("ann@example.com, bob@example.com");
        // Two addresses typed as one comma-separated line must come back as two list entries, in
        // order.
        email.findViewById(R.id.alerts_email_save).performClick();
        waitFor(() -> email.isFinishing());
        back(alerts, email);
        // The alerts title and then the settings title close each page in turn, passing results
        // back, before the settings are reopened.
        alerts.findViewById(R.id.alerts_tv_title).performClick();
        back(screen, alerts);
        screen.findViewById(R.id.camera_setting_tv_title).performClick();

        CameraSettingNotificationActivity again = openAlerts(openSettings());
        // Waits until the switch is both enabled and on, because the values load after the page
        // opens.
        waitFor(() -> again.emailSwitch.isEnabled() && again.emailSwitch.isChecked());
        assertEquals(Arrays.asList("ann@example.com", "bob@example.com"), again.emailAddresses);
        // the cloud's record of the camera, as the camera list reads it, has them on too
        assertTrue(CameraInfo.fromDeviceInfo(PurchaseApi.getDeviceInfo(ID, true), null).isEmailAlertOn());
    }

    @Test
    public void aSwitchRefusedForAnOfflineCameraFlipsBackWithItsTitle() throws Exception {
        openPlayer("unavailable");
        CameraSettingActivity screen = openSettings();
        // With the camera unavailable the off request is expected to be refused; after 50 ms of
        // main-looper time the switch must be on again and show its on title.
        screen.cameraSwitchItem.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(screen.cameraSwitchItem.isChecked());
        assertEquals(screen.getString(R.string.setting_camera_on), screen.cameraSwitchItem.getText().toString());
    }
}
