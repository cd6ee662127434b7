package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.arcsoft.privarex.fragment.MyCamerasFragment;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** From the launcher: a good login shows the main window; each menu entry opens its page, back returns home; the tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {
    private DrawerMainActivity main;

    @Before
    public void logIn() throws Exception {
        FromLauncher.state("{\"accounts\":{\"alice@example.com\":{\"password\":\"secret\",\"devices\":{\"abcdS_0001\":"
                + "{\"devicename\":\"Front door\",\"onlineStatus\":\"available\"}}}}}");
        main = FromLauncher.logIn("alice@example.com", "secret");
    }

    @After
    public void closeMainWindow() {
        FromLauncher.close();
    }

    @Test
    public void eachMenuEntryOpensItsPageAndBackReturnsHome() {
        assertTrue(main.currentFragment instanceof MyCamerasFragment);
        for (String item : new ArrayList<String>(main.menuItems)) {
            if (item.isEmpty() || item.equals("line")) {
                continue;
            }
            shadowOf(main).clearNextStartedActivities();
            FromLauncher.openMenu(main, item);
            // an entry shows its page in the main window, or opens its own screen
            assertTrue(item, shadowOf(main).getNextStartedActivity() != null || item.equals(main.currentFragment.getPageName()));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertSame(item, main.homeFragment, main.currentFragment);
        }
        FromLauncher.openMenu(main, "feedback");
        assertEquals(main.getString(R.string.menu_feedback), ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void tabsSwitchBetweenListGridAndSettings() {
        com.arcsoft.closeli.widget.CameraListView list = main.findViewById(R.id.main_dslv_camera_list);
        main.switchTab(1);
        assertEquals(1, list.getCameraListType());
        main.switchTab(2);
        ShadowLooper.idleMainLooper();
        assertEquals("smbsettings", main.currentFragment.getPageName());
        main.switchTab(0);
        ShadowLooper.idleMainLooper();
        assertSame(main.homeFragment, main.currentFragment);
        assertEquals(0, list.getCameraListType());
    }
}
