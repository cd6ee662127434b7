package com.arcsoft.closeli.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.server.ServerConfig;

/**
 * Where a camera's stream is fetched: the camera and its relay (the one the cloud lists for it, else
 * the server's).
 */
public class StreamConfig {
    /** The relay's port when the cloud gives none. */
    static final int DEFAULT_PORT = 443;

    final Context context;
    final String srcId;
    final String host;
    final int port;

    private StreamConfig(Context context, String srcId, String host, int port) {
        this.context = context;
        this.srcId = srcId;
        this.host = host;
        this.port = port;
    }

    public static StreamConfig create(Context context, CameraInfo camera) {
        String host = camera.getRelayHost();
        boolean listed = !TextUtils.isEmpty(host);
        return new StreamConfig(context.getApplicationContext(), camera.getSrcId(),
                listed ? host : ServerConfig.getServerAddress(), listed && camera.getRelayPort() > 0 ? camera.getRelayPort() : DEFAULT_PORT);
    }
}
