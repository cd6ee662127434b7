/*
 * Starts camera setup from the intro screen when its add button is tapped. It clears the target
 * camera id, moves the page to the first prepare step and hides the intro. It then logs the tap
 * with whichever analytics provider is configured and empties the found-camera collections so
 * discovery starts fresh.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;

import java.util.Date;

class SetUpHorizontalPageIntroAddCameraClickListener implements View.OnClickListener {
    SetUpHorizontalPageIntroAddCameraClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        f.cameraId = "";
        SetUpHorizontalPage.setStep( f, SetupStep.Step_Prepare0 );
        f.introView.setVisibility( View.GONE );
        if(AppConfig.analytics.getProvider().equals("Flurry"))
        {
             FlurryTracker.logEvent( "Add camera button tapped", true );
             FlurryTracker.endTimedEvent( "Add camera button tapped" );
        }
        else if(AppConfig.analytics.getProvider().equals("Umeng"))
        {
            Long beginTime,endTime;
            Date d1 = new Date();
            beginTime=f.startTime.getTime();
            endTime = d1.getTime();
            // Elapsed time is whole seconds since the page's start time, so 95,400 ms gives 95.
            int markTime=Integer.parseInt(String.valueOf((endTime-beginTime)/1000));
            EventTracker2.logEvent( "Add_camera_button_tapped", null, markTime );
            
        }
        f.foundCameras.clear();
        f.foundIds.clear();
    }

    final SetUpHorizontalPage f;
}
