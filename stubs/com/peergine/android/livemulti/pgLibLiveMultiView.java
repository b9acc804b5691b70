// Stand-in for the Peergine live SDK (com.peergine.android.livemulti.pgLibLiveMultiView): the named video surfaces,
// made with the context the engine was initialised with.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class pgLibLiveMultiView {
    private static Context context;
    private static final Map<String, SurfaceView> views = new HashMap<>();

    static synchronized void setContext(Context ctx) {
        context = ctx;
    }

    static synchronized Context getContext() {
        return context;
    }

    /** The surface named so (made on first use); null before an engine was initialised. */
    public static synchronized SurfaceView Get(String name) {
        SurfaceView view = views.get(name);
        if (view == null && context != null) {
            view = new SurfaceView(context);
            views.put(name, view);
        }
        return view;
    }

    public static synchronized void Release(SurfaceView view) {
        Iterator<Map.Entry<String, SurfaceView>> it = views.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == view) it.remove();
        }
    }
}
