package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the launcher: the camera list's add button opens the add flow. */
@RunWith(RobolectricTestRunner.class)
public class AddFlowFromLauncherTest {
    @After
    public void closeMainWindow() {
        FromLauncher.close();
        System.clearProperty("cloud.state");
    }

    @Test
    public void theListsAddButtonOpensTheAddFlow() throws Exception {
        FromLauncher.state("{\"accounts\":{\"ann@example.com\":{\"password\":\"pw\",\"devices\":{}}}}");
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "pw");
        main.findViewById(R.id.add_new_camera).performClick();
        Intent choose = FromLauncher.nextStarted(main);
        assertEquals(ChooseCameraTypeActivity.class.getName(), choose.getComponent().getClassName());

        ChooseCameraTypeActivity type = Robolectric.buildActivity(ChooseCameraTypeActivity.class, choose).setup().get();
        type.findViewById(R.id.choose_type_btn_camera).performClick();
        assertEquals(AddCameraActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());
    }
}
