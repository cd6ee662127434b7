/*
 * Receives the result of a cloud file request and pauses playback first in every case. On success,
 * a true flag downloads the file and opens the recorded videos, while a false flag opens a share
 * dialog for it. Any nonzero error shows a failure toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.ShareFileListener;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.privarex.R;

class ShareVideoCallback implements ShareFileListener{
    final MediaPlayerController owner;
    final boolean share;
    ShareVideoCallback(MediaPlayerController parent,boolean shareFlag) {
        owner=parent;
        share=shareFlag;
    }

    @Override
    public void onResult(int err, CoreCloudDef.CoreFileInfo file) {
        owner.pausePlayback();
        if (err == 0) {
            // A true flag takes the download path and a false flag takes the dialog path.
            if (share)
            {
                owner.downloadVideo(RecordVideoInfo.fromCoreFileInfo(file));
                owner.openRecordedVideos();
            }
            else
            {
                // The new dialog is stored on the controller, replacing any earlier reference.
                owner.shareDialog = new ShareDialog(owner.activity, R.style.share_dialog_style, owner.cameraInfo.getSrc());
                owner.shareDialog.setRecordVideoInfo(RecordVideoInfo.fromCoreFileInfo(file), null, false, null);
                owner.shareDialog.show();
            }
        } else {
            ScreenUtils.showToast(owner.activity, R.string.setting_failed);
        }
    }
}
