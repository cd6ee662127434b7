package com.arcsoft.closeli.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void reset() {
        System.clearProperty("cloud.state");
    }

    @Test
    public void showsTheInstalledVersionAndTheNewerOneOfTheCloud() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), "{\"releases\": {\"client\": {\"version\": \"2.0\", \"url\": \"http://127.0.0.1/app.apk\"}}}".getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AboutFragment about = new AboutFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();
        View view = about.getView();
        View newVersionRow = view.findViewById(R.id.about_latest_version);
        for (int i = 0; i < 200 && newVersionRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1.0", ((TextView) view.findViewById(R.id.setting_tv_version)).getText().toString());
        assertEquals(View.VISIBLE, newVersionRow.getVisibility());
        assertEquals("2.0", ((TextView) view.findViewById(R.id.setting_tv_latest_version)).getText().toString());
        newVersionRow.performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
