/*
 * A double tap on the video switches between 4x zoom and the normal size, then gives the control
 * bar the new scale and shows its indicator.
 */
package com.arcsoft.closeli;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

    class Player1ActivityDoubleTapZoomGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        final Player1Activity activity;

        Player1ActivityDoubleTapZoomGestureListener(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event)
        {
            ViewGroup.MarginLayoutParams params;
            // With dewarping on, the size is read from the activity's dewarp layout params instead
            // of the surface's.
            if(activity.player != null && ((PlayerView)activity.player).isDewarpEnabled())
                params = activity.dewarpLayoutParams;
            else
                params = (ViewGroup.MarginLayoutParams)activity.surfaceView.getLayoutParams();
            // Example: a 1080x607 frame at 4x is 4320 wide, which matches screenWidth * 4, so the
            // tap calls zoomTo(0).
            int height = params.height;
            int width = params.width;
            // Double tap zooms in to 4x, or back out when already fully zoomed
            if(activity.screenHeight * 4 != height && activity.screenWidth * 4 != width ? activity.zoomTo(4.0F) : activity.zoomTo(0.0F))
            {
                // Runs only when zoomTo reported a change, so the 2000 ms indicator shows only on
                // a real zoom step.
                activity.playerControl.setZoomScale(activity.zoomScale);
                activity.playerControl.showZoomIndicator(2000);
            }
            return super.onDoubleTap(event);
        }
    }
