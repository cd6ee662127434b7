/*
 * Closes the timeline introduction. It commits false under the introduction preference key,
 * dismisses the dialog and clears the activity's showing flag, so the activity no longer treats
 * the intro as open.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.SecurePreferences;

    class Player1ActivityTimelineIntroCloseClickListener
        implements View.OnClickListener
    {

        final Player1Activity activity;
        final SecurePreferences prefsHelper;

        Player1ActivityTimelineIntroCloseClickListener(Player1Activity activity, SecurePreferences prefsHelper)
        {
            this.activity = activity;
            this.prefsHelper = prefsHelper;
        }

        @Override
        public void onClick(View view)
        {
            prefsHelper.putBoolean("com.privarex.privarex.SupportTimelineIntroduce", false).commit();
            activity.timelineIntroDialog.dismiss();
            activity.timelineIntroShowing = false;
        }
    }
