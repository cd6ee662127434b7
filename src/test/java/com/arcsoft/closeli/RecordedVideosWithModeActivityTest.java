/*
 * Robolectric tests that drive the recorded-videos screen for a logged-in account whose cloud
 * state is a JSON file named by the cloud.state system property. Before each test, logIn writes a
 * fixture, logs in and waits for success. Each test then opens the screen, either directly with
 * player-style extras or through the launcher and player, and pumps the main looper until its
 * day-grouped lists fill. The tests then check calendar picks, the viewer, downloads, deletion,
 * the unpaid view and the scene's sensors. The fields state, controller and activity carry this
 * setup between helpers and tests, and close resets the shared managers.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.download.DownloadActivity;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.privarex.calendar.MonthActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecordedVideosWithModeActivityTest {
    /**
     * Local-time instants two days apart, at 9:00 on the 10th and 20:00 on the 12th of one month,
     * so they land in separate day groups; the later one is expected as group 0.
     */
    private static final long DAY1 = time(2026, Calendar.MARCH, 10, 9);
    private static final long DAY2 = time(2026, Calendar.MARCH, 12, 20);

    /**
     * Gives each test a fresh directory that is removed afterwards, so the state file written in
     * logIn never carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The fixture file the code under test reads and writes; the delete test reads it back to see
     * that the removal was persisted.
     */
    private File state;
    /**
     * Kept so tests can pause and resume the list screen around the calendar, as happens when
     * another screen is on top.
     */
    private ActivityController<RecordedVideosWithModeActivity> controller;
    private RecordedVideosWithModeActivity activity;

    /**
     * clear() zeroes every field first, so the result falls exactly on the hour in the default
     * time zone; month is the 0-based Calendar constant.
     */
    private static long time(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Before
    public void logIn() throws Exception {
        // Day 10 holds r1 (9:00) and r2 (DAY1 plus 3 hours, 12:00); day 12 holds r3 (20:00) and
        // clip c1 (DAY2 minus 3600000 to minus 3000000, 19:00 to 19:10), giving the two-by-two
        // children counts asserted later.
        state = folder.newFile("cloud-state.json");
        // The fields filled in order are id, name, start millis, end millis and a numeric type.
        String rec = "{\"id\": \"%s\", \"name\": \"%s\", \"startTime\": %d, \"endTime\": %d, \"type\": %d}";
        String json = "{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"userId\": 7, \"devices\": {"
                + "\"ABCDS_cam1\": {\"devicename\": \"Door\", \"did\": \"d1\", \"onlineStatus\": \"available\","
                + " \"serviceid\": 6, \"purchaseStatus\": 0, \"recordings\": ["
                + String.format(rec, "r1", "morning.mp4", DAY1, DAY1 + 60000, 3) + ", "
                + String.format(rec, "r2", "noon.mp4", DAY1 + 3 * 3600000, DAY1 + 3 * 3600000 + 60000, 1) + ", "
                + String.format(rec, "r3", "night.mp4", DAY2, DAY2 + 60000, 3) + "], \"clips\": ["
                + String.format(rec, "c1", "saved.mp4", DAY2 - 3600000, DAY2 - 3000000, 0) + "]}}}}}";
        // The file is complete before the property points at it, so nothing can read a partial
        // fixture.
        Files.write(state.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.state", state.getPath());
        // A one-element array lets the anonymous callback write the result; MIN_VALUE is a
        // sentinel that fails the check, so waitFor returns only once errcode 0 arrives and times
        // out on any other code or none.
        final int[] login = {Integer.MIN_VALUE};
        // login needs a Context; a bare Activity from setupActivity is enough.
        AccountManager.login(Robolectric.setupActivity(android.app.Activity.class), "ann@example.com", "pw", "", "",
                new AccountCallback() {
                    @Override
                    public void onResult(int errcode, AccountBean account) {
                        login[0] = errcode;
                    }
                });
        waitFor(() -> login[0] == 0);
    }

    @After
    public void close() {
        // Static singletons are reset so the next test starts logged out with no cached cameras.
        FromLauncher.close();
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /** Opens the recordings as the player does (MediaPlayerController.openRecordedVideos). */
    private ExpandableListView open(int dvrServiceId) throws Exception {
        // These extras carry the camera's mac id, did, name and the dvr service id that decides
        // whether the screen treats the camera as paid.
        Intent i = new Intent();
        i.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
        i.putExtra("com.privarex.privarex.iscloud", true);
        i.putExtra("com.privarex.privarex.fromplayer", true);
        i.putExtra("com.privarex.privarex.macid", "ABCDS_cam1");
        i.putExtra("com.privarex.privarex.did", "d1");
        i.putExtra("com.privarex.privarex.devicename", "Door");
        i.putExtra("com.privarex.privarex.dvrserviceid", dvrServiceId);
        return open(i);
    }

    private ExpandableListView open(Intent i) throws Exception {
        controller = Robolectric.buildActivity(RecordedVideosWithModeActivity.class, i).setup();
        activity = controller.get();
        // Two simulated seconds let delayed main-looper work, such as the first load, run before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 0 is the first tab, which lists every recording.
        final ExpandableListView list = (ExpandableListView) activity.pages.get(0).getView()
                .findViewById(R.id.video_date_list);
        // Both standard fixtures span two days, so more than one group means the load has
        // finished.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);
        return list;
    }

    @Test
    public void listsTheCamerasRecordingsByDay() throws Exception {
        Intent next = recordingsFromPlayer();
        // Without the auto-rotate setting changed, the player's button targets this class, not the
        // Ex subclass.
        assertEquals(RecordedVideosWithModeActivity.class.getName(), next.getComponent().getClassName());
        ExpandableListAdapter days = open(next).getExpandableListAdapter();
        assertEquals("20260312", days.getGroup(0));
        assertEquals(2, days.getChildrenCount(0));
        assertEquals(2, days.getChildrenCount(1));
        // Children are newest first within a day: night.mp4 at 20:00 comes before the 19:00 clip.
        assertEquals("night.mp4", text(days.getChildView(0, 0, true, null, new ListView(activity))));
        // the motion tab holds only the motion recordings
        ExpandableListView motion = (ExpandableListView) activity.pages.get(2).getView().findViewById(R.id.video_date_list);
        // Group 1 is day 10, where only one of r1 and r2 belongs on the motion page.
        assertEquals(1, motion.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void calendarMarksRecordedDaysAndPickingOneShowsItsVideos() throws Exception {
        ExpandableListView list = open(6);
        activity.findViewById(R.id.recorded_video_ib_calendar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, next).setup().get();
        // The current month page has one child per week row, with seven day cells each.
        ViewGroup view = (ViewGroup) ((android.widget.ViewSwitcher) month.findViewById(R.id.switcher)).getCurrentView();
        TextView picked = null;
        StringBuilder marked = new StringBuilder();
        for (int w = 0; w < view.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) view.getChildAt(w);
            for (int d = 0; d < 7; d++) {
                TextView cell = (TextView) week.getChildAt(d);
                // Activated cells are the days with recordings; picked keeps the first one, the
                // 10th.
                if (cell.isActivated()) {
                    marked.append(cell.getText()).append(' ');
                    picked = picked == null ? cell : picked;
                }
            }
        }
        assertEquals("10 12 ", marked.toString());
        // The list screen is paused while the month screen is in front and resumed after the pick,
        // so the selection is applied on resume.
        controller.pause();
        picked.performClick();
        assertTrue(month.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Groups are newest first, so the 10th is group 1.
        assertEquals(1, ExpandableListView.getPackedPositionGroup(list.getSelectedPosition()));
    }

    @Test
    public void aDayPickedInTheCalendarFromEachTabListsThatTabsRecordingsOfTheDay() throws Exception {
        open(6);
        // March 10 holds a motion and a full-time recording; the tabs: all, event, motion, full-time
        int[] rows = {2, 0, 1, 1};
        for (int tab = 0; tab < rows.length; tab++) {
            ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(tab);
            activity.findViewById(R.id.recorded_video_ib_calendar).performClick();
            MonthActivity month = Robolectric.buildActivity(MonthActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            // Tapping the month title opens a date-picker dialog; confirming the 10th starts
            // DateActivity, which lists that day's recordings for the current tab.
            month.findViewById(R.id.title).performClick();
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.DatePicker) shadowOf(picker).getView()).updateDate(2026, Calendar.MARCH, 10);
            picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Activity day = Robolectric.buildActivity(com.arcsoft.privarex.calendar.DateActivity.class,
                    shadowOf(month).getNextStartedActivity()).setup().get();
            // The day screen's content view is the list itself.
            ListView list = (ListView) ((ViewGroup) day.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("tab " + tab, rows[tab], list.getAdapter().getCount());
        }
    }

    @Test
    public void openingAVideoStartsTheViewerWithIt() throws Exception {
        ExpandableListView list = open(6);
        // Flat position 1 is the first child of group 0, since position 0 is the day header, so
        // this taps night.mp4.
        list.performItemClick(null, 1, 0);
        Intent next = FromLauncher.nextStarted(activity);
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, next).setup().get();
        assertEquals("night.mp4", ((TextView) viewer.findViewById(R.id.video_view_title)).getText().toString());
    }

    @Test
    public void downloadIsQueuedAndListed() throws Exception {
        ExpandableListView list = open(6);
        list.performItemClick(null, 1, 0);
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class,
                FromLauncher.nextStarted(activity)).setup().get();
        viewer.findViewById(R.id.video_view_download).performClick();
        // Built without an intent, the download screen lists the whole queue; the new item is
        // expected as the last row.
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        final ListView rows = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        final int last = rows.getAdapter().getCount() - 1;
        assertEquals("night.mp4", text(rows.getAdapter().getView(last, null, rows).findViewById(R.id.download_item_title)));
        // The completed marker must turn visible within waitFor's 300 rounds.
        waitFor(() -> rows.getAdapter().getView(last, null, rows).findViewById(R.id.download_item_completed)
                .getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletingInEditModeRemovesTheVideo() throws Exception {
        final ExpandableListView list = open(6);
        // In edit mode a tap opens the options dialog instead of the viewer.
        activity.findViewById(R.id.recorded_video_edit).performClick();
        list.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_delete).performClick();
        // Day 12 drops from two children to one, and the fixture file must no longer name the
        // removed video.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertFalse(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8).contains("night.mp4"));
    }

    @Test
    public void cameraWithoutRecordingPlanShowsUnpaid() throws Exception {
        // With -1 as the dvr service id, the first page must show its unpaid view.
        open(-1);
        waitFor(() -> activity.pages.get(0).getView().findViewById(R.id.recorded_page_unpaid).getVisibility()
                == View.VISIBLE);
    }

    @Test
    public void aPlanThatTheStateFileClaimsStillShowsThePurchasePromptFromThePlayer() throws Exception {
        // The fixture claims purchaseStatus 1 but gives no serviceid; the unpaid view must still
        // be shown.
        open(recordingsFromPlayer("\"purchaseStatus\": 1, \"recordings\": [" + recording(1, DAY1) + ", " + recording(2, DAY2) + "]"));
        assertEquals(View.VISIBLE, activity.pages.get(0).getView().findViewById(R.id.recorded_page_unpaid).getVisibility());
    }

    /** As recordingsFromPlayer(), for an account whose camera Door has the given members. */
    private Intent recordingsFromPlayer(String camera) throws Exception {
        // The fixture is replaced by a minimal account whose camera belongs to scene s1; the
        // camera string is spliced into the device's members.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"ABCDS_cam1\": {"
                + "\"devicename\": \"Door\", \"onlineStatus\": \"available\", " + camera + "}}, \"scenes\": [{"
                + "\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"ABCDS_cam1\"]}]}}}");
        return recordingsFromPlayer();
    }

    /** Logs in from the launcher, opens the camera's player and taps its recordings button: the screen it starts. */
    private Intent recordingsFromPlayer() throws Exception {
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        // Tablets show cameras in a grid, phones in a list.
        android.widget.AbsListView cameras = main.findViewById(com.arcsoft.closeli.utils.ScreenUtils.isTablet(main)
                ? R.id.tb_camera_grid : R.id.main_dslv_camera_list);
        // A ListView must report more than one item and a grid at least one before the first
        // camera is tapped.
        waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() > (cameras instanceof ListView ? 1 : 0));
        cameras.performItemClick(null, 0, 0);
        ActivityController<Player1Activity> player = Robolectric.buildActivity(Player1Activity.class,
                FromLauncher.nextStarted(main)).setup();
        // The favorites bar button is what starts the recordings screen.
        player.get().playerControl.rootView.findViewById(R.id.player1bar_favorites).performClick();
        Intent next = shadowOf(player.get()).getNextStartedActivity();
        // The player is torn down so it does not keep running while the recordings screen is
        // tested.
        player.pause().stop().destroy();
        return next;
    }

    private static String recording(int i, long at) {
        // Gives a 30-second recording with no type field, e.g. recording(1, DAY2) yields r1,
        // 1.mp4, ending 30000 ms after DAY2.
        return String.format("{\"id\": \"r%d\", \"name\": \"%d.mp4\", \"startTime\": %d, \"endTime\": %d}", i, i, at, at + 30000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void onAPhoneADayPickedInTheCalendarBelowTheFirstScreenIsTheFirstGroupShownOnEachTab() throws Exception {
        pickedDayIsFirstOnEachTab();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletADayPickedInTheCalendarBelowTheFirstScreenIsTheFirstGroupShownOnEachTab() throws Exception {
        pickedDayIsFirstOnEachTab();
    }

    /** March 1 to 30 hold a full-time, an event and a motion recording each; on each tab the calendar picks March 16. */
    private void pickedDayIsFirstOnEachTab() throws Exception {
        // Touch mode, as after a real tap, affects how ExpandableListView handles selection and
        // scrolling.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after a tap
        StringBuilder recordings = new StringBuilder();
        for (int i = 0; i < 90; i++) {
            // i/3 picks days 1 to 30, and i%3 adds 0 to 2 minutes and sets type 1 to 3; e.g. i =
            // 47 is day 16 at 9:02, type 3.
            long at = time(2026, Calendar.MARCH, 1 + i / 3, 9) + i % 3 * 60000;
            recordings.append(i == 0 ? "" : ", ").append(String.format("{\"id\": \"r%d\", \"name\": \"%d.mp4\", "
                    + "\"startTime\": %d, \"endTime\": %d, \"type\": %d}", i, i, at, at + 30000, 1 + i % 3));
        }
        open(recordingsFromPlayer("\"recordings\": [" + recordings + "]"));
        for (int i = 0; i < 4; i++) {
            final int tab = i;
            ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(tab);
            ExpandableListView list = (ExpandableListView) activity.pages.get(tab).getView().findViewById(R.id.video_date_list);
            // All 30 days must be loaded and at least one row laid out before positions are
            // compared.
            waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 30 && list.getLastVisiblePosition() > 0);
            // Newest first, group 14 is day 16 (30 minus 14), and it must start below the last
            // visible row, so the pick has to scroll.
            assertTrue("tab " + tab, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(14)) > list.getLastVisiblePosition());
            activity.findViewById(R.id.recorded_video_ib_calendar).performClick();
            MonthActivity month = Robolectric.buildActivity(MonthActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ViewGroup weeks = (ViewGroup) ((android.widget.ViewSwitcher) month.findViewById(R.id.switcher)).getCurrentView();
            controller.pause();
            // 42 cells cover six weeks of seven days; only a marked cell reading 16 is tapped.
            for (int d = 0; d < 42; d++) {
                TextView day = (TextView) ((ViewGroup) weeks.getChildAt(d / 7)).getChildAt(d % 7);
                if (day.isActivated() && "16".contentEquals(day.getText())) {
                    day.performClick();
                }
            }
            controller.resume();
            // The page must finish reloading, then one more second lets the scroll to the picked
            // day settle.
            waitFor(() -> !activity.pages.get(tab).isBusy());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertTrue(month.isFinishing());
            // The first visible flat row is converted to a packed position so its group can be
            // read.
            long first = list.getExpandableListPosition(list.getFirstVisiblePosition());
            assertEquals("tab " + tab, "20260316", list.getExpandableListAdapter().getGroup(ExpandableListView.getPackedPositionGroup(first)));
        }
    }

    @Test
    public void withAutoRotateOffThePlayersRecordingsButtonListsTheCamerasRecordings() throws Exception {
        // With auto-rotate off, the player opens the Ex subclass, checked at 316.
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        Intent next = recordingsFromPlayer("\"recordings\": [" + recording(1, DAY2) + "]");
        assertEquals(RecordedVideosWithModeActivityEx.class.getName(), next.getComponent().getClassName());
        RecordedVideosWithModeActivity ex = Robolectric.buildActivity(RecordedVideosWithModeActivityEx.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExpandableListView list = (ExpandableListView) ex.pages.get(0).getView().findViewById(R.id.video_date_list);
        // Only one recording exists, so one day group means the list has loaded.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        assertEquals("1.mp4", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list)));
        // The title shows the device name from the fixture.
        assertEquals("Door", ((TextView) ex.findViewById(R.id.recorded_video_tv_title)).getText().toString());
    }

    /**
     * Native graphics mode makes the screenshot hold real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneTheTitleOpensTheSensorsOfTheCamerasScene() throws Exception {
        sensorsOfTheScene("phone");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheTitleOpensTheSensorsOfTheCamerasScene() throws Exception {
        sensorsOfTheScene("tablet");
    }

    /** A scene of two cameras and a gateway with two sensors: the recordings page's title lists the sensors (screenshot in target/). */
    private void sensorsOfTheScene(String screen) throws Exception {
        // The scene links both cameras and the gateway; the gateway's smartDevices are the sensors
        // the title should list.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {"
                + "\"ABCDS_cam1\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\", \"recordings\": ["
                + recording(1, DAY1) + ", " + recording(2, DAY2) + "]}, \"ABCDS_cam2\": {\"devicename\": \"Yard\", \"onlineStatus\": \"available\"}, "
                + "\"GW_1\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"11:22:33:44:55:66\", \"smartDevices\": ["
                + "{\"smartdevicemac\": \"s1\", \"smartdevicename\": \"Hall\", \"devicetype\": \"3\", \"status\": 1}, "
                + "{\"smartdevicemac\": \"s2\", \"smartdevicename\": \"Kitchen\", \"devicetype\": \"2\", \"status\": 0}]}}, "
                + "\"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"ABCDS_cam1\", \"ABCDS_cam2\", \"GW_1\"]}]}}}");
        open(recordingsFromPlayer());
        // Tapping the title opens the sensors of the camera's scene.
        activity.findViewById(R.id.recorded_video_tv_title).performClick();
        SensorSettingActivity sensors = Robolectric.buildActivity(SensorSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) sensors.findViewById(R.id.sensor_setting_list);
        // getChildCount counts laid-out rows, so this waits until both sensors are drawn.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        View root = sensors.getWindow().getDecorView();
        // The whole decor view is drawn into a bitmap at its laid-out size and saved as a PNG
        // under target/.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen-sensors-" + screen + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("Door", ((TextView) sensors.findViewById(R.id.sensor_setting_title)).getText().toString());
        assertEquals("Hall", text(rows.getChildAt(0)));
        // The second line is the type then the status: Hall (devicetype 3, status 1) is expected
        // as door and on, and Kitchen (devicetype 2, status 0) as water and off.
        assertEquals(sensors.getString(R.string.sensor_type_door) + ", " + sensors.getString(R.string.device_status_on),
                ((TextView) rows.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        assertEquals("Kitchen", text(rows.getChildAt(1)));
        assertEquals(sensors.getString(R.string.sensor_type_water) + ", " + sensors.getString(R.string.device_status_off),
                ((TextView) rows.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }

    private static String text(View view) {
        // Accepts a TextView itself or a row holding android.R.id.text1.
        TextView t = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        return t.getText().toString();
    }

    /**
     * Polls up to 300 times, idling the main looper before each check so posted work lands first,
     * and sleeps 10 ms between tries; it fails with "timed out", and any exception from the
     * condition propagates.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
