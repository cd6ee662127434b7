/*
 * Handles XMPP replies to the timezone request for the camera being set up, in the same way as the
 * purchase-channel callback. Replies for other ids are ignored; otherwise progress is hidden. For
 * command 1824 with subcommand 1, result code zero broadcasts the timezone and finishes the page
 * once, and any other code shows a dialog that can only be dismissed.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.privarex.privarex.R;

class SetUpHorizontalPageTimezoneXmppCallback implements XmppCallback {
    SetUpHorizontalPageTimezoneXmppCallback( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onResponse( String srcId, XmppMessage msg, XmppResult result ) {
        // An empty srcId, or one that differs from cameraId, returns early, so the progress
        // indicator stays visible for replies about other cameras.
        if( "".equals( srcId ) || !f.cameraId.equals( srcId ) ) {
            return;
        }
        f.hideProgress();

        // The success and failure branches both act only for command 1824 with subcommand 1; other
        // commands just hide progress.
        if( result.getResultCode() == 0 ) {
            if( result.getCommand() == 1824 && result.getSubCommand() == 1 ) {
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
            if( result.getCommand() == 1824 && result.getSubCommand() == 1 ) {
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
