/*
 * Drives the account page of the main screen under Robolectric: before each test it loads the
 * shared account state, logs in as ann, opens the personalSettings menu entry and acts on the
 * page's buttons and confirmation dialogs. Results are checked in three places: the screen started
 * next, the local login flag in AccountManager, and a direct login against the cloud through
 * LeCam. Teardown closes the launcher, clears the account and the cloud.state property, and
 * restores the static geofence flag, so no test leaks state into the next.
 */
package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.geofence.GeofenceInfo;
import com.arcsoft.closeli.geofence.GeofenceRegistrar;
import com.arcsoft.closeli.geofence.ShadowGooglePlayServicesUtil;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.esd.LeCam;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, instrumentedPackages = "com.google.android.gms.common")
public class AccountFragmentTest {
    private DrawerMainActivity main;
    private View page;
    /**
     * Captures the static flag when the test instance is built, before any test changes it, so
     * reset can put it back after the logout test sets it true.
     */
    private final boolean geofenceEnabled = AppConfig.geofenceEnabled;

    @Before
    public void openAsAnn() throws Exception {
        FromLauncher.state(AccountManagerTest.STATE);
        main = FromLauncher.logIn("ann@example.com", "secret1");
        FromLauncher.openMenu(main, "personalSettings");
        // The root view of the logout row stands for the whole page, so shows and findViewById can
        // search every widget on it.
        page = main.findViewById(R.id.account_ll_logout).getRootView();
    }

    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
        AppConfig.geofenceEnabled = geofenceEnabled;
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given string exactly; a
     * hidden TextView counts as no match, while the children of a ViewGroup are searched whatever
     * the group's own visibility.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen started next (skipping requests without a screen), running the main looper while the cloud answers. */
    private Intent next() throws InterruptedException {
        Intent next = null;
        // Polls up to 300 times at 10 ms, about three seconds, draining the main looper each round
        // so callbacks posted by background work run; returns null if no screen started in that
        // window.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
            next = next != null && next.getComponent() == null ? null : next; // e.g. the permission request
        }
        return next;
    }

    /**
     * Logs in against the configured server directly, bypassing the UI, and returns the raw result
     * code; the tests read 0 as the credentials still working.
     */
    private static int login(String password) {
        return LeCam.Login(ServerConfig.getServerAddress(), "ann@example.com", password, null).ret;
    }

    @Test
    public void showsTheLoggedInAccount() {
        assertTrue(shows(page.findViewById(R.id.account_email), "ann@example.com"));
    }

    @Test
    public void logoutLeadsToLoginAndForgetsTheAccountAndItsGeofences() throws Exception {
        AppConfig.geofenceEnabled = true;
        GeofenceRegistrar geofences = new GeofenceRegistrar(main);
        // A stored geofence for one camera lets the test see that logout clears saved geofences,
        // not only the session.
        geofences.saveGeofence("ABCDS_cam1", new GeofenceInfo("Main St 1", 52.5, 13.4, 150f));
        page.findViewById(R.id.setting_btn_loglout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // If nothing started, next() returns null and this line throws instead of comparing class
        // names.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(AccountManager.isLoggedIn());
        // Logout ends only the local session: the cloud still accepts the old password.
        assertEquals(0, login("secret1"));
        assertNull(geofences.getGeofence("ABCDS_cam1"));
    }

    @Test
    public void removeAccountAfterItsConfirmLeadsToLoginAndDeletesIt() throws Exception {
        page.findViewById(R.id.setting_btn_removeaccount).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(confirm.getButton(AlertDialog.BUTTON_POSITIVE).isClickable()); // until the box is ticked
        ((CheckBox) confirm.findViewById(R.id.delete_camera_cb_understand)).setChecked(true);
        // The box must be ticked before this click, since the positive button starts out
        // unclickable.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(AccountManager.isLoggedIn());
        // Unlike after logout, the old password no longer returns 0; the test expects the exact
        // code 205 after removal.
        assertEquals(205, login("secret1"));
    }
}
