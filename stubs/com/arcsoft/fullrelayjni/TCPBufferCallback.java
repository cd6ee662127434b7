// Stand-in for the relay native library's callback type, which the app registers with the relay.
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
}
