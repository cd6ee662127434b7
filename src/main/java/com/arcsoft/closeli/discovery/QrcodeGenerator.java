package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.QrcodeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws the setup QR code that a new camera reads: the content of a QrcodeInfo, encoded with
 * ZXing. With auto start on, a new image view gets the last code at once.
 */
public class QrcodeGenerator {
    private static final int SIZE = 400;
    private final Activity activity;
    private ImageView imageView;
    private boolean autoStart = true;
    private Bitmap bitmap;

    public QrcodeGenerator(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        if (autoStart && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * addNewCamera false makes a code that only moves the camera to another network.
     */
    public void generate(QrcodeInfo info, boolean addNewCamera) {
        QrcodeInfo content = info.copy();
        content.setAddDevice(addNewCamera);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content.getContent(), BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            if (imageView != null && !activity.isFinishing()) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            AppLog.e("QrcodeGenerator", "encode failed: " + e.getMessage());
        }
    }

    public void release() {
        bitmap = null;
        imageView = null;
    }
}
