package com.arcsoft.closeli;

import android.view.View;

    class Player1Activity$24
        implements Runnable
    {

        final Player1Activity activity;

        Player1Activity$24(Player1Activity activity)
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
