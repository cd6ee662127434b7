// Stand-in for the P2P and message native library: it logs the account in at the message server
// stand-in (com.arcsoft.camerasim.Cameras), carries the app's messages to cameras and hands their
// answers and presence to the listener.
package com.arcsoft.p2p;

import com.arcsoft.camerasim.Cameras;

public class P2PWrapper {
    private final Cameras.Peer listener;
    private String token;

    public P2PWrapper(Cameras.Peer listener) {
        this.listener = listener;
    }

    /** 0 when logged in (the cameras' presence follows), -20 for a token the server does not know. */
    public synchronized int Login(String server, String user, String token) {
        int ret = Cameras.login(user, token);
        this.token = ret == 0 ? token : null;
        if (ret == 0) {
            Cameras.presence(token, listener);
        }
        return ret;
    }

    public synchronized int Logout() {
        token = null;
        return 0;
    }

    /** 0 when the message was taken, -1 when not logged in. */
    public int SendMessage(String to, String content) {
        String t;
        synchronized (this) {
            t = token;
        }
        if (t == null) {
            return -1;
        }
        Cameras.deliver(t, to, content, listener);
        return 0;
    }

    /** Makes the camera of target ("user_cameraId") a friend: 0, -1 when not logged in, 404 for an unknown camera. */
    public int AddFriend(String target, String message) {
        String t;
        synchronized (this) {
            t = token;
        }
        return t == null ? -1 : Cameras.addFriend(t, target, listener);
    }

    /** The ids of the cameras made friends with, lower case; null when not logged in. */
    public synchronized String[] GetFriendList() {
        return token == null ? null : Cameras.friends(token);
    }

    public synchronized int RemoveFriend(String target, int type) {
        return token == null ? -1 : Cameras.removeFriend(token, target);
    }
}
