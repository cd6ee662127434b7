/*
 * Robolectric tests that walk from login through a camera's player to its events page, once on a
 * phone and once on a tablet screen configuration, and check the listed events and what a tap on
 * one starts. Both tests share eventsFromPlayer, which builds a one-camera account with four
 * events placed relative to the current time. Each activity is built from the intent its
 * predecessor started, as collected by FromLauncher.nextStarted. Native graphics mode lets the
 * events screen draw into a real bitmap, saved under target as a screenshot. tearDown resets the
 * account, cameras, message connection, device id and the cloud.state property so the next test
 * starts without them.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsActivityTest {
    @After
    public void tearDown() {
        FromLauncher.close();
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
        AppSession.getInstance().setDeviceId(null);
    }

    /**
     * The two tests differ only in these screen qualifiers and in the suffix of the screenshot's
     * file name.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneThePlayersEventsListsTheCamerasEventsAndOneOpensThePlayerAtIt() throws Exception {
        eventsFromPlayer("phone");
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-mdpi")
    public void onATabletThePlayersEventsListsTheCamerasEventsAndOneOpensThePlayerAtIt() throws Exception {
        eventsFromPlayer("tablet");
    }

    /** From the launcher: the player's Events lists the events up to now, newest first; a tap plays the event. */
    private void eventsFromPlayer(String screen) throws Exception {
        // The time is read once so every event time in the state and every expected value below
        // come from the same instant.
        long now = System.currentTimeMillis();
        // e1 starts two hours ago, e2 one hour ago, e3 three hours ago and e4 one hour ahead; the
        // page is expected to list only events up to now, newest first, giving e2, e1, e3 and
        // leaving e4 out.
        FromLauncher.state("{\"accounts\": {\"ann@example.com\": {\"password\": \"pw\", \"devices\": {\"AAAAS_1\":"
                + " {\"devicename\": \"Front door\", \"onlineStatus\": \"available\", \"deviceStatus\": \"On\", \"events\": ["
                + "{\"id\": \"e1\", \"type\": \"1\", \"startTime\": " + (now - 7200000) + ", \"endTime\": " + (now - 7190000) + "},"
                + "{\"id\": \"e2\", \"type\": \"3\", \"startTime\": " + (now - 3600000) + ", \"endTime\": " + (now - 3590000) + "},"
                + "{\"id\": \"e3\", \"type\": \"2\", \"startTime\": " + (now - 10800000) + ", \"endTime\": " + (now - 10790000) + "},"
                + "{\"id\": \"e4\", \"type\": \"1\", \"startTime\": " + (now + 3600000) + ", \"endTime\": " + (now + 3610000) + "}]}},"
                + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"AAAAS_1\"]}]}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        // A tablet shows cameras in a grid and a phone in a list; both are AbsListViews, so the
        // same wait and click serve either.
        AbsListView cameras = main.findViewById(ScreenUtils.isTablet(main) ? R.id.tb_camera_grid : R.id.main_dslv_camera_list);
        // Up to 200 rounds of a 20 ms sleep plus 20 ms of looper time, about four seconds, until
        // the adapter exists and holds a row.
        for (int i = 0; i < 200 && (cameras.getAdapter() == null || cameras.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        cameras.performItemClick(null, 0, 0);
        // The player is built from the intent the main window started, rather than launched by the
        // system.
        Player1Activity player = Robolectric.buildActivity(Player1Activity.class, FromLauncher.nextStarted(main)).setup().get();
        player.playerControl.rootView.findViewById(R.id.player1bar_eventplay).performClick();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, FromLauncher.nextStarted(player)).setup().get();
        ListView list = events.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        View screenView = events.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/screen-events-" + screen + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Expected starts and type labels in list order: e2 (type 3, face), e1 (type 1, motion),
        // e3 (type 2, sound).
        long[] starts = {now - 3600000, now - 7200000, now - 10800000};
        int[] kinds = {R.string.event_type_face, R.string.recorded_mode_motion, R.string.player_bar_sound};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row's first line is the date and short time from the same formatter the page is
            // expected to use, so locale and time zone affect both sides alike.
            assertEquals(TimeFormatUtils.formatDate(events, starts[i]) + " " + TimeFormatUtils.formatShort(events, starts[i]),
                    ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(events.getString(kinds[i]), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        // Row 1 is e1, two hours ago, so the player intent must carry the camera id, now minus
        // 7200000 as its start time and the from-event flag.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent play = shadowOf(events).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), play.getComponent().getClassName());
        assertEquals("AAAAS_1", play.getStringExtra("com.privarex.privarex.src"));
        // The default of -1 never equals the expected start time, so a missing extra fails the
        // check.
        assertEquals(now - 7200000, play.getLongExtra("com.privarex.privarex.EventStartTime", -1L));
        assertTrue(play.getBooleanExtra("com.privarex.privarex.FromEventPage", false));
    }
}
