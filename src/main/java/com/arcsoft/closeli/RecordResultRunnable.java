/*
 * Runs on the UI handler when a recording ends. It hides the status text, sets the talk tips
 * message to a saved-path message or an error message, and then shows the tips in both cases.
 */
package com.arcsoft.closeli;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.arcsoft.closeli.utils.FeatureFlags;
import com.privarex.privarex.R;

import java.io.File;

class RecordResultRunnable implements Runnable {
    final RecordResultCallback outer;
    final boolean success;
    final String path;

    RecordResultRunnable(RecordResultCallback o, boolean result, String p) {
        this.outer = o;
        this.success = result;
        this.path = p;
    }

    @Override
    public void run() {
        outer.owner.controller.statusText.setVisibility(View.GONE);
        if (success) {
            // The saved-path message is built by formatting the path into the capture_saved
            // string.
            String msg = String.format(outer.owner.controller.activity.getString(R.string.capture_saved), path);
            outer.owner.controller.talkTipsView.setText(msg);
            File f = new File(path);
            // When the feature flag is on, the saved file is also registered with the system
            // download manager. It is added as a visible MP4 whose title and description are both
            // the file name, with its length read from disk.
            if (FeatureFlags.useDownloadManager) {
                DownloadManager dm = (DownloadManager) outer.owner.controller.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.addCompletedDownload(f.getName(), f.getName(), true, "video/mp4", f.getAbsolutePath(), f.length(), false);
            }
        } else {
            String msg = outer.owner.controller.activity.getString(R.string.msg_18);
            outer.owner.controller.talkTipsView.setText(msg);
        }
        outer.owner.controller.showTalkTips();
    }
}
