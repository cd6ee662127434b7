/*
 * Receives the result of a clip export made with one of the flags below. Playback is paused on
 * every result. A failure shows a toast, SAVE shows a toast with the saved file name, and other
 * flags reload the timeline at the clip's start.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.ShareFileListener;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.privarex.privarex.R;

/** The clip of the selected range is made: its recording is shared, kept, or downloaded to the saved videos. */
class ExportCallback implements ShareFileListener {
    /**
     * Any flag other than SAVE and FAVORITE takes the same path as SHARE, loading with favorite
     * false.
     */
    static final int SAVE = 0;
    static final int SHARE = 1;
    static final int FAVORITE = 2;
    final MediaPlayerController controller;
    final int flag;

    ExportCallback(MediaPlayerController controller, int flag) {
        this.controller = controller;
        this.flag = flag;
    }

    @Override
    public void onResult(int err, CoreCloudDef.CoreFileInfo file) {
        controller.pausePlayback();
        if (err != 0) {
            ScreenUtils.showToast(controller.activity, R.string.setting_failed);
        } else if (flag != SAVE) {
            controller.loadTimelineData(file.startTime, flag == FAVORITE);
        } else {
            ScreenUtils.showToast(controller.activity, controller.activity.getString(R.string.capture_saved, file.fileName));
        }
    }
}
