/*
 * Draws a ripple of twelve stroked concentric rings that grow outward and fade as they near the
 * outer radius. The constructor fixes a square size and the outer radius from the screen's smaller
 * dimension and spaces the rings evenly. While the waving flag is set, each onDraw grows every
 * ring by speed pixels, recolours it from its radius and reschedules itself after 50 ms. When the
 * accumulated growth reaches one ring spacing, the outermost ring is dropped and a new one is
 * inserted at the starting radius.
 */
package com.privarex.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private int size;

    private class WaveCircle {
        public float radius;
        public int color;

    }

    private final List<WaveCircle> circles = new ArrayList<WaveCircle>();
    private final int circleCount = 12;
    private final float[] radii = new float[circleCount];
    private boolean waving = false;
    /**
     * Pixels grown since the last recycle; compared with the ring spacing to decide when to
     * recycle.
     */
    private int phase = 0;
    private int speed = 4;//increase pixel every time.
    private int startRadius = 10;
    private final Paint paint;
    private int radius;

    public boolean isWaving() {
        return waving;
    }

    /**
     * Clearing the flag stops the animation because onDraw then returns without rescheduling;
     * setting it does not redraw by itself, so the animation resumes only on the next
     * invalidation.
     */
    public void setMbStartWaving(boolean start) {
        waving = start;
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); // Stroke width default is 0;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        size = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: a 1080 by 1920 screen at density 3 gives radius (1080 - 240) / 2 = 420 and then
        // size 120 + 840 = 960.
        this.radius = (size - (int) (80 * dm.density)) / 2;
        size = (int) (40 * dm.density) + radius * 2;
        for (int i = 0; i < circleCount; i++) {
            WaveCircle wc = new WaveCircle();
            // Integer division sets the spacing: 420 / 12 = 35, so the rings start at 10, 45, and
            // so on up to 395.
            wc.radius = radius / circleCount * i + startRadius;
            radii[i] = wc.radius;
            float ra = radius;
            float radiusDivide = wc.radius / ra;
            float radiusDivideSubOne = 1 - radiusDivide;
            // alpha fades out as the circle grows
            int duration = (int) (26 * radiusDivideSubOne);
            // Shifting into the top byte puts the alpha over the RGB bits of the black resource
            // colour.
            wc.color = ((duration << 24) | (getResources().getColor(
                    R.color.clr_black) & 0x00ffffff));
            circles.add(wc);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden, so the view is always size by size pixels whatever its
        // layout asks for.
        setMeasuredDimension(size, size);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isWaving())
            return;
        updateCircles();
        canvas.drawColor(getResources().getColor(R.color.transparent));
        for (WaveCircle wc : circles) {
            paint.setColor(wc.color);
            canvas.drawCircle(size / 2, size / 2, wc.radius, paint);
        }
        phase += speed;

        // In the example the spacing is 35 and speed is 4, so a recycle happens every ninth frame
        // (phase 36), and resetting to 0 drops the one extra pixel.
        if (phase >= radius / circleCount) {
            recycleCircle();
        }
        postInvalidateDelayed(50);
        super.onDraw(canvas);
    }

    private void updateCircles() {
        for (int i = 0; i < circleCount; i++) {
            // Clamping at 0 keeps the alpha in 0 to 26 for rings that have grown past the outer
            // radius.
            float num = 1 - circles.get(i).radius / radius;
            float radius_map_real = num < 0 ? 0 : num;
            int duration = (int) (26 * radius_map_real);
            circles.get(i).color = ((duration << 24) | (getResources()
                    .getColor(R.color.clr_black) & 0x00ffffff));
            // The colour is computed from the radius before this growth, so it trails the drawn
            // size by one step.
            circles.get(i).radius = circles.get(i).radius + speed;
        }
    }

    /**
     * Rings are kept in increasing radius order, so the last one removed is the largest and the
     * new one at index 0 is the smallest.
     */
    private void recycleCircle() {
        phase = 0;
        circles.remove(circles.size() - 1);
        WaveCircle wc = new WaveCircle();
        wc.radius = radii[0];
        circles.add(0, wc);
    }

}
