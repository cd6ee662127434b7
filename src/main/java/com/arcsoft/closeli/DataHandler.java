/*
 * Data callback bound to a single MediaPlayerController, stored once at construction.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.callback.DataCallback;

class DataHandler implements DataCallback {
    final MediaPlayerController controller;

    DataHandler(MediaPlayerController controller) {
        this.controller = controller;
    }
}
