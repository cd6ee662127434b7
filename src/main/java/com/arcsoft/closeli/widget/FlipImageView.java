package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * An ImageView that turns over to show a new image: it rotates edge-on, swaps the image and
 * turns back.
 */
public class FlipImageView extends ImageView {

    private static final long HALF_FLIP_MS = 200;

    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Flips the view over to the given drawable. */
    public void setImage(final int resId) {
        animate().cancel();
        animate().rotationY(90).setDuration(HALF_FLIP_MS).setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setImageResource(resId);
                        setRotationY(-90);
                        animate().rotationY(0).setDuration(HALF_FLIP_MS)
                                .setInterpolator(new DecelerateInterpolator()).withEndAction(null);
                    }
                });
    }

    /** Same as {@link #setImage(int)}. */
    public void setIconResource(int resId) {
        setImage(resId);
    }
}
