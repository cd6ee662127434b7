/*
 * Click handler that starts NewIssueActivity with the camera's source id as an extra and then
 * closes the page popup.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.support.NewIssueActivity;

class NewIssueClickListener implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    NewIssueClickListener(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(page.mContext, NewIssueActivity.class);
        // Same extra key that EventsClickListener uses for the source id.
        intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
        page.mContext.startActivity(intent);
        page.mPopup.dismiss();
    }
}
