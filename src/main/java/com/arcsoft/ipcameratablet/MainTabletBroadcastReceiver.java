/*
 * Central receiver for the main tablet page's app broadcasts, picking one branch by action name
 * with case ignored. Camera-related actions look the device up by source id on the owner page,
 * change its CameraInfo, then refresh the page's views. Other actions handle deleting and adding
 * cameras, the P2P login result and its retry, closing the activity, time zones and motion or
 * sound notifications. Thumbnail work is handed to the owner's refreshHandler instead of running
 * in this callback. Most branches read the page's shared fields directly, so the page must be set
 * up before this receiver gets broadcasts.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.utils.CameraFileUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class MainTabletBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Main page whose camera list, handlers, login details and flags every branch reads or
     * changes.
     */
    final MainTabletPage owner;
    MainTabletBroadcastReceiver(final MainTabletPage owner)
    {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Broadcasts with a null or empty action are dropped before any branch runs.
        if (TextUtils.isEmpty(action))
        {
            return;
        }

        if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceName"))
        {
            String deviceId = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            String deviceName = (String) intent.getCharSequenceExtra("com.privarex.privarex.devicename");
            // A rename needs both the source id and the new name; if either is missing, nothing
            // changes.
            if (deviceId == null || deviceName == null)
            {
                return;
            }

            CameraInfo camera = owner.findCameraById(deviceId);
            if (camera == null)
            {
                return;
            }

            camera.setDeviceName(deviceName);
            owner.refreshCameraViews();
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.GetDevicePreview"))
        {
            // The preview is only used when the sender reports success; a missing extra counts as
            // failure.
            boolean result = intent.getBooleanExtra("com.privarex.privarex.OperationResult", false);
            if (result)
            {
                String path = (String) intent.getCharSequenceExtra("com.privarex.privarex.path");
                String deviceId = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
                boolean cache = intent.getBooleanExtra("com.privarex.privarex.thumbnailcache", false);

                // Loading the bitmap is posted to refreshHandler, and ThumbnailUpdateRunnable then
                // posts the view change to the UI handler.
                owner.refreshHandler.post(new ThumbnailUpdateRunnable(this, path, deviceId, cache));
            }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.DeleteCamera"))
        {
            String deviceId = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
            String deviceName = intent.getStringExtra("com.privarex.privarex.devicename");

            // The camera's files are deleted before it is removed from the page's list.
            CameraFileUtils.deleteCameraFiles(owner.activity, deviceId);
            owner.removeCameraById(deviceId);
            // The toast is skipped while suppressToast is set; the removal itself still happens.
            if (!owner.suppressToast)
            {
                String template = owner.getStringRes(R.string.camera_removed_tips);
                ScreenUtils.showToast(owner.activity, String.format(template, deviceName));
            }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.AddCamera"))
        {
            boolean result = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
            AppLog.info("MainTabletPage", "Received broadcast to add new device, result=" + result);
            if (result)
            {
                String deviceId = (String) intent.getCharSequenceExtra("com.privarex.privarex.src");
                String deviceName = (String) intent.getCharSequenceExtra("com.privarex.privarex.Title");
                String deviceDid = intent.getStringExtra("com.privarex.privarex.did");
                String feature = intent.getStringExtra("com.privarex.privarex.feature");
                int dvrId = intent.getIntExtra("com.privarex.privarex.DvrServiceId", -1);
                String dvrName = intent.getStringExtra("com.privarex.privarex.DvrServiceName");
                int dvrStatus = intent.getIntExtra("com.privarex.privarex.DvrStatus", 0);
                int loginType = AppConfig.settings.getLoginType();
                // For every login type except 1, the source id is given the prefix form before it
                // is checked.
                if (loginType != 1)
                {
                    AppLog.info("MainTabletPage", "Received broadcast to add new device, srcId=" + deviceId);
                    AppLog.info("MainTabletPage", "Received broadcast to add new device, not exist in p2p");
                    // The pattern needs four word characters followed by "S_", so "abc123" does
                    // not match and becomes "xxxxS_abc123". An id that already matches, or an
                    // empty id, is left as it is.
                    if (!TextUtils.isEmpty(deviceId) && !deviceId.matches("\\w{4}+S_.*"))
                    {
                        deviceId = "xxxxS_" + deviceId;
                    }
                    AppLog.info("MainTabletPage", "Received broadcast to add new device, srcId changed:" + deviceId);
                }
                // A camera is only added when its id has the prefix form and no camera with that
                // id exists yet, so a repeated broadcast does not add it twice.
                if (deviceId != null && deviceId.matches("\\w{4}+S_.*") && owner.findCameraById(deviceId) == null)
                {
                    AppLog.warn("MainTabletPage", "TestStatus not exist!");
                    CameraInfo camera = new CameraInfo(owner.userId, 1000);
                    camera.setSrcId(deviceId);
                    camera.setDid(deviceDid);
                    camera.setDvrServiceId(dvrId);
                    camera.setDvrServiceName(dvrName);
                    camera.setDvrStatus(dvrStatus);
                    camera.setDeviceName(deviceName);
                    camera.setFeature(feature);
                    //查询p2p的状态是否为在线
                    ConcurrentHashMap<String, String> onlineCameras = P2pManager.onlineCameras;
                    // The camera counts as online only if P2pManager's online map already has its
                    // source id. Otherwise it is marked offline and newly added.
                    if(onlineCameras != null && onlineCameras.containsKey(camera.getSrcId()))
                    {
                        camera.setOnline(true);
                    }
                    else
                    {
                        camera.setOnline(false);
                        camera.setNewlyAdded(true);
                    }
                    // After the camera is stored, its status check starts and the page's item
                    // layout is rebuilt.
                    owner.cameraManager.updateCamera(camera);
                    AppUpdater.checkCameraStatus(camera.getSrcId(), owner.statusCallback);
                    owner.updateCameraItemLayout(0, 0);
                }
            }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.logincompleted"))
        {
            // Login results that arrive while the page is paused are ignored completely.
            if (!owner.paused)
            {
                int resultCode = intent.getIntExtra("com.privarex.privarex.resultcode", -1);
                // -20 is handled as an invalid token; 0 loads the cameras from the server; any
                // other code retries the login.
                if (resultCode == -20)
                {
                    owner.handleInvalidToken();
                }
                else if (resultCode == 0)
                {
                    onLoginSuccess();
                }
                else
                {
                    // With ignoreresult set, a failed code is only logged and no retry happens.
                    boolean ignoreResult = intent.getBooleanExtra("com.privarex.privarex.ignoreresult", false);
                    if (ignoreResult)
                    {
                        AppLog.warn("MainTabletPage", "ignore p2p login result: " + resultCode);
                        return;
                    }
                    AppLog.warn("MainTabletPage", "p2p login failed, try to relogin: " + resultCode);
                    // For -2 the session is refreshed first, and the login is then retried with
                    // the page's stored credentials.
                    if (resultCode == -2)
                    {
                        P2pManager.refreshSession(owner.activity, ServiceLocator.getService());
                    }
                    P2pManager.loginP2p(owner.activity, ServiceLocator.getService(),
                            owner.token, owner.userId, owner.password, owner.serverUrl);
                }

            }
        }
        else if (action.equalsIgnoreCase("init.cameralist.completed"))
        {
            // update cameralist
            owner.cameraAdapter.notifyDataSetChanged();
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.close.activities"))
        {
            // finishing is set before finish() so the page can tell that this close was asked for.
            owner.finishing = true;
            owner.activity.finish();
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraStubStatus"))
        {
            String deviceId = intent.getStringExtra("com.privarex.privarex.src");
            int stubStatus = intent.getIntExtra("com.privarex.privarex.CameraStubStatus", -1);
            // A missing id or a missing stub status, which defaults to -1, is ignored.
            if (!TextUtils.isEmpty(deviceId) && stubStatus >= 0)
            {
                owner.updateCameraStubStatus(deviceId, stubStatus);
            }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraFirmware"))
        {
            // The extra holds the camera's source id even though the variable is named suStatus.
            String suStatus = intent.getStringExtra("com.privarex.privarex.src");
            if (TextUtils.isEmpty(suStatus))
            {
                return;
            }

            for (CameraItem item : owner.cameraItems)
            {
                // Only the first matching camera that is both upgradable and online starts an
                // upgrade.
                if (item.info.getSrcId().equalsIgnoreCase(suStatus)  && item.info.isFirmwareUpgradable() && item.info.isOnline())
                {
                    item.info.startFirmwareUpgrade();
                    break;
                }
            }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceTimeZone"))
        {
            String deviceId = intent.getStringExtra("com.privarex.privarex.src");
            String zone = intent.getStringExtra("com.privarex.privarex.timezone");
            // Both the source id and the zone string are needed; if either is missing, nothing
            // changes.
            if (deviceId == null || zone == null)
            {
                return;
            }

            CameraInfo camera = owner.findCameraById(deviceId);
            // The zone is saved only for a known camera, but the app's time format below takes the
            // zone either way.
            if (camera != null)
            {
                camera.setTimeZone(zone);
                owner.timeZoneStore.saveTimeZone(camera);
            }
            // The zone string is turned into a time zone id first; the TimeZone and its display
            // name both come from that id.
            TimeZone timeZone = TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(zone));
            String description = TimeZoneUtils.getDisplayName(owner.activity, TimeZoneUtils.toTimeZoneId(zone));
            TimeFormatUtils.setTimeZone(timeZone, description);
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.DeviceStatusChange"))
        {
            int devicestatus = intent.getIntExtra("com.privarex.privarex.DeviceCurrentStatus", -1);//获取的在线状态
            // A missing status extra reads as -1 and is ignored.
            if(devicestatus != -1){
            String deviceId = intent.getStringExtra("com.privarex.privarex.src");//获取产生消息的摄像头的ID号
            CameraInfo camera = owner.findCameraById(deviceId);
            // Views are only refreshed when the status actually changes, so repeated identical
            // broadcasts cost nothing.
            if (camera != null && camera.getStatus() != devicestatus)
            {
                camera.setStatus(devicestatus);
                owner.refreshCameraViews();
            }
         }
        }
        else if (action.equalsIgnoreCase("com.privarex.privarex.ReceivedNotification"))
        {
            // Notifications are dropped while the updater is busy.
            if (AppUpdater.isBusy())
            {
                return;
            }

            String text = intent.getStringExtra("com.privarex.privarex.NotificationTitle");
            String deviceId = intent.getStringExtra("com.privarex.privarex.NotificationDeviceId");
            if (text == null || "".equals(text))
            {
                return;
            }

            int type;
            // A title matches either the localized string or the fixed English text. Motion gives
            // type 0, sound gives type 1, and any other title is dropped.
            if (text.equalsIgnoreCase(owner.activity.getString(R.string.motion_detect)) ||
                text.equalsIgnoreCase("Motion detection"))
            {
                type = 0;
            }
            else if (text.equalsIgnoreCase(owner.activity.getString(R.string.audio_detect)) ||
                text.equalsIgnoreCase("Sound detection"))
            {
                type = 1;
            }
            else
            {
                return;
            }

            NotificationItem notification = new NotificationItem(owner);
            notification.type = type;
            notification.title = text;
            notification.deviceId = deviceId;
            // The notification is added even when no camera with that id is known.
            owner.notifications.add(notification);
            owner.refreshNotifications();

            CameraInfo camera = owner.findCameraById(deviceId);
            if (camera != null)
            {
                // A camera's alarm flag is set only once; a repeated notification of the same type
                // does not refresh the views again.
                if (type == 0 && !camera.hasMotionAlarm())
                {
                    camera.setMotionAlarm(true);
                    owner.refreshCameraViews();
                }
                else if (type == 1 && !camera.hasSoundAlarm())
                {
                    camera.setSoundAlarm(true);
                    owner.refreshCameraViews();
                }
            }
        }
        else if ("com.privarex.privarex.InvalidToken".equalsIgnoreCase(action))
        {
            owner.handleInvalidToken();
        }
        else if ("com.privarex.privarex.RefreshCamearList".equalsIgnoreCase(action))
        {
            // Reloads the list from the CameraManager singleton instead of this page's
            // cameraManager field.
            owner.setCameraList(CameraManager.getInstance().getCameras());
            owner.refreshCameraViews();
        }
    }

    /**
     * Runs after a successful P2P login (result code 0) and reloads the cameras from the server.
     */
    private void onLoginSuccess()
    {
        owner.loadCamerasFromServer();
    }
}
