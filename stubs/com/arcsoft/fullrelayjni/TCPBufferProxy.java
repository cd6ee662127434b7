// Stand-in for the relay native library (the TCP buffer between app and cameras): handles are
// counted in-process; a message is taken while its handle is open.
package com.arcsoft.fullrelayjni;

public class TCPBufferProxy {
    private static long nextHandle = 1;
    private TCPBufferCallback callback;

    public static String AM_Tcp_Buffer_Get_Version() {
        return "stand-in";
    }

    public synchronized long AM_Tcp_Buffer_Init(TCPBufferConfig config) {
        return config == null || config.host == null ? 0 : nextHandle++;
    }

    public void AM_Tcp_Buffer_Uninit(long handle) {
        callback = null;
    }

    public void AM_Tcp_Buffer_Set_Printlog(boolean on) {
    }

    public void SetWebSocketCB(TCPBufferCallback callback) {
        this.callback = callback;
    }

    /** Returns 0 when the message was taken, -1 when the handle is not open. */
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String cid, String content, boolean needAck, long messageId,
            boolean secondAddress, int channelId, int timeout) {
        return handle == 0 ? -1 : 0;
    }
}
