/*
 * Keeps thumbnails for boss guide items in a shared map keyed by thumbnail URL, seeded with a
 * default picture under defaultKey. getThumbnail tries the map, then the item's file on disk, then
 * the default. getThumbnailAsync also starts a ThumbnailDownloadTask on a miss. That task later
 * fills the map, writes the file through saveBitmap and notifies a handler.
 */
package com.arcsoft.closeli.smb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.common.BitmapUtils;
import com.privarex.privarex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class ThumbnailCache {
    static ThumbnailCache instance = null;
    private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public final String defaultKey = "defaultIcon";

    /**
     * Creates the shared instance on first use; ThumbnailDownloadTask writes its results into this
     * instance.
     */
    public static ThumbnailCache getInstance() {
        if (instance == null)
            instance = new ThumbnailCache();

        return instance;
    }

    public ThumbnailCache() {
        bitmaps.put(
                defaultKey,
                BitmapFactory.decodeResource(IPCamApplication.getAppContext()
                        .getResources(), R.drawable.smb_boss_guide_picture_default));
    }

    public Bitmap getThumbnail(BossGuideItem item) {
        Bitmap bitmap = null;
        if (item == null)
            ;
        else {
            String key = item.getThumbnailUrl();
            bitmap = bitmaps.get(key);
            // A disk hit is returned without being stored in the map, so each later call decodes
            // the file again.
            if (bitmap == null) {
                if (new File(ScreenUtils
                        .getThumbnailPath(item)).exists()) {
                    bitmap = BitmapUtils.decodeFile(ScreenUtils
                            .getThumbnailPath(item));
                    // If the file is missing or fails to decode, the default picture is returned
                    // instead.
                    if (bitmap != null)
                        return bitmap;
                }
                bitmap = bitmaps.get(defaultKey);
            }
        }
        return bitmap;
    }

    public Bitmap getThumbnailAsync(BossGuideItem item, Handler handler) {
        Bitmap bitmap = null;
        if (item == null)
            ;
        else {
            String key = item.getThumbnailUrl();
            bitmap = bitmaps.get(key);
            if (bitmap == null) {
                new ThumbnailDownloadTask(this, handler).execute(new BossGuideItem[]{item});
                // Returns what is available now, either the disk copy or the default, while the
                // download runs; the handler is told later.
                bitmap = getThumbnail(item);
            }
        }
        return bitmap;
    }

    public void putThumbnail(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public void saveBitmap(Bitmap bitmap, File destFile) {
        try {
            // Missing parent folders and the file are created first; an IOException anywhere ends
            // the save silently.
            if (!destFile.exists()) {
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
            }
            OutputStream out = new FileOutputStream(destFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
        }

    }
}
