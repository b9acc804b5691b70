/*
 * Singleton that starts and stops remote sound capture through native calls and passes a native
 * event pointer down, keeping a list of IRemoteSoundChatListener objects alongside. The soundchat
 * library is loaded when the class is initialized.
 */
package com.brivatia.sunlogin.plugin.remotesoundchat;

import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

public class RemoteSoundChatJni extends JavaPlugin
{
    private static RemoteSoundChatJni instance;
    private ArrayList<IRemoteSoundChatListener> mPluginListeners;

    public static RemoteSoundChatJni getInstance() {
        if (instance == null) {
            synchronized (RemoteSoundChatJni.class) {
                if (instance == null) {
                    instance = new RemoteSoundChatJni();
                }
            }
        }
        return instance;
    }

    private RemoteSoundChatJni() {
        mPluginListeners = new ArrayList<IRemoteSoundChatListener>();
    }

    public boolean startCapture() {
        // The boolean comes straight from native code, with no state kept on the Java side.
        return nativeStartCaptureRemoteSound();
    }

    public boolean stopCapture() {
        return nativeStopCaptureRemoteSound();
    }

    public void setSoundEvent(long evtPtr) {
        // evtPtr is a native address carried as a long and is passed on unchecked.
        nativeSetSoundEvent(evtPtr);
    }

    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        // Any listener that is not an IRemoteSoundChatListener throws ClassCastException, and
        // duplicates are appended again.
        return mPluginListeners.add((IRemoteSoundChatListener) listener);
    }

    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        // Returns true only when a registered listener was actually removed, and false for one
        // never added.
        if (null != mPluginListeners && mPluginListeners.contains(listener)) {
            mPluginListeners.remove(listener);
            return true;
        }

        return false;
    }
    
    @Override
    protected long onCreateCxxObject() {
        // The int from nativeCreateCxxObject is widened to long on return.
        return nativeCreateCxxObject();
    }

    private native int nativeCreateCxxObject();

    private native boolean nativeStartCaptureRemoteSound();

    private native boolean nativeStopCaptureRemoteSound();

    private native void nativeSetSoundEvent(long evtPtr);

    static {
        try {
            System.loadLibrary("soundchat");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(JavaPlugin.TAG, "loadLibrary exception, error message: " + e.getMessage());
        }
    }
}
