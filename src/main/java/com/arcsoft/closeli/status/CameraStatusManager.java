package com.arcsoft.closeli.status;

import com.arcsoft.closeli.p2p.P2pManager;

/**
 * The message connection (P2pManager) under the name that its callers here use.
 */
public class CameraStatusManager extends P2pManager {
}
