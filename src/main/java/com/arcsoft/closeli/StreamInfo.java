package com.arcsoft.closeli;

/** The stream a player listener hears about: its address and whether it is connected. */
public class StreamInfo {
    public final String url;
    public boolean connected;

    public StreamInfo(String url) {
        this.url = url;
    }
}
