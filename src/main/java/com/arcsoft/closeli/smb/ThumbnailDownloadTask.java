/*
 * Downloads one item's thumbnail from its URL on a background thread and saves it to the item's
 * thumbnail path. On the UI thread it then puts the bitmap into the shared ThumbnailCache map and
 * posts a message to the given handler. doInBackground records the item and key in fields that
 * onPostExecute and sendResult read later, so each instance serves a single item.
 */
package com.arcsoft.closeli.smb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.utils.ScreenUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ThumbnailDownloadTask extends AsyncTask<BossGuideItem, Void, Bitmap> {
    private final ThumbnailCache thumbnailCache;

    private Handler handler = null;
    private BossGuideItem item = null;
    /**
     * Set only once the stream has been read and closed; it stays null when the URL, connection or
     * read fails, so onPostExecute then caches nothing.
     */
    private String thumbnailKey = null;

    public ThumbnailDownloadTask(ThumbnailCache thumbnailCache, Handler handler) {
        this.thumbnailCache = thumbnailCache;
        this.handler = handler;
    }

    @Override
    protected Bitmap doInBackground(BossGuideItem... params) {
        return downloadThumbnail(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The memory cache is only touched on the UI thread.
        if (thumbnailKey != null) {
            // Writes to the shared instance rather than the cache passed in; the two are the same
            // object when the task comes from getThumbnailAsync on the singleton.
            ThumbnailCache.instance.putThumbnail(thumbnailKey, result);
        }
        sendResult(result);
    }

    protected void sendResult(Bitmap result) {
        // The message (what 0, obj the item) goes out even if the download failed after the item
        // was recorded, so a message does not mean a new bitmap exists.
        if (handler != null && item != null) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = item;
            handler.sendMessage(message);
        }
    }

    protected Bitmap downloadThumbnail(BossGuideItem... params) {
        Bitmap bitmap = null;
        BossGuideItem bossGuideItem = null;
        String key = null;

        bossGuideItem = params[0];

        if (bossGuideItem == null) {
            ;
        } else {
            item = bossGuideItem;

            try {
                key = String.valueOf(bossGuideItem.getThumbnailUrl());
                URL url = new URL(key);
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream is = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();

                // A null decode result is still put in the map (in onPostExecute), where it reads
                // as a miss. saveBitmap then throws on it, and the catch below absorbs that.
                thumbnailKey = key;
                thumbnailCache.saveBitmap(bitmap, new File(
                        ScreenUtils.getThumbnailPath(bossGuideItem)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
