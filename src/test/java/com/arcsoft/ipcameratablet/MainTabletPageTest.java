/*
 * Runs the main activity in a large landscape tablet configuration and checks its camera grid.
 * Setup loads the cloud state, marks one camera online at the message server, logs in from the
 * launcher and polls until the grid shows that camera as online. The tests then drive the page
 * with app broadcasts for device status, thumbnails and network state, or with a grid tap. Each
 * result is read from a cell view that the adapter builds. Teardown closes the page and clears the
 * account, camera and cloud state.
 */
package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The main window on a large screen shows the tablet page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MainTabletPageTest {
    /**
     * The logged-in main activity that hosts the tablet page.
     */
    private DrawerMainActivity host;
    /**
     * The camera grid; its adapter has one cell per camera.
     */
    private GridView grid;

    @Before
    public void logIn() throws Exception {
        FromLauncher.state(AccountManagerTest.STATE);
        // the message server knows the camera present
        P2pManager.onlineCameras.put("ABCDS_cam1", "ABCDS_cam1");
        host = FromLauncher.logIn("ann@example.com", "secret1");
        grid = (GridView) host.findViewById(R.id.tb_camera_grid);
        // Up to 300 rounds of sleep and idle, at least three seconds, until the first cell shows
        // the camera name with Online.
        for (int i = 0; i < 300 && (grid.getAdapter().getCount() == 0 || !"Door|Online".equals(state())); i++) {
            idle();
        }
        // once loaded; other pages' listeners hear no presence change later
        P2pManager.onlineCameras.remove("ABCDS_cam1");
    }

    @After
    public void reset() {
        FromLauncher.close();
        P2pManager.onlineCameras.remove("ABCDS_cam1");
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /**
     * Sleeps so other threads can progress, then runs what they posted to the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell() {
        // Builds a fresh view for position 0 from the adapter, so it shows the adapter's current
        // data and not a view drawn earlier.
        return grid.getAdapter().getView(0, null, grid);
    }

    private String state() {
        View cell = cell();
        // Name and state joined by a bar, for example Door|Online.
        return ((TextView) cell.findViewById(R.id.tb_item_name)).getText() + "|"
                + ((TextView) cell.findViewById(R.id.tb_item_state)).getText();
    }

    @Test
    public void showsTheCamerasAsAGridAndAStatusChangeUpdatesTheCell() throws Exception {
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Door|Online", state());

        // Status 4 in the DeviceCurrentStatus extra makes the cell read Offline.
        host.sendBroadcast(new Intent("com.privarex.privarex.DeviceStatusChange")
                .putExtra("com.privarex.privarex.src", "ABCDS_cam1").putExtra("com.privarex.privarex.DeviceCurrentStatus", 4));
        idle();
        assertEquals("Door|Offline", state());
    }

    @Test
    public void aNewThumbnailShowsInTheCell() throws Exception {
        File png = File.createTempFile("thumb", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 6 px PNG is enough to decode as a thumbnail.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The CharSequence casts select putExtra's CharSequence overload for the path and the
        // source id.
        host.sendBroadcast(new Intent("com.privarex.privarex.GetDevicePreview")
                .putExtra("com.privarex.privarex.OperationResult", true)
                .putExtra("com.privarex.privarex.path", (CharSequence) png.getPath())
                .putExtra("com.privarex.privarex.src", (CharSequence) "ABCDS_cam1"));
        Bitmap thumbnail = null;
        // Loading happens asynchronously, so the camera's thumbnail is polled for up to 300
        // rounds.
        for (int i = 0; i < 300 && thumbnail == null; i++) {
            idle();
            thumbnail = CameraManager.getInstance().getCamera("ABCDS_cam1").getThumbnail();
        }
        assertNotNull(thumbnail);
        // The cell shows the same Bitmap instance the camera holds, not a copy.
        assertSame(thumbnail, ((BitmapDrawable) ((ImageView) cell().findViewById(R.id.tb_item_thumbnail)).getDrawable()).getBitmap());
    }

    @Test
    public void aTapOpensThePlayerForTheCamera() {
        // Clears earlier starts so the next start read comes from the tap.
        shadowOf(host).clearNextStartedActivities();
        grid.performItemClick(cell(), 0, 0);
        Intent player = shadowOf(host).getNextStartedActivity();
        // The tap starts the player with the camera id in the src extra.
        assertEquals("com.arcsoft.closeli.Player1Activity", player.getComponent().getClassName());
        assertEquals("ABCDS_cam1", player.getStringExtra("com.privarex.privarex.src"));
    }

    @Test
    public void losingAndRegainingTheNetworkShowsAndClearsTheOfflineState() throws Exception {
        View offline = host.findViewById(R.id.tb_offline);
        // A false NetworkCurrentState shows the offline view, and true hides it again with GONE.
        host.sendBroadcast(new Intent("com.privarex.privarex.NetworkStateChanged")
                .putExtra("com.privarex.privarex.NetworkCurrentState", false));
        idle();
        assertEquals(View.VISIBLE, offline.getVisibility());
        host.sendBroadcast(new Intent("com.privarex.privarex.NetworkStateChanged")
                .putExtra("com.privarex.privarex.NetworkCurrentState", true));
        idle();
        assertEquals(View.GONE, offline.getVisibility());
    }
}
