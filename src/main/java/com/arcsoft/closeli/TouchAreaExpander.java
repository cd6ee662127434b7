package com.arcsoft.closeli;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Runnable that enlarges a view's touch area by top, bottom, left and right margins given in dp,
 * installing a TouchDelegate on the view's parent.
 */
class TouchAreaExpander implements Runnable {
    final MainPhonePage page;
    final View target;
    final int top;
    final int bottom;
    final int left;
    final int right;

    TouchAreaExpander(MainPhonePage page, View target, int top, int bottom, int left, int right) {
        this.page = page;
        this.target = target;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        Rect clip = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates and is only meaningful
        // after layout, so this must run after the view is laid out.
        target.getHitRect(clip);
        // Margins are scaled by density: with density 2.0, top=10 moves the top edge up 20 px.
        float s = page.getResources().getDisplayMetrics().density;

        clip.top = (int) (clip.top - top * s);
        clip.bottom = (int) (clip.bottom + bottom * s);
        clip.left = (int) (clip.left - left * s);
        clip.right = (int) (clip.right + right * s);

        TouchDelegate delegate = new TouchDelegate(clip, target);
        // A parent that is not a View gets no delegate, and setting one replaces any delegate that
        // parent already had.
        if (View.class.isInstance(target.getParent())) {
            ((View) target.getParent()).setTouchDelegate(delegate);
        }
    }
}
