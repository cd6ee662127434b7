package com.arcsoft.closeli.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Shows a phase text followed by the camera's update progress, such as "Installing 40%". When
 * the line is too narrow, the phase text is cut with an ellipsis so that the percentage stays.
 */
public class EllipsizeTextView extends TextView {

    private CameraInfo cameraInfo;
    private String originalText = "";

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        updateText();
    }

    public void setOrignalText(String text) {
        originalText = text == null ? "" : text;
        updateText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateText();
    }

    private void updateText() {
        String suffix = cameraInfo == null ? "" : " " + cameraInfo.getUpdateProgress() + "%";
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence head = originalText;
        if (room > 0) {
            float headRoom = Math.max(0, room - getPaint().measureText(suffix));
            head = TextUtils.ellipsize(originalText, getPaint(), headRoom, TextUtils.TruncateAt.END);
        }
        setText(head + suffix);
    }
}
