package com.arcsoft.closeli.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraInfo.SmbAdditionCameraInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the preview thumbnails of the cameras the list shows, while it is started. A preview is
 * fetched again when the camera's preview key changes. Each loaded preview is announced with the
 * GetDevicePreview broadcast, on which the camera list redraws.
 */
public class PreviewManager implements ThumbnailTask.Listener {
    private final Context context;
    /** Cameras to preview by srcId, with the key of the preview wanted. */
    private final Map<String, CameraInfo> targets = new HashMap<String, CameraInfo>();
    private final Map<String, String> wantedKeys = new HashMap<String, String>();
    private final Map<String, String> loadedKeys = new HashMap<String, String>();
    private boolean running = false;

    public PreviewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        running = true;
        fetch();
    }

    public synchronized void pause() {
        running = false;
    }

    public synchronized void stop() {
        running = false;
        targets.clear();
        wantedKeys.clear();
    }

    /**
     * Replaces the cameras to preview with the given ones (camera to preview key).
     */
    public synchronized void updatePreviews(Map<CameraInfo, String> previews) {
        targets.clear();
        wantedKeys.clear();
        for (Map.Entry<CameraInfo, String> e : previews.entrySet()) {
            targets.put(e.getKey().getSrcId(), e.getKey());
            wantedKeys.put(e.getKey().getSrcId(), e.getValue());
        }
        fetch();
    }

    public synchronized void removeCamera(String srcId) {
        removeDevice(srcId);
        loadedKeys.remove(srcId);
    }

    /**
     * A camera that came online is previewed again, if it can show one.
     */
    public synchronized void addDevice(CameraInfo camera, SmbAdditionCameraInfo info) {
        if (camera != null && camera.isPreviewEnabled()) {
            targets.put(camera.getSrcId(), camera);
            wantedKeys.put(camera.getSrcId(), camera.getPreviewKey());
            fetch();
        }
    }

    /**
     * Stops previewing the camera with this srcId or device id (case-insensitive).
     */
    public synchronized void removeDevice(String id) {
        Iterator<Map.Entry<String, CameraInfo>> it = targets.entrySet().iterator();
        while (it.hasNext()) {
            CameraInfo camera = it.next().getValue();
            if (camera.getSrcId().equalsIgnoreCase(id) || id.equalsIgnoreCase(camera.getDeviceId())) {
                wantedKeys.remove(camera.getSrcId());
                it.remove();
            }
        }
    }

    private void fetch() {
        if (!running) {
            return;
        }
        for (CameraInfo camera : targets.values()) {
            String key = wantedKeys.get(camera.getSrcId());
            if (!TextUtils.isEmpty(camera.getThumbnailUrl()) && !TextUtils.equals(key, loadedKeys.get(camera.getSrcId()))) {
                loadedKeys.put(camera.getSrcId(), key);
                camera.setPreviewLoading(true);
                new ThumbnailTask(context, camera.getSrcId(), camera.getThumbnailUrl(), this).execute();
            }
        }
    }

    @Override
    public synchronized void onThumbnailLoaded(String srcId, Bitmap bitmap) {
        CameraInfo camera = targets.get(srcId);
        if (camera == null) {
            return;
        }
        camera.setPreviewLoading(false);
        if (bitmap == null) {
            // Tried again on the next update.
            loadedKeys.remove(srcId);
            return;
        }
        camera.setThumbnail(bitmap);
        camera.setPreviewLoaded(true);
        context.sendBroadcast(new Intent("com.privarex.privarex.GetDevicePreview")
                .putExtra("com.privarex.privarex.src", srcId).setPackage(context.getPackageName()));
    }
}
