// Stand-in for the relay library's MP4 muxer native part.
package com.arcsoft.fullrelayjni;

public class Mp4MuxProxy {
    public static String AM_mp4mux_Get_Version() {
        return "stand-in";
    }

    public static String AM_mp4mux_proxy_Get_Version() {
        return "stand-in";
    }
}
