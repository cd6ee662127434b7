package com.arcsoft.closeli.server;

/**
 * Where the app's cloud server is. The address is a setting (system property "cloud.server") that
 * points at this machine unless it is set.
 */
public class ServerConfig {
    public static String getServerAddress() {
        return System.getProperty("cloud.server", "127.0.0.1");
    }
}
