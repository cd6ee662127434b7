// Stand-in for the native video player engine: it reports its version and plays nothing.
package com.arcsoft.MediaPlayer;

public class ArcMediaPlayer {
    public static String getVersion() {
        return "stand-in";
    }
}
