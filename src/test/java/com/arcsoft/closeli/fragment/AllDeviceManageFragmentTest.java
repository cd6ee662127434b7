/*
 * Checks the all-device management list built from a private cloud state: two cameras and a
 * gateway with two sensors, grouped into two scenes. Setup logs in as ann, opens the
 * allDeviceManage menu and waits for the list to load; rows are read back as name|scene|status
 * strings and are expected in scene order. The delete test long-clicks the gateway row, confirms,
 * and checks both the page and the cloud through PurchaseApi.
 */
package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllDeviceManageFragmentTest {
    /**
     * Per the expected rows, sensor status 1 shows On and 0 shows Off, and deviceStatus
     * OffByManual shows Off; scene Home lists cam1 and GW1, so GW1's two sensors also appear under
     * Home.
     */
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {"
            + "\"ABCDS_cam1\": {\"devicename\": \"Door\", \"deviceStatus\": \"On\"},"
            + "\"ABCDS_cam2\": {\"devicename\": \"Desk\", \"deviceStatus\": \"OffByManual\"},"
            + "\"GW1\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"11:22:33:44:55:66\", \"smartDevices\": ["
            + "{\"smartdevicemac\": \"s1\", \"smartdevicename\": \"Leak\", \"devicetype\": \"2\", \"status\": 1},"
            + "{\"smartdevicemac\": \"s2\", \"smartdevicename\": \"Hall\", \"devicetype\": \"4\", \"status\": 0}]}},"
            + " \"scenes\": [{\"sceneId\": \"sc1\", \"sceneName\": \"Home\", \"devices\": [\"ABCDS_cam1\", \"GW1\"]},"
            + "{\"sceneId\": \"sc2\", \"sceneName\": \"Office\", \"devices\": [\"ABCDS_cam2\"]}]}}}";

    private ListView list;

    @Before
    public void openPage() throws Exception {
        FromLauncher.state(STATE);
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "secret1");
        FromLauncher.openMenu(main, "allDeviceManage");
        list = (ListView) main.findViewById(R.id.all_device_manage_list);
        // Five rows: Door, Hub, Leak and Hall under Home, then Desk under Office.
        waitForRows(5);
    }

    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    private void waitForRows(int count) throws InterruptedException {
        // Polls up to 300 rounds of 10 ms while draining the main looper and stops once the
        // adapter count matches; the assertion fails if the list never reaches it.
        for (int i = 0; i < 300 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    /** "name|scene|status" of the row. */
    private String row(int position) {
        // Builds a fresh row view from the adapter rather than reading an on-screen child, so it
        // works whether or not that position has been laid out.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.item_tv_name)).getText() + "|"
                + ((TextView) v.findViewById(R.id.item_tv_scene_name)).getText() + "|"
                + ((TextView) v.findViewById(R.id.item_tv_status)).getText();
    }

    @Test
    public void listsEachSceneWithItsCameraGatewayAndSensors() {
        assertEquals("Door|Home|On", row(0));
        assertEquals("Hub|Home|On", row(1));
        assertEquals("Leak|Home|On", row(2));
        assertEquals("Hall|Home|Off", row(3));
        assertEquals("Desk|Office|Off", row(4));
    }

    @Test
    public void deletingTheGatewayDropsItAndItsSensorsFromPageAndCloud() throws Exception {
        ListAdapter adapter = list.getAdapter();
        // Calls the long-click listener directly with position 1, the Hub row, and id 1, as a long
        // press on that row would.
        list.getOnItemLongClickListener().onItemLongClick(list, adapter.getView(1, null, list), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Removing the gateway also removes its two sensor rows, leaving 5 − 3 = 2.
        waitForRows(2);

        assertEquals("Door|Home|On", row(0));
        assertEquals("Desk|Office|Off", row(1));
        String token = AccountManager.getToken();
        assertFalse(PurchaseApi.getGatewayList(token, null).sData.contains("GW1"));
        // A nonzero code from the sensor query shows the cloud no longer has the gateway.
        assertTrue(PurchaseApi.getSmartDeviceList(token, null, "GW1").ret != 0);
    }
}
