// Stand-in for the relay native library's configuration: it holds what the app sets.
package com.arcsoft.fullrelayjni;

/**
 * Keeps the host, port, client id and key, product info and flow info; every other argument and
 * setter is ignored.
 */
public class TCPBufferConfig {
    final String host;
    final int port;
    String clientId, clientKey, productInfo, flowInfo;

    public TCPBufferConfig(int mode, boolean relay, String host, String protocol, int port, boolean secure, String appKey) {
        this.host = host;
        this.port = port;
    }

    public void setClientInfo(String clientId, String clientKey, String localInfo, String remoteInfo) {
        this.clientId = clientId;
        this.clientKey = clientKey;
    }

    public void setPrivateIdConf(String conf, String key, String privateId) {
    }

    public void setPurchaseInfo(String purchaseId, String purchaseInfo) {
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setFlowinfo(String flowInfo) {
        this.flowInfo = flowInfo;
    }
}
