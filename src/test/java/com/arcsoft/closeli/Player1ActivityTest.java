/*
 * Drives the camera player screen under Robolectric, end to end, against a JSON cloud state file
 * that FromLauncher.state writes and whose path the tests later read back from the cloud.state
 * system property. A test either builds a camera straight into CameraManager and opens the player
 * with open(), or logs in through the launcher with fromLauncher() and taps its way in, which
 * exercises the real intents between screens. Controls are found and tapped through
 * playerControl.rootView by bar() and tapAt(). Results are checked in three places: view state,
 * AppSession, and the state file read back with camera(). Static singletons (account, P2P link,
 * camera list, paid plan, manager flags, session device) carry over between tests, so tearDown
 * resets every one of them after each test. The NATIVE-graphics tests also write PNG screenshots
 * under target/.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.setting.EmergencyContactActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.StorageUtils;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.EmergencyContactDialog;
import com.arcsoft.closeli.widget.WordImageButton;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.esd.CloudState;
import com.arcsoft.esd.DeviceInfo;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class Player1ActivityTest {
    /**
     * Runs after every test and puts each piece of static state touched here back to its starting
     * value; without it, a logged-in account, a paid plan or a connected P2P session would leak
     * into the next test.
     */
    @After
    public void tearDown() {
        FromLauncher.close();
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
        CloudState.setPaidPlan("AAAAS_1", 0);
        // Both manager flags get the single boolean of the product-type comparison. This undoes
        // the share test, which forces both flags to true.
        AppConfig.managerFeatureEnabled = AppConfig.managerModeEnabled = AppConfig.productType == ProductType.PrivarexSMB;
        AppSession.getInstance().setDeviceId(null);
    }

    /** Opens the player as the camera list does, for a camera that is online or not, with audio. */
    private static Player1Activity open(boolean online) {
        // The camera is made locally rather than fetched from the cloud, so only these fields
        // exist for it. The support values switch on audio and talk, which the talk and record
        // tests need.
        DeviceInfo device = new DeviceInfo();
        device.sDeviceID = "AAAAS_1";
        device.sDeviceName = "Front door";
        device.sSupportValues = "{\"audio\": true, \"talk\": true}";
        device.iPurchaseStatus = 1;
        device.sModelId = "PT-1";
        CameraInfo camera = CameraInfo.fromDeviceInfo(device, null);
        camera.setOnline(online);
        camera.setStatus(1);
        // Putting the camera into CameraManager is what lets the activity resolve the device id
        // that the intent extra below carries; the extra's value must match sDeviceID.
        CameraManager.getInstance().syncCameras(Arrays.asList(camera));
        Intent intent = new Intent().putExtra("com.privarex.privarex.src", "AAAAS_1");
        // setup() takes the activity through create, start, resume and visible, so controls are
        // laid out when the test starts using them.
        return Robolectric.buildActivity(Player1Activity.class, intent).setup().get();
    }

    private static View bar(Player1Activity activity, int id) {
        // Controls are searched in the controls' own root view, the same tree that screen() draws
        // separately on top of the decor view, rather than through activity.findViewById.
        return activity.playerControl.rootView.findViewById(id);
    }

    /**
     * Polls the condition up to 200 times and returns quietly when the limit is reached, so the
     * caller's following assertion is what reports a timeout. The limit is about 10 s of real time
     * and 10 s of looper time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads (login, P2P, file writes) time to run; the
            // looper idle then runs whatever they posted to the main thread and advances the fake
            // clock by the same 50 ms.
            Thread.sleep(50);
            idle(50);
        }
    }

    private static void idle(long ms) {
        // Under Robolectric's paused looper, main-thread work runs only when the test idles the
        // looper; this advances the looper clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at the middle of the view. */
    private static void tap(View view, long at) {
        // The centre is taken from the view's own size, so the coordinates are local to the view
        // the events are dispatched to.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Both events share the down time `at`, and the up comes 10 ms later, which makes a short
        // tap. Callers that place two taps 100 ms apart get a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Logs ann in at the cloud and the message server; her camera AAAAS_1 has the given members; bob is another account. */
    private static File logIn(String camera) throws Exception {
        // The caller's JSON members are spliced into the device object of the owner account. The
        // second account has no devices and exists as a share target.
        File state = FromLauncher.state("{\"accounts\": {\"bob@example.com\": {\"password\": \"pw\", \"devices\": {}},"
                + " \"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\": {\"devicename\": \"Front door\","
                + " \"onlineStatus\": \"available\", " + camera + "}}}}}");
        // A one-element array holds the result because the anonymous callback can only capture
        // effectively final variables. -1 means "no answer yet" and 0 means success.
        int[] login = {-1};
        AccountManager.login(RuntimeEnvironment.getApplication(), "ann@example.com", "pw", "", "", new AccountCallback() {
            @Override
            public void onResult(int err, AccountBean account) {
                login[0] = err;
            }
        });
        waitFor(() -> login[0] == 0);
        // The message-server login needs the cloud token, so it can only start after the cloud
        // login above has answered with 0.
        P2pManager.login(RuntimeEnvironment.getApplication(), null, AccountManager.getCloudToken(), "ann@example.com", "pw", null);
        waitFor(P2pManager::isConnected);
        // The file is returned so that tests can read back what the player wrote to the camera's
        // state.
        return state;
    }

    /** Ann's camera as the state file now holds it. */
    private static JSONObject camera(File state) {
        try {
            // The whole file is re-read on every call, so a poll inside waitFor sees writes made
            // since the last call.
            return new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                    .getJSONObject("accounts").getJSONObject("ann@example.com").getJSONObject("devices").getJSONObject("AAAAS_1");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that this method can be called inside
            // BooleanSupplier lambdas, which cannot throw them; a missing member fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTapOnACameraOfTheListOpensItsPlayerWithItsNameAndPlays() throws Exception {
        // The scene that holds the camera is what puts it on the launcher's list, so openCamera
        // can pick it at position 0.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\":"
                + " {\"devicename\": \"Front door\", \"onlineStatus\": \"available\", \"deviceStatus\": \"On\"}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\"]}]}}}");
        Player1Activity activity = FromLauncher.openCamera(FromLauncher.logIn("ann@example.com", "pw"), 0);

        // The name has to appear twice: in the activity's title and in the title held by the
        // controls' bar.
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.player1_tv_title)).getText().toString());
        assertEquals("Front door", ((TextView) bar(activity, R.id.player1bar_tv_maintitle)).getText().toString());
        assertTrue(activity.player.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.player1_tv_status).getVisibility());
    }

    @Test
    public void anOfflineCameraShowsTheOfflineStateInsteadOfPlaying() {
        Player1Activity activity = open(false);

        TextView status = (TextView) activity.findViewById(R.id.player1_tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.smb_home_offline_tips), status.getText().toString());
        // No player object is created for an offline camera, which is why the double tap below is
        // checked to be harmless.
        assertNull(activity.player);
        long now = SystemClock.uptimeMillis(); // a double tap with no player does not stop the app
        tap(activity.surfaceView, now);
        tap(activity.surfaceView, now + 100);
        idle(100);
        // The zoom label still changes to 4.0x with no player, so the zoom state is kept apart
        // from playback.
        assertEquals("4.0x", ((TextView) bar(activity, R.id.tv_surface_zoom)).getText().toString());
    }

    @Test
    public void backClosesThePlayer() {
        Player1Activity activity = open(true);

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDoubleTapZoomsTheVideoInAndOut() {
        Player1Activity activity = open(true);
        // The layout width before zooming is the reference; a double tap is expected to multiply
        // it by exactly 4 and the next one to restore it.
        int width = activity.surfaceView.getLayoutParams().width;
        long now = SystemClock.uptimeMillis();

        tap(activity.surfaceView, now);
        tap(activity.surfaceView, now + 100);
        idle(100);

        assertEquals(width * 4, activity.surfaceView.getLayoutParams().width);
        assertEquals("4.0x", ((TextView) bar(activity, R.id.tv_surface_zoom)).getText().toString());
        // These taps are 900 ms after the first pair, so they make a new double tap instead of
        // extending the first one. No idle follows, so the width must already be back when the
        // second tap returns.
        tap(activity.surfaceView, now + 1000);
        tap(activity.surfaceView, now + 1100);
        assertEquals(width, activity.surfaceView.getLayoutParams().width);
    }

    @Test
    public void theBitrateChoiceOpensAndTheCameraTakesTheChosenQuality() throws Exception {
        // The cloud holds quality 1, while the locally built camera opened below is what the
        // player uses.
        File state = logIn("\"videoQuality\": 1");
        Player1Activity activity = open(true);

        bar(activity, R.id.player1_tv_current_biterate).performClick();
        assertEquals(View.VISIBLE, bar(activity, R.id.player1_rl_hd_mask).getVisibility());
        // The test expects SD to be stored as 0 in the state file and as "Off" in CameraInfo, so
        // both stores are checked after the choice.
        bar(activity, R.id.player1_tv_sd).performClick();

        assertEquals(View.GONE, bar(activity, R.id.player1_rl_hd_mask).getVisibility());
        assertEquals(activity.getString(R.string.setting_video_format_sd),
                ((TextView) bar(activity, R.id.player1_tv_current_biterate)).getText().toString());
        // The label and the mask update straight away on the click; the camera's own value comes
        // later through the server, hence the poll.
        waitFor(() -> "Off".equals(activity.cameraInfo.getVideoQuality()));
        assertEquals(0, camera(state).getInt("videoQuality"));
    }

    @Test
    public void aQualityChosenForAnOfflineCameraReportsItsFailureAndTheOfflineStateShowsAgain() throws Exception {
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\":"
                + " {\"devicename\": \"Front door\", \"onlineStatus\": \"unavailable\", \"deviceStatus\": \"On\"}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\"]}]}}}");
        // "unavailable" makes the camera offline when the launcher opens it, so the HD choice
        // below can only fail.
        Player1Activity activity = FromLauncher.openCamera(FromLauncher.logIn("ann@example.com", "pw"), 0);
        TextView status = (TextView) activity.findViewById(R.id.player1_tv_status);

        bar(activity, R.id.player1_tv_current_biterate).performClick();
        bar(activity, R.id.player1_tv_hd).performClick();
        // While the command is in flight, the status line shows the connecting message in place of
        // the offline tip.
        assertEquals(activity.getString(R.string.connecting_message), status.getText().toString());
        // Idling for the message timeout lets the unanswered command expire, which brings on the
        // failure toast and the return to the offline tip.
        idle(XmppMessage.DEFAULT_TIMEOUT);

        assertEquals(activity.getString(R.string.msg_18), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.smb_home_offline_tips), status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void flipTurnsTheCameraImageOver() throws Exception {
        File state = logIn("\"modelId\": \"PT-1\"");
        Player1Activity activity = open(true);

        bar(activity, R.id.player1bar_ib_ptz_flip).performClick();
        // The poll ends as soon as the flip command has written setting90; the assertion then
        // checks its value.
        waitFor(() -> camera(state).has("setting90"));

        assertEquals("flip", camera(state).getString("setting90"));
    }

    @Test
    public void theRecordButtonRecordsTheStreamWithItsTime() throws Exception {
        Player1Activity activity = open(true);

        ((ToggleButton) bar(activity, R.id.record)).setChecked(true);
        // Recording runs on real time as well as looper time, so one second of each passes before
        // the elapsed time label can read anything but zero.
        Thread.sleep(1000);
        idle(1000);

        assertEquals(View.VISIBLE, bar(activity, R.id.recording_time).getVisibility());
        // The label is compared with the formatted zero, so any elapsed time passes, whatever its
        // exact value.
        assertNotEquals(TimeUtils.formatTime(0, false), ((TextView) bar(activity, R.id.recording_time)).getText().toString());
        File video = new File(Environment.getExternalStorageDirectory(), StorageUtils.getAppFolderName(activity) + "/Video");
        // Exactly one file is expected in the app's Video folder on external storage, so a single
        // start must produce a single recording.
        assertEquals(1, video.list().length);
    }

    @Test
    public void talkStartsOnPressAndStopsOnRelease() {
        Player1Activity activity = open(true);
        View talk = bar(activity, R.id.player1bar_talkback_hold);

        // tap() sends both a press and a release; talk still starts, so the hold button works as a
        // toggle on taps, as the second tap shows.
        tap(talk, SystemClock.uptimeMillis());
        idle(300);
        // Both the control's flag and the talk object are checked, so the UI and the audio path
        // must agree.
        assertTrue(activity.playerControl.talkActive);
        assertTrue(activity.talk.isTalking());

        tap(talk, SystemClock.uptimeMillis());
        idle(300);
        assertFalse(activity.talk.isTalking());
    }

    @Test
    public void aSnapshotIsSavedAndReported() throws Exception {
        Player1Activity activity = open(true);
        // Only audio is granted at first, so the first snapshot tap must ask for storage rather
        // than for anything already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the picture goes to shared storage, so that is what is asked for, whatever else is allowed
        tap(bar(activity, R.id.player1bar_ll_snapshot), SystemClock.uptimeMillis());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tap(bar(activity, R.id.player1bar_ll_snapshot), SystemClock.uptimeMillis());
        // The tip text is empty until the snapshot has been saved and reported, so a non-empty
        // length marks completion.
        waitFor(() -> ((TextView) activity.playerControl.talkTipsView).length() > 0);

        String tip = ((TextView) activity.playerControl.talkTipsView).getText().toString();
        // The saved-message format is filled with an empty argument to get its fixed prefix, since
        // the path that follows varies.
        assertTrue(tip, tip.startsWith(activity.getString(R.string.capture_saved, "")));
    }

    @Test
    public void theTimelineDateButtonMovesTheTimelineToTheChosenDay() {
        Player1Activity activity = open(true);
        long before = System.currentTimeMillis();

        bar(activity, R.id.current_day).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(days).getView();
        // Item 1 of the dialog's list is the day before today, as the range check below expects.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertFalse(days.isShowing());
        // Adding one day to the centre must land between the test's start and now. For example, a
        // centre at 09:00 yesterday plus 86400000 ms gives 09:00 today, inside that span if the
        // test started just before.
        long center = activity.playerControl.timeline.getCenterTime() + 86400000L;
        assertTrue(center >= before && center <= System.currentTimeMillis());
    }

    @Test
    public void aTapOnTheTimelinePlaysTheRecordingThereAndNowGoesBackToLive() throws Exception {
        long now = System.currentTimeMillis();
        // The recording runs from ten minutes before to ten minutes after the test's start, so the
        // timeline's centre at the time of the tap falls inside it.
        logIn("\"recordings\": [{\"id\": \"r1\", \"name\": \"a.mp4\", \"startTime\": " + (now - 600000)
                + ", \"endTime\": " + (now + 600000) + "}]");
        Player1Activity activity = open(true);
        // The player loads recordings asynchronously; the tap would land on empty timeline until
        // they are in the session.
        waitFor(() -> !AppSession.getInstance().getRecords(now - 1, now).isEmpty());

        tap(activity.playerControl.timeline, SystemClock.uptimeMillis());
        idle(100);
        assertFalse(activity.liveMode);
        // Playback of a recording starts at the recording's own start, not at the tapped time.
        assertEquals(now - 600000, AppSession.getInstance().getActivePlayer().getStartTime());
        assertEquals(View.VISIBLE, bar(activity, R.id.goto_live).getVisibility());

        bar(activity, R.id.goto_live).performClick();
        assertTrue(activity.liveMode);
        // Going back to live drops the session's recording player and plays the live stream again.
        assertNull(AppSession.getInstance().getActivePlayer());
        assertTrue(activity.player.isPlaying());
        assertEquals(View.GONE, bar(activity, R.id.goto_live).getVisibility());
    }

    @Test
    public void theShareActionOfTheManagerBarSharesTheCameraWithTheAccountTyped() throws Exception {
        long now = System.currentTimeMillis();
        File state = logIn("\"sharedWith\": [], \"recordings\": [{\"id\": \"r1\", \"name\": \"a.mp4\", \"startTime\": "
                + (now - 600000) + ", \"endTime\": " + (now + 600000) + "}]");
        // Both flags are forced on so that the manager bar with its save and share actions
        // appears; tearDown sets them back.
        AppConfig.managerFeatureEnabled = true;
        AppConfig.managerModeEnabled = true;
        Player1Activity activity = open(true);

        bar(activity, R.id.player1bar_ib_save).performClick();
        bar(activity, R.id.player1bar_tv_action_share).performClick();
        // The share dialog is created asynchronously after the share action, so the test waits for
        // it to exist before using its content dialog.
        waitFor(() -> activity.playerControl.shareDialog != null);
        Dialog dialog = activity.playerControl.shareDialog.contentDialog;
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.share_dialog_account)).setText("bob@example.com");
        dialog.findViewById(R.id.share_dialog_share).performClick();
        waitFor(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // The typed account must be stored first in the camera's sharedWith list, which was empty
        // at the start.
        assertEquals("bob@example.com", camera(state).getJSONArray("sharedWith").getString(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void onAPhoneTheLiveViewShowsEachControlApartWithItsWordAndTheyWorkWhereTapped() throws Exception {
        // The phone's own ids must keep the recordings button third from last, because
        // controlsByPlace taps own[own.length - 3]; here that is player1bar_favorites, one of
        // eight.
        talk(controlsByPlace("phone", R.id.player1bar_iv_add_device, R.id.player1bar_ib_setting,
                R.id.player1bar_bottom_iv_favi_suite, R.id.player1bar_bottom_iv_event_suite, R.id.player1bar_tb_fullscreen,
                R.id.player1bar_favorites, R.id.player1bar_eventplay, R.id.player1bar_help), "phone");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletTheLiveViewShowsEachControlApartWithItsWordAndTheyWorkWhereTapped() throws Exception {
        // With four ids, own[own.length - 3] is player1bar_ib_favorites, the tablet's recordings
        // button. No settings id is listed, so the settings step in controlsByPlace runs only if
        // that button is shown.
        controlsByPlace("tablet", R.id.player1bar_ib_normal_screen, R.id.player1bar_ib_favorites, R.id.player1bar_ib_event, R.id.player1bar_ib_help);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletATapOnTheTalkCircleStartsTalkingAndASecondStopsIt() throws Exception {
        // Goes straight to the talk check on the tablet, without the layout checks of
        // controlsByPlace.
        talk(fromLauncher(System.currentTimeMillis()), "tablet");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void onAPhoneThePanAndTiltPanelFitsWithItsWordsAndTheStatusOfACommandGoesWithItsAnswer() throws Exception {
        panAndTilt("phone");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletThePanAndTiltPanelFitsWithItsWordsAndTheStatusOfACommandGoesWithItsAnswer() throws Exception {
        panAndTilt("tablet");
    }

    /**
     * From the launcher to a pan-and-tilt camera whose state has no quality: the label shows the
     * camera's default; the panel's controls are on the screen with their words (screenshot in
     * target/); after an arrow and after HD, "Connecting…" goes once the camera has answered.
     */
    private static void panAndTilt(String screen) throws Exception {
        // The plan is unpaid and the camera has no videoQuality member, so the quality label must
        // fall back to the camera's default.
        Player1Activity activity = fromLauncher(System.currentTimeMillis(),
                "\"modelId\": \"IPC-PTZ200\", \"supportValues\": \"{\\\"capability\\\": 1}\"", false);
        // The state file's path comes from the cloud.state property, which tearDown clears after
        // each test.
        File state = new File(System.getProperty("cloud.state"));
        View status = activity.findViewById(R.id.player1_tv_status);
        assertEquals(activity.getString(R.string.setting_video_format_auto),
                ((TextView) bar(activity, R.id.player1_tv_current_biterate)).getText().toString());

        // Opens the pan-and-tilt panel first, so that every control listed below is on screen for
        // the screenshot and the checks.
        tapAt(activity, R.id.player1bar_ib_ptz, 0.5f);
        Rect screenRect = screen(activity, "ptz-" + screen);
        for (int id : new int[] {R.id.player1bar_ll_ptz_back_logo, R.id.player1bar_ll_ptz_reset, R.id.player1bar_ll_ptz_patrol,
                R.id.player1bar_ib_ptz_flip, R.id.player1bar_ib_ptz_mirror, R.id.player1bar_ib_ptz_zoom_in,
                R.id.player1bar_ib_ptz_zoom_out, R.id.player1bar_ib_ptz_up, R.id.player1bar_ib_ptz_left,
                R.id.player1bar_ib_ptz_down, R.id.player1bar_ib_ptz_right, R.id.tv_ptz_favorite}) {
            String name = activity.getResources().getResourceEntryName(id);
            // Each control must be shown and lie fully inside the screen rectangle; the failure
            // message carries the control's name and place.
            assertTrue(name + " " + place(bar(activity, id)), bar(activity, id).isShown() && screenRect.contains(place(bar(activity, id))));
            assertWord(bar(activity, id), name);
        }
        tapAt(activity, R.id.player1bar_ib_ptz_up, 0.5f);
        // The poll needs both the stored command and the status line gone, so an answer that left
        // "Connecting…" showing would fail the check below.
        waitFor(() -> "up".equals(camera(state).optString("setting90")) && status.getVisibility() == View.GONE);
        assertEquals(View.GONE, status.getVisibility());

        // Closing the panel brings back the bar that holds the quality toggle.
        tapAt(activity, R.id.player1bar_ll_ptz_back_logo, 0.5f);
        tapAt(activity, R.id.player1bar_tb_video_quality, 0.5f);
        // From the default quality, one tap on the toggle is expected to store 1, and the status
        // must clear once the camera has answered.
        waitFor(() -> camera(state).optInt("videoQuality") == 1 && status.getVisibility() == View.GONE);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void onAPhoneAnEventFromEventsPlaysWithAWordOnEachOfItsControls() throws Exception {
        eventFromEvents("phone", R.id.player1bar_eventplay);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletAnEventFromEventsPlaysWithAWordOnEachOfItsControls() throws Exception {
        eventFromEvents("tablet", R.id.player1bar_ib_event);
    }

    /**
     * From the launcher: the player's Events, then an event, which plays; play/pause and the
     * timeline's zoom buttons are on the screen with their words (screenshot in target/).
     */
    private static void eventFromEvents(String screen, int eventsButton) throws Exception {
        long now = System.currentTimeMillis();
        // The event is ten seconds long and starts an hour before now, outside the launcher's
        // recording, which spans 90 to 30 minutes ago.
        Player1Activity live = fromLauncher(now, "\"events\": [{\"id\": \"e1\", \"type\": \"1\", \"startTime\": "
                + (now - 3600000) + ", \"endTime\": " + (now - 3590000) + "}]", true);
        tapAt(live, eventsButton, 0.5f);
        // The events screen is built from the intent the player started, so the real extras are
        // carried across.
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, FromLauncher.nextStarted(live)).setup().get();
        ListView list = events.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking an event starts a new player activity, which the test builds from the events
        // screen's next started intent.
        Player1Activity activity = Robolectric.buildActivity(Player1Activity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        waitFor(() -> !activity.liveMode && activity.playing);

        Rect screenRect = screen(activity, "event-" + screen);
        // The timeline's zoom buttons sit in the player's bottom bar, not in the bar tree that
        // bar() searches, so they are looked up there.
        View zoom = activity.playerControl.bottomBar;
        for (View control : new View[] {bar(activity, R.id.player_playpause), zoom.findViewById(R.id.timeline_zoomin),
                zoom.findViewById(R.id.timeline_zoomout)}) {
            String name = activity.getResources().getResourceEntryName(control.getId());
            assertTrue(name + " " + place(control), control.isShown() && screenRect.contains(place(control)));
            assertWord(control, name);
        }
    }

    /**
     * From the launcher on a phone, a pan-and-tilt camera without face recognition: Events, then
     * yesterday's motion event; its playback starts on the timeline at the event's time, which
     * shows beside "Playback" and runs as it plays (screenshot in target/); a tap near the
     * recording's end plays from there, and the time stops at that end; "Live" then plays the
     * present.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void onAPhoneAnEventPlaysFromItsTimeOnAndLiveGoesBackToThePresent() throws Exception {
        // Rounds down to the start of the current hour, then steps back a day. For example, 14:37
        // today gives 14:00 yesterday.
        long motion = System.currentTimeMillis() / 3600000 * 3600000 - 86400000L;
        // With now set to motion + 5400000, fromLauncher places the recording from motion to
        // motion + 3600000, so it covers exactly the hour that starts at the motion event. The
        // second event falls 13 hours after the motion event.
        Player1Activity live = fromLauncher(motion + 5400000, "\"modelId\": \"IPC-PTZ200\", \"timeZone\": \"Europe/Vienna\","
                + " \"supportValues\": \"{\\\"capability\\\": 1}\", \"events\": [{\"id\": \"e1\", \"type\": \"1\", \"startTime\": "
                + motion + ", \"endTime\": " + (motion + 10000) + "}, {\"id\": \"e2\", \"type\": \"2\", \"startTime\": "
                + (motion + 46800000) + ", \"endTime\": " + (motion + 46810000) + "}]", true);
        tapAt(live, R.id.player1bar_eventplay, 0.5f);
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, FromLauncher.nextStarted(live)).setup().get();
        ListView list = events.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list puts the newer event first, so the motion event is at position 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // newest first: sound, then motion
        Player1Activity activity = Robolectric.buildActivity(Player1Activity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        TextView time = (TextView) bar(activity, R.id.player1bar_text_time);
        // The wait also requires playback to sit within one second of the event's start, so a
        // player that began elsewhere would not satisfy it.
        waitFor(() -> !activity.liveMode && activity.playing && activity.playerControl.timeline.getCurrentPlayTime() <= motion + 1000);

        // The time label is expected in the camera's zone, not the device's, with a 12-hour
        // pattern in the default locale.
        DateTimeFormatter vienna = DateTimeFormatter.ofPattern("h:mm:ss a", Locale.getDefault()).withZone(ZoneId.of("Europe/Vienna"));
        long played = activity.playerControl.timeline.getCurrentPlayTime();
        assertTrue(played + " at the start", played >= motion && played <= motion + 1000);
        assertEquals(vienna.format(Instant.ofEpochMilli(played)), time.getText().toString()); // the camera's time, as on its timeline
        idle(4000);
        screen(activity, "event-time");
        played = activity.playerControl.timeline.getCurrentPlayTime();
        // The check allows 1000 ms either side of motion + 5000.
        assertTrue(played + " after 5 s", Math.abs(played - motion - 5000) <= 1000);
        assertTrue(time.isShown());
        assertEquals(vienna.format(Instant.ofEpochMilli(played)), time.getText().toString());

        // 0.65 of the timeline's width lands, as the range check below shows, between one minute
        // and one hour after the event, inside the recording.
        tapAt(activity, R.id.timeline, 0.65f); // near the recording's end, an hour after the event
        long tapped = activity.playerControl.timeline.getCenterTime();
        idle(2000);
        played = activity.playerControl.timeline.getCurrentPlayTime();
        // Two seconds of idle must move playback forward from the tapped time by at most 2200 ms,
        // so playback starts at the tap rather than elsewhere.
        assertTrue(tapped + " then " + played, tapped > motion + 60000 && tapped < motion + 3600000 && played > tapped && played <= tapped + 2200);
        // Idles for the rest of the recording plus five seconds. For example, if played is motion
        // + 3000000, this idles 605000 ms.
        idle(motion + 3600000 - played + 5000); // past the recording's end
        // Playback stops at the recording's end and the time stays there rather than running on.
        assertEquals(motion + 3600000, activity.playerControl.timeline.getCurrentPlayTime());
        assertEquals(vienna.format(Instant.ofEpochMilli(motion + 3600000)), time.getText().toString());

        tapAt(activity, R.id.goto_live, 0.5f);
        assertTrue(activity.liveMode && activity.player.isPlaying() && !activity.isFinishing());
        // After going live, the timeline's centre must be within a minute of the present.
        assertTrue(System.currentTimeMillis() - activity.playerControl.timeline.getCenterTime() < 60000);
    }

    /**
     * From the launcher on a phone, with no emergency contact: Call asks to set one; OK opens the
     * contacts page, where Ada and Ben are added (screenshot in target/); back in the player, Call
     * lists both (screenshot) and a tap on Ben dials his number.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void onAPhoneCallWithNoContactOpensThePageThatAddsThemAndThenListsThemToDial() throws Exception {
        Player1Activity activity = fromLauncher(System.currentTimeMillis());
        tapAt(activity, R.id.player1bar_ib_dial, 0.5f);
        // With no contact stored, Call shows a dialog whose positive button leads to the contacts
        // page.
        waitFor(() -> activity.playerControl.contactDialog != null);
        activity.playerControl.contactDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        EmergencyContactActivity page = Robolectric.buildActivity(EmergencyContactActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (String[] contact : new String[][] {{"Ada", "5550101"}, {"Ben", "5550102"}}) {
            ((EditText) page.findViewById(R.id.emergency_contact_name)).setText(contact[0]);
            ((EditText) page.findViewById(R.id.emergency_contact_phone)).setText(contact[1]);
            // Each add takes the name and number typed just before it, so the two contacts are
            // added one after the other.
            page.findViewById(R.id.emergency_contact_add).performClick();
        }
        ListView kept = page.findViewById(R.id.emergency_contact_list);
        // The idle lets the list lay out its rows before the screenshot is drawn and the rows are
        // counted.
        idle(100);
        save(draw(page.getWindow().getDecorView()), "contacts");
        assertEquals(2, kept.getChildCount());
        // Finishing the page returns to the player, which must then read the contacts that were
        // just stored.
        page.finish();

        tapAt(activity, R.id.player1bar_ib_dial, 0.5f);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EmergencyContactDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is taken as the first child of its content frame.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        idle(100);
        save(draw(dialog.getWindow().getDecorView()), "contact-list");
        // Each entry is the name, two spaces, then the number, in the order the contacts were
        // added.
        assertEquals(Arrays.asList("Ada  5550101", "Ben  5550102"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The player starts a dial intent, so the number is put in the dialer rather than called
        // outright.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550102", dial.getDataString());
    }

    /** Where a view is on the screen, as scaled. */
    private static Rect place(View view) {
        int[] at = new int[2];
        // The location is of the view's top-left corner on the screen, and the size is multiplied
        // by the view's scale. For example, a view 100 px wide at scale 1.5 placed at x = 10 gives
        // left 10 and right 160.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + (int) (view.getWidth() * view.getScaleX()), at[1] + (int) (view.getHeight() * view.getScaleY()));
    }

    /** A tap on the controls' window where the view is shown, at that fraction of its width. */
    private static void tapAt(Player1Activity activity, int id, float x) {
        // The tap is placed from where the control is drawn on the screen, so a control hidden
        // behind another would pass the touch to whatever sits on top of it.
        Rect at = place(bar(activity, id));
        long now = SystemClock.uptimeMillis();
        // The fraction is turned into an x position inside the control. For example, 0.5 on a
        // control from 40 to 120 gives x = 80.
        x = at.left + at.width() * x;
        activity.playerControl.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at.centerY(), 0));
        activity.playerControl.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, at.centerY(), 0));
        // The idle runs the click handlers and anything they post, so callers can assert straight
        // after the call.
        idle(100);
    }

    /** The whole screen; a screenshot of it with the controls goes to target/screen-player-NAME.png. */
    private static Rect screen(Player1Activity activity, String name) throws Exception {
        View screenView = activity.getWindow().getDecorView();
        Bitmap shot = draw(screenView);
        // The controls are drawn over the decor view's picture, because they do not appear in it.
        activity.playerControl.rootView.draw(new Canvas(shot));
        View zoom = activity.playerControl.bottomBar; // the timeline's zoom buttons, a window of their own
        if (zoom.isShown()) {
            Canvas canvas = new Canvas(shot);
            // The bottom bar is shifted to its screen position before drawing, because a view
            // draws from its own origin.
            canvas.translate(place(zoom).left, place(zoom).top);
            zoom.draw(canvas);
        }
        save(shot, name);
        // The returned rectangle has the decor view's size and is what the tests check every
        // control against.
        return new Rect(0, 0, screenView.getWidth(), screenView.getHeight());
    }

    private static Bitmap draw(View view) {
        // The bitmap has the view's size, so the view must have been laid out first; a zero width
        // or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Saves the screenshot to target/screen-player-NAME.png. */
    private static void save(Bitmap shot, String name) throws Exception {
        // The path is relative to the working directory, so the target folder has to exist there.
        // PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen-player-" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The control shows its word whole, at 8sp or more: its text, or the word that it writes on its image. */
    private static void assertWord(View control, String name) {
        boolean text = control instanceof TextView;
        // Text views are checked by their text and other views by their content description.
        // String.valueOf turns a missing description into "null", which the assertion rejects.
        String word = String.valueOf(text ? ((TextView) control).getText() : control.getContentDescription());
        // scaledDensity converts sp to pixels; at mdpi with the default font scale it is 1, so 8
        // sp is 8 px.
        float sp = control.getResources().getDisplayMetrics().scaledDensity;
        Paint paint = text ? ((TextView) control).getPaint() : new Paint();
        if (!text) {
            // An image control gets a fresh Paint at exactly 8 sp, so for it the size check always
            // holds and only the word's width decides.
            paint.setTextSize(8 * sp);
        }
        // For text views the room is the width less the total left and right padding, which
        // includes compound drawables; for image controls it is the whole width.
        int room = control.getWidth() - (text ? ((TextView) control).getTotalPaddingLeft() + ((TextView) control).getTotalPaddingRight() : 0);
        // The control must be a TextView or a WordImageButton, with a word that is not empty and
        // that fits the room in one line at its measured width.
        assertTrue(name + ": " + word, (text || control instanceof WordImageButton) && !word.isEmpty() && !"null".equals(word)
                && paint.getTextSize() >= 8 * sp && paint.measureText(word) <= room);
    }

    /**
     * From the launcher to the live view of a camera with sound, PTZ, face recognition and magic
     * zoom and a recording from 90 to 30 minutes ago; the first-run guide closed.
     */
    private static Player1Activity fromLauncher(long now) throws Exception {
        // Quality 0 makes the bar show SD, and capability 3 with magic zoom brings in the
        // pan-and-tilt and magic zoom controls that controlsByPlace expects on screen.
        return fromLauncher(now, "\"videoQuality\": 0, \"supportValues\": \"{\\\"audio\\\": true, \\\"magicZoom\\\": true, \\\"capability\\\": 3}\"", true);
    }

    /** As above, for a camera with these members, on a paid plan or not. */
    private static Player1Activity fromLauncher(long now, String camera, boolean paid) throws Exception {
        // The recording runs from now - 5400000 to now - 1800000, that is, from 90 to 30 minutes
        // before now.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\":"
                + " {\"devicename\": \"Front door\", \"onlineStatus\": \"available\", \"deviceStatus\": \"On\", " + camera + ","
                + " \"recordings\": [{\"id\": \"r1\", \"name\": \"a.mp4\", \"startTime\": " + (now - 5400000) + ", \"endTime\": "
                + (now - 1800000) + "}]}}, \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\"]}]}}}");
        // Plan 6 for a paid camera and 0 otherwise; tearDown puts it back to 0.
        CloudState.setPaidPlan("AAAAS_1", paid ? 6 : 0); // the timeline shows the recordings of a paid plan
        // Permissions are granted up front so that no permission request gets in the way of the
        // taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        // Tablets show cameras in a grid and phones in a list, so the view that holds them is
        // picked by screen type.
        AbsListView cameras = main.findViewById(ScreenUtils.isTablet(main) ? R.id.tb_camera_grid : R.id.main_dslv_camera_list);
        waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() > 0);
        // A click at position 0 with no view is enough for the list to open the first camera.
        cameras.performItemClick(null, 0, 0);
        Player1Activity activity = Robolectric.buildActivity(Player1Activity.class, FromLauncher.nextStarted(main)).setup().get();
        // Talk becomes enabled once the live stream is ready. On a paid plan the test also waits
        // for the recordings of the last hour, which overlap the recording above, so the timeline
        // has them before the first tap.
        waitFor(() -> bar(activity, R.id.player1bar_tb_talk).isEnabled()
                && (!paid || !AppSession.getInstance().getRecords(now - 3600000, now).isEmpty()));
        // The first-run guide covers the controls; its two steps are dismissed in order, and its
        // mask must be gone before the test goes on.
        tapAt(activity, R.id.mask_guide_iv_next, 0.5f);
        tapAt(activity, R.id.mask_guide_iv_know, 0.5f);
        assertEquals(View.GONE, bar(activity, R.id.player1bar_ll_mask).getVisibility());
        return activity;
    }

    /**
     * From the launcher: the controls lie apart, each with its word, the current quality among
     * them, with the timeline under the video (screenshot in target/), and play, record, quality,
     * snapshot, recordings and settings work where they are tapped. The screen's own controls
     * come last.
     */
    private Player1Activity controlsByPlace(String screen, int... own) throws Exception {
        long now = System.currentTimeMillis();
        Player1Activity activity = fromLauncher(now);
        Rect screenRect = screen(activity, screen);
        // Fifteen controls shared by both screen types; the screen's own ids are appended after
        // them.
        int[] controls = {R.id.player1bar_tv_maintitle, R.id.player1_ll_current_time, R.id.player1_tv_current_biterate,
                R.id.current_day, R.id.timeline_zoom, R.id.timeline, R.id.voice, R.id.player1bar_tb_talk, R.id.screenshot,
                R.id.record, R.id.player1bar_tb_video_quality, R.id.player1bar_fr, R.id.player1bar_ib_dial,
                R.id.player1bar_ib_ptz, R.id.magic_zoom};
        controls = IntStream.concat(Arrays.stream(controls), Arrays.stream(own)).toArray();
        // Each control must be shown, non-empty and on the screen, and must not overlap any
        // control checked before it, so every pair is compared once.
        for (int i = 0; i < controls.length; i++) {
            Rect one = place(bar(activity, controls[i]));
            String name = activity.getResources().getResourceEntryName(controls[i]);
            assertTrue(name, bar(activity, controls[i]).isShown() && !one.isEmpty() && screenRect.contains(one));
            for (int j = 0; j < i; j++) {
                assertFalse(name, Rect.intersects(one, place(bar(activity, controls[j]))));
            }
            // The timeline and the current-time block carry no single word, so they skip the word
            // check.
            if (controls[i] != R.id.timeline && controls[i] != R.id.player1_ll_current_time) {
                assertWord(bar(activity, controls[i]), name);
            }
        }
        assertEquals(activity.getString(R.string.setting_video_format_sd),
                ((TextView) bar(activity, R.id.player1_tv_current_biterate)).getText().toString());
        // In portrait the timeline must start at or below the video's bottom edge; landscape skips
        // this check.
        assertTrue(activity.playerControl.landscape || place(bar(activity, R.id.timeline)).top >= place(activity.surfaceView).bottom);

        tapAt(activity, R.id.timeline, 1 / 3f); // an hour ago
        assertFalse(activity.liveMode);
        // A tap at a third of the timeline lands in the recording, whose playback starts at the
        // recording's start, 90 minutes before now.
        assertEquals(now - 5400000, AppSession.getInstance().getActivePlayer().getStartTime());
        tapAt(activity, R.id.goto_live, 0.5f);
        assertTrue(activity.liveMode);
        // Returning to live restarts the stream, and record needs it ready, so the test waits
        // until talk is enabled again.
        waitFor(() -> bar(activity, R.id.player1bar_tb_talk).isEnabled());
        tapAt(activity, R.id.record, 0.5f);
        assertEquals(View.VISIBLE, bar(activity, R.id.recording_time).getVisibility());
        // The second tap stops the recording, so a file exists for the snapshot tip that follows.
        tapAt(activity, R.id.record, 0.5f);
        File state = new File(System.getProperty("cloud.state"));
        tapAt(activity, R.id.player1bar_tb_video_quality, 0.5f);
        // The launcher state began at quality 0, so one tap on the toggle is expected to store 1.
        waitFor(() -> camera(state).optInt("videoQuality") == 1);
        assertEquals(1, camera(state).getInt("videoQuality"));
        tapAt(activity, R.id.player1bar_ll_snapshot, 0.5f); // the tip shows the recording's file until the snapshot is written
        // The wait is for the snapshot path in particular, not for any text, because the tip may
        // still hold the recording's file.
        waitFor(() -> ((TextView) activity.playerControl.talkTipsView).getText().toString().contains("/Snapshot/"));
        assertTrue(((TextView) activity.playerControl.talkTipsView).getText().toString()
                .startsWith(activity.getString(R.string.capture_saved, "")));
        tapAt(activity, own[own.length - 3], 0.5f); // the screen's recordings button
        assertEquals(RecordedVideosWithModeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The settings check runs only where the button is shown, since the tablet's list of its
        // own controls does not include it.
        if (bar(activity, R.id.player1bar_ib_setting).isShown()) {
            tapAt(activity, R.id.player1bar_ib_setting, 0.5f);
            assertEquals(CameraSettingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        return activity;
    }

    /**
     * Talk opens its panel, all of it on the screen (screenshot in target/); a tap on its circle
     * starts talking and a second stops it.
     */
    private static void talk(Player1Activity activity, String screen) throws Exception {
        // The first tap opens the talk panel and the second, on its circle, starts talking; the
        // idle gives talk time to start.
        tapAt(activity, R.id.player1bar_tb_talk, 0.5f);
        tapAt(activity, R.id.player1bar_talkback_hold, 0.5f);
        idle(300);
        assertTrue(activity.talk.isTalking());
        Rect screenRect = screen(activity, "talk-" + screen);
        for (int id : new int[] {R.id.player1bar_ll_audio_talk_content, R.id.audio_talk_prompt, R.id.player1bar_talkback_hold,
                activity.playerControl.landscape ? R.id.audio_talk_stop_land_tips : R.id.audio_talk_stop_tips}) {
            assertTrue(activity.getResources().getResourceEntryName(id) + " " + place(bar(activity, id)),
                    bar(activity, id).isShown() && screenRect.contains(place(bar(activity, id))));
        }
        // Another tap on the same circle stops talking; the panel has no separate stop control.
        tapAt(activity, R.id.player1bar_talkback_hold, 0.5f);
        idle(300);
        assertFalse(activity.talk.isTalking());
    }
}
