/*
 * Receives the recorder's result and posts a runnable carrying the result and the file path to the
 * controller's UI handler, so the view updates run on that handler's thread.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;

import com.arcsoft.closeli.websocket.RecordListener;

class RecordResultCallback implements RecordListener {
    final RecordCheckedListener owner;

    RecordResultCallback(RecordCheckedListener parent) {
        this.owner = parent;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRecordResult(boolean result, String path) {
        owner.controller.uiHandler.post(new RecordResultRunnable(this, result, path));
    }
}
