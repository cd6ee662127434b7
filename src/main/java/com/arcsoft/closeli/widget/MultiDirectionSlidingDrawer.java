/*
 * Keeps an opened flag and animates only the last child. open shows it and slides it in from minus
 * its own height or width to zero. close slides it out by the same amount, then hides it. The flag
 * is set before any check or animation, so isOpened reports the requested state, not a finished
 * slide.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer of one content view (the last child) that slides open and closed along the layout's
 * orientation; the other children, such as a handle, stay in place. It starts open.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    private static final long SLIDE_MS = 250;

    private boolean opened = true;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        // With no children this asks for index -1, and open and close check the null result.
        return getChildAt(getChildCount() - 1);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Same as {@link #isOpened()}. */
    public boolean isOpen() {
        return opened;
    }

    public void open() {
        opened = true;
        final View content = content();
        if (content == null) {
            return;
        }
        // Cancelling the running slide lets a quick toggle reverse from wherever the view is; a
        // cancelled close never runs its hide action.
        content.animate().cancel();
        content.setVisibility(VISIBLE);
        if (getOrientation() == VERTICAL) {
            content.setTranslationY(-content.getHeight());
            content.animate().translationY(0).setDuration(SLIDE_MS).withEndAction(null);
        } else {
            content.setTranslationX(-content.getWidth());
            content.animate().translationX(0).setDuration(SLIDE_MS).withEndAction(null);
        }
    }

    public void close() {
        opened = false;
        final View content = content();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        Runnable hide = new Runnable() {
            @Override
            public void run() {
                content.setVisibility(GONE);
                content.setTranslationX(0);
                content.setTranslationY(0);
            }
        };
        if (getOrientation() == VERTICAL) {
            content.animate().translationY(-content.getHeight()).setDuration(SLIDE_MS).withEndAction(hide);
        } else {
            content.animate().translationX(-content.getWidth()).setDuration(SLIDE_MS).withEndAction(hide);
        }
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }
}
