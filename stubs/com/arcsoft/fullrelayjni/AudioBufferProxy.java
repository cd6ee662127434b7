// Stand-in for the relay library's audio buffer native part.
package com.arcsoft.fullrelayjni;

public class AudioBufferProxy {
    public static String AM_Audio_Buffer_Get_Version() {
        return "stand-in";
    }
}
