/*
 * Forwards a click on its view to the main page's add-camera flow, through the page passed in at
 * construction.
 */
package com.arcsoft.closeli;

import android.view.View;

class AddCameraClickListener implements View.OnClickListener {
    final MainPhonePage mainPage;

    AddCameraClickListener(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onClick(View view) {
        this.mainPage.onAddCamera();
    }
}
