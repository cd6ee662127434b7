package com.arcsoft.closeli.p2p;

/**
 * The message connection (P2pManager) under the name that its callers here use.
 */
public class CameraManager extends P2pManager {
}
