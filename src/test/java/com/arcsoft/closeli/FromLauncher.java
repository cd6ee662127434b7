package com.arcsoft.closeli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.privarex.privarex.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;

/** Test helper: writes the cloud stand-in's state file, logs in from the launcher and opens menu pages. */
public final class FromLauncher {
    /** The main window of the last login; a test's @After closes it, so its pages stop listening. */
    private static ActivityController<DrawerMainActivity> open;

    private FromLauncher() {
    }

    /** Points the cloud stand-in at a new state file holding the given JSON. */
    public static File state(String json) throws Exception {
        File state = File.createTempFile("cloud", ".json");
        try (FileWriter w = new FileWriter(state)) {
            w.write(json);
        }
        System.setProperty("cloud.state", state.getPath());
        return state;
    }

    /** Logs in on the launcher screen and returns the main window that it opens. */
    public static DrawerMainActivity logIn(String account, String password) throws Exception {
        P2pManager.init(null, null); // as at the app's start: no message connection left by another test
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Intent next = nextStarted(login);
        open = Robolectric.buildActivity(DrawerMainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return open.get();
    }

    /** Closes the main window of the last login, if it is still open. */
    public static void close() {
        if (open != null && !open.get().isDestroyed()) {
            open.pause().stop().destroy();
        }
        open = null;
    }

    /** Clicks the left menu's entry of that name. */
    public static void openMenu(DrawerMainActivity main, String name) {
        ListView menu = main.leftMenuList;
        int row = main.menuItems.indexOf(name);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the camera list's row and returns the player that it opens. */
    public static Player1Activity openCamera(DrawerMainActivity main, int row) throws InterruptedException {
        ListView list = main.findViewById(R.id.main_dslv_camera_list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() <= row; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return Robolectric.buildActivity(Player1Activity.class, nextStarted(main)).setup().get();
    }

    /** Opens the camera of that row, taps the player's add-device button and that item of its menu; returns what the item starts. */
    public static Intent addFromPlayer(DrawerMainActivity main, int row, int item) throws InterruptedException {
        Player1Activity player = openCamera(main, row);
        for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            if (bar.findViewById(R.id.player1bar_iv_add_device) != null) {
                bar.findViewById(R.id.player1bar_iv_add_device).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return nextStarted(player);
    }

    /** Waits (running the main looper) for the next activity that the given one starts. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }
}
