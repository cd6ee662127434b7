package com.arcsoft.closeli.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.p2p.P2pManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends requests to cameras over the message connection (P2pManager) and hands each camera's reply
 * to the request's callback on the main thread. A request without a reply within its timeout ends
 * in the callback's timeout path. Messages that answer no request go to the camera listeners as
 * CameraMessage events.
 */
public class XmppSender {
    private static final String TAG = "XmppSender";
    private static final HashMap<Long, Pending> pending = new HashMap<Long, Pending>();
    private static Handler handler;

    /** An XmppCallback under the name that the main page uses. */
    public interface Callback extends XmppCallback {
        @Override
        default void onResponse(String from, XmppMessage request, XmppResult result) {
        }
    }

    private static final class Pending implements Runnable {
        final String to;
        final XmppMessage request;
        final Object callback;

        Pending(String to, XmppMessage request, Object callback) {
            this.to = to;
            this.request = request;
            this.callback = callback;
        }

        /** The timeout. */
        @Override
        public void run() {
            synchronized (pending) {
                if (pending.remove(request.getMessageId()) == null) {
                    return;
                }
            }
            AppLog.info(TAG, String.format("request [%s] %s/%s timed out", to, request.getCommand(), request.getSubCommand()));
            if (callback instanceof IResponseCallback) {
                ((IResponseCallback) callback).xmppTimeOut(new XmppTimeOut(to));
            } else {
                ((XmppCallback) callback).onResponse(to, request,
                        new XmppResult(to, request.getCommand(), request.getSubCommand(), XmppResult.TIMEOUT, null));
            }
        }

        void deliver(XmppResult result) {
            if (callback instanceof IResponseCallback) {
                ((IResponseCallback) callback).xmppResponse(new XmppResponse(result));
            } else {
                ((XmppCallback) callback).onResponse(to, request, result);
            }
        }
    }

    public static void send(String to, XmppMessage request, XmppCallback callback) {
        post(to, request, callback);
    }

    public static void send(String to, XmppMessage request, IResponseCallback callback) {
        post(to, request, callback);
    }

    /** A command (e.g. 1815, switch the camera on) goes out as any other request. */
    public static void sendCommand(String to, XmppMessage request, XmppCallback callback) {
        post(to, request, callback);
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void post(String to, XmppMessage request, Object callback) {
        request.cameraId = to;
        Pending p = new Pending(to, request, callback);
        if (callback != null) {
            synchronized (pending) {
                pending.put(request.getMessageId(), p);
            }
            if (request.getTimeout() > 0) {
                handler().postDelayed(p, request.getTimeout());
            }
        }
        int ret = P2pManager.sendMessage(to, request);
        AppLog.info(TAG, String.format("send [%s] %s/%s, id=%s: ret=%s", to, request.getCommand(),
                request.getSubCommand(), request.getMessageId(), ret));
    }

    /**
     * A message from a camera: the reply to a pending request, a firmware update report, an event
     * of the message server ("event"), or a message of the camera's own.
     */
    public static void onMessage(String from, String content) {
        final JSONObject o;
        try {
            o = new JSONObject(content);
        } catch (JSONException e) {
            AppLog.error(TAG, "bad message from " + from + ": " + content);
            return;
        }
        if (o.has("event")) {
            try {
                CameraEventType type = CameraEventType.valueOf(o.optString("event"));
                P2pManager.notifyEvent(type, o.has("data") ? o.opt("data") : from);
            } catch (IllegalArgumentException e) {
                AppLog.error(TAG, "unknown event " + o.optString("event"));
            }
            return;
        }
        int command = o.optInt("command");
        Object value = o.isNull("value") ? null : o.opt("value");
        if (o.has("result")) {
            final Pending p;
            synchronized (pending) {
                p = pending.remove(o.optLong("id"));
            }
            if (p != null) {
                handler().removeCallbacks(p);
                final XmppResult result = new XmppResult(from, command, o.optInt("subcommand", -1), o.optInt("result"), value);
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        p.deliver(result);
                    }
                });
            }
        } else if (command == 4097) {
            P2pManager.notifyEvent(CameraEventType.CameraMessage, new XmppUpdateResponse(from, 0, value));
        } else {
            P2pManager.notifyEvent(CameraEventType.CameraMessage,
                    new XmppRequest(from, o.optLong("id"), command, o.optInt("subcommand", -1), value));
        }
    }
}
