// Stand-in for the sound-wave link native library that pushes the Wi-Fi settings to a camera being
// set up: a plain stand-in that sends nothing.
package com.arcsoft.slink;

public class Slink {
    private static Slink instance;

    public static synchronized Slink getInstance() {
        if (instance == null) {
            instance = new Slink();
        }
        return instance;
    }

    public void open() {
    }

    public void setContent(byte[] content) {
    }

    public void start() {
    }

    public void stop() {
    }
}
