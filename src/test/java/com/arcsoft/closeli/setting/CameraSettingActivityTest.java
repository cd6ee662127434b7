/*
 * Drives the camera settings screen and the pages it opens under Robolectric, against cloud data
 * kept in a JSON state file that is written fresh for each test. Setup logs in through the account
 * manager and then the P2P manager, pumping the main looper until each answers, and registers one
 * online camera. Teardown resets those static managers and the property, so no login, camera or
 * face carries over to the next test. Each test opens the settings, acts through its views and
 * passes child screens' results back by hand with next and back. It then checks what the screen
 * shows, the stored profile, and often a freshly opened screen, so values must come from storage.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.EditText;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.MaskMode;
import com.arcsoft.closeli.xmpp.XmppMessage;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    /**
     * Device id used in the state JSON, in the camera registered in setup and in every profile
     * lookup; they must match for lookups by this id to reach the same camera.
     */
    private static final String ID = "ABCDS_cam1";
    /**
     * Starting cloud data: one account with one online, switched-on camera whose settings begin at
     * night vision 2, sound muted (iVolumeMute 1) and anti-flicker 60, with support flags for
     * motion, sound, notification interval, anti-flicker and motion regions, plus one ten-minute
     * recording.
     */
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + ID + "\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\","
            + " \"deviceStatus\": \"On\", \"timeZone\": \"Asia/Tokyo\", \"settings\": {\"iNightVision\": 2, \"iVolumeMute\": 1, \"iAntiFlicker\": 60,"
            + " \"cSupport\": {\"motionDetection\": true, \"soundDetection\": true, \"notificationInterval\": true,"
            + " \"antiFlicker\": {\"support\": true}, \"m_motionRegions\": {\"support\": true}}},"
            + " \"recordings\": [{\"id\": \"r1\", \"startTime\": 1700000000000, \"endTime\": 1700000600000}]}}}}}";

    /**
     * A new folder for each test, so every test starts from its own copy of the state file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The camera registered in setup; tests change it before the screen opens, or poll its status
     * after a switch.
     */
    private CameraInfo camera;
    /**
     * Kept so tests can rewrite the cloud data partway through or read back what a save stored.
     */
    private File state;

    @Before
    public void loginWithOneCamera() throws Exception {
        // The state is written and its path published through cloud.state before anything logs in.
        state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        // A one-element array lets the anonymous callback store the code; -1 means no answer yet
        // and 0 is success.
        final int[] result = {-1};
        AccountManager.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1", "", "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                result[0] = errcode;
            }
        });
        // Up to 300 rounds of about 10 ms each with main-looper runs, because the callback may be
        // posted to the main thread; the loop stops as soon as the code is 0.
        for (int i = 0; i < 300 && result[0] != 0; i++) {
            idle(1);
        }
        assertEquals(0, result[0]);
        // Uses the cloud token from the account login, so it must follow the success assert; this
        // wait has no assert of its own.
        P2pManager.login(RuntimeEnvironment.getApplication(), null, AccountManager.getCloudToken(), "ann@example.com", "secret1", null);
        for (int i = 0; i < 300 && !P2pManager.isConnected(); i++) {
            idle(1);
        }
        camera = new CameraInfo(null, 0);
        camera.setDeviceId(ID);
        camera.setName("Door");
        // Status 1 is the on state the switch test returns to; that test waits for 4 once the
        // camera is off.
        camera.setStatus(1);
        camera.setOnline(true);
        CameraManager.getInstance().syncCameras(Arrays.asList(camera));
        P2pManager.onCameraOnline(ID);
    }

    @After
    public void reset() {
        // Every manager reset here is static and shared across tests in one JVM.
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        CameraManager.destroy();
        FaceManager.release(null);
        System.clearProperty("cloud.state");
    }

    /**
     * Each round sleeps about 10 ms so background work can finish, then runs all work queued on
     * the paused main looper; 20 rounds is about 200 ms.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls for up to 1000 rounds, about 10 s, then evaluates the condition once more under
     * assertTrue, so a timeout fails the test instead of passing it.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            idle(1);
        }
        assertTrue(done.call());
    }

    /** The screen that from just started, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each start can be taken
        // only once; the target class is checked before the screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The child screen has finished: its opener gets its result. */
    static void back(Activity opener, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own intent is used as the request, as if the system had returned its result
        // code and data to the opener.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static com.arcsoft.esd.Profile cameraProfile() {
        return PurchaseApi.getProfile(ID, null);
    }

    /** The camera's no-alerts schedules. */
    private static com.arcsoft.esd.ValueInfo[] alertSchedules() {
        // A list with no schedules may be null; it becomes an empty array so tests can compare its
        // length with 0.
        com.arcsoft.esd.ValueInfo[] list = cameraProfile().cScheduleNotSendAlerts.valueList;
        return list != null ? list : new com.arcsoft.esd.ValueInfo[0];
    }

    /** Opens the settings as the player's settings button does, and waits for the camera's values. */
    private static CameraSettingActivity open() throws InterruptedException {
        Intent intent = new Intent().putExtra("com.privarex.privarex.src", ID);
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        // Waits up to about 2 s for cameraSettings but does not assert; if the values never come,
        // the caller's own assertions fail.
        for (int i = 0; i < 200 && screen.cameraSettings == null; i++) {
            idle(1);
        }
        return screen;
    }

    @Test
    public void showsTheCamerasCurrentValues() throws Exception {
        CameraSettingActivity screen = open();

        assertEquals("Door", screen.deviceNameText.getText().toString());
        // The expected text is built with TimeZoneUtils rather than a fixed string, so it follows
        // the test locale.
        assertEquals(TimeZoneUtils.getDisplayName(screen, "Asia/Tokyo"), screen.timeZoneText.getText().toString());
        assertTrue(screen.cameraSwitchItem.isChecked());
        assertEquals(2, screen.cameraSettings.iNightVision);
        assertFalse(screen.deviceNameItem.isSelected());
    }

    @Test
    public void renameRefusesAnEmptyNameAndShowsTheNewOne() throws Exception {
        CameraSettingActivity screen = open();
        screen.deviceNameItem.performClick();
        // The editor is built by hand from the started intent, so the same intent can be sent back
        // later as the request.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        CameraSettingDeviceNameEditActivity editor = Robolectric.buildActivity(CameraSettingDeviceNameEditActivity.class, edit).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.name_edit_et_name);

        // A name of only spaces counts as empty: the editor must stay open and show the empty-name
        // toast.
        name.setText("  ");
        editor.findViewById(R.id.name_edit_btn_save).performClick();
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.setting_name_empty), ShadowToast.getTextOfLatestToast());

        name.setText("Porch");
        editor.findViewById(R.id.name_edit_btn_save).performClick();
        // The save is asynchronous, so this waits up to about 2 s for the editor to finish.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(editor.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The new name is checked in three places: the settings row, the camera manager's copy and
        // the cloud device info.
        assertEquals("Porch", screen.deviceNameText.getText().toString());
        assertEquals("Porch", CameraManager.getInstance().getCamera(ID).getName());
        assertEquals("Porch", PurchaseApi.getDeviceInfo(ID, true).sDeviceName);
    }

    @Test
    public void aSharedCameraShowsItsRowsDisabled() throws Exception {
        // Set before open() so the screen is built from a camera that is already shared.
        camera.setShareStatus(2); // shared with this account by its owner
        CameraSettingActivity screen = open();

        assertFalse(screen.deviceNameItem.isEnabled());
        assertFalse(screen.timeZoneItem.isEnabled());
        assertFalse(screen.cameraSwitchItem.isEnabled());
    }

    @Test
    public void cameraOffAndOnIsStoredOnTheCameraAndShownAgain() throws Exception {
        final CameraSettingActivity screen = open();
        // The first click turns the camera off. A newly opened screen must also show it off, which
        // proves the value was stored and not just kept by the old screen.
        screen.cameraSwitchItem.performClick();
        waitFor(() -> camera.getStatus() == 4);
        assertFalse(screen.cameraSwitchItem.isChecked());
        assertFalse(open().cameraSwitchItem.isChecked());

        // A second click on the same screen turns the camera back on, and the test waits for
        // status 1.
        screen.cameraSwitchItem.performClick();
        waitFor(() -> camera.getStatus() == 1);
        assertTrue(open().cameraSwitchItem.isChecked());
    }

    @Test
    public void nightVisionModeAndSensitivityAreStoredAndShownAgain() throws Exception {
        CameraSettingActivity screen = open();
        screen.nightVisionItem.performClick();
        // The night-vision row shows its page as the screen's currentDialog; the cast fails if any
        // other dialog is showing.
        final NightVisionSensitivityFragment page = (NightVisionSensitivityFragment) screen.currentDialog;
        page.getView().findViewById(R.id.night_vision_tv_on).performClick();
        // Choosing on should store 1 in the profile, replacing the starting 2.
        waitFor(() -> cameraProfile().iNightVision == 1);
        SeekBar bar = page.sensitivitySeekBar;
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand;
        // the page then holds the sensitivity to send in openValue.
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        final int open = page.openValue;
        assertTrue(open > 0);
        waitFor(() -> cameraProfile().iNightVisionSensitivity_Open == open);
        // The title tap closes the page, and by then the screen's own settings copy must show mode
        // 1.
        page.getView().findViewById(R.id.sensitive_tv_title).performClick();
        assertEquals(1, screen.cameraSettings.iNightVision);

        CameraSettingActivity again = open();
        assertEquals(1, again.cameraSettings.iNightVision);
        assertEquals(open, again.cameraSettings.iNightVisionSensitivity_Open);
    }

    @Test
    public void antiFlickerAsksForARestartAndIsSentOnlyWhenConfirmed() throws Exception {
        CameraSettingActivity screen = open();
        screen.detailsItem.performClick();
        // Anti-flicker is in the details dialog. Picking item 1 only opens a restart warning and
        // sends nothing, so the profile still holds 60.
        screen.detailsDialog.antiFlickerItem.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.app.AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.restart_camera_warning), shadowOf(restart).getMessage().toString());
        assertEquals(60, cameraProfile().iAntiFlicker);

        // Only the warning's positive button sends the change; the profile then moves from 60 to
        // 50, and a fresh screen shows 50.
        restart.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cameraProfile().iAntiFlicker == 50);
        assertEquals(50, open().cameraSettings.iAntiFlicker);
    }

    /** The alerts page as the alerts row opens it. */
    static CameraSettingNotificationActivity openAlerts(CameraSettingActivity screen) {
        screen.alertsItem.performClick();
        return next(screen, CameraSettingNotificationActivity.class);
    }

    @Test
    public void alertsTurnedOnAreStoredOnTheCameraAndShownAgain() throws Exception {
        CameraSettingActivity screen = open();
        final CameraSettingNotificationActivity alerts = openAlerts(screen);
        // Motion alerts start off: the state lists motion support but no motion setting.
        assertFalse(alerts.motionSwitch.isChecked());
        alerts.motionSwitch.performClick();
        // Waits until motionStatus shows the change was applied; the title tap then finishes the
        // page so back can pass its result to the settings.
        waitFor(() -> alerts.motionStatus);
        alerts.findViewById(R.id.alerts_tv_title).performClick();
        back(screen, alerts);
        assertTrue(screen.cameraSettings.bMotionDetection);

        assertTrue(cameraProfile().bMotionDetection);
        assertTrue(openAlerts(open()).motionSwitch.isChecked());
    }

    @Test
    public void soundTurnedOnFromTheAlertsIsStoredAndShownAgain() throws Exception {
        final CameraSettingNotificationActivity alerts = openAlerts(open());
        // Turning sound on first shows a dialog; confirming it starts the sound page, and idle(1)
        // runs pending main-thread work before next looks for that page.
        alerts.soundSwitch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        CameraSettingSoundActivity sound = next(alerts, CameraSettingSoundActivity.class);
        sound.findViewById(R.id.sound_ss_switcher).performClick();
        // The sound switch unmutes the camera: iVolumeMute goes from 1 in the state to 0.
        waitFor(() -> cameraProfile().iVolumeMute == 0);
        idle(5);
        sound.findViewById(R.id.sound_tv_title).performClick();
        back(alerts, sound);
        // The alerts page is expected to show sound on only after the sound page's result comes
        // back.
        waitFor(() -> alerts.soundStatus);

        CameraSettingActivity again = open();
        assertEquals(0, again.cameraSettings.iVolumeMute);
        assertTrue(openAlerts(again).soundSwitch.isChecked());
    }

    @Test
    public void aNotificationTimeAndAnEmailAreKept() throws Exception {
        final CameraSettingNotificationActivity alerts = openAlerts(open());
        alerts.findViewById(R.id.notify_summarize).performClick();
        // Item 1 of the summary-time dialog should set an interval of 30, which a reopened page
        // shows as the notification_summary_time2 text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> alerts.notificationInterval == 30);

        // The email switch can be turned on only after it becomes enabled, so it is polled first.
        waitFor(() -> alerts.emailSwitch.isEnabled());
        alerts.emailSwitch.performClick();
        waitFor(() -> alerts.emailStatus);
        alerts.emailView.performClick();
        final CameraSettingAlertsEmailActivity email = next(alerts, CameraSettingAlertsEmailActivity.class);
        ((EditText) email.findViewById(R.id.alerts_email_et)).setText("ann@example.com");
        // Saving one address finishes the email page, and its result goes back to the alerts page.
        email.findViewById(R.id.alerts_email_save).performClick();
        waitFor(() -> email.isFinishing());
        back(alerts, email);

        final CameraSettingNotificationActivity again = openAlerts(open());
        assertEquals(again.getString(R.string.notification_summary_time2), again.notifyTimeText.getText().toString());
        // Addresses may load after the page is built, so the list is polled, and a null list
        // counts as not loaded yet.
        waitFor(() -> again.emailAddresses != null && again.emailAddresses.contains("ann@example.com"));
    }

    @Test
    public void anAlertsScheduleAddedEditedAndDeletedShowsInTheListAndOnTheCamera() throws Exception {
        CameraSettingNotificationActivity alerts = openAlerts(open());
        alerts.alertsOffAtView.performClick();
        final CameraSettingAutoTurnScheduleActivity list = next(alerts, CameraSettingAutoTurnScheduleActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.schedule_auto_turn_lv_schedule_list);

        // Adds a 22:00 to 23:30 schedule; the camera should store its start in minutes since
        // midnight, 22 * 60 = 1320.
        rows.findViewById(R.id.ll_add_time_schedule).performClick();
        CameraSettingAddAndEditScheduleActivity add = next(list, CameraSettingAddAndEditScheduleActivity.class);
        ((EditText) add.findViewById(R.id.schedule_edit_start)).setText("22:00");
        ((EditText) add.findViewById(R.id.schedule_edit_end)).setText("23:30");
        add.findViewById(R.id.schedule_edit_save).performClick();
        back(list, add);
        // The camera's profile and the page's own list must each hold exactly one schedule.
        waitFor(() -> alertSchedules().length == 1 && list.schedules.size() == 1);
        assertEquals(22 * 60, alertSchedules()[0].iStart);

        // Row 0 opens the same editor for that schedule; changing only the end to 23:45 must store
        // 23 * 60 + 45 = 1425 on the camera and in the list.
        shadowOf(rows).performItemClick(0);
        CameraSettingAddAndEditScheduleActivity edit = next(list, CameraSettingAddAndEditScheduleActivity.class);
        ((EditText) edit.findViewById(R.id.schedule_edit_end)).setText("23:45");
        edit.findViewById(R.id.schedule_edit_save).performClick();
        back(list, edit);
        waitFor(() -> alertSchedules()[0].iEnd == 23 * 60 + 45 && list.schedules.get(0).toValueInfo().iEnd == 23 * 60 + 45);

        // Opening row 0 again and deleting it must leave no schedule on either side.
        shadowOf(rows).performItemClick(0);
        CameraSettingAddAndEditScheduleActivity delete = next(list, CameraSettingAddAndEditScheduleActivity.class);
        delete.findViewById(R.id.schedule_edit_delete).performClick();
        back(list, delete);
        waitFor(() -> alertSchedules().length == 0 && list.schedules.isEmpty());
    }

    @Test
    public void theFaceRecognitionPageListsTheFacesTheCloudHoldsForTheCamera() throws Exception {
        // Before the screen opens, the state gets two faces, only the first linked to this camera,
        // and face detection is switched on for the camera.
        JSONObject s = new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8"));
        JSONObject ann = s.getJSONObject("accounts").getJSONObject("ann@example.com");
        ann.put("faces", new org.json.JSONArray("[{\"name\": \"Bob\", \"cameras\": [\"" + ID + "\"]}, {\"name\": \"Eve\"}]"));
        ann.getJSONObject("devices").getJSONObject(ID).getJSONObject("settings").put("bFaceDetection", true);
        Files.write(state.toPath(), s.toString().getBytes("UTF-8"));
        final CameraSettingActivity screen = open();
        // The face row is polled until shown, then clicked.
        waitFor(() -> screen.faceItem.isShown());

        screen.faceItem.performClick();
        final FaceRecognizeActivity page = next(screen, FaceRecognizeActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.face_recognize_list);
        // Only the face linked to this camera should be listed, so there is one row, holding the
        // first face's name.
        waitFor(() -> list.getCount() == 1);
        assertEquals("Bob", list.getItemAtPosition(0));
    }

    /** The motion region page as the motion row's region entry opens it. */
    static MotionRegionActivity openRegions(CameraSettingActivity screen) {
        screen.motionAlertItem.performClick();
        // The region entry sits inside the sensitivity dialog that the motion row opens.
        screen.sensitivityDialog.getView().findViewById(R.id.motion_settings_tv_region).performClick();
        return next(screen, MotionRegionActivity.class);
    }

    /** Draws one region on a 400 x 200 picture by a drag from (x, y) to (toX, toY). */
    static void drawRegion(MotionRegionActivity page, int x, int y, int toX, int toY) {
        // The 400 x 200 layout fixes how touch points become fractions: x 200 gives a left edge of
        // 0.5 and x 20 gives 0.05.
        page.regionView.layout(0, 0, 400, 200);
        page.regionView.setDrawMaskMode(MaskMode.MASK);
        // Down, move and up with rising event times make one drag; each event goes straight to
        // onTouchEvent rather than through view dispatch.
        page.regionView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.regionView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        page.regionView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Draws one region from the middle to the lower right and saves it. */
    private static void drawRegionAndSave(MotionRegionActivity page) {
        drawRegion(page, 200, 100, 300, 180);
        page.findViewById(R.id.motionregion_done).performClick();
    }

    @Test
    public void motionRegionsSavedComeBackOnReopening() throws Exception {
        CameraSettingActivity screen = open();
        final MotionRegionActivity page = openRegions(screen);
        drawRegionAndSave(page);
        // Done finishes the page once the save succeeds, and back passes the result to the
        // settings screen.
        waitFor(() -> page.isFinishing());
        back(screen, page);
        screen.sensitivityDialog.getView().findViewById(R.id.motion_settings_tv_back).performClick();
        assertEquals(1, screen.motionRegions.size());

        MotionRegionActivity again = openRegions(screen);
        assertEquals(1, again.regionView.getRectSize());
        // The reopened page redraws the stored region; its left edge 0.5 is the drag start 200
        // divided by the 400 px width.
        assertEquals(0.5f, again.regionView.getMotionRegions().get(0).left, 1e-6);
    }

    @Test
    public void motionRegionsTheCameraDoesNotAnswerGiveTheSettingsNoResult() throws Exception {
        CameraSettingActivity screen = open();
        MotionRegionActivity page = openRegions(screen);
        JSONObject s = new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8"));
        // The camera is marked unavailable only after the region page is open, so the save that
        // follows gets no answer.
        s.getJSONObject("accounts").getJSONObject("ann@example.com").getJSONObject("devices").getJSONObject(ID)
                .put("onlineStatus", "unavailable");
        Files.write(state.toPath(), s.toString().getBytes("UTF-8"));

        drawRegionAndSave(page);
        // idle(20) lets the request go out, then the looper is moved ahead by the XMPP default
        // timeout so the wait runs out.
        idle(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XmppMessage.DEFAULT_TIMEOUT));

        // With no answer the page stays open with no OK result, keeps no regions and shows the
        // setting_failed toast.
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(page.motionRegions.isEmpty());
        assertEquals(page.getString(R.string.setting_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void motionSensitivityChangedIsStoredOnTheCameraAndShownAgain() throws Exception {
        CameraSettingActivity screen = open();
        // The state has no motion-sensitivity support, so it is switched on in the loaded settings
        // before the dialog opens.
        screen.cameraSettings.cSupport.motionSensitivity.support = true;
        screen.motionAlertItem.performClick();
        ((SeekBar) screen.sensitivityDialog.getView().findViewById(R.id.motion_settings_sb_motion)).setProgress(30);
        // Closing the dialog sends the bar's 30; the profile is polled for it, and a fresh
        // screen's bar must show 30 again.
        screen.sensitivityDialog.getView().findViewById(R.id.motion_settings_tv_back).performClick();
        waitFor(() -> cameraProfile().iMotionSensitivity == 30);

        CameraSettingActivity again = open();
        again.motionAlertItem.performClick();
        assertEquals(30, ((SeekBar) again.sensitivityDialog.getView().findViewById(R.id.motion_settings_sb_motion)).getProgress());
    }

    /** Saves the event as a clip under the typed name; returns the editor. */
    private static EventSaveEditActivity saveClip(String name) throws Exception {
        // The event starts 60000 ms and ends 120000 ms after the recording's start, within its
        // 600000 ms span.
        Intent intent = new Intent()
                .putExtra("com.privarex.privarex.eventinfo", new EventInfo(ID, 1700000060000L, 1700000120000L, null))
                .putExtra("com.privarex.privarex.timezone", "Asia/Tokyo")
                .putExtra("com.privarex.privarex.src", ID)
                .putExtra("com.privarex.privarex.downloadserver", "");
        final EventSaveEditActivity edit = Robolectric.buildActivity(EventSaveEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.event_save_edit_tv_title)).setText(name);
        edit.findViewById(R.id.event_save_edit_tv_save).performClick();
        waitFor(() -> edit.isFinishing());
        return edit;
    }

    /**
     * Reads the file again on every call, so it sees the latest save; index is the clip's place in
     * the device's clips array.
     */
    private JSONObject clip(int index) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8")).getJSONObject("accounts")
                .getJSONObject("ann@example.com").getJSONObject("devices").getJSONObject(ID).getJSONArray("clips").getJSONObject(index);
    }

    @Test
    public void anEventClipIsSavedInTheCloudUnderItsNameAndAnEmptyNameIsNotTaken() throws Exception {
        EventSaveEditActivity edit = saveClip("Porch");
        // The saved name gets .mp4 added, and the stored startTime is the event's start.
        assertEquals("Porch.mp4", clip(0).getString("name"));
        assertEquals(1700000060000L, clip(0).getLong("startTime"));
        // After saving, the editor is expected to start the video view.
        assertEquals(VideoViewActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // an emptied name field saves the clip under the default title (the event's start time)
        saveClip("");
        // The expected title comes from the same formatter and event start, so it follows the test
        // locale.
        assertEquals(com.arcsoft.closeli.utils.TimeFormatUtils.formatTitle(edit, 1700000060000L) + ".mp4", clip(1).getString("name"));
        saveClip("Front door"); // a title with a space loses it and saves
        assertEquals("Frontdoor.mp4", clip(2).getString("name"));
    }
}
