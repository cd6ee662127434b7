package com.arcsoft.closeli.qrscan;

import android.graphics.Bitmap;
import android.os.Handler;

import com.arcsoft.closeli.qrscan.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * A screen that scans codes: it owns the decode handler and the viewfinder, and gets each
 * decoded code.
 */
public interface CaptureCallback {
    Handler getHandler();

    void handleDecode(Result rawResult, Bitmap barcode);

    void drawViewfinder();

    ViewfinderView getViewfinderView();
}
