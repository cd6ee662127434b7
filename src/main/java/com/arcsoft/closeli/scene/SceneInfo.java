/*
 * Parses a scene list response into SceneInfo objects, each with its id, name and the DeviceInfo2
 * entries built from its devices array. Every device is also tagged with its scene's id and name.
 */
package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneInfo {
    private String sceneId;
    private String sceneName;
    private List<DeviceInfo2> devices;
    
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
    

    public List<DeviceInfo2> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo2> devices) {
        this.devices = devices;
    }

    /**
     * Returns null for an empty string, invalid JSON, a missing or empty data array, or a
     * non-object element. Scenes whose devices array is missing or empty are left out, so the
     * returned list can be empty.
     */
    public static List<SceneInfo> parseScenes(String jsonStr) {
        List<SceneInfo> sceneList = new ArrayList<SceneInfo>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SceneInfo scene = new SceneInfo();
                        JSONObject sceneObj = jsonArray.getJSONObject(i);
                        String sceneId = sceneObj.optString("sceneId");
                        String sceneName = sceneObj.optString("sceneName");
                        scene.setSceneId(sceneId);
                        scene.setSceneName(sceneName);
                        JSONArray deviceArray = sceneObj.optJSONArray("devices");
                        if(deviceArray != null && deviceArray.length() > 0) {
                            List<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();
                            for (int j = 0; j < deviceArray.length(); j++) {
                                JSONObject deviceObj = deviceArray.getJSONObject(j);
                                // Each device object is turned back into a string for
                                // DeviceInfo2.parse.
                                DeviceInfo2 info = DeviceInfo2.parse(deviceObj.toString());
                                info.sceneId = sceneId;
                                info.sceneName = sceneName;
                                devices.add(info);
                            }
                            scene.setDevices(devices);
                            sceneList.add(scene);
                        }
                    }
                    return sceneList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
	
}
