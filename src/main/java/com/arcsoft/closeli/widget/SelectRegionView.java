/*
 * Keeps the rectangles as RectF in 0-1 view fractions, with the index of the selected one and a
 * drag mode. onTouchEvent scales each touch into that space and runs startDrag, moveDrag or
 * endDrag, then stores the point for the next move step. onDraw multiplies back by the current
 * size. setRegions and getMotionRegions convert to and from MotionRegionInfo, carrying the mask
 * mode in each region's reverse flag.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.arcsoft.closeli.xmpp.MotionRegionInfo;

import java.util.ArrayList;

/**
 * Shows a camera picture on which the user draws motion-detection rectangles: a drag on free
 * space draws a new one, a drag inside one moves it, a drag at a corner of the selected one
 * resizes it. Rectangles are kept as fractions of the view, so they do not depend on its size.
 * In mask mode NONE the rectangles are hidden and touches are ignored.
 */
public class SelectRegionView extends ImageView {

    /**
     * Once the list holds this many, a touch on free space starts no drag; setRegions does not
     * apply this limit.
     */
    static final int MAX_RECTS = 4;
    /** The smallest side of a rectangle, as a fraction of the view; smaller drawings are dropped. */
    static final float MIN_SIDE = 0.05f;

    /**
     * Set by startDrag on touch down and read by moveDrag and endDrag; under DRAG_NONE a move
     * changes nothing.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_CREATE = 1;
    private static final int DRAG_MOVE = 2;
    private static final int DRAG_RESIZE = 3;

    private final ArrayList<RectF> rects = new ArrayList<>();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shade = new Path();
    private final Path hole = new Path();
    private MaskMode maskMode = MaskMode.NONE;
    private RegionChangeListener callBack;
    /**
     * Index into rects, or -1; every path that removes from rects resets it.
     */
    private int selected = -1;
    private int drag = DRAG_NONE;
    private float lastX;
    private float lastY;
    /** While resizing: the corner that stays where it is. */
    private float anchorX;
    private float anchorY;

    public SelectRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0x5533B5E5);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(RegionChangeListener callBack) {
        this.callBack = callBack;
    }

    /** Takes the camera's regions; their kind decides the mask mode (none when there are none). */
    public void setRegions(ArrayList<MotionRegionInfo> regions) {
        rects.clear();
        selected = -1;
        maskMode = MaskMode.NONE;
        if (regions != null && !regions.isEmpty()) {
            for (MotionRegionInfo r : regions) {
                rects.add(new RectF(r.left, r.top, r.right, r.bottom));
            }
            // Only the first region's reverse flag is read; getMotionRegions writes the same flag
            // to every region.
            maskMode = regions.get(0).reverse ? MaskMode.MASKREV : MaskMode.MASK;
        }
        invalidate();
    }

    /** The regions to send to the camera: none when the whole picture is watched. */
    public ArrayList<MotionRegionInfo> getMotionRegions() {
        ArrayList<MotionRegionInfo> regions = new ArrayList<>();
        if (maskMode != MaskMode.NONE) {
            for (RectF r : rects) {
                regions.add(new MotionRegionInfo(r.left, r.top, r.right, r.bottom, maskMode == MaskMode.MASKREV));
            }
        }
        return regions;
    }

    public MaskMode getDrawMaskMode() {
        return maskMode;
    }

    public void setDrawMaskMode(MaskMode maskMode) {
        // The rectangles are kept and no redraw is asked for; switching to NONE hides them from
        // the next draw and from getMotionRegions without deleting them.
        this.maskMode = maskMode;
    }

    public int getRectSize() {
        return rects.size();
    }

    /** Ends editing: a drag in progress stops and no rectangle stays selected. */
    public void regionDone() {
        drag = DRAG_NONE;
        selected = -1;
        invalidate();
    }

    public void deleteSelectedRegion() {
        if (selected < 0) {
            return;
        }
        rects.remove(selected);
        selected = -1;
        invalidate();
        if (callBack != null) {
            callBack.onRectSizeChanged(rects.size());
            callBack.onRegionChanged(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere; the size check also keeps the divisions
        // below from dividing by zero.
        if (maskMode == MaskMode.NONE || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping pins a drag past the edge to it: on a 400 px wide view, x = 460 becomes 1.
        float x = clamp(event.getX() / getWidth());
        float y = clamp(event.getY() / getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void startDrag(float x, float y) {
        int before = selected;
        // The corner hit area is 24 dp as a fraction of each side: at density 2 on an 800 px wide
        // view, 48 / 800 = 0.06.
        float slopX = 24 * getResources().getDisplayMetrics().density / getWidth();
        float slopY = 24 * getResources().getDisplayMetrics().density / getHeight();
        RectF sel = selected >= 0 ? rects.get(selected) : null;
        if (sel != null && Math.min(Math.abs(x - sel.left), Math.abs(x - sel.right)) <= slopX
                && Math.min(Math.abs(y - sel.top), Math.abs(y - sel.bottom)) <= slopY) {
            drag = DRAG_RESIZE;
            // The anchor is the corner opposite the touched one: near left and top means right and
            // bottom stay fixed.
            anchorX = Math.abs(x - sel.left) < Math.abs(x - sel.right) ? sel.right : sel.left;
            anchorY = Math.abs(y - sel.top) < Math.abs(y - sel.bottom) ? sel.bottom : sel.top;
        } else {
            selected = -1;
            // the rectangle drawn last lies on top, so it is found first
            for (int i = rects.size() - 1; i >= 0; i--) {
                if (rects.get(i).contains(x, y)) {
                    selected = i;
                    break;
                }
            }
            if (selected >= 0) {
                drag = DRAG_MOVE;
            } else if (rects.size() < MAX_RECTS) {
                rects.add(new RectF(x, y, x, y));
                selected = rects.size() - 1;
                anchorX = x;
                anchorY = y;
                drag = DRAG_CREATE;
            } else {
                drag = DRAG_NONE;
            }
        }
        // A new drawing is reported only in endDrag, since it may still be dropped as too small.
        if (callBack != null && before != selected && drag != DRAG_CREATE) {
            callBack.onRegionChanged(selected >= 0);
        }
    }

    private void moveDrag(float x, float y) {
        if (selected < 0) {
            return;
        }
        RectF r = rects.get(selected);
        if (drag == DRAG_MOVE) {
            // The step is clamped so the rectangle slides along an edge instead of leaving 0-1:
            // with right at 0.9, a step of 0.2 becomes 0.1.
            float dx = Math.max(-r.left, Math.min(1 - r.right, x - lastX));
            float dy = Math.max(-r.top, Math.min(1 - r.bottom, y - lastY));
            r.offset(dx, dy);
        } else if (drag == DRAG_CREATE || drag == DRAG_RESIZE) {
            // min and max of anchor and finger keep left below right and top below bottom even
            // when the drag crosses the anchor.
            r.set(Math.min(anchorX, x), Math.min(anchorY, y), Math.max(anchorX, x), Math.max(anchorY, y));
        }
    }

    private void endDrag() {
        if (drag == DRAG_CREATE) {
            RectF r = rects.get(selected);
            // A tap, or a drag of 0.03 across, leaves no rectangle.
            if (r.width() < MIN_SIDE || r.height() < MIN_SIDE) {
                rects.remove(selected);
                selected = -1;
            } else if (callBack != null) {
                callBack.onRectSizeChanged(rects.size());
            }
            if (callBack != null) {
                // Either way the listener learns whether a rectangle is selected now, which is
                // false after a drop.
                callBack.onRegionChanged(selected >= 0);
            }
        }
        drag = DRAG_NONE;
    }

    private static float clamp(float f) {
        return Math.max(0, Math.min(1, f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskMode == MaskMode.NONE) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (maskMode == MaskMode.MASKREV) {
            // the watched part is everything outside the rectangles
            shade.reset();
            shade.addRect(0, 0, w, h, Path.Direction.CW);
            for (RectF r : rects) {
                hole.reset();
                hole.addRect(r.left * w, r.top * h, r.right * w, r.bottom * h, Path.Direction.CW);
                // Cutting each rectangle out of one full-view path leaves a single hole where
                // rectangles overlap, so the shade never doubles.
                shade.op(hole, Path.Op.DIFFERENCE);
            }
            canvas.drawPath(shade, fillPaint);
        }
        for (int i = 0; i < rects.size(); i++) {
            RectF r = rects.get(i);
            if (maskMode == MaskMode.MASK) {
                canvas.drawRect(r.left * w, r.top * h, r.right * w, r.bottom * h, fillPaint);
            }
            // MASK fills each rectangle and MASKREV the area around them; both draw borders, the
            // selected one in its own colour.
            borderPaint.setColor(i == selected ? 0xFFFFC107 : 0xFF33B5E5);
            canvas.drawRect(r.left * w, r.top * h, r.right * w, r.bottom * h, borderPaint);
        }
    }
}
