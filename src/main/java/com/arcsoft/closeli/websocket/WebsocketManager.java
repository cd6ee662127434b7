/*
 * Wraps a native TCP buffer connection used as a websocket relay. The constructor fills a
 * TCPBufferConfig from account, purchase, product and flow info, opens the connection and keeps
 * the returned handle. A handle of zero means inactive: uninit and setCallback then do nothing,
 * and sendMessage returns -1.
 */
package com.arcsoft.closeli.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.PurchaseInfo;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.flow.FlowInfoProvider;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;

/**
 * 利用jni初始化tcp buffer
 */
public class WebsocketManager {
	private TCPBufferProxy proxy;
	private long handle;
	private String host;

	WebsocketManager(Context context, String host, int port) {
		handle = 0;
		proxy = new TCPBufferProxy();
		this.host = host;
		String local = CameraManager.getClientInfo(context);
		TCPBufferConfig config = new TCPBufferConfig(0, true, host,
				"websocket", port, true,
				"YOUR_TCP_BUFFER_APP_KEY");
		// Account client credentials are loaded on demand when clientId is empty, before they are
		// copied into the config.
		if (TextUtils.isEmpty(AccountManager.clientId)) {
			AccountManager.init(context);
		}

		// The one local client info string fills both of the last two client fields.
		config.setClientInfo(AccountManager.clientId, AccountManager.clientKey,
				local, local);
		config.setPrivateIdConf(null, AccountManager.privateIdKey,
				AccountManager.getPrivateId());
		config.setPurchaseInfo(PurchaseInfo.getPurchaseId(),
				PurchaseInfo.getPurchaseInfo(true));
		config.setProductInfo(AppConfig.settings.getProductInfo());
		config.setFlowinfo(FlowInfoProvider.getFlowInfo(context));
		handle = TcpBufferInitializer.initTcpBuffer(proxy, config);
		proxy.AM_Tcp_Buffer_Set_Printlog(AppLog.isEnabled());
		AppLog.info("WebsocketManager",
				String.format("init tcpbuffer %s, handle = %s", host, handle));
	}

	public void uninit() {
		AppLog.info("WebsocketManager", String.format(
				"uninit tcpbuffer = %s, handle = %s", host, handle));
		if (isActive()) {
			// The handle is zeroed before the native uninit, so isActive becomes false first and a
			// second uninit call does nothing.
			long handleNew = handle;
			handle = 0;
			proxy.AM_Tcp_Buffer_Uninit(handleNew);
			proxy = null;
		}
	}

	public void setCallback(TCPBufferCallback callback) {
		if (isActive()) {
			proxy.SetWebSocketCB(callback);
		}
	}

	/**
	 * Returns -1 without sending when inactive, otherwise the native reply. A message with type
	 * 16, command 4097, or a type that CameraCapability flags is also sent to the second address;
	 * for example, type 16 sets bSend2ndAddr to true whatever the command.
	 */
	public int sendMessage(String cid, XmppMessage xmsg) {
		int reply = -1;
		if (isActive()) {
			// some message types are also sent to the second address
			boolean bSend2ndAddr = (xmsg.getMessageType() == 16)
					|| (xmsg.getCommand() == 4097)
					|| CameraCapability.useSecondAddress(xmsg.getMessageType());
			reply = proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, cid,
					xmsg.getContent(), true, xmsg.getMessageId(), bSend2ndAddr,
					xmsg.getChannelId(), -1);
		}
		return reply;
	}

	private boolean isActive() {
		return handle != 0;
	}

}
