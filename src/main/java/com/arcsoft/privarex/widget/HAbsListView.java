/*
 * Shows adapter rows side by side and keeps only the rows that fit in view as children, where
 * child i shows adapter position firstPosition + i. Adapter changes set dataChanged and request a
 * layout; layoutChildren then rebuilds the rows from firstPosition, with makeAndAddView fetching,
 * measuring and placing each one. Touch and key events move through the modes in touchMode, and a
 * drag or fling moves every row through trackMotionScroll, which scraps rows that leave the edges
 * and fills the gaps. correctEdges runs after each fill so the first row never starts right of the
 * left padding and the last row never ends left of the right padding.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its rows out from left to right and scrolls sideways. Rows that scroll out go
 * to the RecycleBin and come back to the adapter as convert views. A touch presses its row
 * (CheckForTap), a held touch long-presses it (CheckForLongPress), a tap clicks it
 * (PerformClickTask), a quick swipe flings the list (FlingRunnable), and a held centre key
 * long-presses the selected row (UnsetPressedState).
 * Touch modes: -1 rest, 0 down, 1 tap, 2 done waiting, 3 scroll, 4 fling.
 */
public class HAbsListView extends AdapterView<ListAdapter> {
    static final String TAG = "HAbsListView";

    ListAdapter adapter;
    /**
     * Cached adapter count, the bound for every fill and edge check.
     */
    int itemCount;
    /**
     * While set, a layout scraps every child, makeAndAddView ignores active views and a touch
     * starts no tap.
     */
    boolean dataChanged;
    /**
     * Adapter position of child 0; every getChildAt(position - firstPosition) relies on this
     * mapping.
     */
    int firstPosition;
    int touchMode = -1;
    int layoutMode;
    /**
     * Row under the last down event, or INVALID_POSITION when the touch missed every row.
     */
    int motionPosition = INVALID_POSITION;
    /**
     * Left edge of the touched row at down; motionViewNewLeft is that edge plus the drag distance,
     * set in trackMotionScroll.
     */
    int motionViewOriginalLeft;
    int motionViewNewLeft;
    int selectedPosition = INVALID_POSITION;
    long selectedRowId = INVALID_ROW_ID;
    Drawable selector;
    CheckForLongPress checkForLongPress;
    final RecycleBin recycleBin = new RecycleBin(this);

    /**
     * Bounds for the selector; dispatchDraw skips the selector while it is empty.
     */
    private final Rect selectorRect = new Rect();
    private CheckForTap checkForTap;
    private PerformClickTask performClick;
    private UnsetPressedState keyLongPress;
    private FlingRunnable flingRunnable;
    private VelocityTracker velocityTracker;
    private ListScrollListener scrollListener;
    /**
     * Starts at 0, so a report of 0 is only passed on after a 1 or 2 has been reported.
     */
    private int lastScrollState;
    /**
     * motionX is where the current drag is measured from and lastX is the x of the previous event,
     * so their differences give the total and the step of a move.
     */
    private int motionX;
    private int lastX;
    private boolean cachingStarted;
    /**
     * Tracks registration so setAdapter, attach and detach register and unregister the observer in
     * pairs.
     */
    private boolean observing;
    /**
     * The row onMeasure built but never added as a child; makeAndAddView must add it fresh instead
     * of re-attaching it.
     */
    private View measuredChild;
    private final int touchSlop;
    private final int minVelocity;
    private final int maxVelocity;

    /**
     * Both callbacks only mark the data stale and refresh the count; the next layout rebuilds the
     * rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            itemCount = adapter.getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minVelocity = config.getScaledMinimumFlingVelocity();
        maxVelocity = config.getScaledMaximumFlingVelocity();
        selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        // The callback lets the selector's state changes redraw this view, and verifyDrawable
        // accepts it.
        selector.setCallback(this);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clears the rows, the bin and the selection so nothing from the old adapter is reused. A null
     * adapter leaves itemCount at 0, and the next layout removes everything.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && observing) {
            this.adapter.unregisterDataSetObserver(observer);
            observing = false;
        }
        removeAllViewsInLayout();
        recycleBin.clear();
        this.adapter = adapter;
        firstPosition = 0;
        selectedPosition = INVALID_POSITION;
        itemCount = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            observing = true;
            itemCount = adapter.getCount();
            // The bin is sized by the adapter's view types before any row is scrapped.
            recycleBin.setViewTypeCount(adapter.getViewTypeCount());
        }
        dataChanged = true;
        requestLayout();
    }

    public void setOnScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    public void setRecyclerListener(RecycleListener listener) {
        recycleBin.recycleListener = listener;
    }

    @Override
    public View getSelectedView() {
        // Null when nothing is selected or the selected row is off screen, because getChildAt
        // gives null outside the child range.
        return selectedPosition < 0 ? null : getChildAt(selectedPosition - firstPosition);
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored.
        if (adapter == null || position < 0 || position >= itemCount) {
            return;
        }
        selectedPosition = position;
        selectedRowId = adapter.getItemId(position);
        // An off-screen selection drops every row and becomes the first shown: with positions
        // 10-12 shown, setSelection(20) lays out from 20.
        if (position < firstPosition || position >= firstPosition + getChildCount()) {
            scrapAllChildren();
            firstPosition = position;
        }
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this is firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    /** The position of the row under x, y, or INVALID_POSITION. */
    public int pointToPosition(int x, int y) {
        // Scans from the last child, so where rows overlap the one added later wins; hidden rows
        // never match.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ListLayoutParams(getContext(), attrs);
    }

    // RecycleBin and WindowRunnable call these; overriding makes them reachable from this package.
    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified width falls back to the suggested minimum.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        if (heightMode != MeasureSpec.EXACTLY && adapter != null && itemCount > 0) {
            // A wrap_content list is as high as its first row.
            View child = adapter.getView(0, recycleBin.getScrapView(0), this);
            params(child, 0);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A 120-pixel row with 8 pixels of padding on top and bottom gives 136; an AT_MOST
            // limit of 100 lowers it to 100.
            int rowHeight = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(rowHeight, height) : rowHeight;
            measuredChild = child;
            // The measured row is parked in scrap so the first layout can take it back instead of
            // asking the adapter again.
            recycleBin.addScrapView(child);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    /**
     * Lays the rows out again from the first shown one; unchanged rows are taken back from the
     * bin's active views, the rest come from the adapter.
     */
    void layoutChildren() {
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int childCount = getChildCount();
        // Starting from the current left of the first row keeps the scroll offset across
        // relayouts.
        int left = childCount > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        // Stale data can change what each position shows, so every row is scrapped; otherwise the
        // current rows are lent to the bin and detached so makeAndAddView can re-attach them
        // unchanged.
        if (dataChanged) {
            scrapAllChildren();
            itemCount = adapter.getCount();
        } else {
            recycleBin.fillActiveViews(childCount, firstPosition);
            detachAllViewsFromParent();
        }
        // When the data shrank below the first position, for example from 15 with 10 items left,
        // the list restarts at 0 from the padding.
        if (firstPosition >= itemCount) {
            firstPosition = 0;
            left = getPaddingLeft();
        }
        fillRight(firstPosition, left);
        // Runs only after the fill, once makeAndAddView has had its chance to take rows back from
        // the active views.
        recycleBin.moveToScrap();
        // Cleared before correctEdges, so any rows it adds are looked up among active views first.
        dataChanged = false;
        correctEdges();
        View selected = getSelectedView();
        if (selected != null && isPressed()) {
            positionSelector(selected);
        }
        invokeOnScroll();
    }

    /** Moves every row by incrementalDeltaX, stopping at the ends; deltaX is the move since the touch or fling step began. */
    void trackMotionScroll(int deltaX, int incrementalDeltaX) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int firstLeft = getChildAt(0).getLeft();
        int lastRight = getChildAt(childCount - 1).getRight();
        int inc = incrementalDeltaX;
        // At the first row a rightward move stops where the first row meets the padding: with
        // start 0, firstLeft -30 and inc 50, inc becomes 30.
        if (inc > 0 && firstPosition == 0) {
            inc = Math.min(inc, Math.max(0, start - firstLeft));
        }
        // At the last row a leftward move stops where the last row meets the right padding: with
        // end 1000, lastRight 1010 and inc -40, inc becomes -10.
        if (inc < 0 && firstPosition + childCount == itemCount) {
            inc = Math.max(inc, Math.min(0, end - lastRight));
        }
        // Updated even when the move is clamped to nothing.
        motionViewNewLeft = motionViewOriginalLeft + deltaX;
        if (inc == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).offsetLeftAndRight(inc);
        }
        // Moving left, leading rows whose right edge passed the start are scrapped, then detached
        // in one call so the indexes stay stable during the scan. New rows are then filled in
        // after the last remaining row, or after the old last edge when none remain.
        if (inc < 0) {
            int count = 0;
            while (count < childCount && getChildAt(count).getRight() < start) {
                recycleBin.addScrapView(getChildAt(count));
                count++;
            }
            detachViewsFromParent(0, count);
            firstPosition += count;
            int n = getChildCount();
            fillRight(firstPosition + n, n > 0 ? getChildAt(n - 1).getRight() : lastRight + inc);
        } else {
            int count = 0;
            while (count < childCount && getChildAt(childCount - 1 - count).getLeft() > end) {
                recycleBin.addScrapView(getChildAt(childCount - 1 - count));
                count++;
            }
            detachViewsFromParent(childCount - count, count);
            fillLeft(firstPosition - 1, getChildCount() > 0 ? getChildAt(0).getLeft() : firstLeft + inc);
        }
        correctEdges();
        invokeOnScroll();
        invalidate();
    }

    boolean performLongPress(View child, int position, long id) {
        OnItemLongClickListener listener = getOnItemLongClickListener();
        // True only when a listener consumed the long press, and only then is haptic feedback
        // given.
        boolean handled = listener != null && listener.onItemLongClick(this, child, position, id);
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    void positionSelector(View selected) {
        selectorRect.set(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
        if (selector != null) {
            selector.setBounds(selectorRect);
        }
        invalidate();
    }

    void reportScrollStateChange(int newState) {
        // Repeated reports of the same state are not passed on.
        if (newState != lastScrollState) {
            lastScrollState = newState;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    void clearScrollingCache() {
        // Undoes the drawing cache that startScroll turned on.
        if (cachingStarted) {
            setChildrenDrawnWithCacheEnabled(false);
            setChildrenDrawingCacheEnabled(false);
            cachingStarted = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionX = x;
                lastX = x;
                motionPosition = pointToPosition(x, (int) ev.getY());
                // The list takes over a down only during a fling, so that onTouchEvent can stop
                // the fling.
                return touchMode == 4;
            case MotionEvent.ACTION_MOVE:
                // A sideways move past the slop starts a scroll and takes the rest of the gesture
                // away from the row's child views.
                if (touchMode != 3 && Math.abs(x - motionX) > touchSlop) {
                    startScroll(x);
                    return true;
                }
                return touchMode == 3;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled list still consumes events if it is clickable.
            return isClickable() || isLongClickable();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionX = x;
                lastX = x;
                if (touchMode == 4) {
                    // A touch stops a fling and goes on as a scroll.
                    removeCallbacks(flingRunnable);
                    touchMode = 3;
                    reportScrollStateChange(1);
                    break;
                }
                motionPosition = pointToPosition(x, (int) ev.getY());
                touchMode = 0;
                // A tap is only armed on an enabled row while the shown rows still match the data.
                if (!dataChanged && motionPosition >= 0 && adapter.isEnabled(motionPosition)) {
                    motionViewOriginalLeft = getChildAt(motionPosition - firstPosition).getLeft();
                    if (checkForTap == null) {
                        checkForTap = new CheckForTap(this);
                    }
                    postDelayed(checkForTap, ViewConfiguration.getTapTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Modes 0 to 2 turn into a scroll past the slop; startScroll sets lastX to x, so
                // this event moves nothing and the next one does.
                if (touchMode >= 0 && touchMode <= 2 && Math.abs(x - motionX) > touchSlop) {
                    startScroll(x);
                }
                if (touchMode == 3 && x != lastX) {
                    trackMotionScroll(x - motionX, x - lastX);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode >= 0 && touchMode <= 2) {
                    // Mode 0 still has the tap check pending; modes 1 and 2 have the long-press
                    // check pending.
                    removeCallbacks(touchMode == 0 ? checkForTap : checkForLongPress);
                    View child = motionPosition >= 0 ? getChildAt(motionPosition - firstPosition) : null;
                    // A row holding focusable views is not clicked here, and neither is a row that
                    // was disabled or made stale since the down.
                    if (child != null && !child.hasFocusable() && !dataChanged && adapter.isEnabled(motionPosition)) {
                        selectedPosition = motionPosition;
                        selectedRowId = adapter.getItemId(motionPosition);
                        if (performClick == null) {
                            performClick = new PerformClickTask(this);
                        }
                        performClick.child = child;
                        performClick.position = motionPosition;
                        // The attach count is recorded before the click is posted.
                        performClick.rememberWindowAttachCount();
                        post(performClick);
                    }
                    endPress();
                } else if (touchMode == 3) {
                    // Velocity is in pixels per second, capped at maxVelocity; its sign is flipped
                    // before it goes to the fling.
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minVelocity && getChildCount() > 0) {
                        if (flingRunnable == null) {
                            flingRunnable = new FlingRunnable(this);
                        }
                        reportScrollStateChange(2);
                        flingRunnable.fling(-velocity);
                    } else {
                        // Too slow to fling, so the list comes to rest at once.
                        touchMode = -1;
                        reportScrollStateChange(0);
                        clearScrollingCache();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(checkForTap);
                removeCallbacks(checkForLongPress);
                endPress();
                reportScrollStateChange(0);
                clearScrollingCache();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View selected = getSelectedView();
        // Only the first press of a centre key on a shown selection is handled; repeats and other
        // keys go to the default handling.
        if (isCenterKey(keyCode) && selected != null && event.getRepeatCount() == 0) {
            setPressed(true);
            selected.setPressed(true);
            if (isLongClickable()) {
                if (keyLongPress == null) {
                    keyLongPress = new UnsetPressedState(this);
                }
                keyLongPress.rememberWindowAttachCount();
                // The long-press task is posted only when the list is long-clickable.
                postDelayed(keyLongPress, ViewConfiguration.getLongPressTimeout());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isCenterKey(keyCode)) {
            // Not pressed any more when a held key already long-pressed the row.
            if (isPressed()) {
                removeCallbacks(keyLongPress);
                setPressed(false);
                View selected = getSelectedView();
                if (selected != null) {
                    selected.setPressed(false);
                    // The click happens on release, so a released press always clicks and a long
                    // press does not.
                    performItemClick(selected, selectedPosition, selectedRowId);
                }
            }
            // Centre keys are always consumed here.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (selector != null && isPressed() && !selectorRect.isEmpty()) {
            // Drawn before the rows, so the selector sits behind them.
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (selector != null) {
            // The selector follows the list's pressed and focused states.
            selector.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selector || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers an observer dropped on detach and forces a rebuild, since the data may have
        // changed while detached.
        if (adapter != null && !observing) {
            adapter.registerDataSetObserver(observer);
            observing = true;
            dataChanged = true;
            itemCount = adapter.getCount();
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && observing) {
            adapter.unregisterDataSetObserver(observer);
            observing = false;
        }
        // Pending tap, long-press, fling and key tasks are cancelled so none runs against a
        // detached list.
        removeCallbacks(checkForTap);
        removeCallbacks(checkForLongPress);
        removeCallbacks(flingRunnable);
        removeCallbacks(keyLongPress);
        touchMode = -1;
        recycleBin.clear();
    }

    private static boolean isCenterKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Cancels any pending press, enters mode 3 and measures the drag again from x, so the slop
     * distance is not applied as a jump.
     */
    private void startScroll(int x) {
        removeCallbacks(checkForTap);
        removeCallbacks(checkForLongPress);
        endPress();
        touchMode = 3;
        motionX = x;
        lastX = x;
        // The children's drawing cache is turned on once per scroll and turned off in
        // clearScrollingCache.
        if (!cachingStarted) {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
            cachingStarted = true;
        }
        reportScrollStateChange(1);
    }

    private void endPress() {
        // With no touched row the index is negative and getChildAt gives null.
        View child = getChildAt(motionPosition - firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
        setPressed(false);
        selectorRect.setEmpty();
        // Ending a press always returns the list to rest.
        touchMode = -1;
        invalidate();
    }

    private void invokeOnScroll() {
        if (scrollListener != null) {
            scrollListener.onScroll(this, firstPosition, getChildCount(), itemCount);
        }
    }

    private void scrapAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            recycleBin.addScrapView(getChildAt(i));
        }
        detachAllViewsFromParent();
    }

    /** Closes a gap at either end left by a fill or a layout, then fills what came into view. */
    private void correctEdges() {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int shift = 0;
        View last = getChildAt(n - 1);
        // At the last row a gap before the right padding pulls every row right, for example by 100
        // when the last row ends at 900 and the end is 1000.
        if (firstPosition + n == itemCount && last.getRight() < end) {
            shift = end - last.getRight();
        }
        int firstLeft = getChildAt(0).getLeft();
        // Rows never start right of the padding at position 0: with firstLeft -50 that shift of
        // 100 is cut to 50, and with firstLeft 0 it becomes 0.
        if (firstPosition == 0 && firstLeft + shift > start) {
            shift = start - firstLeft;
        }
        if (shift == 0) {
            return;
        }
        for (int i = 0; i < n; i++) {
            getChildAt(i).offsetLeftAndRight(shift);
        }
        // The shift can open space at either end, so both ends are filled again.
        fillLeft(firstPosition - 1, getChildAt(0).getLeft());
        n = getChildCount();
        fillRight(firstPosition + n, getChildAt(n - 1).getRight());
    }

    private void fillRight(int position, int x) {
        int end = getWidth() - getPaddingRight();
        // Each new row starts where the previous one ends, until the rows pass the right padding
        // or the items run out.
        while (x < end && position < itemCount) {
            x = makeAndAddView(position, x, true).getRight();
            position++;
        }
    }

    private void fillLeft(int position, int x) {
        int start = getPaddingLeft();
        // Each row is added at index 0 with its right edge at x, and firstPosition follows, which
        // keeps the child-to-position mapping.
        while (x > start && position >= 0) {
            x = makeAndAddView(position, x, false).getLeft();
            firstPosition = position;
            position--;
        }
    }

    /** Puts the row for position at x: its left edge when toRight, else its right edge. */
    private View makeAndAddView(int position, int x, boolean toRight) {
        // Active views are only used while the data is unchanged.
        View child = dataChanged ? null : recycleBin.getActiveView(position);
        boolean reuse = child != null;
        if (child == null) {
            View scrap = recycleBin.getScrapView(position);
            child = adapter.getView(position, scrap, this);
            if (scrap != null) {
                // The scrap the adapter reused goes back in as it is, while a scrap the adapter
                // ignored returns to the bin.
                if (child == scrap) {
                    // The row onMeasure made was never a child, so it must be added fresh and is
                    // then no longer special.
                    reuse = child != measuredChild;
                    if (!reuse) {
                        measuredChild = null;
                    }
                } else {
                    recycleBin.addScrapView(scrap);
                }
            }
        }
        ListLayoutParams lp = params(child, position);
        // -1 appends at the right end, 0 puts the row first.
        int index = toRight ? -1 : 0;
        // Re-used rows were detached children and are re-attached; new rows are added and laid
        // out.
        if (reuse) {
            attachViewToParent(child, index, lp);
        } else {
            addViewInLayout(child, index, lp, true);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A fixed width is exact, match_parent takes the inner width and wrap_content is
        // unbounded.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Height is exact when fixed, fills the inner height for match_parent and is capped by it
        // otherwise.
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
        int w = child.getMeasuredWidth();
        int left = toRight ? x : x - w;
        // Every row is placed at the top padding, with its own measured height.
        child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
        return child;
    }

    private ListLayoutParams params(View child, int position) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Parameters of another type are converted, and missing ones default to wrap_content by
        // match_parent.
        ListLayoutParams lp = p instanceof ListLayoutParams ? (ListLayoutParams) p
                : p != null ? new ListLayoutParams(p)
                : new ListLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0);
        // The view type is set on every call so the bin files the row under its current type.
        lp.viewType = adapter.getItemViewType(position);
        if (lp != p) {
            child.setLayoutParams(lp);
        }
        return lp;
    }
}
