/*
 * Static helpers that call PurchaseApi, passing the account token where needed, and parse the
 * response's sData into gateway, device and scene models. deleteGateway builds on
 * getGatewayBySceneId, which builds on listGateways, so one delete costs two server calls.
 */
package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.purchase.PurchaseApi;

import java.util.List;

public class SceneManager {

    /**
     * Fetches the gateway list for mac and parses it into GatewayInfo.
     */
    public static List<GatewayInfo> listScenes(String mac) {
        return GatewayInfo.parseList(PurchaseApi.getGatewayList(AccountManager.getToken(), mac).sData);
    }
    
    public static List<SmartDevice> listSmartDevices(String sceneId, String mac) {
        return SmartDevice.parseSmartDeviceList(PurchaseApi.getSmartDeviceList(AccountManager.getToken(), sceneId, mac).sData);
    }
    
    public static List<DeviceInfo2> listGateways(String sceneId) {
        return DeviceInfo2.parseList(PurchaseApi.getSceneDeviceList(sceneId).sData);
    }
    
    /**
     * Returns the first device whose deviceType equals 40000 ignoring case. Returns null when
     * sceneId is empty, the list is null, or nothing matches.
     */
    public static DeviceInfo2 getGatewayBySceneId(String sceneId) {
        DeviceInfo2 gateway = null;
        if(TextUtils.isEmpty(sceneId)) {
            AppLog.info("SceneManager", "getGatewayBySceneId, sceneId is empty");
        } else {
            List<DeviceInfo2> deviceList = SceneManager.listGateways(sceneId);
            if(deviceList != null) {
                for(DeviceInfo2 device : deviceList) {
                    if(device.deviceType.equalsIgnoreCase("40000")) {
                        gateway = device;
                        break;
                    }
                }
            }
        }
        return gateway;
    }
    
    public static void deleteGateway(String sceneId) {
        if(TextUtils.isEmpty(sceneId)) {
            AppLog.info("SceneManager", "deleteGateway, sceneId is empty");
        } else {
            DeviceInfo2 deviceInfo = getGatewayBySceneId(sceneId);
            if(deviceInfo != null) {
                String mac = deviceInfo.mac;
                // The delete result is only logged with the mac, not returned.
                int result = PurchaseApi.deleteGateway(AccountManager.getToken(), mac);
                AppLog.info("SceneManager", String.format("delete gateway result=[%s], mac=[%s] ", result, mac));
            }
        }
    }

    public static List<com.arcsoft.closeli.scene.SceneInfo> listSceneInfos() {
        return com.arcsoft.closeli.scene.SceneInfo.parseScenes(PurchaseApi.getSceneList().sData);
    }
    
    public static int getDeviceCount(String sceneId) {
        return PurchaseApi.getDeviceCount(AccountManager.getToken(), sceneId);
    }

}
