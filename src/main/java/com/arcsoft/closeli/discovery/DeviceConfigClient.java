package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reads and changes a camera's settings over the local network: one JSON line to the camera's
 * config port ({"cmd", "src", "value"}), one JSON line back ({"result": 0 on success, "value"}).
 * Each call runs on its own thread and ends in a broadcast of its action, with the src extra and
 * ConfigResult; a camera that does not answer gives ConfigResult false.
 */
public class DeviceConfigClient {
    private static final int TIMEOUT_MS = 5000;
    private final Context context;

    public DeviceConfigClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetchMotionDetect(String src, String ip, int port) {
        request("GetMotionDetect", src, ip, port, null);
    }

    public void fetchTimeZone(String src, String ip, int port) {
        request("GetDeviceTimeZone", src, ip, port, null);
    }

    public void setDeviceName(String src, String ip, int port, String name) {
        request("SetDeviceName", src, ip, port, name);
    }

    public void setTimeZone(String src, String ip, int port, String timeZone) {
        request("SetDeviceTimeZone", src, ip, port, timeZone);
    }

    /**
     * Turns one of the camera's switches (MotionDetect, AudioDetect, NightVision, SlowShutter,
     * DayNight) on or off; the reply is broadcast as Set + name.
     */
    public void setSwitch(String src, String ip, int port, String name, boolean on) {
        request("Set" + name, src, ip, port, on);
    }

    private void request(final String cmd, final String src, final String ip, final int port, final Object value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                    socket.setSoTimeout(TIMEOUT_MS);
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                    out.write(new JSONObject().put("cmd", cmd).put("src", src).put("value", value == null ? JSONObject.NULL : value) + "\n");
                    out.flush();
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
                    reply = line == null ? null : new JSONObject(line);
                } catch (Exception e) {
                    AppLog.e("DeviceConfigClient", cmd + " to " + ip + ":" + port + " failed: " + e);
                }
                boolean ok = reply != null && reply.optInt("result", -1) == 0;
                Intent intent = new Intent("com.privarex.privarex." + cmd);
                intent.putExtra("com.privarex.privarex.src", src);
                intent.putExtra("com.privarex.privarex.ConfigResult", ok);
                if ("GetMotionDetect".equals(cmd)) {
                    intent.putExtra("com.privarex.privarex.MotionDetectStatus", ok && reply.optBoolean("value"));
                } else if ("SetMotionDetect".equals(cmd)) {
                    intent.putExtra("com.privarex.privarex.MotionDetectStatus", ok ? reply.optBoolean("value", (Boolean) value) : (Boolean) value);
                } else if ("GetDeviceTimeZone".equals(cmd)) {
                    intent.putExtra("com.privarex.privarex.timezone", ok ? reply.optString("value") : null);
                } else if ("SetDeviceName".equals(cmd)) {
                    intent.putExtra("com.privarex.privarex.devicename", (String) value);
                } else if ("SetDeviceTimeZone".equals(cmd)) {
                    intent.putExtra("com.privarex.privarex.timezone", (String) value);
                }
                context.sendBroadcast(intent);
            }
        }, "DeviceConfigClient").start();
    }
}
