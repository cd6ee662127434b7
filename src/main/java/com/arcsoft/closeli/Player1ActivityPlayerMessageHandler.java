/*
 * Runs on the handler's thread and turns numbered messages into player and view changes on the
 * activity. Codes 14 to 23 attach the surface, tear down on disconnect, refresh camera state, show
 * loading or controls, show the purchase dialog, start play or refresh the player. Codes 10013 and
 * 10014 enter and leave flow-saver mode, and 10016 shows tips. Other code sends these messages:
 * the fisheye listener sends 22 after 500 ms, and a failed start in case 22 sends 15, so a start
 * error ends in the disconnect teardown.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.privarex.privarex.R;

    class Player1ActivityPlayerMessageHandler extends Handler
    {

        final Player1Activity activity;

        Player1ActivityPlayerMessageHandler(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
            case 14:
                // Attaching needs both a player and a valid surface; with an invalid surface it
                // only logs, and nothing is retried here.
                if(activity.player != null)
                {
                    if(activity.surfaceView.getHolder().getSurface().isValid())
                    {
                        AppLog.error("Player1Activity", "Surface isValid");
                        activity.player.setSurfaceHolder(activity.surfaceView.getHolder());
                        activity.player.attachSurface(activity.surfaceView.getHolder(), 0);
                    } else
                    {
                        AppLog.error("Player1Activity", "Surface not isValid");
                    }
                }
                break;

            case 15:
                activity.onDisconnected();
                activity.stopLive();
                if(activity.statusText != null)
                {
                    activity.statusText.setVisibility(View.VISIBLE);
                    if(AppConfig.productType == ProductType.HongTu)
                    {
                        activity.statusText.setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                        activity.setLogoBackground(activity.statusText, R.drawable.china_mobile_logo_splash);
                    } else
                    {
                        activity.statusText.setText(activity.getResources().getString(R.string.camera_list_tips_disconnect));
                    }
                }
                // Removing pending 10013 messages and cancelling the flow-saver timer keeps
                // flow-saver mode from starting over the disconnect screen.
                activity.handler.removeMessages(10013);
                if(activity.flowSaverTimer != null)
                {
                    activity.flowSaverTimer.cancel();
                    activity.flowSaverTimer = null;
                }
                if(activity.loadingView != null)
                    activity.loadingView.setVisibility(View.GONE);
                activity.flowSaverView.setVisibility(View.GONE);
                // Here playerControl may be null, but cases 19, 20, 10014 and 10016 use it
                // directly and need it set.
                if(activity.playerControl != null)
                {
                    activity.playerControl.stopLoading();
                    activity.playerControl.disableControls();
                    activity.playerControl.setFlowSaverMode(false);
                    activity.playerControl.setActionsEnabled(false);
                    activity.playerControl.showDisconnected();
                    activity.playerControl.resetControls();
                }
                break;

            case 16:
                activity.refreshCameraState(true);
                // Play starts only with autoPlay on and no player yet, so a repeated 16 does not
                // open a second player.
                if(activity.autoPlay && activity.player == null)
                    activity.startPlay(false);
                break;

            case 17:
                activity.updateDisplay();
                break;

            case 18:
                // The loading view appears only when configured and play has not begun, so a late
                // 18 cannot cover a running stream.
                if(AppConfig.showLoadingView && !activity.playing)
                    activity.loadingView.setVisibility(View.VISIBLE);
                break;

            case 19:
                activity.playerControl.showControlBar();
                break;

            case 20:
                activity.playerControl.hideControlBar();
                break;

            case 21:
                activity.showCmccPurchaseDialog();
                break;

            case 22:
                try
                {
                    // The closing flag keeps a delayed start, such as the fisheye listener's, from
                    // reopening play during shutdown. A thrown exception becomes message 15 so the
                    // disconnect teardown runs.
                    if(!activity.closing)
                        activity.startPlay(false);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    AppLog.error("Player1Activity", "startPlay failed: " + exception);
                    activity.handler.sendEmptyMessage(15);
                }
                break;

            case 23:
                activity.refreshPlayer();
                break;

            case 10013:
                AppLog.info("Player1Activity", "StartFlowSaver");
                // Only a playing stream is stopped: live mode stops the live stream, otherwise
                // playback stops. Actions are disabled in both branches, even when nothing was
                // playing.
                if(activity.playing)
                {
                    activity.playerControl.setFlowSaverMode(true);
                    activity.flowSaverView.setVisibility(View.VISIBLE);
                    if(activity.player != null)
                    {
                        if(activity.liveMode)
                            activity.stopLive();
                        else
                            activity.stopPlayback();
                        activity.loadingView.setVisibility(View.GONE);
                    }
                } else
                {
                    AppLog.info("Player1Activity", "StartFlowSaver not playing");
                }
                if(activity.playerControl != null)
                    activity.playerControl.setActionsEnabled(false);
                break;

            case 10014:
                AppLog.info("Player1Activity", "StopFlowSaver");
                // Leaving flow saver reconnects by the camera's source id if the player was
                // released, otherwise it refreshes the existing player.
                activity.playerControl.setFlowSaverMode(false);
                activity.flowSaverView.setVisibility(View.GONE);
                if(activity.player == null)
                    activity.connectCamera(activity.cameraInfo.getSrcId());
                else
                    activity.refreshPlayer();
                break;

            case 10016:
                activity.playerControl.showTips();
                activity.tipsShown = true;
                break;

            default:
                break;
            }
        }
    }
