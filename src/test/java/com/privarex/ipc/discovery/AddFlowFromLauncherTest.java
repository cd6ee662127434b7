/*
 * Covers the two ways from the launcher into the add flow. In the first, the camera list's add
 * button leads through the type screen to the add-camera wizard. In the second, the player's add
 * menu offers a gateway choice that ends in a wired scan of the gateway's MAC. That test then
 * opens device management and expects the new gateway listed under the scene of the camera it was
 * added from.
 */
package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.discovery.SetupTestAccount;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** From the launcher: the camera list's add button opens the add flow; the player's "Add gateway" adds one by its MAC. */
@RunWith(RobolectricTestRunner.class)
public class AddFlowFromLauncherTest {
    @After
    public void closeMainWindow() {
        FromLauncher.close();
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    @Test
    public void theListsAddButtonOpensTheAddFlow() throws Exception {
        // An account without devices is enough, because only the activity that each click starts
        // is checked.
        FromLauncher.state("{\"accounts\":{\"ann@example.com\":{\"password\":\"pw\",\"devices\":{}}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        main.findViewById(R.id.add_new_camera).performClick();
        Intent choose = FromLauncher.nextStarted(main);
        assertEquals(ChooseCameraTypeActivity.class.getName(), choose.getComponent().getClassName());

        ChooseCameraTypeActivity type = Robolectric.buildActivity(ChooseCameraTypeActivity.class, choose).setup().get();
        type.findViewById(R.id.choose_type_btn_camera).performClick();
        // The type screen's Camera button is expected to start the add-camera wizard.
        assertEquals(AddCameraActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGatewayScannedFromThePlayerJoinsTheCamerasSceneAndTheDeviceManagementPage() throws Exception {
        // GW7 is unbound and carries device type 40000, the gateway type; its MAC is what the
        // scanned frame below carries.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"abcdS_0001\":"
                + " {\"devicename\": \"Door\", \"deviceStatus\": \"On\", \"onlineStatus\": \"available\"}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"abcdS_0001\"]}]}},"
                + " \"devices\": {\"GW7\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"AA:AA:AA:AA:AA:07\"}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        // Opens the player for camera 0 and picks Add gateway from its menu, returning the intent
        // that choice started.
        Intent choose = FromLauncher.addFromPlayer(main, 0, R.id.dialog_tv_add_gateway);
        ChooseCameraTypeActivity type = Robolectric.buildActivity(ChooseCameraTypeActivity.class, choose).setup().get();
        type.findViewById(R.id.choose_type_btn_camera).performClick();
        AddCameraActivity screen = Robolectric.buildActivity(AddCameraActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.add_camera_prepare_btn_wired).performClick();
        // Index 5 is the wired-scan page that the wired button leads to.
        SmartConfigFragment wire = (SmartConfigFragment) screen.pagerAdapter.getFragment(5);
        wire.surfaceCreated(wire.holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        wire.getHandler().obtainMessage(DecodeHandler.DECODE, 300, 300, SetupTestAccount.qrFrame("AA:AA:AA:AA:AA:07", 300)).sendToTarget();
        // waitFor polls until the wizard's current page is tagged result.
        SetupTestAccount.waitFor(() -> "result".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem())));
        assertEquals(0, screen.navigator.getResultCode());

        FromLauncher.openMenu(main, "allDeviceManage");
        ListView list = main.findViewById(R.id.all_device_manage_list);
        // Two rows are expected once the list has loaded, the existing camera and the gateway, and
        // the gateway is row 1.
        SetupTestAccount.waitFor(() -> list.getAdapter().getCount() == 2);
        // Builds row 1 straight from the adapter with no convert view, so its texts can be read
        // without laying the list out.
        View row = list.getAdapter().getView(1, null, list);
        // Name and scene are joined with a pipe so one assert checks both: the gateway shows as
        // Hub under Home, the scene of camera 0.
        assertEquals("Hub|Home", ((TextView) row.findViewById(R.id.item_tv_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.item_tv_scene_name)).getText());
    }
}
