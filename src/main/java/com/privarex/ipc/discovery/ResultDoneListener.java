/*
 * Handles ResultFragment's done button: on success it finishes the hosting activity, otherwise it
 * sends the controller back to the "prepare" page to start over.
 */
package com.privarex.ipc.discovery;

import android.view.View;

class ResultDoneListener implements View.OnClickListener {
    final ResultFragment owner;
    final boolean success;

    ResultDoneListener(ResultFragment owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void onClick(View v) {
        if (success) {
            owner.activity.finish();
        } else {
            owner.getController().showPage("prepare");
        }
    }
}
