/*
 * Each test switches the product type to the SMB product and logs in through FromLauncher against
 * a JSON cloud state. It then waits until all three cameras carry a store id before touching the
 * main window. Tests read the camera and follow tabs by building child views from the expandable
 * list adapters. Follows are checked by re-reading the cloud state file, since the follow calls
 * write their changes there. until() polls a condition while idling the main looper and fails the
 * test if the condition never holds. reset closes the windows, clears the static managers and
 * restores the product type.
 */
package com.arcsoft.closeli.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AddressSelectorActivity;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.setting.AccountChangePasswordActivity;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** From the launcher, as a business (SMB) account: stores, the boss guide, follows and the password. */
@RunWith(RobolectricTestRunner.class)
public class SmbFromLauncherTest {
    /** A business account with two stores (of its user 7) and their cameras; it follows Door. */
    private static final String STATE = "{\"accounts\": {\"boss@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"companyId\": 3, \"follows\": [{\"type\": 10, \"id\": \"abcdS_0002\"}], \"devices\": {\"abcdS_0001\": {\"devicename\": \"Till\"},"
            + " \"abcdS_0002\": {\"devicename\": \"Door\"}, \"abcdS_0003\": {\"devicename\": \"Yard\"}}}},"
            + " \"stores\": [{\"storeId\": 1, \"storeName\": \"North\", \"companyId\": 3, \"accountId\": 7, \"cameras\": [\"abcdS_0001\", \"abcdS_0002\"]},"
            + " {\"storeId\": 2, \"storeName\": \"South\", \"companyId\": 3, \"accountId\": 7, \"cameras\": [\"abcdS_0003\"]},"
            + " {\"storeId\": 9, \"storeName\": \"Other\", \"companyId\": 4, \"cameras\": []}]}";
    /**
     * Keeps the static product type so reset can restore it; otherwise the SMB setting would carry
     * into later tests.
     */
    private final ProductType product = AppConfig.productType;
    private File state;
    private DrawerMainActivity main;

    @Before
    public void logInAsBoss() throws Exception {
        // The returned file is the one follows() reads back after each follow or unfollow.
        state = FromLauncher.state(STATE);
        // Set before logging in, because logIn opens the main window and that window must start in
        // SMB mode.
        AppConfig.productType = ProductType.PrivarexSMB;
        main = FromLauncher.logIn("boss@example.com", "secret1");
        // the main window's start loads the company's stores and their cameras
        until(() -> {
            int inStores = 0;
            for (CameraInfo camera : CameraManager.getInstance().getCameras()) {
                // Counts the cameras with a positive store id. All three (Till, Door, Yard) must
                // be assigned; store 9 has no cameras.
                inStores += camera.getSmbAdditionInfo().getStoreId() > 0 ? 1 : 0;
            }
            return inStores == 3;
        });
    }

    @After
    public void reset() {
        FromLauncher.close();
        com.arcsoft.closeli.account.AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
        AppConfig.productType = product;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about 4 s, then asserts once more so a timeout fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller reads any views.
        ShadowLooper.idleMainLooper();
    }

    /** The camera tab's rows, group by group. */
    private String cameraTab() {
        tap(R.id.main_tv_tab_my_camera);
        return rows(R.id.main_celv_camera_list);
    }

    private String followTab() {
        tap(R.id.main_tv_tab_follow);
        return rows(R.id.main_celv_camera_follow_list);
    }

    /**
     * Goes group by group and child by child, building each row with no view to reuse and reading
     * its camera name. Group headers are skipped, so the result is just the names in list order.
     */
    private String rows(int listId) {
        ExpandableListView list = main.findViewById(listId);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder b = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                TextView name = adapter.getChildView(g, c, false, null, list).findViewById(R.id.camera_item_tv_camera_name);
                b.append(name.getText()).append(' ');
            }
        }
        return b.toString().trim();
    }

    @Test
    public void theStoreListLoadsAndChoosingAStoreNamesIt() throws Exception {
        until(() -> !rows(R.id.main_celv_camera_list).isEmpty()); // the first main window lists them
        assertEquals("Till Door Yard", rows(R.id.main_celv_camera_list));

        // Clears earlier starts so the next started activity is the store selector that the title
        // tap opens.
        shadowOf(main).clearNextStartedActivities();
        tap(R.id.topbar_title);
        Intent selector = shadowOf(main).getNextStartedActivity();
        Activity stores = Robolectric.buildActivity(AddressSelectorActivity.class, selector).setup().get();
        // The store list is the first child of the selector's content root.
        ListView list = (ListView) ((ViewGroup) stores.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount()); // all stores, North, South
        // Position and id 2 pick the third row, South, after the all-stores row and North.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The test supplies RESULT_OK itself and takes only the selector's result data.
        shadowOf(main).receiveResult(selector, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("South", ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void theBossGuideSwitchesStores() throws Exception {
        // the company has two stores: the main window opens with the boss guide
        ListView guide = main.findViewById(R.id.smb_boss_guide_listView);
        // Two rows, one for each of the boss's stores.
        assertEquals(2, guide.getAdapter().getCount());

        // Row 1 is South.
        guide.performItemClick(guide.getAdapter().getView(1, null, guide), 1, 1);
        ShadowLooper.idleMainLooper();

        // Once a store is chosen, the guide is gone from the window.
        assertNull(main.findViewById(R.id.smb_boss_guide_listView));
        assertEquals("South", ((TextView) main.findViewById(R.id.topbar_title)).getText().toString());
        // The choice is also recorded as the smb AccountManager's current store.
        assertEquals("South", AccountManager.getInstance().getCurrentStore().getName());
        // Door belongs to North, yet it stays on the follow tab after the switch to South.
        assertEquals("Door", followTab());
    }

    private String follows() throws Exception {
        JSONObject s = new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8"));
        // Reads the file fresh on each call. An account with no follows array gives the string
        // "null", because String.valueOf receives a null array.
        return String.valueOf(s.getJSONObject("accounts").getJSONObject("boss@example.com").optJSONArray("follows"));
    }

    /** Taps the follow button of the list's row in its first group, confirming when asked. */
    private void tapFollow(int listId, int row, boolean confirm) {
        ExpandableListView list = main.findViewById(listId);
        // Builds the row's view from the adapter and clicks its follow control. The confirm flag
        // must match whether the tap asks first, since the latest alert dialog is the one
        // confirmed.
        list.getExpandableListAdapter().getChildView(0, row, false, null, list).findViewById(R.id.camera_item_ll_my_clips).performClick();
        if (confirm) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private void untilFollows(String expected) throws InterruptedException {
        until(() -> {
            // A read or parse failure counts as "not yet", so the poll keeps going.
            try {
                return follows().contains(expected);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void followAndUnfollowChangeTheFollowedList() throws Exception {
        assertEquals("Door", followTab());
        assertEquals("Till Door Yard", cameraTab());
        // Row 2 of the camera tab is Yard, which is not followed, so following it needs no
        // confirmation.
        tapFollow(R.id.main_celv_camera_list, 2, false);
        untilFollows("abcdS_0003");
        until(() -> followTab().equals("Door Yard")); // the result reaches the list after the state file

        // the follow tab asks before it unfollows, and drops the camera
        tapFollow(R.id.main_celv_camera_follow_list, 0, true);
        untilFollows("[{\"type\":10,\"id\":\"abcdS_0003\"}]");
        until(() -> rows(R.id.main_celv_camera_follow_list).equals("Yard"));

        // so does the camera tab
        assertEquals("Till Door Yard", cameraTab());
        // Yard is followed now, so tapping its row on the camera tab asks first, and the follows
        // empty out.
        tapFollow(R.id.main_celv_camera_list, 2, true);
        untilFollows("[]");
    }

    /** The player's follow button follows and unfollows its camera, and the wait that each shows ends with it. */
    @Test
    public void thePlayersFollowButtonFollowsAndUnfollowsAndItsWaitEnds() throws Exception {
        assertEquals("Till Door Yard", cameraTab());
        ExpandableListView list = main.findViewById(R.id.main_celv_camera_list);
        // performItemClick takes a flat list position, so the group 0, child 2 position (Yard) is
        // converted first.
        int yard = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 2, false, null, list), yard, yard);
        Player1Activity player = Robolectric.buildActivity(Player1Activity.class, FromLauncher.nextStarted(main)).setup().get();
        View follow = null;
        // The follow button sits in a view added straight to the player's window manager, outside
        // its content. Each window view is searched and the first match is kept.
        for (View bar : ((ShadowWindowManagerImpl) Shadow.extract(player.getWindowManager())).getViews()) {
            follow = follow != null ? follow : bar.findViewById(R.id.player1bar_ib_follow);
        }
        // The first tap follows Yard. The second tap leaves only Door's entry in the file, and no
        // confirmation is asked.
        follow.performClick();
        untilFollows("abcdS_0003");
        // The wait dialog shown for the follow must close once the answer comes back.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        follow.performClick();
        untilFollows("[{\"type\":10,\"id\":\"abcdS_0002\"}]");
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changingThePasswordOnTheSettingsTabLeadsToLoginWhereTheNewOneWorks() throws Exception {
        tap(R.id.main_tv_tab_config);
        shadowOf(main).clearNextStartedActivities();
        // The change-password row on the settings tab must open AccountChangePasswordActivity.
        tap(R.id.account_change_password);
        Intent next = FromLauncher.nextStarted(main);
        assertEquals(AccountChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AccountChangePasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_cur_password)).setText("secret1");
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_new_password)).setText("secret2");
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_confirm_password)).setText("secret2");
        shadowOf(screen).clearNextStartedActivities(); // its permission request
        screen.findViewById(R.id.account_update).performClick();

        // A successful change sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), FromLauncher.nextStarted(screen).getComponent().getClassName());
        // Closing and clearing the account stands in for a fresh start. Logging in with secret2
        // then shows the cloud state now holds the new password.
        FromLauncher.close();
        com.arcsoft.closeli.account.AccountManager.clearAccount();
        FromLauncher.logIn("boss@example.com", "secret2");
        assertTrue(com.arcsoft.closeli.account.AccountManager.isLoggedIn());
    }
}
