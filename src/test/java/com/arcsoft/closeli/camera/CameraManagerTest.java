/*
 * Tests the camera list kept by the CameraManager singleton and its storage through CameraDao and
 * GroupDao on the Robolectric content resolver. The first test writes rows directly, then destroys
 * the singleton so that getInstance rebuilds the list from storage for the user saved in
 * preferences. The other tests drive syncCameras and group lookups. tearDown destroys the
 * singleton because its list would otherwise carry into the next test.
 */
package com.arcsoft.closeli.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;

import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.utils.SecurePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @After
    public void tearDown() {
        CameraManager.destroy();
    }

    /**
     * Builds a camera with no owner, the given sort position and a timestamp; the timestamp is
     * what deleteStaleCameras compares to tell an older save from the latest one.
     */
    private static CameraInfo camera(String id, int sortIndex, String timestamp) {
        CameraInfo camera = new CameraInfo(null, sortIndex);
        camera.setDeviceId(id);
        camera.setName("cam " + id);
        camera.setTimestamp(timestamp);
        return camera;
    }

    private static List<String> ids(List<CameraInfo> cameras) {
        List<String> ids = new ArrayList<String>();
        for (CameraInfo camera : cameras) {
            ids.add(camera.getDeviceId());
        }
        return ids;
    }

    @Test
    public void theSignedInUsersSavedCamerasComeBackAfterARestart() {
        // The user read at startup; only that user's cameras are loaded.
        SecurePreferences.open(context, "GeneralInfo").putString("com.privarex.privarex.username", "ann").commit();
        // Three cameras are saved for this user at timestamp 1, and another user gets one camera
        // of their own.
        CameraDao.saveCameras(resolver, Arrays.asList(camera("AAAAS_1", 0, "1"), camera("BBBBS_2", 1, "1"),
                camera("CCCCS_3", 2, "1")), "ann");
        CameraDao.saveCameras(resolver, Arrays.asList(camera("DDDDS_4", 0, "1")), "bob");
        // This user's list is saved again at timestamp 2 with two cameras in swapped order;
        // deleting rows not at 2 then drops CCCCS_3.
        CameraDao.saveCameras(resolver, Arrays.asList(camera("BBBBS_2", 0, "2"), camera("AAAAS_1", 1, "2")), "ann");
        CameraDao.deleteStaleCameras(resolver, "ann", "2");
        CameraManager.destroy();

        CameraManager manager = CameraManager.getInstance();
        // Lookup ignores case, so the lower-case id finds AAAAS_1.
        assertNotNull(manager.getCamera("aaaas_1"));
        // Order follows the latest sort indexes: 0 for BBBBS_2, then 1 for AAAAS_1.
        assertEquals(Arrays.asList("BBBBS_2", "AAAAS_1"), ids(manager.getCameras()));
        assertEquals("cam BBBBS_2", manager.getCamera("BBBBS_2").getName());
        // The other user's camera is stored but not loaded for this user.
        assertNull(manager.getCamera("DDDDS_4"));
    }

    @Test
    public void syncKeepsOnlyAcceptedIdsAndDropsAbsentCameras() {
        CameraManager manager = CameraManager.getInstance();
        manager.syncCameras(Arrays.asList(camera("AAAAS_1", 0, null), camera("BBBBS_2", 1, null)));
        CameraInfo renamed = camera("AAAAS_1", 0, null);
        renamed.setName("Door");

        // The second sync replaces the list: AAAAS_1 is updated in place, bad-id is not accepted,
        // CCCCS_3 is added and BBBBS_2, absent from this sync, is dropped.
        manager.syncCameras(Arrays.asList(renamed, camera("bad-id", 1, null), camera("CCCCS_3", 2, null)));

        assertEquals(Arrays.asList("AAAAS_1", "CCCCS_3"), ids(manager.getCameras()));
        assertEquals("Door", manager.getCamera("AAAAS_1").getName());
    }

    @Test
    public void aSavedGroupSelectsItsCameras() {
        CameraManager manager = CameraManager.getInstance();
        manager.syncCameras(Arrays.asList(camera("AAAAS_1", 0, null), camera("BBBBS_2", 1, null),
                camera("CCCCS_3", 2, null)));
        CameraGroup group = new CameraGroup();
        group.setGroupId("g1");
        group.setName("Front");
        // Group details list the members as JSON; the lower-case id still matches AAAAS_1, and the
        // result below comes in list order rather than in the order of the details.
        group.setDetails("[{\"deviceid\":\"CCCCS_3\"},{\"deviceid\":\"aaaas_1\"}]");
        GroupDao.saveGroups(resolver, new ArrayList<CameraGroup>(Arrays.asList(group)));

        assertEquals(Arrays.asList("AAAAS_1", "CCCCS_3"), ids(manager.getCamerasByGroup(resolver, "g1")));
        // An unknown group id falls back to every camera, here all three.
        assertEquals(3, manager.getCamerasByGroup(resolver, "unknown").size());
    }
}
