/*
 * Draws a green square outline, two thirds of the shorter side, centred in the view. While a
 * result bitmap is set, that bitmap is scaled into the same square under the outline. Both setters
 * invalidate, so onDraw runs again with the new state.
 */
package com.arcsoft.closeli.qrscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview where the code is to be held.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00C853);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Shows the frame that held the code until the next drawViewfinder.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With integer division, a 1080x1920 view gives size 720, left 180 and top 600.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        if (resultBitmap != null) {
            // The null source rect stretches the whole bitmap to the square, whatever its aspect
            // ratio.
            canvas.drawBitmap(resultBitmap, null, new Rect(left, top, left + size, top + size), null);
        }
        canvas.drawRect(left, top, left + size, top + size, paint);
    }
}
