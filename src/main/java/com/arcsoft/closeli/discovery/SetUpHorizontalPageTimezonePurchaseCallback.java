/*
 * Handles purchase-channel replies to the timezone request for the camera being set up. Replies
 * for other ids are ignored; otherwise the progress indicator is hidden. For command 1824 with
 * result type 1, success broadcasts the chosen timezone for the camera and finishes the page,
 * while failure shows a dialog that can only be dismissed.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.privarex.privarex.R;

class SetUpHorizontalPageTimezonePurchaseCallback implements PurchaseCallback {
    SetUpHorizontalPageTimezonePurchaseCallback( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onResult( String srcId, int command, int restype, Object purchaseReq, int result ) {
        // An empty srcId, or one that differs from cameraId, returns early, so the progress
        // indicator stays visible for replies about other cameras.
        if( "".equals( srcId ) || !f.cameraId.equals( srcId ) ) {
            return;
        }
        f.hideProgress();

        // A result of zero is success; any other command or result type is ignored in both
        // branches.
        if( result == 0 ) {
            if( command == 1824 && restype == 1 ) {
                Intent i = new Intent( "com.privarex.privarex.SetDeviceTimeZone" );
                i.putExtra( "com.privarex.privarex.src", srcId );
                i.putExtra( "com.privarex.privarex.timezone", f.timezone );
                f.activity.sendBroadcast( i );

                if( !f.finished ) {
                    f.finished = true;
                    f.activity.finish();
                }
            }
        } else {
            if( command == 1824 && restype == 1 ) {
                f.showConfirmDialog( R.string.dialog_title_darn, R.string.dialog_timezone_failed, false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                                dialog.dismiss();
                            }
                        } );
            }
        }
    }

    final SetUpHorizontalPage f;
}
