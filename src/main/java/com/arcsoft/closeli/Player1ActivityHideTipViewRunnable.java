/*
 * Hides the tip view when run, skipping it once the activity is finishing so a late run touches no
 * views.
 */
package com.arcsoft.closeli;

import android.view.View;

    class Player1ActivityHideTipViewRunnable
        implements Runnable
    {

        final Player1Activity activity;

        Player1ActivityHideTipViewRunnable(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            if(!activity.isFinishing())
                activity.tipView.setVisibility(View.GONE);
        }
    }
