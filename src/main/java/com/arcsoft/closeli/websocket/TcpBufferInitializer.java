package com.arcsoft.closeli.websocket;

import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;

/**
 * Opens the relay's TCP buffer for a configuration.
 */
class TcpBufferInitializer {
    /** The buffer's handle, or 0 when it could not be opened. */
    static long initTcpBuffer(TCPBufferProxy proxy, TCPBufferConfig config) {
        return proxy.AM_Tcp_Buffer_Init(config);
    }
}
