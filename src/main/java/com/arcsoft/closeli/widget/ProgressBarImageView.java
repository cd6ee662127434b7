package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * An icon with a progress bar along its bottom edge that shows the camera's update progress.
 */
public class ProgressBarImageView extends ImageView {

    private final Paint barPaint = new Paint();
    private final Paint trackPaint = new Paint();
    private CameraInfo cameraInfo;

    public ProgressBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF33B5E5);
        trackPaint.setColor(0x33000000);
    }

    public void setProgressBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraInfo == null) {
            return;
        }
        int progress = Math.max(0, Math.min(100, cameraInfo.getUpdateProgress()));
        // the bar is a tenth of the view high, at least 2 px
        float barHeight = Math.max(2f, getHeight() / 10f);
        float top = getHeight() - barHeight;
        canvas.drawRect(0, top, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, top, getWidth() * progress / 100f, getHeight(), barPaint);
    }
}
