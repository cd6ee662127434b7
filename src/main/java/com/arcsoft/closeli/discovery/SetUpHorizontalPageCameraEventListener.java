/*
 * Reacts to camera presence and camera events for the setup page, deciding which camera the setup
 * targets and when to register it. An online notice with a matching id does one of three things:
 * it confirms the camera being added, adopts an id not already in the page's camera list, or,
 * outside add mode, tells the handler that the known camera reconnected after a Wi-Fi change. Add
 * and add-error events set cameraId only while it is empty, so the first reported camera wins.
 * Registration needs both cameraId and cameraName.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.privarex.R;

import org.json.JSONObject;

class SetUpHorizontalPageCameraEventListener implements CameraListener {
    SetUpHorizontalPageCameraEventListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onCameraOnline( String srcId ) {
        AppLog.info( "SetUpHorizontalPage", "onPeerConnected srcId: " + srcId );

        // Notices are dropped once the page has finished or while it is inactive.
        if( f.finished || !f.active ) return;
                
        // The whole id must be four word characters followed by "S_"; for example "AB12S_x"
        // matches, while "AB1S_x" does not.
        if( srcId.matches("\\w{4}+S_.*") ) {
            if( f.addingNewCamera ) {
                // Once a target is known, only that id (compared case-insensitively) leads to
                // registration, and only after a name has been entered.
                if( !TextUtils.isEmpty( f.cameraId ) ) {
                    if( f.cameraId.equalsIgnoreCase( srcId ) ) {
                        AppLog.debug( "SetUpHorizontalPage", String.format( "Find new camera online message, id=[%s]",
                                f.cameraId ) );
                        if( !TextUtils.isEmpty( f.cameraName ) ) {
                            f.handler.removeMessages( 4 );
                            f.registerCamera();
                        }
                    }
                } else {
                    if( f.cameraList != null ) {
                        boolean bNew = true;

                        // An id already in the page's list counts as an existing camera, so only
                        // the first unseen id becomes the target.
                        for( Object item : f.cameraList ) {
                            CameraInfo ci = (CameraInfo) item;
                            if( ci.getId().equalsIgnoreCase( srcId ) ) {
                                bNew = false;
                                break;
                            }
                        }

                        if( bNew ) {                            
                            f.handler.removeMessages( 4 );
                            f.cameraId = srcId;
                            AppLog.debug( "SetUpHorizontalPage", String.format(
                                    "Received new camera online message, id=[%s]", f.cameraId ) );                                
                            if( !TextUtils.isEmpty( f.cameraName ) ) {
                                f.registerCamera();
                            }
                        }
                    }
                }
            } else if( !TextUtils.isEmpty( srcId ) && srcId.equalsIgnoreCase( f.cameraId ) ) {
                AppLog.debug( "SetUpHorizontalPage", "onPeerConnected change wifi" );
                Message msg = new Message();
                msg.what = 5;
                msg.arg2 = 0;
                msg.arg1 = R.string.set_wifi_success;
                f.handler.sendMessage( msg );
            }
        }
    }

    @Override
    public void onCameraOffline( String srcId ) {

    }

    @Override
    public void onCameraEvent( CameraEventType type, Object attach ) {
        
        if( f.finished || !f.active ) return;
        
        if( type == CameraEventType.AddNewCamera ) {
            // The first add event takes its target from the attached value; later ones are only
            // logged while a target exists.
            if( TextUtils.isEmpty( f.cameraId ) ) {
                f.cameraId = String.valueOf( attach );
                AppLog.debug( "SetUpHorizontalPage", String.format(
                        "Received new camera xmpp message, id=[%s]", f.cameraId ) );
            } else {
                AppLog.debug( "SetUpHorizontalPage", String.format(
                        "Still in procss of add %s, skip to process %s", f.cameraId, attach ) );
            }
        } else if( type == CameraEventType.AddNewCameraError ) {
            if( TextUtils.isEmpty( f.cameraId ) ) {
                AppLog.error( "SetUpHorizontalPage", "AddNewCameraError" );
                // Error code 1112 takes the device id from the payload as the target; any other
                // code sends message 2, which the handler shows as an already-registered alert.
                int errorCode = Integer.valueOf( ( (JSONObject)attach ).optString( "errorcode" ) ).intValue();
                if( errorCode == 1112 ) {
                    f.cameraId = ( (JSONObject)attach ).optString( "deviceid" );
                    AppLog.debug( "SetUpHorizontalPage", String.format(
                            "Received new camera error xmpp message, id=[%s]", f.cameraId ) );
                } else {
                    f.handler.sendEmptyMessage( 2 );
                }
            } else {
                AppLog.debug( "SetUpHorizontalPage", String.format(
                        "Still in procss of add %s, skip to process error %s", f.cameraId, attach ) );
            }
        }else if(type==CameraEventType.CameraMessage
        		&& attach instanceof  XmppMessage) {
        		// Command 1820 messages are only logged.
        		if(((XmppMessage)attach).getCommand()==1820)
        		{
        			XmppRequest xmppRequest = (XmppRequest)attach;
        			
        			if (xmppRequest!=null) {
        				AppLog.error("SetUpHorizontalPage", "AddNewCameraError: value="+Integer.parseInt(String.valueOf(xmppRequest.getValue())));
        			}
        		}
        }
    }

    @Override
    public void onCameraEvent( String srcId, int eventCode, Object attach ) {

    }

    final SetUpHorizontalPage f;
}
