// Part of the Peergine live SDK stand-in: the peer-to-peer network within this process. A capture that logged in on a
// server is found there under its user name; a render on the same server that connects to that name joins it, and what
// either side then sends reaches the other as the SDK's events.
package com.peergine.android.livemulti;

import java.util.HashMap;
import java.util.Map;

final class pgPeers {
    /** "server|user" -> the capture logged in so */
    private static final Map<String, pgLibLiveMultiCapture> captures = new HashMap<>();

    private pgPeers() {
    }

    static synchronized void login(String server, String user, pgLibLiveMultiCapture capture) {
        captures.put(server + "|" + user, capture);
    }

    static synchronized void logout(pgLibLiveMultiCapture capture) {
        captures.values().remove(capture);
    }

    /** The capture logged in on {@code server} as {@code user}, or null. */
    static synchronized pgLibLiveMultiCapture capture(String server, String user) {
        return captures.get(server + "|" + user);
    }
}
