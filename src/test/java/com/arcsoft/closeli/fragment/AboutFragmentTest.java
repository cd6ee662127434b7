/*
 * Tests the About page and the pages it opens: the version display, the update prompt with its
 * forced-update case, the hidden component-version dialog, and the feedback policy and legal
 * notices pages. openAbout sets the installed version to 1.0 and gives FromLauncher a cloud state
 * holding the account and a client release. It then logs in and opens the about menu. Later
 * helpers wait for the new-version row, open UpdateActivity from the intent it starts and tap
 * Download. reset closes FromLauncher, clears the account, unsets the forced-update flag and
 * removes the cloud.state property, all static state that would carry into the next test.
 */
package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.setting.FeedbackPolicyActivity;
import com.arcsoft.closeli.setting.LegalNoticesActivity;
import com.arcsoft.closeli.update.clientNewVersionInfo;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * The account has no devices; openAbout wraps this fragment, together with a releases section,
     * into the full state.
     */
    private static final String ACCOUNT = "\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7, \"devices\": {}}}";

    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        clientNewVersionInfo.isForcedUpdate = false;
        System.clearProperty("cloud.state");
    }

    /** Installs version 1.0, logs in with the cloud knowing that client version (and minimum), opens About. */
    private static DrawerMainActivity openAbout(String cloudVersion, String minVersion) throws Exception {
        FromLauncher.state("{" + ACCOUNT + ", \"releases\": {\"client\": {\"version\": \"" + cloudVersion
                + "\", \"minVersion\": \"" + minVersion + "\", \"url\": \"http://127.0.0.1/app.apk\"}}}");
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionName is set on the shadow package manager, so the app reports 1.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "secret1");
        FromLauncher.openMenu(main, "about");
        return main;
    }

    /**
     * Each round sleeps 10 ms for background work, then runs the main looper's pending messages.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for About's "New version available" row, taps it and opens the update page that it starts. */
    private static UpdateActivity openUpdatePage(DrawerMainActivity main) throws Exception {
        View newVersionRow = main.findViewById(R.id.about_latest_version);
        // Up to 200 rounds, about two seconds, for the cloud check to reveal the row.
        for (int i = 0; i < 200 && newVersionRow.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        // The row shows the cloud's version, 2.0 in both callers.
        assertEquals("2.0", ((TextView) main.findViewById(R.id.setting_tv_latest_version)).getText().toString());
        // Earlier starts are cleared so that the next one read is the one this click starts.
        shadowOf(main).clearNextStartedActivities();
        newVersionRow.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from that intent so it sees what the About page sent.
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    /** Taps the update page's Download and checks that it opens the release's address. */
    private static void download(UpdateActivity page) {
        page.findViewById(R.id.text_page_button).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Download opens the release's url from the cloud state with a VIEW intent.
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    @Test
    public void showsTheInstalledVersionAndTheNewerOneOfTheCloud() throws Exception {
        DrawerMainActivity main = openAbout("2.0", "1.0");
        assertEquals("1.0", ((TextView) main.findViewById(R.id.setting_tv_version)).getText().toString());
        UpdateActivity page = openUpdatePage(main);
        assertEquals(page.getString(R.string.update_app_text, "1.0", "2.0"),
                ((TextView) page.findViewById(R.id.text_page_body)).getText().toString());
        download(page);
        // With 1.0 not below the 1.0 minimum, Download also closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void belowTheMinimumVersionTheUpdatePageCannotBeLeftWithoutUpdating() throws Exception {
        // The installed 1.0 is below the 1.5 minimum, so the update is forced.
        UpdateActivity page = openUpdatePage(openAbout("2.0", "1.5"));
        // Back is swallowed and Download leaves the page open, so the page offers no way out but
        // updating.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        download(page);
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutANewerVersionTheRowStaysHidden() throws Exception {
        DrawerMainActivity main = openAbout("1.0", "1.0");
        // Fifty idles, about half a second, give the version check time to run before the row is
        // checked.
        idle(50);
        assertEquals(View.GONE, main.findViewById(R.id.about_latest_version).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void thirtyQuickTapsOnTheHiddenSpotShowTheComponentVersions() throws Exception {
        View bottom = openAbout("1.0", "1.0").findViewById(R.id.about_ll_bottom_view);
        // Dialogs from earlier activity are dropped so getLatestDialog sees only this test's.
        ShadowDialog.reset();
        // 29 taps are one short and show no dialog; the 30th opens the versions dialog.
        for (int i = 0; i < 29; i++) {
            bottom.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        bottom.performClick();
        AlertDialog versions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message lists component versions, and the video player's label must be among them.
        assertTrue(shadowOf(versions).getMessage().toString().contains("VideoPlayer: "));
    }

    @Test
    public void feedbackPolicyAndLegalNoticesShowTheirTextAndClose() throws Exception {
        DrawerMainActivity main = openAbout("1.0", "1.0");
        // Same clearing as before the new-version tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.about_feedback_policy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        FeedbackPolicyActivity policyPage = Robolectric.buildActivity(FeedbackPolicyActivity.class, policy).setup().get();
        // The policy page loads its text from a bundled asset into the WebView, and that asset
        // must exist and not be empty.
        String url = shadowOf((WebView) policyPage.findViewById(R.id.web_page_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/feedback_policy.html", url);
        try (InputStream page = policyPage.getAssets().open("feedback_policy.html")) {
            assertTrue(page.available() > 0);
        }
        policyPage.onBackPressed();
        assertTrue(policyPage.isFinishing());

        // no screen of the app opens the legal notices
        LegalNoticesActivity legal = Robolectric.buildActivity(LegalNoticesActivity.class).setup().get();
        // The legal notices page shows a fixed string, and its button closes the page.
        assertEquals(legal.getString(R.string.legal_notices_text),
                ((TextView) legal.findViewById(R.id.text_page_body)).getText().toString());
        legal.findViewById(R.id.text_page_button).performClick();
        assertTrue(legal.isFinishing());
    }
}
