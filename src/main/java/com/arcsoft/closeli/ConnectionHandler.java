/*
 * Connection callback tied to one MediaPlayerController, which is fixed in a final field when the
 * handler is built.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.callback.ConnectionCallback;

class ConnectionHandler implements ConnectionCallback {
    final MediaPlayerController controller;

    ConnectionHandler(MediaPlayerController controller) {
        this.controller = controller;
    }
}
