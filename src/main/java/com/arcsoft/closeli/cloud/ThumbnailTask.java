package com.arcsoft.closeli.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the thumbnail of a cloud record off the main thread: from the app's cache when it has the
 * id, else from the url (then cached). The listener gets the id and the image, null when it could
 * not be had.
 */
public class ThumbnailTask extends BackgroundTask<Void, Void, Bitmap> {
    /** Told on the main thread when a thumbnail has loaded or failed. */
    public interface Listener {
        void onThumbnailLoaded(String id, Bitmap bitmap);
    }

    private final File file;
    private final String id;
    private final String url;
    private final Listener listener;

    public ThumbnailTask(Context context, String id, String url, Listener listener) {
        this.file = new File(new File(context.getCacheDir(), "thumbnails"), String.valueOf(id).replaceAll("[^\\w.-]", "_"));
        this.id = id;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (!file.exists()) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                AppLog.warn("ThumbnailTask", "thumbnail " + id + " not loaded: " + e);
                file.delete();
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            file.delete();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.onThumbnailLoaded(id, bitmap);
    }
}
