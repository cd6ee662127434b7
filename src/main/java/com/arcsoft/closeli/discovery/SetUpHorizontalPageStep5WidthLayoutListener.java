/*
 * After the step-5 view is laid out, gives its setup_step5 child the same width as the setup
 * image, then stops listening so the width is applied only once.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.privarex.privarex.R;

class SetUpHorizontalPageStep5WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    SetUpHorizontalPageStep5WidthLayoutListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onGlobalLayout() {
        f.step5View.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        ViewGroup.LayoutParams params = f.step5View.findViewById( R.id.setup_step5 ).getLayoutParams();
        // The width is read from contentView, so it is zero until that view has been laid out.
        params.width = f.contentView.findViewById( R.id.setup_img2 ).getWidth();
        f.step5View.findViewById( R.id.setup_step5 ).setLayoutParams( params );
    }

    final SetUpHorizontalPage f;
}
