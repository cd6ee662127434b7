/*
 * Robolectric tests that log in through the launcher against a JSON account state with two online
 * cameras and two faces, then drive the main window's left menu, its settings button and face
 * page, and its tab bar. Each test starts from logIn, which writes the state, resets the face
 * manager and keeps the opened window in main. closeMainWindow closes that window after each test.
 * Tests that read the camera list first wait until the home page holds more than one camera,
 * because the list loads off the test thread.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.face.FaceManager;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** From the launcher: a good login shows the main window; each menu entry opens its page, back returns home; the settings button lists the entries; the tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {
    /**
     * The window opened by the last login; tests read its fragments, menu list and views directly.
     */
    private DrawerMainActivity main;

    @Before
    public void logIn() throws Exception {
        // The second camera belongs to both faces, so the face page is expected to list two
        // cameras for the first face and one for the second, in this order.
        FromLauncher.state("{\"accounts\":{\"alice@example.com\":{\"password\":\"secret\",\"devices\":{"
                + "\"abcdS_0001\":{\"devicename\":\"Front door\",\"onlineStatus\":\"available\"},"
                + "\"abcdS_0002\":{\"devicename\":\"Hall\",\"onlineStatus\":\"available\"}},"
                + "\"faces\":[{\"name\":\"Ann\",\"cameras\":[\"abcdS_0001\",\"abcdS_0002\"]},{\"name\":\"Bob\",\"cameras\":[\"abcdS_0002\"]}]}}}");
        FaceManager.release(null); // as after the last account's logout
        main = FromLauncher.logIn("alice@example.com", "secret");
    }

    @After
    public void closeMainWindow() {
        FromLauncher.close();
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and then running the main looper each round, which
     * gives background loads about three seconds to post results; on timeout it returns quietly
     * and the next assertion fails.
     */
    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theMenuListsThisProductsPagesEachOpensItsPageAndBackReturnsHome() throws Exception {
        idleUntil(() -> main.homeFragment.getCameraCount() > 1);
        assertEquals(View.GONE, main.findViewById(R.id.main_rl_multi_player).getVisibility());
        // The position of each name in menuItems is also its row in the left menu, which is how
        // openMenu and the face row lookup below find the row to click.
        assertEquals(Arrays.asList("myPlace", "allDeviceManage", "myService", "placeShare", "facerecognitionmanager",
                "personalSettings", "about"), main.menuItems);
        for (String item : main.menuItems) {
            FromLauncher.openMenu(main, item);
            // the home entry stays home, every other one shows its page in the main window
            assertEquals(item, item.equals("myPlace"), main.currentFragment == main.homeFragment);
            // Back goes straight to onKeyDown and the looper is run so the switch back to home
            // completes before the check; for the home entry this checks that back leaves home in
            // place.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertSame(item, main.homeFragment, main.currentFragment);
        }
        // About is opened again after the loop so the top bar title can be checked against the
        // page being shown.
        FromLauncher.openMenu(main, "about");
        assertEquals(main.getString(R.string.menu_about), ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void settingsButtonListsTheMenuAndFaceRecognitionListsTheFacesPerCameraAndClearsTheBadge() throws Exception {
        idleUntil(() -> main.homeFragment.getCameraCount() > 1);
        View button = main.findViewById(R.id.main_btn_settings);
        // The button starts with the new-style background; once the face entry has been opened it
        // is expected to change to the plain style.
        assertEquals(R.drawable.btn_settings_new_style, shadowOf(button.getBackground()).getCreatedFromResId());
        main.findViewById(R.id.main_rl_settings).performClick();
        ShadowLooper.idleMainLooper();
        ListView settings = (ListView) main.currentFragment.getView();
        int face = main.menuItems.indexOf("facerecognitionmanager");
        TextView row = (TextView) settings.getAdapter().getView(face, null, settings);
        assertEquals(main.getString(R.string.menu_facerecognitionmanager), row.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the badge the face entry
        // carries before it is opened.
        assertNotNull(row.getCompoundDrawables()[2]);

        settings.performItemClick(row, face, face);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.btn_settings_style, shadowOf(button.getBackground()).getCreatedFromResId());
        final ListView faces = (ListView) main.currentFragment.getView();
        // The face list fills asynchronously, so the wait ends once both faces are present.
        idleUntil(() -> faces.getAdapter().getCount() == 2);
        assertEquals("Ann: Front door, Hall", faces.getAdapter().getItem(0));
        assertEquals("Bob: Hall", faces.getAdapter().getItem(1));
    }

    @Test
    public void tabsSwitchBetweenListGridAndSettings() {
        com.arcsoft.closeli.widget.CameraListView list = main.findViewById(R.id.main_dslv_camera_list);
        // Tab 1 only changes the camera list's type, while tab 2 replaces the page, which needs
        // the looper run before the fragment is checked.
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
