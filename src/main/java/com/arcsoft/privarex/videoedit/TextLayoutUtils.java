package com.arcsoft.privarex.videoedit;

import android.graphics.Paint;

import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veutils.MRect;

/**
 * Text measuring against the regions of a scene.
 */
final class TextLayoutUtils {
    /** Engine regions are in ten-thousandths of the frame. */
    private static final int REGION_UNIT = 10000;

    private TextLayoutUtils() {
    }

    /** The text as the engine takes it: line breaks as "\n". */
    static String formatText(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** The engine region in pixels of a width by height frame. */
    static MRect scaleRect(MRect region, int width, int height) {
        return new MRect(region.left * width / REGION_UNIT, region.top * height / REGION_UNIT,
                region.right * width / REGION_UNIT, region.bottom * height / REGION_UNIT);
    }

    /**
     * The box the text takes at rect's top left in the info's font size: as wide as its widest
     * line, each line as tall as the font or a lineCount-th of rect, whichever is more.
     */
    static MRect measureText(String text, MRect rect, int lineCount, MTextInfo info) {
        Paint paint = new Paint();
        paint.setTextSize(info.mFontSize);
        String[] lines = formatText(text).split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int lineHeight = Math.max(info.mFontSize, (rect.bottom - rect.top) / Math.max(lineCount, 1));
        return new MRect(rect.left, rect.top, rect.left + (int) Math.ceil(width),
                rect.top + lines.length * lineHeight);
    }
}
