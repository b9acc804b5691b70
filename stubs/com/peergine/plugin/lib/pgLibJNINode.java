// Stand-in for the Peergine middleware node (com.peergine.plugin.lib.pgLibJNINode, native): a plain stand-in that
// reports the middleware present and keeps the objects the app adds; requests on them go nowhere (no peer here).
package com.peergine.plugin.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class pgLibJNINode {
    private static Context context;

    /** name -> class */
    private final Map<String, String> objects = new HashMap<>();

    /** Loads the middleware; true when it is usable. */
    public static synchronized boolean Initialize(Context ctx) {
        if (ctx == null) return false;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return true;
    }

    public static synchronized void Clean() {
        context = null;
    }

    public synchronized boolean ObjectAdd(String name, String className, String group, int option) {
        if (name == null || name.isEmpty() || objects.containsKey(name)) return false;
        objects.put(name, className);
        return true;
    }

    public synchronized void ObjectDelete(String name) {
        objects.remove(name);
    }

    /** 0 when the object exists (the request is taken), 18 (no such object) otherwise. */
    public synchronized int ObjectRequest(String name, int method, String data, String param) {
        return objects.containsKey(name) ? 0 : 18;
    }

    /** The text as an OML value; this stand-in passes it on unchanged. */
    public String omlEncode(String text) {
        return text;
    }
}
