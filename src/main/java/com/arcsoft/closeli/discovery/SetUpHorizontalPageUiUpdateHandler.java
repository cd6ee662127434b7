/*
 * Applies setup-page UI changes on the looper of the thread that created it, chosen by
 * message.what, and does nothing once the page has finished. The listeners post here for keyboard
 * changes (3), a successful check (1), a Wi-Fi change success (5), the final decision (4) and an
 * already-registered error (2). Messages 1 and 5 remove any queued message 4 so that only one
 * result is reported.
 */
package com.arcsoft.closeli.discovery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class SetUpHorizontalPageUiUpdateHandler extends Handler {
    SetUpHorizontalPageUiUpdateHandler( SetUpHorizontalPage page ) {
        super();
        f = page;
    }
    
    @Override
    public void handleMessage( Message msg ) {
        if( f.finished ) return;

        switch( msg.what ) {
            case 3:  {
                View stepIndicate = f.findView( R.id.step_ll_indicate );
                View wifiTips = f.findView( R.id.setup_set_wifi_tips );
                View problemTips = f.findView( R.id.setup_set_wifi_problem_tips );

                // An arg1 of 1 (keyboard hidden) restores padding, the indicator and the tips. Any
                // other value hides them and adds 20 dp of top padding (40 px at density 2.0), and
                // may scroll the Wi-Fi name field into view.
                if( msg.arg1 == 1 ) {
                    f.step5View.findViewById( R.id.setup_step5 ).setPadding( 0, 0, 0, 0 );
                    f.indicatorLayout.setVisibility( View.VISIBLE );
                    wifiTips.setVisibility( View.VISIBLE );
                    problemTips.setVisibility( View.VISIBLE );
                    f.keyboardShown = false;
                } else {
                    int padding = (int)( 20.0F * ScreenUtils.getDensity( f.activity ) );
                    f.step5View.findViewById( R.id.setup_step5 ).setPadding( 0, padding, 0, 0 );
                    f.indicatorLayout.setVisibility( View.GONE );
                    wifiTips.setVisibility( View.GONE );
                    problemTips.setVisibility( View.GONE );
                    f.keyboardShown = true ;
                    if( AppConfig.isQuickSetupEnabled && f.wifiNameEdit.isFocused() &&
                            f.wifiListView.getVisibility() == View.GONE ) {
                        f.scrollHelper.scroll();
                    }
                }
                stepIndicate.setVisibility( View.GONE );
            }
            break;
            
            case 1:
                // Removing message 4 stops a queued decision from reporting a second result after
                // this success.
                f.handler.removeMessages( 4 );
                SetUpHorizontalPage.handleResult( f, SetupResult.Successed );
                break;

            case 5:
                f.handler.removeMessages( 4 );
                SetUpHorizontalPage.showAlert( f, f.getString( R.string.high_five ), R.string.set_wifi_success );
                // In quick setup, a Wi-Fi change success also completes the whole setup.
                if( AppConfig.isQuickSetupEnabled ) {
                    f.onSetupSuccess();
                }
                break;
                
            case 4:
                // Any running search is cancelled and released before the result is chosen.
                if( f.searchTask != null ) {
                    f.searchTask.cancel( true );
                    f.searchTask = null;
                }

                // In add mode, a known camera id counts as success even without a check result;
                // otherwise the setup fails.
                if( f.addingNewCamera && !TextUtils.isEmpty( f.cameraId ) ) {
                    SetUpHorizontalPage.handleResult( f, SetupResult.Successed );
                } else {
                    SetUpHorizontalPage.handleResult( f, SetupResult.Failed );
                }
                break;

            case 2:
                SetUpHorizontalPage.showAlert( f, f.getString( R.string.uh_oh ), R.string.already_registered );
                break;
        }
    }
    
    final SetUpHorizontalPage f;

}
