/*
 * Singleton file transfer plugin that passes send, cancel, save-path and file-attribute requests
 * to native code and reports newly arrived files to listeners. Native code calls
 * jniCallbackNewFile, which sends a message to mMainHandler. The handler then gives each
 * IFileTransferListener the file's attribute value. Connection events come through the inherited
 * JavaPlugin machinery, and the file_transfer library is loaded when the class is initialized.
 */
package com.brivatia.sunlogin.plugin.filetransfer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivatia.sunlogin.bean.FileTransferBean;
import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

/**
 * 文件传输插件
 */
public class FileTransferJni extends JavaPlugin
{
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton.
     * Overriding dispatchMessage handles messages here directly, and only MSG_ID_ON_NEW_FILE has
     * any effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_ID_ON_NEW_FILE) {
                onNewFileArrived(msg.arg1);
            }
        }
    };

    private static final int MSG_ID_ON_NEW_FILE = 1001;
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile FileTransferJni instance;

    public static FileTransferJni getInstance() {
        if (instance == null) {
            synchronized (FileTransferJni.class) {
                if (instance == null) {
                    instance = new FileTransferJni();
                }
            }
        }
        return instance;
    }

    private ArrayList<IFileTransferListener> mPluginListeners;

    public boolean addPluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        // A listener that is not an IFileTransferListener throws ClassCastException here.
        // Duplicates are not checked, so a listener added twice is notified twice.
        return mPluginListeners.add((IFileTransferListener) listener);
    }

    public boolean removePluginListener(JavaPlugin.IPluginListener listener) {
        if (null == listener) {
            return false;
        }

        // Removes only the first matching occurrence.
        return mPluginListeners.remove(listener);
    }

    private FileTransferJni() {
        mPluginListeners = new ArrayList<IFileTransferListener>();
    }

    private void onNewFileArrived(int attr) {
        // The for-each iterator throws ConcurrentModificationException if a listener adds or
        // removes listeners during this loop.
        for (IFileTransferListener l : mPluginListeners) {
            l.onNewFileArrived(attr);
        }
    }

    @Override
    protected long onCreateCxxObject() {
        return nativeCreateCxxObject();
    }
    
    // for jni
    private void jniCallbackNewFile(int attr) {
        // attr travels in arg1 and arg2 is unused; sendToTarget queues the message on
        // mMainHandler.
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_NEW_FILE, attr, 0);
        msg.sendToTarget();
    }

    /**
     * Exposes to native code the FileTransferBean class object, the same type nativeGetFileAttr
     * returns.
     */
    private Class<?> jniFindClassOfBean() {
        return FileTransferBean.class;
    }

    /**
     * 发送文件
     * 
     * @param filePath
     * @param resume
     */
    public int sendFile(String filePath, boolean resume) {
        return nativeSendFile(filePath, resume);
    }

    /**
     * 取消文件传输
     * 
     * @param id
     */
    public boolean cancelFile(int id) {
        return nativeCancelFile(id);
    }

    /**
     * 设置文件存放路径
     * 
     * @param savePath
     */
    public boolean setSavePath(String savePath) {
        return nativeSetSavePath(savePath);
    }

    /**
     * 当前的文件存放路径
     */
    public String getSavePath() {
        return nativeGetSavePath();
    }

    /**
     * 文件的属性信息
     * 
     * @param fileId
     */
    public FileTransferBean getFileAttribute(int fileId) {
        return nativeGetFileAttr(fileId);
    }

    private native long nativeCreateCxxObject();

    private native int nativeSendFile(String filePath, boolean resume);

    private native boolean nativeCancelFile(int id);

    private native boolean nativeSetSavePath(String savePath);

    private native String nativeGetSavePath();

    private native FileTransferBean nativeGetFileAttr(int fileId);

    static {
        try {
            System.loadLibrary("file_transfer");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(JavaPlugin.TAG, "loadLibrary exception, error message: " + e.getMessage());
        }
    }
}
