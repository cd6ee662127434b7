/*
 * Feeds camera-check results back into the setup page: a result list with exactly one id and one
 * entry goes to the page's processCameraCheck. Then, unless the scan-success view is already
 * visible, the page's handler drops any queued message 4 and is sent message 1, which finishes the
 * setup as successful.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;
import com.privarex.privarex.R;

import java.util.List;

class SetUpHorizontalPageCameraCheckResultListener implements CameraCheckListener {
    SetUpHorizontalPageCameraCheckResultListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onCameraCheckResult( List<String> devicId, CheckCameraRet[] ret, boolean isNewCamera,
            boolean bSmartconfigSuc ) {

        // A page that is already destroyed ignores late check results and posts nothing to its
        // handler.
        if( f.destroyed ) return;

        if( devicId != null && ret != null && devicId.size() == ret.length && devicId.size() == 1 ) {
            for( int i = 0; i < devicId.size(); i++ ) {
                f.processCameraCheck( ret[i] );
            }
        }

        // check status before final result
        if( f.findView( R.id.scan_qrcode_suc ).getVisibility() != View.VISIBLE ) {
            f.handler.removeMessages( 4 );
            f.handler.sendEmptyMessage( 1 );    //suc
        }        
    }

    final SetUpHorizontalPage f;
}
