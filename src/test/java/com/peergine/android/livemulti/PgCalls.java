package com.peergine.android.livemulti;

import java.util.ArrayList;
import java.util.List;

/** Test-only reader of the requests the Peergine engine stand-in received, e.g. "Connect(CAM002)". */
public final class PgCalls {
    private PgCalls() {
    }

    /** The requests received since the last call, oldest first. */
    public static List<String> take() {
        synchronized (pgEvents.asked) {
            List<String> out = new ArrayList<>(pgEvents.asked);
            pgEvents.asked.clear();
            return out;
        }
    }
}
