/*
 * Turns window height changes into keyboard show or hide messages, posted to the setup page
 * handler as message 3 with the flag in arg1.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.widget.KeyboardListener;

class SetUpHorizontalPageKeyboardVisibilityListener implements KeyboardListener {
    SetUpHorizontalPageKeyboardVisibilityListener( SetUpHorizontalPage page ) {
        super();
        f = page;
    }

    @Override
    public void onKeyboardVisibilityChanged( int w, int h, int oldw, int oldh ) {
        // An old height of zero gives nothing to compare against, so no message is sent.
        if( oldh != 0 ) {
            Rect r = new Rect();
            View decor = f.activity.getWindow().getDecorView();
            decor.getWindowVisibleDisplayFrame( r );
            // For example, oldh 1800, h 1100 and a frame top of 72 give a 700 px drop, which is
            // larger than 72, so the flag is 2.
            int top = r.top;

            // 2: keyboard shown, 1: keyboard hidden
            int flag = ( ( h < oldh ) && ( oldh - h > top ) ) ? 2 : 1;
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = flag;
            f.handler.sendMessage( msg );
        }
    }

    final SetUpHorizontalPage f;
}
