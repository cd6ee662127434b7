package com.arcsoft.closeli.update;

/**
 * The newer app release that UpdateActivity offers; set just before it starts.
 */
public class clientNewVersionInfo {
    public static String currentVersion;
    public static String latestClientURL;
    public static int latestClientUrlType;
    public static String latestClientChecksum;
    public static boolean isForcedUpdate;
}
