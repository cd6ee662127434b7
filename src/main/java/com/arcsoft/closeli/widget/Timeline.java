package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.data.TimelineRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The recording timeline of a camera: a horizontal time scale over the last DAY_COUNT days with
 * the recorded sections and events drawn on it and a cursor in the middle. The time under the
 * cursor is the centre time; dragging or flinging moves it, pinching zooms, a tap picks the time
 * under the finger. In manager mode a range (the selection) is drawn and its edges can be dragged.
 * The records come from the delegate, which is also told what the user picks.
 */
public class Timeline extends View {

    /** The days that the timeline reaches back, today included. */
    public static final int DAY_COUNT = 7;

    static final long DAY_MS = 86400000L;
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 96f;
    /** A new selection spans this long from its start. */
    static final long SELECTION_MS = 60000L;
    private static final long[] TICK_STEPS = {300000L, 900000L, 1800000L, 3600000L, 7200000L,
            10800000L, 21600000L, 43200000L};

    /** Gives the timeline its records and hears what the user picks on it. */
    public interface Delegate {

        /** The sections and events that overlap start to end. */
        List<TimelineRecord> getRecords(long start, long end);

        /** The centre time moves under the user's finger. */
        void onTimeChanging(long time);

        /** The user picked a time: a drag or fling ended there, or a tap hit it. */
        void onTimeSelected(long time);

        /** The user moved an edge of the manager-mode selection. */
        void onSelectionChanged(long start, long end);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final OverScroller scroller;
    private final float density;
    private Delegate delegate;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24Hour = true;
    private int serviceDays;
    private float scaleFactor = 4f;
    private long centerTime = System.currentTimeMillis();
    private long currentTime = centerTime;
    private boolean liveMode;
    private boolean managerMode;
    private long selectedStart;
    private long selectedEnd;
    private boolean dragging;
    private boolean expanded;
    /** While a selection edge is dragged: -1 the start, 1 the end, 0 none. */
    private int selectionEdge;
    private long lastEventEnd;
    private long lastSectionEnd;

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new Gestures());
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScaleFactor(scaleFactor * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setServiceDays(int days) {
        serviceDays = days;
        invalidate();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        invalidate();
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        invalidate();
    }

    /** The camera's present time, the newest the timeline reaches. */
    public long getCameraTime() {
        return System.currentTimeMillis();
    }

    /** The newest time of the timeline, from which the day picker counts back. */
    public long getCurrentTimestamp() {
        return getCameraTime();
    }

    public long getCenterTime() {
        return centerTime;
    }

    /** The play position drawn on the timeline. */
    public long getCurrentPlayTime() {
        return currentTime;
    }

    public void setCurrentTime(long time) {
        currentTime = time;
        invalidate();
    }

    /** Moves the play time, and with center the view too, so that it stays in sight. */
    public void setCurrentTime(long time, boolean center) {
        setCurrentTime(time);
        if (center) {
            seekTo(time);
        }
    }

    /** Moves the cursor to time, unless the user is moving the timeline. */
    public void seekTo(long time) {
        if (!dragging && scroller.isFinished()) {
            centerTime = clampTime(time);
            invalidate();
        }
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /** Stops any drag or fling and puts the cursor and the play position at the present. */
    public void resetToLive() {
        cancelScroll();
        centerTime = getCameraTime();
        currentTime = centerTime;
        invalidate();
    }

    public void cancelScroll() {
        scroller.forceFinished(true);
        dragging = false;
        selectionEdge = 0;
    }

    public boolean isDragging() {
        return dragging || !scroller.isFinished();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Zooms: the view's width shows a day divided by scaleFactor, within the min and max. */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scaleFactor));
        invalidate();
    }

    public float getMinScaleFactor() {
        return MIN_SCALE;
    }

    public float getMaxScaleFactor() {
        return MAX_SCALE;
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
        selectionEdge = 0;
        invalidate();
    }

    /** True in manager mode, where the selection is what the actions work on. */
    public boolean isReady() {
        return managerMode;
    }

    /** Starts a selection of SELECTION_MS at time. */
    public void setSelectedStartTime(long time) {
        selectedStart = time;
        selectedEnd = time + SELECTION_MS;
        invalidate();
    }

    public long getSelectedStartTime() {
        return selectedStart;
    }

    public long getSelectedEndTime() {
        return selectedEnd;
    }

    /** The index of the centre time's day, 0 for the oldest day and DAY_COUNT - 1 for today. */
    public int getFocusDayIndex() {
        long days = (dayStart(centerTime) - rangeStart() + DAY_MS / 2) / DAY_MS;
        return (int) Math.max(0, Math.min(DAY_COUNT - 1, days));
    }

    /** Where the newest event ends; the start of the timeline when none is known. */
    public long getLastEventTimestamp() {
        records();
        return lastEventEnd > 0 ? lastEventEnd : rangeStart();
    }

    /** Where the newest section ends; the start of the timeline when none is known. */
    public long getLastSectionTimestamp() {
        records();
        return lastSectionEnd > 0 ? lastSectionEnd : rangeStart();
    }

    /** Forgets the newest record ends, so that the next load fetches the whole timeline again. */
    public void clear() {
        lastEventEnd = 0;
        lastSectionEnd = 0;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void release() {
        scroller.forceFinished(true);
        delegate = null;
    }

    /** The record at time, the latest started one where records overlap; null if none. */
    public TimelineRecord findRecord(long time) {
        return findRecordMatching(time, null);
    }

    /** Like findRecord, but only a record of that id counts. */
    public TimelineRecord findRecordMatching(long time, String id) {
        TimelineRecord found = null;
        for (TimelineRecord r : records()) {
            if (r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()
                    && (id == null || id.equals(r.getId()))
                    && (found == null || r.getStartTime() >= found.getStartTime())) {
                found = r;
            }
        }
        return found;
    }

    /** The records that overlap start to end, oldest first. */
    public List<TimelineRecord> getRecordsInRange(long start, long end) {
        List<TimelineRecord> found = new ArrayList<>();
        for (TimelineRecord r : records()) {
            if (r.getStartTime() < end && start < r.getStartTime() + r.getDuration()) {
                int i = found.size();
                while (i > 0 && found.get(i - 1).getStartTime() > r.getStartTime()) {
                    i--;
                }
                found.add(i, r);
            }
        }
        return found;
    }

    /** The event of camera srcId at position, untitled, or null if no event is there. */
    public EventInfo findEvent(String srcId, long position) {
        for (TimelineRecord r : records()) {
            // an event whose end is not known yet counts at its start
            long end = r.getStartTime() + Math.max(1, r.getDuration());
            if (r.isEvent() && r.getStartTime() <= position && position < end) {
                return new EventInfo(srcId, r.getStartTime(), r.getStartTime() + r.getDuration(), null);
            }
        }
        return null;
    }

    /** The time at x, a position in this view. */
    long timeAt(float x) {
        return centerTime + (long) ((x - getWidth() / 2f) * msPerPixel());
    }

    /** The position in this view where time lies. */
    float positionOf(long time) {
        return getWidth() / 2f + (time - centerTime) / msPerPixel();
    }

    private float msPerPixel() {
        return DAY_MS / scaleFactor / Math.max(1, getWidth());
    }

    private List<TimelineRecord> records() {
        List<TimelineRecord> records = delegate == null ? null : delegate.getRecords(rangeStart(), getCameraTime());
        if (records == null) {
            return Collections.emptyList();
        }
        for (TimelineRecord r : records) {
            long end = r.getStartTime() + r.getDuration();
            if (r.isEvent()) {
                lastEventEnd = Math.max(lastEventEnd, end);
            } else {
                lastSectionEnd = Math.max(lastSectionEnd, end);
            }
        }
        return records;
    }

    private long dayStart(long time) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The start of the oldest day of the timeline. */
    private long rangeStart() {
        return dayStart(dayStart(getCameraTime()) - (DAY_COUNT - 1) * DAY_MS + DAY_MS / 2);
    }

    private long clampTime(long time) {
        return Math.max(rangeStart(), Math.min(getCameraTime(), time));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() * 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (selectionEdge != 0 && delegate != null) {
                delegate.onSelectionChanged(selectedStart, selectedEnd);
            }
            boolean moved = dragging && selectionEdge == 0;
            dragging = false;
            selectionEdge = 0;
            if (moved && scroller.isFinished() && delegate != null) {
                delegate.onTimeSelected(centerTime);
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            centerTime = clampTime(rangeStart() + (long) (scroller.getCurrX() * msPerPixel()));
            if (delegate != null) {
                delegate.onTimeChanging(centerTime);
            }
            if (scroller.isFinished() && delegate != null) {
                delegate.onTimeSelected(centerTime);
            }
            postInvalidateOnAnimation();
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            selectionEdge = 0;
            if (managerMode) {
                float slop = 16 * density;
                if (Math.abs(e.getX() - positionOf(selectedStart)) <= slop) {
                    selectionEdge = -1;
                } else if (Math.abs(e.getX() - positionOf(selectedEnd)) <= slop) {
                    selectionEdge = 1;
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (scaleGestures.isInProgress()) {
                return true;
            }
            if (Math.abs(dy) > Math.abs(dx) * 2 && !dragging) {
                return true;
            }
            dragging = true;
            if (selectionEdge < 0) {
                selectedStart = Math.min(selectedEnd - 1000, timeAt(e2.getX()));
            } else if (selectionEdge > 0) {
                selectedEnd = Math.max(selectedStart + 1000, timeAt(e2.getX()));
            } else {
                // the scale moves with the finger, so the centre time goes the other way
                centerTime = clampTime(centerTime + (long) (dx * msPerPixel()));
                if (delegate != null) {
                    delegate.onTimeChanging(centerTime);
                }
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (!dragging && Math.abs(vy) > Math.abs(vx) * 2) {
                // a vertical swipe: up shows the tall timeline, down the short one
                expanded = vy < 0;
                requestLayout();
                return true;
            }
            if (selectionEdge != 0 || scaleGestures.isInProgress()) {
                return true;
            }
            float px = msPerPixel();
            int x = (int) ((centerTime - rangeStart()) / px);
            int max = (int) ((getCameraTime() - rangeStart()) / px);
            scroller.fling(x, 0, (int) -vx, 0, 0, max, 0, 0);
            dragging = false;
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            long time = clampTime(timeAt(e.getX()));
            centerTime = time;
            invalidate();
            if (delegate != null) {
                delegate.onTimeSelected(time);
            }
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        long now = getCameraTime();
        long start = timeAt(0);
        long end = timeAt(w);
        // outside the timeline, and before the service plan's days, is shaded
        paint.setColor(0xFFE0E0E0);
        long oldest = serviceDays > 0 ? Math.max(rangeStart(), dayStart(now) - (serviceDays - 1) * DAY_MS) : rangeStart();
        if (start < oldest) {
            canvas.drawRect(0, 0, positionOf(oldest), h, paint);
        }
        if (end > now) {
            canvas.drawRect(positionOf(now), 0, w, h, paint);
        }
        float barTop = h * 0.45f;
        float barBottom = h * 0.75f;
        for (TimelineRecord r : getRecordsInRange(start, end)) {
            paint.setColor(r.isEvent() ? 0xFFFF7043 : 0xFF4FC3F7);
            float left = positionOf(r.getStartTime());
            float right = Math.max(left + 2, positionOf(r.getStartTime() + r.getDuration()));
            canvas.drawRect(left, r.isEvent() ? barTop - h * 0.1f : barTop, right, barBottom, paint);
        }
        if (managerMode) {
            paint.setColor(0x553F51B5);
            canvas.drawRect(positionOf(selectedStart), 0, positionOf(selectedEnd), h, paint);
        }
        drawScale(canvas, start, end, h);
        paint.setColor(0xFF3F51B5);
        float played = positionOf(currentTime);
        canvas.drawRect(played - density, barBottom, played + density, h, paint);
        paint.setColor(liveMode ? 0xFFE53935 : 0xFF212121);
        canvas.drawRect(w / 2f - density, 0, w / 2f + density, h, paint);
    }

    private void drawScale(Canvas canvas, long start, long end, int h) {
        long step = TICK_STEPS[TICK_STEPS.length - 1];
        for (long s : TICK_STEPS) {
            if (s / msPerPixel() >= 60 * density) {
                step = s;
                break;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.getDefault());
        format.setTimeZone(timeZone);
        paint.setColor(0xFF616161);
        long day = dayStart(start);
        for (long t = day + ((start - day) / step) * step; t <= end; t += step) {
            float x = positionOf(t);
            canvas.drawRect(x, 0, x + 1, h * 0.15f, paint);
            canvas.drawText(format.format(new Date(t)), x + 2 * density, h * 0.35f, paint);
        }
    }
}
