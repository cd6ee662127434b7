/*
 * Hides the intro and shows the QR-code scanning view when tapped.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.privarex.privarex.R;

class SetUpHorizontalPageShowQrcodeClickListener implements View.OnClickListener {
    SetUpHorizontalPageShowQrcodeClickListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onClick( View view ) {
        f.introView.setVisibility( View.GONE );
        View viewScan = f.qrcodePage.findViewById( R.id.qrcode_scaning );
        // The scanning child is looked up inside qrcodePage and handed to showQrcodeView.
        SetUpHorizontalPage.showQrcodeView( f, viewScan );
    }

    final SetUpHorizontalPage f;
}
