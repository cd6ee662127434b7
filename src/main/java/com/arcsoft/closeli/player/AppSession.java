package com.arcsoft.closeli.player;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud session of the camera shown in the player: loads the camera's recordings of a time
 * range (its timeline) and plays them, telling its callbacks when the timeline has loaded or
 * failed and when playback starts and stops (times in ms).
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    private final List<PlayerCallback> callbacks = new CopyOnWriteArrayList<PlayerCallback>();
    private volatile List<TimelineRecord> records = new ArrayList<TimelineRecord>();
    private volatile List<TimelineRecord> events = new ArrayList<TimelineRecord>();
    private String deviceId;
    private TimelineRecord activePlayer;
    private long playStart;
    private long playEnd;

    public static AppSession getInstance() {
        return instance;
    }

    /** Switches the session to another camera, dropping what was loaded and played for the last. */
    public void setDeviceId(String deviceId) {
        if (this.deviceId == null || !this.deviceId.equalsIgnoreCase(deviceId)) {
            pause();
            records = new ArrayList<TimelineRecord>();
            events = new ArrayList<TimelineRecord>();
        }
        this.deviceId = deviceId;
    }

    public void addCallback(PlayerCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /** Signed in to the cloud with a camera to ask about. */
    public boolean isOnline() {
        return deviceId != null && AccountManager.isLoggedIn();
    }

    /** The camera keeps its recordings in the cloud. */
    public boolean isCloudEnabled() {
        CameraInfo camera = deviceId == null ? null : CameraManager.getInstance().getCamera(deviceId);
        return camera != null && camera.hasActiveService();
    }

    /** Loads the recordings from start to end; withEvents is kept for the cloud's event marks. */
    public void loadTimeline(final long start, final long end, boolean withEvents) {
        final String src = deviceId;
        new BackgroundTask<Void, Void, Integer>() {
            final LecamCloudDef.OutTimeLineParam out = new LecamCloudDef.OutTimeLineParam();

            @Override
            protected Integer doInBackground(Void... params) {
                return CoreCloudAPI.getInstance().GetTimeLine(src, start, end, out);
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (src == null || !src.equals(deviceId)) {
                    return;
                }
                if (ret == 0) {
                    // The range loaded replaces what the session held in it; what lies outside stays.
                    List<TimelineRecord> list = outside(records, start, end);
                    for (CoreCloudDef.CoreFileInfo file : out.files) {
                        list.add(new TimelineRecord(file.startTime, file.endTime - file.startTime, out,
                                TimelineRecord.SOURCE_SECTION));
                    }
                    records = sorted(list);
                    List<TimelineRecord> eventList = outside(events, start, end);
                    for (LecamCloudDef.EventInfo event : out.events) {
                        eventList.add(new TimelineRecord(event.startTime, Math.max(event.endTime - event.startTime, 1), out,
                                TimelineRecord.SOURCE_EVENT));
                    }
                    events = sorted(eventList);
                }
                for (PlayerCallback callback : callbacks) {
                    if (ret == 0) {
                        callback.onTimelineReady(out);
                    } else {
                        callback.onTimelineError(out);
                    }
                }
            }
        }.execute();
    }

    /** The records and events that overlap start to end. */
    public List<TimelineRecord> getRecords(long start, long end) {
        List<TimelineRecord> list = new ArrayList<TimelineRecord>();
        for (List<TimelineRecord> spans : Arrays.asList(records, events)) {
            for (TimelineRecord record : spans) {
                if (record.getStartTime() < end && record.getStartTime() + record.getDuration() > start) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    /** The types of the events at timestamp ("1" motion, "2" sound, "3" face). */
    public List<String> getEventTypes(long timestamp) {
        return getEventTypes(timestamp, new ArrayList<TimelineRecord>());
    }

    /** As getEventTypes(timestamp); faceRecords gets the events at timestamp that recognised faces. */
    public List<String> getEventTypes(long timestamp, List<TimelineRecord> faceRecords) {
        List<String> types = new ArrayList<String>();
        for (TimelineRecord record : events) {
            LecamCloudDef.EventInfo event = record.getEvent();
            if (holds(record, timestamp) && event != null) {
                types.add(event.szType);
                if (record.hasFaces()) {
                    faceRecords.add(record);
                }
            }
        }
        return types;
    }

    /** The records that play from timestamp on: the one holding it first; empty when none does. */
    public List<TimelineRecord> getRecordsAt(long timestamp) {
        List<TimelineRecord> list = new ArrayList<TimelineRecord>();
        for (TimelineRecord record : records) {
            if (!list.isEmpty() || holds(record, timestamp)) {
                list.add(record);
            }
        }
        return list;
    }

    public TimelineRecord findRecordAt(long timestamp) {
        for (TimelineRecord record : records) {
            if (holds(record, timestamp)) {
                return record;
            }
        }
        return null;
    }

    /** The record holding timestamp inside the range played last, or null. */
    public TimelineRecord findSelectedRecordAt(long timestamp) {
        return timestamp >= playStart && timestamp < playEnd ? findRecordAt(timestamp) : null;
    }

    /** The record holding timestamp, else the one closest to it; null with no records. */
    public TimelineRecord findRecordNear(long timestamp) {
        TimelineRecord near = null;
        long best = Long.MAX_VALUE;
        for (TimelineRecord record : records) {
            long end = record.getStartTime() + record.getDuration();
            long distance = timestamp < record.getStartTime() ? record.getStartTime() - timestamp
                    : timestamp >= end ? timestamp - end : 0;
            if (distance < best) {
                best = distance;
                near = record;
            }
        }
        return near;
    }

    /** Plays the recordings from start to end; bufferMs, high and offline are the stream's options. */
    public void play(long start, long end, int bufferMs, boolean high, boolean offline) {
        pause();
        activePlayer = findRecordNear(start);
        if (activePlayer == null) {
            return;
        }
        playStart = start;
        playEnd = end;
        for (PlayerCallback callback : callbacks) {
            callback.onPlaybackStarted(start, end);
        }
    }

    /** Plays from start to end, where the first record starts at firstStart and the last at lastStart. */
    public void play(long start, long firstStart, long end, long lastStart, int bufferMs, boolean high, boolean offline) {
        play(Math.max(start, firstStart), end, bufferMs, high, offline);
    }

    /** The record now played, or null. */
    public TimelineRecord getActivePlayer() {
        return activePlayer;
    }

    /** Stops the recordings that play. */
    public void pause() {
        if (activePlayer != null) {
            activePlayer = null;
            for (PlayerCallback callback : callbacks) {
                callback.onPlaybackStopped(playStart, playEnd);
            }
        }
    }

    /** The records that lie wholly before start or from end on. */
    private static List<TimelineRecord> outside(List<TimelineRecord> spans, long start, long end) {
        List<TimelineRecord> list = new ArrayList<TimelineRecord>();
        for (TimelineRecord record : spans) {
            if (record.getStartTime() >= end || record.getStartTime() + record.getDuration() <= start) {
                list.add(record);
            }
        }
        return list;
    }

    /** The records in order of their start. */
    private static List<TimelineRecord> sorted(List<TimelineRecord> list) {
        Collections.sort(list, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
        return list;
    }

    private static boolean holds(TimelineRecord record, long timestamp) {
        return timestamp >= record.getStartTime() && timestamp < record.getStartTime() + record.getDuration();
    }
}
