/*
 * Exercises the my-service page and the two plan screens it leads to. The first test seeds a state
 * in which the Door camera claims a plan, logs in, waits for CameraManager to hold cameras, opens
 * the myService menu and taps the camera row. It then builds DVRPlanActivity and
 * DVRPlanPurchaseActivity in turn from the captured intents, checking the unpaid text and that the
 * purchase web page is loaded for that camera's id. The second test checks that both plan screens
 * finish during create when given an unknown camera id. Teardown also destroys the CameraManager
 * singleton so cameras do not carry over between tests.
 */
package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DVRPlanPurchaseActivity;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceFragmentTest {
    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /**
     * Each round sleeps 10 ms so background work can progress, then runs whatever it posted to the
     * main looper.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheCamerasAndATapOpensThePlanOfThatCameraUnpaid() throws Exception {
        // a plan claimed by the state file is not paid: the billing stand-in answers unpaid
        FromLauncher.state(AccountManagerTest.STATE.replace("\"Door\",", "\"Door\", \"purchaseStatus\": 1, \"serviceid\": 6,"));
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "secret1");
        // Waits up to about three seconds for CameraManager to hold at least one camera before the
        // page is opened.
        for (int i = 0; i < 300 && CameraManager.getInstance().getCameras().isEmpty(); i++) {
            idle(1);
        }
        FromLauncher.openMenu(main, "myService");
        ListView list = (ListView) main.findViewById(R.id.my_service_lv_camera);

        // header, the camera, footer
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Door", ((TextView) row.findViewById(R.id.item_tv_name)).getText().toString());
        // Drops intents started earlier, such as during login, so the next one read comes from the
        // tap.
        shadowOf(main).clearNextStartedActivities();
        // Position 1 skips the header row.
        list.performItemClick(row, 1, 1);
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(DVRPlanActivity.class.getName(), plan.getComponent().getClassName());

        // setup runs create through resume; the loop below then waits up to about three seconds
        // for the unpaid text.
        DVRPlanActivity planPage = Robolectric.buildActivity(DVRPlanActivity.class, plan).setup().get();
        TextView planState = (TextView) planPage.findViewById(R.id.text_page_body);
        String unpaid = planPage.getString(R.string.dvr_plan_unpaid, "Door");
        for (int i = 0; i < 300 && !unpaid.equals(planState.getText().toString()); i++) {
            idle(1);
        }
        assertEquals(unpaid, planState.getText().toString());

        planPage.findViewById(R.id.text_page_button).performClick();
        Intent purchase = shadowOf(planPage).getNextStartedActivity();
        DVRPlanPurchaseActivity purchasePage = Robolectric.buildActivity(DVRPlanPurchaseActivity.class, purchase).setup().get();
        WebView web = (WebView) purchasePage.findViewById(R.id.dvr_plan_purchase_wv_view);
        // The camera's id reaches the purchase page as the device_id query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("device_id=ABCDS_cam1"));
    }

    @Test
    public void anUnknownCameraClosesThePlanPages() {
        // Only the camera-id extra is set, to an id that matches no camera, and each screen is
        // expected to finish during create.
        Intent unknown = new Intent().putExtra("com.privarex.privarex.src", "NOPE_0001");
        assertTrue(Robolectric.buildActivity(DVRPlanActivity.class, unknown).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DVRPlanPurchaseActivity.class, unknown).create().get().isFinishing());
    }
}
