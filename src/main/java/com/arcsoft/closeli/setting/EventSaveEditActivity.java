/*
 * Lets the user name an event clip, adjust its length and save it to cloud storage as an MP4 built
 * by VideoMixTask. onCreate reads the event, camera source, download server and time zone from the
 * intent, points TimeFormatUtils at that zone, caps the event's end time and fills the views. The
 * duration picker and StartTimeClickListener change eventInfo in place, so saveEvent uses whatever
 * start and end they last set. saveEvent builds a CloudVideo record and runs the mix task behind a
 * progress dialog. On success it opens either the player or the recorded-video list and finishes.
 */
package com.arcsoft.closeli.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.RecordedVideosWithModeActivity;
import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.service.VideoMixListener;
import com.arcsoft.closeli.service.VideoMixTask;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.DurationUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.CustomTimePickerDialog;
import com.arcsoft.closeli.widget.DurationPickerDialog;
import com.arcsoft.engine.data.CloudVideo;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class EventSaveEditActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    private static final Calendar calendar = Calendar.getInstance();
    /**
     * Event being saved, read from the intent in onCreate; if the extra is absent it is null, the
     * fields stay blank and saving returns at once. The pickers edit its start and end times in
     * place.
     */
    EventInfo eventInfo;
    TextView startTextView;
    /**
     * Set by StartTimeClickListener and kept here so its Done and Cancel handlers can reach the
     * dialog.
     */
    CustomTimePickerDialog timePickerDialog;
    TextView durationTextView;
    /**
     * Camera source id from the intent, used to look up the camera and stored on the saved video.
     */
    private String src;
    private String downloadServer;
    /**
     * Wall-clock milliseconds taken when saving starts; passed to VideoMixTask and later to the
     * recorded-video list.
     */
    private long timestamp;

    /**
     * Default title derived from the event start in initViews; used when the user clears the title
     * field.
     */
    private String title = "";
    private EditText titleEditText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(
                ScreenUtils.isPortraitDevice(this) ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.event_save_edit);
        eventInfo = (EventInfo) getIntent().getSerializableExtra("com.privarex.privarex.eventinfo");
        src = getIntent().getStringExtra("com.privarex.privarex.src");
        downloadServer = getIntent().getStringExtra("com.privarex.privarex.downloadserver");
        TimeZone timeZone = TimeZone.getDefault();
        String timeZoneString = timeZone.getDisplayName();
        // A non-empty time zone extra replaces the device default for both the TimeZone and its
        // display name; otherwise the device zone and its own display name are used.
        String timeZoneId = getIntent().getStringExtra("com.privarex.privarex.timezone");
        if(!(TextUtils.isEmpty(timeZoneId))){
            timeZone = TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(timeZoneId));
            timeZoneString = TimeZoneUtils.getDisplayName(this, TimeZoneUtils.toTimeZoneId(timeZoneId));
        }
        TimeFormatUtils.setTimeZone(timeZone, timeZoneString, ScreenUtils.getTimeFormat(this));

        if(eventInfo != null) {

            long newEndTime;
            // Worked example: an event 45000 ms long keeps 45000, while one 900000 ms long is cut
            // to 599000, which is shown as 9:59.
            long stopTime = eventInfo.getEndTime() - eventInfo.getStartTime();
            stopTime = Math.min(stopTime, 599000L);//limit event stop time to less than 10 min
            if(!eventInfo.hasEndTime()) {
                // events without an end time get a fixed 30 second clip
                newEndTime = eventInfo.getStartTime() + 30000L;
            } else {
                newEndTime = eventInfo.getStartTime() + stopTime;
            }
            // The end time is rewritten before initViews so the duration text and any later save
            // see the capped value.
            eventInfo.setEndTime(newEndTime);
        }
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        // The title bar works as a back button.
        findViewById(R.id.event_save_edit_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleEditText = (EditText) findViewById(R.id.event_save_edit_tv_title);
        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dots, underscores and spaces are stripped as they are typed, so 'front
                // door_1.mp4' becomes 'frontdoor1mp4'. Calling setText re-enters this watcher, but
                // the new text no longer holds those characters, so the second pass does nothing.
                if (s.toString().contains(".") || s.toString().contains("_") || s.toString().contains(" ")) {
                    String temp = s.toString();
                    // The cursor goes one before the old selection end, where the removed
                    // character was. The later clamp to 0..length covers pastes that lose several
                    // characters.
                    int tempPosition = titleEditText.getSelectionEnd() - 1;
                    temp = temp.replace(".", "");
                    temp = temp.replace("_", "");
                    temp = temp.replace(" ", "");
                    titleEditText.setText(temp);
                    CharSequence text = titleEditText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable)text;
                        Selection.setSelection(spanText, Math.max(0, Math.min(tempPosition, spanText.length())));
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        startTextView = (TextView) findViewById(R.id.event_save_edit_tv_start);
        durationTextView = (TextView) findViewById(R.id.event_save_edit_tv_duration);

        findViewById(R.id.event_save_edit_tv_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent(eventInfo);
            }
        });

        findViewById(R.id.event_save_edit_ll_start).setEnabled(false);
        findViewById(R.id.event_save_edit_ll_start).setOnClickListener(new StartTimeClickListener(this));
        findViewById(R.id.event_save_edit_ll_duration).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationPicker();
            }
        });

        // The views are filled only when an event was passed; otherwise title, start and duration
        // stay empty.
        if (eventInfo != null) {
            title = TimeFormatUtils.formatTitle(this, eventInfo.getStartTime());
            titleEditText.setText(title);//default title
            titleEditText.setSelection(title.length());//move cursor
            startTextView.setText(TimeFormatUtils.formatStartTime(this, eventInfo.getStartTime()));
            durationTextView.setText(formatDuration(eventInfo.getEndTime() - eventInfo.getStartTime()));
        }
    }

    /**
     * Splits a millisecond length into whole minutes and seconds for DurationUtils.format and
     * drops any part under a second: 95400 ms gives 95 s, shown as 1 min 35 s.
     */
    private String formatDuration(long duration_ms) {
        int duration = (int) duration_ms / 1000;

        return DurationUtils.format(duration / 60, duration % 60);
    }

    /**
     * Opens a picker seeded with the current clip length and writes the chosen length back into
     * eventInfo. eventInfo must be non-null here because its times are read directly.
     */
    final void showDurationPicker() {
        int[] durations = new int[2];
        // Converted to seconds first and then split: 95000 ms gives 95, so the picker starts at 1
        // minute 35 seconds.
        durations[0] = (int) (eventInfo.getEndTime() - eventInfo.getStartTime()) / 1000;
        durations[1] = durations[0] % 60;
        durations[0] = durations[0] / 60;
        DurationPickerDialog durationPicker = new DurationPickerDialog(EventSaveEditActivity.this,
                new DurationPickerDialog.OnChangeListener() {
            @Override
            public void onChange(DurationPickerDialog picker, int minutes, int seconds) {
                // Computed in long before the cap: 12 min 30 s gives 750000 ms, cut to 599000, the
                // same limit as in onCreate. Only the end time moves; the start stays fixed.
                long stopTime = ((long) minutes * 60 + seconds) * 1000;
                stopTime = Math.min(stopTime, 599000L);
                durationTextView.setText(formatDuration(stopTime));
                eventInfo.setEndTime(eventInfo.getStartTime() + stopTime);
            }
        }, durations[0], durations[1]);
        durationPicker.show();
    }

    /**
     * Returns without effect for a null event or when the activity is already finishing.
     */
    private void saveEvent(EventInfo info) {
        if (info == null || isFinishing())
            return;
        info.setTitle(titleEditText.getText().toString());
        // An empty title falls back to the default built in initViews.
        if(info.getTitle() == null || info.getTitle().equals("")){
            info.setTitle(title);
        }

        {
            showProgress();
            // On HemuPro, a camera missing from the normal list is looked up among the special
            // cameras.
            CameraInfo camera = CameraManager.getInstance().getCamera(src);
            if(null == camera && ProductType.HemuPro == AppConfig.productType){
                camera = CameraManager.getInstance().getSpecialCamera(src);
            }
            this.timestamp = System.currentTimeMillis();
            String videoname;
            // The extension is added only when missing: 'Garage' becomes 'Garage.mp4', while
            // 'Garage.mp4' is kept as is.
            if (info.getTitle().endsWith(".mp4")) {
                videoname = info.getTitle();
            } else {
                videoname = info.getTitle() + ".mp4";
            }
            CloudVideo ecdmVideo;
            ecdmVideo = new CloudVideo();
            ecdmVideo.fileName = videoname;
            ecdmVideo.displayName = videoname;
            // Length in whole seconds, at most 599 after the caps above; both creation fields are
            // also in seconds.
            ecdmVideo.duration = (int) (info.getEndTime() - info.getStartTime()) / 1000;
            ecdmVideo.createTimeText = "" + System.currentTimeMillis() / 1000;
            ecdmVideo.createTime = System.currentTimeMillis() / 1000;
            ecdmVideo.fileSize = -1;
            ecdmVideo.type = 2;
            ecdmVideo.src = src;
            ecdmVideo.serverName = "ArcSoftCloud";
            ecdmVideo.channelName = "ArcSoftCloud";
            ecdmVideo.ownerName = "ArcSoftCloud";
            ecdmVideo.timeZone = TimeZoneUtils.toTimeZoneId(camera.getTimeZone());
            if(null == camera && ProductType.HemuPro == AppConfig.productType){
                camera = CameraManager.getInstance().getSpecialCamera(src);
            }
            // The listener runs when mixing ends and dismisses the progress dialog first in every
            // outcome.
            new VideoMixTask(
                    EventSaveEditActivity.this,
                    info, camera,
                    new VideoMixListener(){
                        @Override
                        public void onFinished(VideoMixTask mixTask,
                            boolean success, int errorCode, long[] itemIds) {
                            dismissProgress();
                            // After success the screen finishes on either branch, leaving the
                            // newly opened screen in front.
                            if(success) {
                                if(AppConfig.playAfterSave) {//open videoview
                                    openVideoView(videoname, itemIds);
                                } else {//open recordedvideos
                                    openRecordedVideos();
                                }
                                finish();
                            } else {
                                // A failure keeps this screen open with the entered title so the
                                // user can retry. Code 20041 shows a no-space dialog that stays
                                // until OK, 209 reports an invalid file name, and any other code
                                // shows a generic failure toast.
                                if (errorCode == 20041) {
                                    showErrorDialog(R.string.save_failed_no_space);
                                } else if (errorCode == 209){
                                    ScreenUtils.showToast(EventSaveEditActivity.this, R.string.video_edit_invalid_file_name);
                                } else {
                                    ScreenUtils.showToast(EventSaveEditActivity.this, R.string.setting_failed);
                                }
                            }
                        }
                    },
                    !AppConfig.playAfterSave, ecdmVideo, timestamp).execute();
        }
    }

    /**
     * Modal notice titled with the app name. It is not cancelable, so only OK closes it, and the
     * OK handler adds nothing beyond the dialog's own dismissal.
     */
    protected void showErrorDialog(int msg) {
        AlertDialog dlg = DialogBuilder.newBuilder(this)
                .setTitle(ScreenUtils.getAppName(this))
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Opens the recorded-video list for the camera behind src, using the same special-camera
     * fallback as saveEvent. The source is fixed to 'ArcSoftCloud', the server name given to the
     * saved video, and the save timestamp is passed along.
     */
    final void openRecordedVideos() {
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        if(null == camera && ProductType.HemuPro == AppConfig.productType){
            camera = CameraManager.getInstance().getSpecialCamera(src);
        }
        Intent recordedVideoIntent = new Intent();
        recordedVideoIntent.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
        recordedVideoIntent.putExtra("com.privarex.privarex.iscloud", true);
        recordedVideoIntent.putExtra("com.privarex.privarex.fromplayer", true);
        recordedVideoIntent.putExtra("com.privarex.privarex.macid", camera.getMacId());
        recordedVideoIntent.putExtra("com.privarex.privarex.did", camera.getDeviceId());
        recordedVideoIntent.putExtra("com.privarex.privarex.devicename", camera.getDeviceName());
        recordedVideoIntent.putExtra("com.privarex.privarex.dvrserviceid", camera.getDvrServiceId());
        recordedVideoIntent.putExtra("com.privarex.privarex.timestamp", timestamp);
        recordedVideoIntent.setClass(EventSaveEditActivity.this, RecordedVideosWithModeActivity.class);
        startActivity(recordedVideoIntent);
    }
    /**
     * Opens the player on the newly mixed items. itemIds come from VideoMixTask, the source comes
     * from the event itself rather than the src extra, and the title is the file name without its
     * extension.
     */
    final void openVideoView(String videoname, long[] itemIds) {
        EventTracker.track(EventType.PlayRecordedVideo, EventStep.Step1);
        Intent videoViewIntent = new Intent();
        videoViewIntent.putExtra("com.privarex.privarex.src", eventInfo.getSrc());
        videoViewIntent.putExtra(
                "com.privarex.privarex.downloadserver",
                downloadServer);
        videoViewIntent.putExtra(
                "com.privarex.privarex.userdeftype", 1);
        videoViewIntent.putExtra(
                "com.privarex.privarex.itemids", itemIds);
        videoViewIntent.putExtra(
                "com.privarex.privarex.starttime", System.currentTimeMillis() / 1000);
        videoViewIntent.putExtra("com.privarex.privarex.isnasvideo", true);
        videoViewIntent.putExtra("com.privarex.privarex.iscloud", true);
        videoViewIntent.putStringArrayListExtra("recordedvideos_name", new ArrayList<String>());
        // 'Garage.mp4' gives index 6 and title 'Garage'. A name whose only dot is at the start,
        // such as '.mp4', gives index 0 and is used whole.
        int index = videoname.lastIndexOf('.');
        videoViewIntent.putExtra("com.privarex.privarex.Title", index > 0 ?
                videoname.substring(0, index) : videoname);
        videoViewIntent.setClass(
                EventSaveEditActivity.this,
                VideoViewActivity.class);
        startActivity(videoViewIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the keyboard from the title field before the activity leaves the foreground.
        ScreenUtils.hideSoftInput(this, titleEditText);
        super.onPause();
    }

    /**
     * Indeterminate spinner that back presses and outside taps cannot cancel; it is closed through
     * dismissProgress.
     */
    private void showProgress() {
        progressDialog = ProgressDialog.show(
                this,
                null,
                getString(R.string.connecting_message),
                true,
                true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    /**
     * Clearing the field makes repeat calls do nothing. Any exception thrown by dismiss is printed
     * and ignored, so the mix callback still goes on to open the next screen or report the error.
     */
    final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
