/*
 * Robolectric tests for the phone main page's camera list, groups, favourites, preview streams and
 * version comparison. Each test runs against a JSON account state in a temporary file, which the
 * tests also read back to see what the app changed. openPage logs in through AccountManager on a
 * bare activity, inflates the main layout, builds a MainPhonePage on it by hand, creates and
 * resumes it and waits until both cameras are listed. close tears down the page, the account and
 * the camera singleton. Tests of the long press and the group dialog instead log in again through
 * FromLauncher and drive the drawer window. waitFor runs the main looper between polls, because
 * list loads and cloud calls post their results back to it.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.websocket.ModuleCleaner;
import com.privarex.privarex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainPhonePageTest {
    /**
     * The scene names a third device that has no device entry, yet setup waits for exactly two
     * rows, so the list shows only devices in the account's devices map; the second camera is
     * unavailable, and group g1 holds only that camera.
     */
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"userId\": 7,"
            + " \"devices\": {\"ABCDS_cam1\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"},"
            + " \"EFGHS_cam2\": {\"devicename\": \"Garden\", \"onlineStatus\": \"unavailable\"}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"ABCDS_cam1\", \"EFGHS_cam2\", \"IJKLS_cam3\"]}],"
            + " \"groups\": [{\"groupId\": \"g1\", \"name\": \"Yard\", \"details\": [{\"deviceid\": \"EFGHS_cam2\"}]}]}}}";

    /**
     * The rule deletes the state file after each test, so edits made by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File state;
    private Activity activity;
    private MainPhonePage page;

    @Before
    public void openPage() throws Exception {
        state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.state", state.getPath());
        // A plain Activity hosts the page, so the page's list can be tested without the drawer
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A database thread left by an earlier test would still write to that test's application.
        com.arcsoft.closeli.database.CameraDbThread.getInstance().shutdown();
        // MIN_VALUE marks that no result has arrived yet; the wait below passes only when the
        // callback reports 0.
        final int[] login = {Integer.MIN_VALUE};
        AccountManager.login(activity, "ann@example.com", "pw", "", "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                login[0] = errcode;
            }
        });
        waitFor(() -> login[0] == 0);
        View root = activity.getLayoutInflater().inflate(R.layout.main, null);
        activity.setContentView(root);
        page = new MainPhonePage(activity, root.findViewById(R.id.main_container), 0);
        page.create();
        // Create, then resume, as the hosting window would; setup then waits until the adapter
        // holds both cameras.
        page.resume();
        waitFor(() -> page.mCameraAdapter.getCount() == 2);
    }

    @After
    public void close() {
        // Closes a drawer window that a test opened through FromLauncher; when none was opened it
        // only clears that helper's field.
        FromLauncher.close();
        page.destroy();
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    @Test
    public void listShowsEachCameraWithItsOnlineState() {
        assertEquals("[Door, Garden]", names().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.camera_item_tv_icon).getVisibility());
        TextView offline = (TextView) row(1).findViewById(R.id.camera_item_tv_icon);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(activity.getString(R.string.camera_list_tips_disconnect), offline.getText().toString());
    }

    @Test
    public void pullToRefreshPicksUpAddedAndRemovedCameras() throws Exception {
        // The state file is edited in place, removing the offline camera and adding a third, so
        // one refresh must show both the removal and the addition.
        JSONObject s = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
        JSONObject devices = s.getJSONObject("accounts").getJSONObject("ann@example.com").getJSONObject("devices");
        devices.remove("EFGHS_cam2");
        devices.put("IJKLS_cam3", new JSONObject().put("devicename", "Porch").put("onlineStatus", "available"));
        Files.write(state.toPath(), s.toString().getBytes(StandardCharsets.UTF_8));

        // refresh reloads the account's cameras; the check waits until loading is over before
        // reading rows.
        page.mCameraListView.refresh();
        waitFor(() -> !page.mCameraListView.isLoading());
        assertEquals("[Door, Porch]", names().toString());
    }

    @Test
    public void longPressOnTheFirstScreenOffersDeleteWhichRemovesTheCamera() throws Exception {
        // This test uses the drawer window's own list, where the long press and its delete dialog
        // are shown.
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Rows exist as children only after the load is laid out; child 1 is Garden.
        waitFor(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent at the centre of that row; running the looper for twice the
        // long-press timeout lets the long press fire without an up event.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2); // a row and the footer
        // The device must also be gone from the state file, so the delete reaches the account and
        // not only the list.
        assertFalse(new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("accounts").getJSONObject("ann@example.com").getJSONObject("devices").has("EFGHS_cam2"));
    }

    @Test
    public void cameraGoingOfflineShowsAsOffline() throws Exception {
        // Door starts online with its icon hidden, so the wait ends when the offline icon appears
        // on row 0.
        new CameraMessageListener(page).onCameraOffline("ABCDS_cam1");
        waitFor(() -> row(0).findViewById(R.id.camera_item_tv_icon).getVisibility() == View.VISIBLE);
        assertFalse(CameraManager.getInstance().getCamera("ABCDS_cam1").isOnline());
    }

    @Test
    public void droppedRowKeepsItsNewPlaceAfterReload() throws Exception {
        // Dropping row 1 at position 0 puts Garden first, and the list shows it at once.
        new CameraReorderListener(page).onItemDropped(1, 0);
        assertEquals("[Garden, Door]", names().toString());
        // A new page reads the saved order back from the database.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        page.destroy();
        // Dropping the in-memory cameras makes the new page load them again, so its order can only
        // come from storage.
        CameraManager.destroy();
        View root = activity.getLayoutInflater().inflate(R.layout.main, null);
        page = new MainPhonePage(activity, root.findViewById(R.id.main_container), 0);
        page.create();
        waitFor(() -> page.mCameraAdapter.getCount() == 2);
        assertEquals("[Garden, Door]", names().toString());
    }

    @Test
    public void groupShowsItsCamerasAndNoGroupShowsAll() {
        ArrayList<CameraGroup> groups = new ArrayList<CameraGroup>();
        // g1 lists Garden, an id with no camera and Door's id in other letter case; the expected
        // result Garden, Door shows the filter keeps the group's order, drops unknown ids and
        // matches ids regardless of case.
        groups.add(group("g1", "[{\"deviceid\": \"EFGHS_cam2\"}, {\"deviceid\": \"XXXXS_gone\"}, {\"deviceid\": \"abcds_CAM1\"}]"));
        groups.add(group("g2", "[{\"deviceid\": \"EFGHS_cam2\"}]"));
        GroupDao.saveGroups(activity.getContentResolver(), groups);

        List<String> filtered = new ArrayList<String>();
        for (com.arcsoft.closeli.data.CameraInfo camera : page.filterByGroup("g1", CameraManager.getInstance().getCameras())) {
            filtered.add(camera.getName());
        }
        assertEquals("[Garden, Door]", filtered.toString());
        // An unknown group id yields an empty list, not every camera.
        assertTrue(page.filterByGroup("unknown", CameraManager.getInstance().getCameras()).isEmpty());
        page.showGroup("g2");
        assertEquals("[Garden]", names().toString());
        // An empty group id shows every camera again, in account order.
        page.showGroup("");
        assertEquals("[Door, Garden]", names().toString());
    }

    /** Logs in from the launcher and opens the group dialog the first time, which fetches the account's groups. */
    private DrawerMainActivity openGroupDialog() throws Exception {
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        // Clearing earlier starts leaves the group screen that the toggle starts as the next one
        // nextStarted returns.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_tb_show_grouplist).performClick();
        handBack(main, groupScreen(main));
        return main;
    }

    /**
     * Kept between groupScreen and handBack because the result has to be delivered against the
     * intent that started the screen.
     */
    private Intent groupIntent;

    private CameraGroupActivity groupScreen(DrawerMainActivity main) throws Exception {
        groupIntent = FromLauncher.nextStarted(main);
        return Robolectric.buildActivity(CameraGroupActivity.class, groupIntent).setup().get();
    }

    private void handBack(DrawerMainActivity main, CameraGroupActivity screen) throws Exception {
        // Waits until the screen finishes, then hands its result intent to the main window as
        // RESULT_OK and runs the looper so the window can act on it.
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(groupIntent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Footer rows are left out by count; a row without a camera-name view is itself a TextView
        // and is read directly, as the group dialog's rows are.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.camera_item_tv_camera_name);
            rows.add((name != null ? name : (TextView) row).getText().toString());
        }
        return rows.toString();
    }

    /** Waits until the loader that a group choice shows is gone, and the list shows those rows. */
    private static void showsOnceLoaded(ListView list, String rows) throws Exception {
        // Both conditions must hold at once: the latest dialog is no longer showing and the list
        // shows exactly the expected rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(list).equals(rows));
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountsGroupsShowAtTheFirstOpeningAndEachChoiceShowsItsCameras() throws Exception {
        DrawerMainActivity main = openGroupDialog();
        assertTrue(main.groupDialog.isShowing());
        // The first row, All cameras, precedes the account's groups; the state holds one group,
        // Yard.
        assertEquals("[All cameras, Yard]", rows(main.groupListView));
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Row 1 is Yard, whose only camera is Garden; afterwards the toggle is expected to show
        // the group's name.
        tap(main.groupListView, 1);
        showsOnceLoaded(list, "[Garden]");
        assertEquals("Yard", main.groupToggle.getText().toString());
        // The toggle is tapped again to reopen the dialog before row 0, All cameras, is chosen.
        main.findViewById(R.id.main_tb_show_grouplist).performClick();
        tap(main.groupListView, 0);
        showsOnceLoaded(list, "[Door, Garden]");
    }

    /**
     * Reads the account's groups array straight from the state file, where the group screen's
     * saves and deletes end up.
     */
    private JSONArray groupsInCloud() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("accounts").getJSONObject("ann@example.com").getJSONArray("groups");
    }

    /** Opens the group screen by the dialog's button, picks the cameras of those rows (the group of that row to edit) and saves or deletes. */
    private void changeGroup(DrawerMainActivity main, int button, int group, String name, int... cameras) throws Exception {
        // A group of -1 means adding, so the title must read as add and no group row is tapped; a
        // null name picks delete instead of save, and each listed camera row is tapped once to
        // toggle it.
        main.groupDialog.findViewById(button).performClick();
        CameraGroupActivity screen = groupScreen(main);
        assertEquals(main.getString(group >= 0 ? R.string.group_edit : R.string.group_add), screen.getTitle().toString());
        View shown = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen-group-" + (group >= 0 ? "edit" : "create") + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (group >= 0) {
            ListView groups = screen.findViewById(R.id.group_lv_groups);
            // The screen's group list fills asynchronously, so the wait ends once the row to tap
            // exists.
            waitFor(() -> groups.getAdapter().getCount() > group);
            tap(groups, group);
        }
        ((EditText) screen.findViewById(R.id.group_et_name)).setText(name);
        for (int camera : cameras) {
            tap(screen.findViewById(R.id.group_lv_cameras), camera);
        }
        screen.findViewById(name == null ? R.id.group_btn_delete : R.id.group_btn_save).performClick();
        handBack(main, screen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupIsCreatedEditedAndDeletedInTheDialogAndTheCloud() throws Exception {
        DrawerMainActivity main = openGroupDialog();
        // Adds a group with both camera rows; it is expected as the second group in the cloud,
        // holding two cameras.
        changeGroup(main, R.id.dialog_iv_add, -1, "Both", 0, 1);
        assertEquals("[All cameras, Yard, Both]", rows(main.groupListView));
        assertEquals("Both", groupsInCloud().getJSONObject(1).getString("name"));
        assertEquals(2, groupsInCloud().getJSONObject(1).getJSONArray("details").length());

        // Group row 1 on the screen is the group just added, the same one as the cloud's second
        // entry; tapping camera row 1 leaves only Door.
        changeGroup(main, R.id.dialog_iv_edit, 1, "Front", 1); // Garden out
        assertEquals("[All cameras, Yard, Front]", rows(main.groupListView));
        assertEquals("[{\"deviceid\":\"ABCDS_cam1\"}]", groupsInCloud().getJSONObject(1).getJSONArray("details").toString());
        // Dialog row 2 is the edited group, so choosing it must narrow the list to Door.
        tap(main.groupListView, 2);
        showsOnceLoaded(main.findViewById(R.id.main_dslv_camera_list), "[Door]");

        main.findViewById(R.id.main_tb_show_grouplist).performClick();
        // A null name deletes that group, leaving one group in the cloud and only Yard after All
        // cameras in the dialog.
        changeGroup(main, R.id.dialog_iv_edit, 1, null);
        main.findViewById(R.id.main_tb_show_grouplist).performClick();
        assertEquals("[All cameras, Yard]", rows(main.groupListView));
        assertEquals(1, groupsInCloud().length());
    }

    /**
     * The name is set to the id, and details is the raw JSON text of the group's device entries.
     */
    private static CameraGroup group(String id, String details) {
        CameraGroup group = new CameraGroup();
        group.setGroupId(id);
        group.setName(id);
        group.setDetails(details);
        return group;
    }

    @Test
    public void onlyCameraIdsBringACameraOnline() throws Exception {
        CameraMessageListener listener = new CameraMessageListener(page);
        // An account id passed as a camera id must change nothing, so Garden stays offline; only
        // its own id brings it online and hides its offline icon.
        listener.onCameraOnline("ann@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CameraManager.getInstance().getCamera("EFGHS_cam2").isOnline());
        listener.onCameraOnline("EFGHS_cam2");
        waitFor(() -> row(1).findViewById(R.id.camera_item_tv_icon).getVisibility() == View.GONE);
        assertTrue(CameraManager.getInstance().getCamera("EFGHS_cam2").isOnline());
    }

    @Test
    public void tapOnACameraOpensThePlayerForIt() {
        page.mCameraListView.performItemClick(row(1), 1, 1);
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("EFGHS_cam2", next.getStringExtra("com.privarex.privarex.src"));
    }

    @Test
    public void favouriteTogglesOnAndOffInTheCloud() throws Exception {
        com.arcsoft.closeli.data.CameraInfo door = CameraManager.getInstance().getCamera("ABCDS_cam1");
        // The listener is called directly with no view; the first click marks Door as a favourite
        // and adds its id to the stars array in the state file.
        new FavoriteClickListener(page.mCameraAdapter, door).onClick(null);
        waitFor(door::isFocused);
        assertTrue(stars().contains("ABCDS_cam1"));
        // A favourite asks before it is taken off.
        new FavoriteClickListener(page.mCameraAdapter, door).onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !door.isFocused());
        assertFalse(stars().contains("ABCDS_cam1"));
    }

    /** The list keeps one preview stream a shown camera, however often it loads, and lets them go when it pauses. */
    @Test
    public void previewStreamsAreKeptOnceAndReleasedWhenThePagePauses() throws Exception {
        // Counts the page's registered stream tasks; registering again, as a list load would, must
        // not add a second task for a camera already registered.
        int streams = streams();
        page.registerPreviewStreams(); // as each load of the list does
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(streams, streams());
        page.pause();
        assertEquals(streams - 1, streams()); // Door's; Garden is offline
    }

    /**
     * Reads the size of ModuleCleaner's private static tasks list by reflection, as the count of
     * preview streams held.
     */
    private static int streams() throws Exception {
        Field tasks = ModuleCleaner.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        return ((List<?>) tasks.get(null)).size();
    }

    /** An update notice counts as newer by the numbers of its version's parts. */
    @Test
    public void versionsCompareByTheirNumbers() {
        // 1.10 against 1.9 compares part 10 with part 9, so 1.10 is newer; a plain string
        // comparison would rank it lower.
        assertFalse(page.isVersionAtMost("1.10", "1.9"));
        assertTrue(page.isVersionAtMost("1.9", "1.10"));
        // A missing trailing part does not make 1.2 newer than 1.2.0.
        assertTrue(page.isVersionAtMost("1.2", "1.2.0"));
    }

    private String stars() throws Exception {
        // optJSONArray gives null when no stars array exists, and String.valueOf turns that into
        // the text null, so contains still works before the first favourite.
        return String.valueOf(new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("accounts").getJSONObject("ann@example.com").optJSONArray("stars"));
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < page.mCameraAdapter.getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.camera_item_tv_camera_name)).getText().toString());
        }
        return names;
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter each time, so it reflects the adapter's current
        // data rather than what is on screen.
        return page.mCameraAdapter.getView(position, null, page.mCameraListView);
    }

    /**
     * Up to 500 rounds of running the looper, checking, then sleeping 10 ms, about five seconds in
     * total; unlike a silent wait it throws, so a timeout fails at the wait itself.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
