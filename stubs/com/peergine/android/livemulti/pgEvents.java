// Part of the Peergine live SDK stand-in: delivers engine events on the main thread, as the SDK does, and keeps the
// requests the app made of the engine (log-in, connect, video start, disconnect), as a live server would see them.
package com.peergine.android.livemulti;

import android.os.Handler;
import android.os.Looper;

final class pgEvents {
    /** PG error codes the stand-in answers with. */
    static final int ERR_NORMAL = 0;
    static final int ERR_BAD_PARAM = 2;
    static final int ERR_BAD_STATUS = 6;
    static final int ERR_NO_LOGIN = 10;
    static final int ERR_NO_DATA = 24;

    private static final Handler main = new Handler(Looper.getMainLooper());
    /** The requests made of the engine, oldest first, e.g. "Connect(CAM002)". */
    static final java.util.List<String> asked = new java.util.ArrayList<>();

    interface Sink {
        void event(String act, String data, String peer);
    }

    private pgEvents() {
    }

    static void ask(String request) {
        synchronized (asked) {
            asked.add(request);
        }
    }

    static void post(final Sink sink, final String act, final String data, final String peer) {
        if (sink == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                sink.event(act, data, peer);
            }
        });
    }
}
