/*
 * When the fisheye callback fires, stops the live stream, records on the activity whether a dewarp
 * center was set, and posts message 22 so the handler restarts play 500 ms later.
 */
package com.arcsoft.closeli;

import com.vatics.dewarp.GL2JNILib;

    class Player1ActivityFishEyeControlListener
        implements ControlListener
    {

        final Player1Activity activity;

        Player1ActivityFishEyeControlListener(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onFishEyeReady()
        {
            AppLog.debug("yiming", "mfishEyeCallback");
            activity.stopLive();
            // Only dewarp mode 0 gets a center at the surface midpoint with radius half its width,
            // e.g. 1080x1920 gives (540, 960) and radius 540.
            if(activity.playerControl != null && activity.playerControl.getDewarpMode() == 0)
            {
                activity.fecCenterSet = true;
                if(activity.surfaceView.getHolder().getSurface().isValid())
                    GL2JNILib.setFecCenter(activity.surfaceView.getWidth() / 2, activity.surfaceView.getHeight() / 2, activity.surfaceView.getWidth() / 2);
            } else
            {
                activity.fecCenterSet = false;
            }
            activity.handler.sendEmptyMessageDelayed(22, 500L);
        }
    }
