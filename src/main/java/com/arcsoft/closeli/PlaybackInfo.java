package com.arcsoft.closeli;

/** What the player controls play; the controls keep one but read none of it yet. */
class PlaybackInfo {
}
