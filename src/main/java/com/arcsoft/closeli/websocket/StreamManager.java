package com.arcsoft.closeli.websocket;

import android.content.Context;

import java.util.HashMap;

/**
 * The relay connections (WebsocketManager, one per relay) that the cameras' streams go through.
 * init() makes the manager ready for an account; reset() closes every connection.
 */
public class StreamManager {
    private static StreamManager instance;
    private final HashMap<String, WebsocketManager> relays = new HashMap<String, WebsocketManager>();
    private Context context;

    public static synchronized StreamManager getInstance() {
        if (instance == null) {
            instance = new StreamManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The open connection to the config's relay, opened on first use; null before init(). */
    synchronized WebsocketManager getRelay(StreamConfig config) {
        String key = config.host + ":" + config.port;
        WebsocketManager relay = relays.get(key);
        if (relay == null && context != null) {
            relay = new WebsocketManager(context, config.host, config.port);
            relays.put(key, relay);
        }
        return relay;
    }

    public synchronized void reset() {
        for (WebsocketManager relay : relays.values()) {
            relay.uninit();
        }
        relays.clear();
    }
}
