/*
 * Picks the file path when built. Once started, it reposts itself on the controller's UI handler
 * every second to write the elapsed time. Stop removes the pending post, which ends the loop.
 */
package com.arcsoft.closeli;

import android.os.Environment;
import android.widget.TextView;

import com.arcsoft.closeli.utils.StorageUtils;
import com.arcsoft.closeli.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recording of the live view: the file it goes to, and the running time it shows in the
 * player's timer text, once a second, until it stops.
 */
class RecordRequest implements PlayerView.Request, Runnable {
    final MediaPlayerController controller;
    final TextView timerText;
    private final String path;
    private long startTime;

    RecordRequest(MediaPlayerController controller, TextView timerText) {
        this.controller = controller;
        this.timerText = timerText;
        // The folder is the Video subfolder of the app folder on external storage; mkdirs leaves
        // an existing folder as it is.
        File folder = new File(Environment.getExternalStorageDirectory(),
                StorageUtils.getAppFolderName(controller.activity) + "/Video");
        folder.mkdirs();
        // The file is named by construction time to the second, so two requests built in the same
        // second share a path.
        path = new File(folder, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".mp4")
                .getAbsolutePath();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        controller.uiHandler.postDelayed(this, 1000L);
    }

    @Override
    public void stop() {
        controller.uiHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Whole seconds since start: for example, 61500 ms gives 61.
        timerText.setText(TimeUtils.formatTime((System.currentTimeMillis() - startTime) / 1000, false));
        controller.uiHandler.postDelayed(this, 1000L);
    }
}
