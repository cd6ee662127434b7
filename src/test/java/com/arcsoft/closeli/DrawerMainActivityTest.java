package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

/** From the launcher: a good login shows the main window; a menu entry opens its page, back returns home; the tabs switch. */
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
    public void menuEntryOpensItsPageAndBackReturnsHome() {
        assertTrue(main.currentFragment instanceof MyCamerasFragment);
        FromLauncher.openMenu(main, "feedback");
        assertEquals("feedback", main.currentFragment.getPageName());
        assertEquals(main.getString(R.string.menu_feedback), ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertSame(main.homeFragment, main.currentFragment);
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
