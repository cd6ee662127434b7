/*
 * Draws five filled dots evenly across the view in a single paint colour, taken from a colour
 * resource until setPointColor replaces it and redraws.
 */
package com.privarex.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privarex.privarex.R;

public class PointProgressView extends View {

    private final Paint paint = new Paint();

    public PointProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.add_camera_base_red));
    }

    public void setPointColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into sixths with centres at 1/6 through 5/6, and the radius equals
        // half the height, so dots touch top and bottom; e.g. 600 by 20 gives centres 100 to 500
        // with radius 10.
        int cX = getWidth() / 6;
        int cY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.drawCircle((i + 1) * cX, cY, cY, paint);
        }
    }

}
