package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.privarex.fragment.MyCamerasFragment;
import com.privarex.privarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/** From the launcher: a good login shows the main window; a menu entry opens its page, back returns home. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {
    private DrawerMainActivity main;

    @Before
    public void logIn() throws Exception {
        File state = File.createTempFile("cloud", ".json");
        try (FileWriter w = new FileWriter(state)) {
            w.write("{\"accounts\":{\"alice@example.com\":{\"password\":\"secret\",\"devices\":{\"abcdS_0001\":"
                    + "{\"devicename\":\"Front door\",\"onlineStatus\":\"available\"}}}}}");
        }
        System.setProperty("cloud.state", state.getPath());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(login).getNextStartedActivity();
        }
        main = (DrawerMainActivity) Robolectric.buildActivity(DrawerMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuEntryOpensItsPageAndBackReturnsHome() {
        assertTrue(main.currentFragment instanceof MyCamerasFragment);
        ListView menu = main.leftMenuList;
        int row = main.menuItems.indexOf("feedback");
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        ShadowLooper.idleMainLooper();
        assertEquals("feedback", main.currentFragment.getPageName());
        assertEquals(main.getString(R.string.menu_feedback), ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertSame(main.homeFragment, main.currentFragment);
    }
}
