/*
 * Builds the recorded-video screen from its intent extras: it fills the title and info texts,
 * shows the download button only for a video not yet downloaded that has a download address, and
 * plays path in the VideoView. The button's click searches the playback list for src and queues a
 * download for each entry whose path equals this one.
 */
package com.arcsoft.closeli;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;
import com.privarex.privarex.R;

/**
 * Plays a recorded video: its title, start (seconds), where it is played from (path: the local
 * copy or the cloud address), and, for a listed video not downloaded yet (download_flag false,
 * DownloadUrl: its local file), a button that queues its download.
 */
public class VideoViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        final String path = getIntent().getStringExtra("com.privarex.privarex.path");
        final String downloadUrl = getIntent().getStringExtra("com.privarex.privarex.DownloadUrl");
        final String src = getIntent().getStringExtra("com.privarex.privarex.src");
        // The start time in seconds, 0 when absent; 0 or less leaves the date out of the info
        // text, and a positive value is multiplied by 1000 for DateFormat, e.g. 1500000000 becomes
        // 1500000000000 ms.
        long start = getIntent().getLongExtra("com.privarex.privarex.starttime", 0);
        ((TextView) findViewById(R.id.video_view_title)).setText(
                getIntent().getStringExtra("com.privarex.privarex.Title"));
        ((TextView) findViewById(R.id.video_view_info)).setText(
                (start > 0 ? DateFormat.format("yyyy-MM-dd HH:mm:ss", start * 1000) + "\n" : "") + (path != null ? path : ""));
        final View download = findViewById(R.id.video_view_download);
        boolean downloaded = getIntent().getBooleanExtra("download_flag", false);
        // Visible only with a download address and download_flag false; a missing flag reads as
        // false.
        download.setVisibility(downloadUrl != null && !downloaded ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries the playback list with an empty first argument and this video's src.
                Cursor cursor = ProgressHelper.queryPlaybackListByMac(VideoViewActivity.this, "", src);
                while (cursor.moveToNext()) {
                    RecordVideoInfo video = ProgressHelper.toVideo(cursor);
                    // Equal paths pick out this video; rows without a path are skipped.
                    if (video.getPath() != null && video.getPath().equals(path)) {
                        DownloadService.startDownload(VideoViewActivity.this, 0, video.getName(), downloadUrl, null,
                                video.getSrc(), video.getTime());
                        // Disabled after queuing so another tap cannot queue it again; the loop
                        // still reads the remaining rows.
                        download.setEnabled(false);
                    }
                }
                cursor.close();
            }
        });
        // Without a path nothing is played and the info text shows only the date, if any.
        if (path != null) {
            VideoView video = (VideoView) findViewById(R.id.video_view_video);
            video.setVideoPath(path);
            video.start();
        }
    }
}
