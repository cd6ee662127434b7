/*
 * Resets the player to full screen and restarts it. The margin params are sized to the screen with
 * zero margins, offsets and zoom are cleared, and the surface size goes to the controls before the
 * player is refreshed. Then a PlayerStartThread posts message 22 for mode 0 or 23 for mode 1; any
 * other mode starts no thread.
 */
package com.arcsoft.closeli;

import android.view.ViewGroup;

    class Player1ActivityResetLayoutStartPlayRunnable
        implements Runnable
    {

        final Player1Activity activity;
        final ViewGroup.MarginLayoutParams params;
        final int mode;

        Player1ActivityResetLayoutStartPlayRunnable(Player1Activity activity, ViewGroup.MarginLayoutParams params, int mode)
        {
            this.activity = activity;
            this.params = params;
            this.mode = mode;
        }

        @Override
        public void run()
        {
            AppLog.debug("TestLayout", "4");
            params.width = activity.screenWidth;
            params.height = activity.screenHeight;
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            activity.offsetLeft = 0.0F;
            activity.offsetTop = 0.0F;
            activity.offsetRight = 0.0F;
            activity.offsetBottom = 0.0F;
            // The zone callback gets the params after they are reset, so it sees the full-screen
            // size and zero margins.
            activity.onPlayerMagicZoneStatueChanged(params, "onPlayerMagicZoneStatueChanged");
            activity.zoomScale = 1.0F;
            activity.surfaceWidth = activity.screenWidth;
            activity.surfaceHeight = activity.screenHeight;
            activity.playerControl.updateSurfaceSize(activity.surfaceView, activity.screenWidth, activity.screenHeight);
            activity.refreshPlayer();
            if(mode == 1)
            {
                (new PlayerStartThread(activity, mode)).start();
                return;
            }
            if(mode == 0)
                (new PlayerStartThread(activity, mode)).start();
        }
    }
