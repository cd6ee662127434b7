package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that writes its word, its content description, in white with a dark shadow across
 * the middle of its image: at 12sp, or smaller down to 8sp where the word would not fit in the
 * button's width.
 */
public class WordImageButton extends ImageButton {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        float sp = getResources().getDisplayMetrics().scaledDensity;
        wordPaint.setTextSize(12 * sp);
        while (wordPaint.getTextSize() > 8 * sp && wordPaint.measureText(word.toString()) > getWidth()) {
            wordPaint.setTextSize(wordPaint.getTextSize() - sp / 2);
        }
        canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
    }
}
