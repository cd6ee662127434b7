/*
 * After the content view is laid out, sets the four QR-code panels to the setup image's width plus
 * 40 dp. It also records that width in imageWidth, which the scan-success Next button later passes
 * on to the update screen.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class SetUpHorizontalPageQrcodePanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this a one-shot pass, so the layout-param changes below do
        // not run it again.
        f.contentView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        
        // Example: a 600 px image at density 2.0 gives 600 + 80 = 680 px.
        int width = f.contentView.findViewById( R.id.setup_img2 ).getWidth()
                + (int)( ScreenUtils.getDensity( f.activity ) * 40.0F );

        f.imageWidth = width;
        ViewGroup.LayoutParams params = f.findView( R.id.scan_qrcode_prepare ).getLayoutParams();
        params.width = width;
        f.findView( R.id.scan_qrcode_prepare ).setLayoutParams( params );

        params = f.findView( R.id.scanfailed_qrcode_tip ).getLayoutParams();
        params.width = width;
        f.findView( R.id.scanfailed_qrcode_tip ).setLayoutParams( params );

        params = f.findView( R.id.scan_qrcode_tip ).getLayoutParams();
        params.width = width;
        f.findView( R.id.scan_qrcode_tip ).setLayoutParams( params );

        params = f.findView( R.id.scan_qrcode_timeout ).getLayoutParams();
        params.width = width;
        f.findView( R.id.scan_qrcode_timeout ).setLayoutParams( params );
    }

    SetUpHorizontalPageQrcodePanelLayoutListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    final SetUpHorizontalPage f;
}
