// Part of the Peergine live SDK stand-in: delivers engine events on the main thread, as the SDK does.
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

    interface Sink {
        void event(String act, String data, String peer);
    }

    private pgEvents() {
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
