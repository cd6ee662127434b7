/*
 * Click handler that starts the recorded video activity from the page's activity with a plain
 * intent that carries no extras.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity;

class OpenRecordedVideoListener implements View.OnClickListener {
        final MainPhonePage page;

        OpenRecordedVideoListener(MainPhonePage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(page.mActivity, ExperienceHemuRecordedVideoActivity.class);
            page.mActivity.startActivity(intent);
        }
    }
