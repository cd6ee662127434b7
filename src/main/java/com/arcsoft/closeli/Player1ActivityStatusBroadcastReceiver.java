/*
 * Receives app and system broadcasts for the player screen and applies each one to the activity,
 * doing nothing once the activity is finishing. Network broadcasts switch between the activity's
 * connected and disconnected handlers. Screen-on with the keyguard up stops the stream and timers,
 * and user-present restarts them. Broadcasts with a source id act only when it matches the shown
 * camera, ignoring case: deletion or firmware update closes the screen, while status, name and
 * time-zone changes update the camera and controls. A close broadcast finishes once through the
 * closing flag.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

import java.util.TimeZone;

    class Player1ActivityStatusBroadcastReceiver extends BroadcastReceiver
    {

        final Player1Activity activity;

        Player1ActivityStatusBroadcastReceiver(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Checked first so no branch touches views or the stream of an activity that is going
            // away.
            if(activity.isFinishing())
                return;
            String action = intent.getAction();
            // This broadcast carries the state as an extra; a missing extra defaults to true and
            // counts as connected.
            if(action.equals("com.privarex.privarex.NetworkStateChanged"))
            {
                if(!intent.getBooleanExtra("com.privarex.privarex.NetworkCurrentState", true))
                {
                    activity.onNetworkDisconnected();
                    return;
                } else
                {
                    activity.onNetworkConnected();
                    return;
                }
            }
            // This broadcast carries no state, so the current connection is read from
            // LoginStateChecker.
            if(action.equals("com.privarex.privarex.NetworkConnectedChanged"))
            {
                if(LoginStateChecker.isConnected())
                {
                    activity.onNetworkConnected();
                    return;
                } else
                {
                    activity.onNetworkDisconnected();
                    return;
                }
            }
            if(action.equalsIgnoreCase("android.intent.action.SCREEN_ON"))
            {
                AppLog.info("Player1Activity", "Current action: " + action);
                // Screen broadcasts act only when this activity is on top, so a player lower in
                // the back stack neither stops nor restarts.
                if(ScreenUtils.getTopActivity(activity).contains(Player1Activity.class.getName()))
                {
                    // The screen is on but the keyguard still blocks input. The progress dialog is
                    // dismissed, pending flow-saver starts are removed, the global screenLocked
                    // flag is set, and the current stream and both timers stop. With the keyguard
                    // off, this branch only logs.
                    if(((KeyguardManager)activity.getSystemService("keyguard")).inKeyguardRestrictedInputMode())
                    {
                        AppLog.info("Player1Activity", "Current action keyguard on" + action);
                        DialogBuilder.dismissDialog(activity.dialogContext, activity.progressDialog);
                        activity.handler.removeMessages(10013);
                        AppConfig.screenLocked = true;
                        if(activity.liveMode)
                            activity.stopLive();
                        else
                            activity.stopPlayback();
                        if(activity.idleTimer != null)
                        {
                            activity.idleTimer.cancel();
                            activity.idleTimer = null;
                        }
                        if(activity.flowSaverTimer != null)
                        {
                            activity.flowSaverTimer.cancel();
                            activity.flowSaverTimer = null;
                        }
                        return;
                    } else
                    {
                        AppLog.info("Player1Activity", "Current action keyguard off" + action);
                        return;
                    }
                }
            } else
            {
                if(action.equalsIgnoreCase("android.intent.action.USER_PRESENT"))
                {
                    AppLog.info("Player1Activity", "Current action: " + action);
                    if(ScreenUtils.getTopActivity(activity).contains(Player1Activity.class.getName()))
                    {
                        // Both timers are cancelled before anything restarts, so an old timer
                        // cannot fire over the resumed stream.
                        if(activity.idleTimer != null)
                        {
                            activity.idleTimer.cancel();
                            activity.idleTimer = null;
                        }
                        if(activity.flowSaverTimer != null)
                        {
                            activity.flowSaverTimer.cancel();
                            activity.flowSaverTimer = null;
                        }
                        // With a connection, the monitor starts with 20000 as its argument. Live
                        // auto-play stops and restarts the live stream from scratch, while
                        // playback or non-auto modes only refresh the player. Without a
                        // connection, the disconnected handler runs instead.
                        if(LoginStateChecker.isConnected())
                        {
                            activity.connectionMonitor.start(20000);
                            if(activity.liveMode && activity.autoPlay)
                            {
                                activity.stopLive();
                                activity.startPlay(false);
                                return;
                            } else
                            {
                                activity.refreshPlayer();
                                return;
                            }
                        } else
                        {
                            activity.onNetworkDisconnected();
                            return;
                        }
                    }
                    return;
                }
                // Only the shown camera's deletion closes the screen; another source id, or a
                // missing one, gives false and nothing happens.
                if(action.equalsIgnoreCase("com.privarex.privarex.DeleteCamera"))
                {
                    String src = intent.getStringExtra("com.privarex.privarex.src");
                    if(activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
                    {
                        activity.finish();
                        return;
                    }
                } else
                {
                    if(action.equalsIgnoreCase("com.privarex.privarex.DeviceStatusChange"))
                    {
                        String src = intent.getStringExtra("com.privarex.privarex.src");
                        if(activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
                        {
                            // -1 is the default for a missing extra and leaves everything
                            // unchanged; any other value is stored on the camera before acting.
                            int status = intent.getIntExtra("com.privarex.privarex.DeviceCurrentStatus", -1);
                            AppLog.info("Player1Activity", String.format("received device status changed, status=[%s]", Integer.valueOf(status)));
                            if(status != -1)
                            {
                                activity.cameraInfo.setStatus(status);
                                // Status 1 restarts play only in live auto-play mode. For any
                                // other status in live mode, e.g. 0, the stream stops, the
                                // camera-off state shows and loading hides. In playback mode only
                                // the stored status changes.
                                if(status == 1)
                                {
                                    if(activity.autoPlay && activity.liveMode)
                                        activity.startPlay(false);
                                    return;
                                }
                                if(activity.liveMode)
                                {
                                    activity.stopLive();
                                    // The control updates sit inside the statusText check, so
                                    // without a status text the controls keep their state.
                                    if(activity.statusText != null)
                                    {
                                        activity.statusText.setVisibility(View.VISIBLE);
                                        if(AppConfig.productType == ProductType.HongTu)
                                        {
                                            activity.statusText.setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                                            activity.setLogoBackground(activity.statusText, R.drawable.china_mobile_logo_splash);
                                        } else
                                        {
                                            activity.statusText.setText(activity.getResources().getString(R.string.camera_turned_off));
                                        }
                                        activity.playerControl.showCameraOff();
                                        activity.playerControl.stopLoading();
                                        activity.playerControl.disableControls();
                                    }
                                    if(activity.loadingView != null)
                                    {
                                        activity.loadingView.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                    } else
                    if(action.equalsIgnoreCase("com.privarex.privarex.close.activities"))
                    {
                        AppLog.error("Player1Activity", "receiver close activity broadcast");
                        // The flag makes repeated close broadcasts finish only once, and it also
                        // stops message 22 from restarting play during shutdown.
                        if(!activity.closing)
                        {
                            activity.closing = true;
                            activity.finish();
                            return;
                        }
                    } else
                    {
                        if(action.equalsIgnoreCase("com.privarex.privarex.SetDeviceName"))
                        {
                            String src = intent.getStringExtra("com.privarex.privarex.src");
                            String deviceName = intent.getStringExtra("com.privarex.privarex.devicename");
                            if(activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
                            {
                                // The title is read back from the camera info after the set, so it
                                // shows what the camera info stores.
                                activity.cameraInfo.setDeviceName(deviceName);
                                activity.playerControl.setTitle(activity.cameraInfo.getDeviceName());
                                return;
                            }
                        } else
                        if(action.equalsIgnoreCase("com.privarex.privarex.UpdateCameraFirmware"))
                        {
                            String src = intent.getStringExtra("com.privarex.privarex.src");
                            if(activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
                            {
                                activity.finish();
                                return;
                            }
                        } else
                        if(action.equalsIgnoreCase("com.privarex.privarex.SetDeviceTimeZone"))
                        {
                            String src = intent.getStringExtra("com.privarex.privarex.src");
                            String timeZone = intent.getStringExtra("com.privarex.privarex.timezone");
                            // The timeline is cleared first. The camera's zone is then converted
                            // to an id for both the formatter's zone and its display name, and the
                            // timeline is rebuilt with the new zone.
                            if(activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
                            {
                                activity.cameraInfo.setTimeZone(timeZone);
                                activity.playerControl.clearTimeline();
                                TimeFormatUtils.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(activity.cameraInfo.getTimeZone())), TimeZoneUtils.getDisplayName(activity, TimeZoneUtils.toTimeZoneId(activity.cameraInfo.getTimeZone())));
                                activity.playerControl.refreshTimeline();
                                return;
                            }
                        } else
                        if(action.equalsIgnoreCase("com.privarex.privarex.ClientAvailable"))
                        {
                            boolean forceUpdate = intent.getBooleanExtra("com.privarex.privarex.ForceUpdateApp", false);
                            // Only a forced update opens the updater, passing version, url, url
                            // type (0 if missing) and checksum from the extras; an optional update
                            // is ignored here.
                            if(forceUpdate)
                            {
                                String newVersion = intent.getStringExtra("com.privarex.privarex.ClientNewVersion");
                                String url = intent.getStringExtra("com.privarex.privarex.ClientUrl");
                                int urlType = intent.getIntExtra("com.privarex.privarex.ClientUrlType", 0);
                                String checksum = intent.getStringExtra("com.privarex.privarex.ClientChecksum");
                                AppUpdater.open(activity, newVersion, url, urlType, checksum, forceUpdate);
                                return;
                            }
                        } else
                        if(action.equalsIgnoreCase("com.privarex.privarex.updatefaceimprove"))
                        {
                            // No source id is checked, so this refresh applies whichever camera is
                            // shown.
                            activity.playerControl.refreshFaceImprove();
                            return;
                        }
                    }
                }
            }
        }
    }
