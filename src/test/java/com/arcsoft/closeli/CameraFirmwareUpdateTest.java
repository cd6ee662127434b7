/*
 * Drives the update-all flow end to end. The account state, written through FromLauncher.state,
 * has two cameras of model M1 on firmware 1.0, a gateway, and a camera release 1.2. The test logs
 * in, waits for the update offer dialog and taps update all. While the update runs it samples the
 * camera rows, requiring each camera to show an in-progress phase at some point. It then checks
 * that both stored firmwares read 1.2, that the success dialog appears, and that the rows return
 * to plain names. A second login must offer no update.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.update.AppUpdater;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraFirmwareUpdateTest {
    /**
     * The common tail of each camera's JSON object, closing brace included, so each camera entry
     * is its name field followed by this; both report firmware 1.0, below the 1.2 release set up
     * below.
     */
    private static final String CAMERA = "\"onlineStatus\": \"available\", \"deviceStatus\": \"On\", \"modelId\": \"M1\", \"firmware\": \"1.0\"}";

    @After
    public void tearDown() {
        // Closes the logged-in app, resets AppUpdater's dialog-showing flag and clears
        // cloud.state, so a later test starts without this test's dialog or state.
        FromLauncher.close();
        AppUpdater.setDialogShowing(false);
        System.clearProperty("cloud.state");
    }

    /**
     * Rereads the state file on each call, so the assertions see the firmware the update wrote
     * back.
     */
    private static JSONObject devices(File state) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()))).getJSONObject("accounts")
                .getJSONObject("ann@example.com").getJSONObject("devices");
    }

    /** What the camera list's rows show: a camera's update phase while it shows, else its name. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < list.getChildCount(); row++) {
            View v = list.getChildAt(row);
            // getChildAt may return null, and a row without the name view, such as the list
            // footer, adds nothing.
            TextView name = v == null ? null : (TextView) v.findViewById(R.id.camera_item_tv_camera_name);
            if (name != null) {
                View phase = v.findViewById(R.id.camera_item_ll_update_block);
                // A row whose update block is visible gives its phase text, else its name, each
                // followed by '|'; two idle rows give "Front door|Yard|".
                rows.append(phase.getVisibility() == View.VISIBLE
                        ? ((TextView) v.findViewById(R.id.camera_item_tv_update_phase)).getText() : name.getText()).append('|');
            }
        }
        return rows.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updateAllUpdatesTheOutOfDateCamerasWithTheirProgressInTheList() throws Exception {
        File state = FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {"
                + "\"AAAAS_1\": {\"devicename\": \"Front door\", " + CAMERA + ", \"AAAAS_2\": {\"devicename\": \"Yard\", " + CAMERA
                + ", \"GW1\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"onlineStatus\": \"available\", \"mac\": \"AA:AA:AA:AA:AA:01\"}"
                + "}, \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\", \"AAAAS_2\", \"GW1\"]}]}},"
                + " \"releases\": {\"camera\": {\"M1\": {\"version\": \"1.2\"}}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Up to 300 rounds of 20 ms, until the latest dialog is the update offer, the one holding
        // the update-all view.
        for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_all) == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog(); // shown after login
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_update_all).performClick();

        Set<Integer> progressShown = new HashSet<Integer>();
        // Runs until both rows have shown progress and the updater has stopped updating, at most
        // 200 rounds of roughly 20 ms of real time plus 50 ms of looper time.
        for (int i = 0; i < 200 && (progressShown.size() < 2 || AppUpdater.isUpdating()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the cameras report every 100 ms
            String[] shown = rows(list).split("\\|");
            for (int row = 0; row < shown.length; row++) {
                // A phase ending in an ellipsis counts as in progress; the set keys by row index,
                // so a row seen many times counts once.
                if (shown[row].endsWith("…")) {
                    progressShown.add(row);
                }
            }
        }
        // Exactly the two camera rows showed progress, and each camera's stored firmware is now
        // the release version.
        assertEquals(2, progressShown.size());
        assertEquals("1.2", devices(state).getJSONObject("AAAAS_1").getString("firmware"));
        assertEquals("1.2", devices(state).getJSONObject("AAAAS_2").getString("firmware"));
        // The last dialog shown is now the result dialog, and its title must be the success
        // string.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_success_title), shadowOf(done).getTitle().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the dialog is dismissed, both rows show their names again, so neither update block
        // is still visible.
        assertEquals("Front door|Yard|", rows(list));
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen-cameras-updated.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the next login offers no update
        FromLauncher.close();
        // Forgets the first login's dialogs, so the check below can only see one raised by the
        // second login.
        ShadowDialog.reset();
        list = FromLauncher.logIn("ann@example.com", "pw").findViewById(R.id.main_dslv_camera_list);
        for (int i = 0; i < 200 && (list.getAdapter().getCount() < 3 || AppUpdater.isChecking()); i++) { // 2 rows and the footer
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // past a held-back result's 5 s
        // Passes when no dialog appeared or the latest one lacks the update-all view, since both
        // cameras now match the release.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_all) == null);
    }
}
