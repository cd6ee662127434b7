/*
 * Tests sharing cameras between accounts on the place-share page against a cloud state written to
 * a temporary file. Ann owns Door, already shared with cy, and Desk; bob has no devices and cy has
 * none listed. The test writes that state, points the cloud.state property at it and opens the
 * page as ann, checking each row's name, shared label and share switch. It then shares Desk with
 * an unknown account and with bob, and reopens the page as bob and as cy to see the shared cameras
 * arrive.
 */
package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlaceShareFragmentTest {
    /**
     * Door has shareStatus 1 and cy in sharedWith, so it starts with the switch on; Desk has
     * neither and starts off.
     */
    private static final String STATE = "{\"accounts\": {"
            + "\"ann@example.com\": {\"password\": \"a1\", \"userId\": 7, \"devices\": {"
            + "\"abcdS_0001\": {\"devicename\": \"Door\", \"shareStatus\": 1, \"sharedWith\": [\"cy@example.com\"]},"
            + "\"abcdS_0002\": {\"devicename\": \"Desk\"}}},"
            + "\"bob@example.com\": {\"password\": \"b1\", \"userId\": 8, \"devices\": {}},"
            + "\"cy@example.com\": {\"password\": \"c1\", \"userId\": 9}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Closes any open session first so one test can switch accounts; each call logs in anew and
     * waits up to about three seconds for the expected row count.
     */
    private ListView open(String user, String password, int rows) throws Exception {
        FromLauncher.close();
        AccountManager.clearAccount();
        DrawerMainActivity main = FromLauncher.logIn(user, password);
        FromLauncher.openMenu(main, "placeShare");
        ListView list = (ListView) main.findViewById(R.id.place_share_camera_list);
        for (int i = 0; i < 300 && list.getAdapter().getCount() != rows; i++) {
            idle(1);
        }
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** "name|Shared label shown|share switch (-: none, on, off)" of the row. */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        // A hidden switch is reported as -; a visible one as on or off by its checked state.
        ToggleButton toggle = (ToggleButton) v.findViewById(R.id.camera_item_tb_control);
        return ((TextView) v.findViewById(R.id.camera_item_tv_camera_name)).getText() + "|"
                + (v.findViewById(R.id.camera_item_tv_is_from_share).getVisibility() == View.VISIBLE) + "|"
                + (toggle.getVisibility() != View.VISIBLE ? "-" : toggle.isChecked() ? "on" : "off");
    }

    private static void share(ListView list, int position, String account) throws Exception {
        // Clicking a row's switch opens a dialog whose content view is the EditText for the
        // account to share with.
        list.getAdapter().getView(position, null, list).findViewById(R.id.camera_item_tb_control).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Fifty rounds of 10 ms give the share request about half a second to finish and post its
        // result.
        idle(50);
    }

    @Test
    public void sharedCameraShowsAsSharedInTheOtherAccountAfterItsLogin() throws Exception {
        File state = folder.newFile("cloud-state.json");
        // Writes UTF-8 bytes so the file's content does not depend on the platform's default
        // encoding.
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        ListView list = open("ann@example.com", "a1", 2);
        // drawn over the camera list
        assertEquals(list.getContext().getColor(R.color.clr_camera_list_bg), ((ColorDrawable) list.getBackground()).getColor());
        assertEquals("Door|false|on", row(list, 0));
        assertEquals("Desk|false|off", row(list, 1));

        // An address with no account fails: a toast appears and Desk's switch stays off.
        share(list, 1, "nobody@example.com");
        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Desk|false|off", row(list, 1));
        share(list, 1, "bob@example.com");
        assertEquals("Desk|false|on", row(list, 1));

        list = open("bob@example.com", "b1", 1);
        // For bob, Desk shows the shared label and no switch.
        assertEquals("Desk|true|-", row(list, 0));
        list = open("cy@example.com", "c1", 1);
        // Only the name and shared label are checked for cy's row, leaving the switch state open.
        assertTrue(row(list, 0).startsWith("Door|true"));
    }
}
