package com.brivatia.sunlogin.plugin;

/**
 * Test-only reader of the commands the plug-in's native stand-in (stubs/native/plugin_interface.c)
 * received, e.g. "SendKeyDown(d,0)" or "ConnectPlugin(address,session)".
 */
public final class PluginCalls {

    static {
        System.loadLibrary("plugin_interface");
    }

    private PluginCalls() {
    }

    /** The commands received since the last call, one per line, oldest first. */
    public static native String take();
}
