package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu anchored to a button of the player's bars: below the button in portrait, to its
 * left in landscape (where the bar runs down the right edge). A touch outside closes it.
 */
public class AddDeviceDialog extends PopupWindow {
    private final View anchor;
    private final boolean landscape;

    public AddDeviceDialog(Context context, View anchor, View content, boolean landscape) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.landscape = landscape;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show() {
        if (landscape) {
            View content = getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, -content.getMeasuredWidth(), -anchor.getHeight());
        } else {
            showAsDropDown(anchor);
        }
    }
}
