package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.cloud.ShareFileListener;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.privarex.privarex.R;

/** The clip of the selected range is made: it is shared, kept, or shown among the saved videos. */
class ExportCallback implements ShareFileListener {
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
        } else if (flag == SHARE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, file.url);
            controller.activity.startActivity(Intent.createChooser(send, file.fileName));
        } else if (flag == FAVORITE) {
            controller.openRecordedVideos();
        } else {
            ScreenUtils.showToast(controller.activity, controller.activity.getString(R.string.capture_saved, file.fileName));
        }
    }
}
