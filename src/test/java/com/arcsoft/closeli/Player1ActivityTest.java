package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Player1ActivityTest {
    @After
    public void tearDown() {
        CameraManager.destroy();
    }

    /** Opens the player as the camera list does, for a camera that is online or not. */
    private static Player1Activity open(boolean online) {
        CameraInfo camera = new CameraInfo(null, 0);
        camera.setDeviceId("AAAAS_1");
        camera.setName("Front door");
        camera.setOnline(online);
        camera.setStatus(1);
        CameraManager.getInstance().syncCameras(Arrays.asList(camera));
        Intent intent = new Intent().putExtra("com.privarex.privarex.src", "AAAAS_1");
        return Robolectric.buildActivity(Player1Activity.class, intent).setup().get();
    }

    @Test
    public void anOnlineCameraOpensWithItsNameAndPlays() {
        Player1Activity activity = open(true);

        assertEquals("Front door", ((TextView) activity.findViewById(R.id.player1_tv_title)).getText().toString());
        assertTrue(activity.player.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.player1_tv_status).getVisibility());
    }

    @Test
    public void anOfflineCameraShowsTheOfflineStateInsteadOfPlaying() {
        Player1Activity activity = open(false);

        TextView status = (TextView) activity.findViewById(R.id.player1_tv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.smb_home_offline_tips), status.getText().toString());
        assertNull(activity.player);
    }
}
