/*
 * Singleton port-forwarding plugin that creates and deletes forwarding channels by port string
 * through native code and keeps a list of IPortForwardListener objects. The portforward library is
 * loaded when the class is initialized.
 */
package com.brivatia.sunlogin.plugin.portforward;

import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class PortForwardJni extends JavaPlugin
{
    /**
     * Static, but assigned in the private constructor, so building an instance resets it;
     * getInstance builds only one.
     */
    private static ArrayList<IPortForwardListener> mPluginListeners;

    private static PortForwardJni instance;

    /**
     * The method already holds the class monitor, so the inner synchronized block and second null
     * check run under a lock that is already held.
     */
    public static synchronized PortForwardJni getInstance() {
        if (instance == null) {
            synchronized (PortForwardJni.class) {
                if (instance == null) {
                    instance = new PortForwardJni();
                }
            }
        }
        return instance;
    }

    private PortForwardJni() {
        mPluginListeners = new ArrayList<IPortForwardListener>();
    }

    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        // Any listener that is not an IPortForwardListener throws ClassCastException, and
        // duplicates are appended again.
        return mPluginListeners.add((IPortForwardListener) listener);
    }

    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        if (mPluginListeners.contains(listener)) {
            return mPluginListeners.remove(listener);
        }

        // An unregistered listener still yields true here, while RemoteSoundChatJni returns false
        // in that case.
        return true;
    }

    @Override
    protected long onCreateCxxObject() {
        // The int from nativeCreateCxxObject is widened to long on return.
        return nativeCreateCxxObject();
    }


    /**
     * The native string result for the port is passed back unchanged.
     */
    public String newChannel(String port) {
        return nativeNewChannel(port);
    }

    
    public void deleteChannel(String port) {
        nativeDeleteChannel(port);
    }

    public boolean deleteAllChannel() {
        return nativeDeleteAllChannel();
    }

    private native int nativeCreateCxxObject();

    private native String nativeNewChannel(String port);

    private native void nativeDeleteChannel(String port);

    private native boolean nativeDeleteAllChannel();

    static {
        try {
            System.loadLibrary("portforward");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(JavaPlugin.TAG, "loadLibrary exception, error message: " + e.getMessage());
        }
    }
}
