package com.arcsoft.closeli.fragment;

/**
 * The installed app version and the newer release the cloud offers for it.
 */
public class SimpleClientVersion {
    public String currentVersion;
    public String latestVersion;
    public String latestVersionUrl;
    public String checksum;
    public boolean isForcedUpdate;
}
