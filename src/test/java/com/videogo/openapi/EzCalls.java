package com.videogo.openapi;

import java.util.ArrayList;
import java.util.List;

/** Test-only reader of the requests the EZVIZ SDK stand-in received, e.g. "startRealPlay(D1,1)". */
public final class EzCalls {
    private EzCalls() {
    }

    /** The requests received since the last call, oldest first. */
    public static List<String> take() {
        synchronized (EZOpenSDK.asked) {
            List<String> out = new ArrayList<>(EZOpenSDK.asked);
            EZOpenSDK.asked.clear();
            return out;
        }
    }
}
