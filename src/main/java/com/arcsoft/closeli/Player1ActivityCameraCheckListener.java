/*
 * Receives the result of the camera status check started in Player1Activity.onCreate. It stores
 * the entry for the activity's camera and asks the activity to refresh its state.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

    class Player1ActivityCameraCheckListener
        implements CameraCheckListener
    {

        final Player1Activity activity;

        Player1ActivityCameraCheckListener(Player1Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCameraCheckResult(List<String> list, CheckCameraRet results[], boolean success, boolean finished)
        {
            // Results are matched to ids by index. Lists of different lengths, missing input or a
            // closing activity are ignored.
            if(activity.isFinishing() || list == null || results == null || list.size() != results.length)
                return;
            int i = 0;
            do
            {
                if(i >= list.size())
                    break;
                // Ids compare without case, and only the first match is used. With no match, the
                // camera's check result stays unchanged.
                if(activity.cameraInfo.getSrcId().equalsIgnoreCase(list.get(i)))
                {
                    activity.cameraInfo.setCheckResult(results[i]);
                    activity.onCameraChecked();
                    break;
                }
                i++;
            } while(true);
        }
    }
