/*
 * Checks that a camera's online state, reported once the message connection logs in, reaches both
 * the camera-list listeners and the P2pManager listeners. It also checks that losing the network
 * turns the camera offline again. Login goes through XmppSenderTest.loginAnn, which writes the
 * cloud state under the temporary folder. reset runs before and after the test, because
 * P2pManager, CameraManager and AccountManager all keep static state.
 */
package com.arcsoft.closeli.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.xmpp.XmppSenderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraOnlineStateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    @After
    public void reset() {
        // Reinitialising with nulls resets P2pManager between tests.
        P2pManager.init(null, null);
        CameraManager.destroy();
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    @Test
    public void onlineStateChangesReachTheCameraListsListeners() throws Exception {
        CameraInfo door = new CameraInfo("ann@example.com", 0);
        door.setDeviceId("ABCDS_cam1");
        // The camera is put into the manager before login so that the online report has a list
        // entry to update.
        CameraManager.getInstance().updateCamera(door);
        final ArrayList<String> events = new ArrayList<String>();
        CameraManager.getInstance().addListener(new CameraListListener() {
            @Override
            public void onCameraListChanged(ArrayList<CameraInfo> cameras) {
                // Each notification records the first camera's online flag at that moment.
                events.add("list:" + cameras.get(0).isOnline());
            }
        });
        CameraListener listener = new CameraListener() {
            @Override
            public void onCameraOnline(String cameraId) {
                events.add("online:" + cameraId);
            }

            @Override
            public void onCameraOffline(String cameraId) {
                events.add("offline:" + cameraId);
            }
        };
        P2pManager.addListener(listener);

        XmppSenderTest.loginAnn(folder);
        assertTrue(door.isOnline());
        assertTrue(P2pManager.isOnline("ABCDS_cam1"));
        assertFalse(P2pManager.isOnline("ABCDS_cam2"));
        // the list may be told more than once while the account logs in; it ends online
        assertTrue(events.contains("online:ABCDS_cam1"));
        // Only order is checked here: the last list event must report the camera online.
        assertTrue(events.lastIndexOf("list:true") > events.lastIndexOf("list:false"));

        events.clear();
        // The network loss reaches listeners through the main looper, so it is idled before the
        // checks. The list listener hears first, then the offline callback.
        P2pManager.setNetworkConnected(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(door.isOnline());
        assertEquals("[list:false, offline:ABCDS_cam1]", events.toString());
        // The listener is removed and the network restored, leaving the static manager as it was.
        P2pManager.removeListener(listener);
        P2pManager.setNetworkConnected(true);
    }
}
