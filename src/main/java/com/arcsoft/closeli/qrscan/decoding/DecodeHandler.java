/*
 * Runs a request-and-decode loop. The constructor asks the camera for one frame, each DECODE
 * message is decoded, and a frame with no code asks for the next, so only one frame is in flight
 * at a time. The loop ends on the first code or when quit clears running. Decoding runs on the
 * looper of the thread that created this handler.
 */
package com.arcsoft.closeli.qrscan.decoding;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.qrscan.CaptureCallback;
import com.arcsoft.closeli.qrscan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes the camera's frames with ZXing until one holds a code, which goes to the callback.
 * A frame is a DECODE message: arg1 width, arg2 height, obj its luminance (Y) bytes.
 */
public final class DecodeHandler extends Handler {
    public static final int DECODE = 1;
    private final CaptureCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public DecodeHandler(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // A null or empty format list sets no format hint, so the reader is not limited to
        // particular formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // Frames start flowing as soon as the handler exists. Without a CameraManager no frame is
        // requested and the loop never starts, but the viewfinder is still redrawn.
        requestFrame();
    }

    private void requestFrame() {
        if (CameraManager.get() != null) {
            CameraManager.get().requestPreviewFrame(this, DECODE);
        }
        callback.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        // A frame sent by a preview callback after quit is dropped here, since removeMessages only
        // clears messages already queued.
        if (!running || msg.what != DECODE) {
            return;
        }
        Result result = null;
        try {
            // The crop covers the whole frame (left 0, top 0, full width and height, not
            // mirrored), so a 640x480 frame reads its first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Reset runs in every case, so state kept by decodeWithState does not carry over to
            // the next frame.
            reader.reset();
        }
        if (result != null) {
            // No further frame is requested after a hit, so the loop ends here.
            callback.handleDecode(result, null);
        } else {
            requestFrame();
        }
    }

    public void quit() {
        running = false;
        removeMessages(DECODE);
    }
}
