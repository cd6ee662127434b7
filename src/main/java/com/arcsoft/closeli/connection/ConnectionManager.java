package com.arcsoft.closeli.connection;

import com.arcsoft.closeli.p2p.P2pManager;

/**
 * The message connection (P2pManager) under the name that its callers here use.
 */
public class ConnectionManager extends P2pManager {
}
