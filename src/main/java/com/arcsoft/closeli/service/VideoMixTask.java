package com.arcsoft.closeli.service;

import android.content.Context;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.engine.data.CloudVideo;

/**
 * Saves the time range of an event of a camera's cloud recordings as a clip in the cloud, under
 * the video's file name. The clip is listed under the id timestamp.
 */
public class VideoMixTask extends BackgroundTask<Void, Void, Integer> {
    private final EventInfo event;
    private final CameraInfo camera;
    private final VideoMixListener listener;
    private final boolean listed;
    private final CloudVideo video;
    private final long timestamp;

    /** listed: the clip goes to the recorded videos list rather than straight to the player. */
    public VideoMixTask(Context context, EventInfo event, CameraInfo camera, VideoMixListener listener, boolean listed,
                        CloudVideo video, long timestamp) {
        this.event = event;
        this.camera = camera;
        this.listener = listener;
        this.listed = listed;
        this.video = video;
        this.timestamp = timestamp;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String src = camera != null ? camera.getSrcId() : video.src;
        CoreCloudDef.CoreFileInfo file = new CoreCloudDef.CoreFileInfo();
        int ret = CoreCloudAPI.getInstance().SaveClip(src, event.getStartTime(), event.getEndTime(), video.fileName, file);
        if (ret == 0) {
            video.fileSize = file.fileSize;
        }
        AppLog.info("VideoMixTask", String.format("save clip [%s] of [%s]: ret=[%s], listed=[%s]", video.fileName, src, ret, listed));
        return ret;
    }

    @Override
    protected void onPostExecute(Integer ret) {
        listener.onFinished(this, ret == 0, ret, ret == 0 ? new long[] {timestamp} : null);
    }
}
