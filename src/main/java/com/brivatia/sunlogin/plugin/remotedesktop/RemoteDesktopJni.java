/*
 * Bridges a Java plugin API to a native remote-desktop library. Most public methods pass input,
 * display, session, black-screen, recording, KVM and IME requests straight to a private native
 * method and return its result. Native code reports events by calling the private jniCall methods.
 * Each of these wraps its arguments in a Message and posts it to mMainHandler, whose
 * dispatchMessage switches on the id and calls a method that loops over the registered listeners.
 * One lazily created instance owns the listener list and the handler. The static initializer loads
 * the native libraries when the class is first initialized.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.PluginUtil;

import java.util.ArrayList;

/**
 * One instance per process, reached through getInstance. Its listener list and handler are shared
 * by every caller, and listener callbacks run on the handler's thread, not on the thread that
 * called into native code.
 */
public class RemoteDesktopJni extends JavaPlugin {

    /**
     * The KVM ids share the Message.what space with the MSG_ID constants below, because one switch
     * in dispatchMessage routes both. A new id must not reuse a value already taken: 0–8, 10–12 or
     * 15–18.
     */
    private static final int KVM_ID_ON_SET_PARAM_RES = 10;
    private static final int KVM_ID_ON_QUERY_PARAM_RES = 11;
    private static final int KVM_ID_ON_QUERY_PERPHERAL_RES = 12;
    /**
     * MSG_ID values are the Message.what codes that the native callbacks further down post and
     * that dispatchMessage matches.
     */
    private static final int MSG_ID_ON_NEW_FRAME = 0;
    private static final int MSG_ID_ON_ENUM_SCREEN = 1;
    private static final int MSG_ID_ON_KICKUSER = 2;
    private static final int MSG_ID_ON_DISPLAY_CHANGED = 3;
    private static final int MSG_ID_ON_SWITCH_SCREEN = 4;
    private static final int MSG_ID_ON_RESOLUTION_LIST_RECEIVED = 5;
    private static final int MSG_ID_ON_SUPPORT_BLACKSCREEN = 6;
    private static final int MSG_ID_ON_GET_BLACKSCREEN = 7;
    private static final int MSG_ID_ON_NOTIFY_SCREENRECORD = 8;
    private static final int MSG_ID_ON_ENUM_USER = 15;
    private static final int MSG_ID_ON_ENABLE_CLIENTIME = 16;
    private static final int MSG_ID_ON_QUERY_CLIENTIME = 17;
    private static final int MSG_ID_ON_FIRST_FRAME = 18;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RemoteDesktopJni instance;
    /**
     * Static, and set by initialize to the application context so that the singleton does not keep
     * an Activity alive. It stays null until initialize runs.
     */
    private static Context mContext;
    // Delivers callbacks posted from native code to the listeners on the main thread.
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so every message is routed here
        // directly. An id with no matching case is dropped without any effect.
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_ID_ON_NEW_FRAME:
                    onNewFrameEvent(msg.arg1);
                    break;
                case MSG_ID_ON_KICKUSER:
                    onKickUserEvent(msg.arg1);
                    break;
                case MSG_ID_ON_ENUM_SCREEN:
                    onEnumScreenEvent(msg.arg1);
                    break;
                case MSG_ID_ON_DISPLAY_CHANGED:
                    // bpp travels boxed in obj because arg1 and arg2 already carry width and
                    // height. For example, 1920×1080 at 32 bpp posts arg1=1920, arg2=1080 and
                    // obj=Integer 32, which is unboxed here. A message with this id and a null obj
                    // would throw NullPointerException when unboxed.
                    onDisplayChangedEvent(msg.arg1, msg.arg2, (Integer)msg.obj);
                    break;
                case MSG_ID_ON_SWITCH_SCREEN:
                    onSwitchScreenEvent(msg.arg1);
                    break;
                case MSG_ID_ON_SUPPORT_BLACKSCREEN:
                    // Only exactly 1 maps to true; 0, 2 or -1 all become false.
                    boolean support = (msg.arg1 == 1) ? true : false;
                    onSupportBlackScreenEvent(support);
                    break;
                case MSG_ID_ON_GET_BLACKSCREEN:
                    boolean blackscreen = (msg.arg1 == 1) ? true : false;
                    onGetBlackScreenEvent(blackscreen);
                    break;
                case MSG_ID_ON_NOTIFY_SCREENRECORD:
                    int result = msg.arg1;
                    onNotifyScreenRecord(result);
                    break;

                case MSG_ID_ON_ENUM_USER:
                    onNotifyEnumUser();
                    break;

                case MSG_ID_ON_ENABLE_CLIENTIME:
                    int e_res = msg.arg1;
                    onEnableClientIMERes(e_res);
                    break;

                case MSG_ID_ON_QUERY_CLIENTIME:
                    int q_res = msg.arg1;
                    onQueryClientIMERes(q_res);
                    break;

                case MSG_ID_ON_RESOLUTION_LIST_RECEIVED:
                    onScreenResolutionListReceivedEvent();
                    break;

                case MSG_ID_ON_FIRST_FRAME:
                    OnFirstFrameEvent();
                    break;
                case KVM_ID_ON_SET_PARAM_RES:
                    int set = msg.arg1;
                    onKvmSetParamRes(set);
                    break;
                case KVM_ID_ON_QUERY_PARAM_RES:
                    // The eight query values do not fit in arg1 and arg2, so they arrive packed in
                    // the KvmControlParam built by jniCallOnKvmQueryParamRes.
                    KvmControlParam param = (KvmControlParam)msg.obj;
                    onKvmQueryParamRes(param);
                    break;
                case KVM_ID_ON_QUERY_PERPHERAL_RES:
                    int usb = msg.arg1;
                    int vga = msg.arg2;
                    onKvmQueryPerpheralRes(usb, vga);
                    break;
            }
        }
    };
    /**
     * The list is not synchronized. Adding or removing from another thread while the handler
     * iterates, or from inside a listener callback, can throw ConcurrentModificationException.
     * Duplicates are allowed, so a listener added twice is called twice for each event.
     */
    private ArrayList<IRemoteDesktopListener> mPluginListeners = new ArrayList<IRemoteDesktopListener>();

    /**
     * Private, so instances come only from getInstance.
     */
    private RemoteDesktopJni() {
    }

    /**
     * Double-checked locking: the unlocked test skips the monitor once the instance exists, and
     * the test inside the lock stops two racing first callers from each building one. The first
     * call also creates mMainHandler, whose no-argument constructor binds to the calling thread's
     * Looper. That call must therefore come from a thread that has a Looper, such as the main
     * thread, or the constructor throws.
     */
    public static RemoteDesktopJni getInstance() {
        if (instance == null) {
            synchronized (RemoteDesktopJni.class) {
                if (instance == null) {
                    instance = new RemoteDesktopJni();
                }
            }
        }
        return instance;
    }

    /**
     * Only the application context is kept, while PluginUtil.initialize receives the context
     * exactly as passed. A null context throws NullPointerException at getApplicationContext.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        PluginUtil.initialize(context);
    }

    /**
     * The listener is cast to IRemoteDesktopListener, so passing any other IPluginListener throws
     * ClassCastException. A null listener is refused with false; otherwise the method returns
     * ArrayList.add's result, which is true.
     */
    public boolean addPluginListener(IPluginListener listener) {
        if (listener == null) {
            return false;
        }
        return mPluginListeners.add((IRemoteDesktopListener)listener);
    }

    /**
     * Removes the first entry equal to the listener and returns false for null or for a listener
     * never added. A listener added twice needs two removals.
     */
    public boolean removePluginListener(IPluginListener listener) {
        if (listener == null) {
            return false;
        }
        return mPluginListeners.remove(listener);
    }

    public boolean isChanged() {
        return nativeIsChanged();
    }

    public Bitmap getBitmap() {
        return nativeGetBitmap();
    }

    public boolean SetCompression(int nFormat, int nQuality) {
        return nativeSetCompression(nFormat, nQuality);
    }

    /**
     * Both the key and the modifier state are passed as strings, unlike SendKeyDown and SendKeyUp,
     * which take the modifier state as an int.
     */
    public boolean SendHotKeyMessage(String key,String metastate) {
        return nativeSendHotKeyMessage(key,metastate);
    }

    public boolean SendKeyDown( String key,int metastate) {
        return nativeSendKeyDown( key,metastate);
    }

    public boolean SendKeyUp( String key,int metastate) {
        return nativeSendKeyUp( key,metastate);
    }

    public boolean SendStringMessage(String msg,int type) {
        return nativeSendStringMessage(msg,type);
    }

    /**
     * Each mouse sender below passes the modifier string, the x/y position and isRelative
     * unchanged to its native counterpart and returns that call's boolean. The button (left,
     * middle or right) and the action are chosen only by which method is called.
     */
    public boolean SendMouseLBDblclk( String metastate,int px, int py,
                                     boolean isRelative) {
        return nativeSendMouseLBDblclk( metastate, px, py, isRelative);
    }

    public boolean SendMouseLBDown(String metastate, int px, int py,
                                  boolean isRelative) {
        return nativeSendMouseLBDown( metastate, px, py, isRelative);
    }

    public boolean SendMouseLBUp( String metastate,int px, int py,
                                 boolean isRelative) {
        return nativeSendMouseLBUp( metastate, px, py, isRelative);
    }

    public boolean SendMouseMBDblclk( String metastate,int px, int py,
                                     boolean isRelative) {
        return nativeSendMouseMBDblclk( metastate, px, py, isRelative);
    }

    public boolean SendMouseMBDown( String metastate,int px, int py,
                                   boolean isRelative) {
        return nativeSendMouseMBDown( metastate, px, py, isRelative);
    }

    public boolean SendMouseMBUp( String metastate,int px, int py,
                                 boolean isRelative) {
        return nativeSendMouseMBUp( metastate, px, py, isRelative);
    }

    public boolean SendMouseRBDblclk( String metastate,int px, int py,
                                     boolean isRelative) {
        return nativeSendMouseRBDblclk( metastate, px, py, isRelative);
    }

    public boolean SendMouseRBDown( String metastate,int px, int py,
                                   boolean isRelative) {
        return nativeSendMouseRBDown( metastate, px, py, isRelative);
    }

    public boolean SendMouseRBUp( String metastate,int px, int py,
                                 boolean isRelative) {
        return nativeSendMouseRBUp( metastate, px, py, isRelative);
    }

    public boolean SendMouseMove( String metastate,int px, int py,
                                 boolean isRelative) {
        return nativeSendMouseMove( metastate, px, py, isRelative);
    }

    /**
     * delta is forwarded as given, and its sign and scale are left to the native side; the
     * horizontal variant below follows the same rule.
     */
    public boolean SendMouseWheel( String metastate,int px, int py,
                                  int delta, boolean isRelative) {
        return nativeSendMouseWheel( metastate, px, py, delta,
                isRelative);
    }

    public boolean SendMouseHWheel(String metastate, int px, int py,
                                  int delta, boolean isRelative) {
        return nativeSendMouseHWheel( metastate, px, py,
                delta, isRelative);
    }

    public boolean SendMouseHover(String metastate, int px, int py,
                                 boolean isRelative) {
        return nativeSendMouseHover( metastate, px, py, isRelative);
    }

    /**
     * Carries two contact slots, each with a position, a down flag and a track id. All nine values
     * are passed through whatever Count holds, so the values in an unused slot still reach native
     * code.
     */
    public boolean SendTouchEvent(int Count, int x1, int y1, int isDown1,
                                 int trackid1, int x2, int y2, int isDown2, int trackid2) {
        return nativeSendTouchEvent( Count, x1, y1, isDown1, trackid1,
                x2, y2, isDown2, trackid2);
    }

    /**
     * Single-contact variant; the four values go to nativeSendSingleTouch untouched.
     */
    public boolean SendSingleTouch(int x, int y, int isdown, int trackid) {
        return nativeSendSingleTouch(x, y, isdown, trackid);
    }

    // The first frame is reported to listeners as a new frame.
    private int OnFirstFrameEvent() {
        // Passes 0 as the argument to onNewFrame and returns 0 in every case.
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onNewFrame(0);
        }
        return 0;
    }

    /**
     * Native callback with no payload. Posting rather than calling directly makes the listener
     * loop run on the handler's thread.
     */
    private void jniCallOnFirstFrameEvent() {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_FIRST_FRAME);
        msg.sendToTarget();
    }

    private int onNewFrameEvent(int nError) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
        }
        return 0;
    }

    /**
     * nError goes in arg1 through the four-argument obtain, and arg2 is set to 0 and not read.
     */
    private void jniCallOnNewFrameEvent(int nError) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_NEW_FRAME, nError, 0);
        msg.sendToTarget();
    }

    private int onEnumScreenEvent(int numbers) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onEnumScreen(numbers);
        }
        return 0;
    }

    /**
     * Stores the count in arg1 and queues the message; the value reaches listeners unchanged as
     * onEnumScreen(numbers).
     */
    private void jniCallOnEnumScreenEvent(int numbers) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_ENUM_SCREEN);
        msg.arg1 = numbers;
        msg.sendToTarget();
    }

    private int onKickUserEvent(int nError) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onKickUser(nError);
        }
        return 0;
    }

    /**
     * nError travels in arg1 and reaches listeners unchanged through onKickUser.
     */
    private void jniCallOnKickUserEvent(int nError) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_KICKUSER);
        msg.arg1 = nError;
        msg.sendToTarget();
    }

    private int onDisplayChangedEvent(int width, int height, int bpp) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onDisplayChanged(width, height, bpp);
        }
        return 0;
    }

    /**
     * obtain autoboxes bpp into an Integer for obj, which dispatchMessage unboxes.
     */
    private void jniCallOnDisplayChangedEvent(int width, int height, int bpp) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_DISPLAY_CHANGED, width, height, bpp);
        msg.sendToTarget();
    }

    /**
     * The error code reaches each listener unchanged through onSwitchScreenEvent.
     */
    private int onSwitchScreenEvent(int errorcode) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onSwitchScreenEvent(errorcode);
        }
        return 0;
    }

    /**
     * The error code travels in arg1.
     */
    private void jniCallonSwitchScreenEvent(int errorcode) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_SWITCH_SCREEN);
        msg.arg1 = errorcode;
        msg.sendToTarget();
    }

    private int onScreenResolutionListReceivedEvent() {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.OnScreenResolutionListReceived();
        }
        return 0;
    }

    /**
     * No payload is sent; listeners are only told that the event happened.
     */
    private void jniCallOnScreenResolutionListReceivedEvent() {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_RESOLUTION_LIST_RECEIVED);
        msg.sendToTarget();
    }

    /**
     * Receives a boolean already converted in dispatchMessage.
     */
    private int onSupportBlackScreenEvent(boolean support) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onGetSupportBlackScreen(support);
        }
        return 0;
    }

    /**
     * Takes an int from native code; the conversion to boolean happens in dispatchMessage, where
     * only 1 means supported.
     */
    private void jniCallOnSupportBlackScreenEvent(int support) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_SUPPORT_BLACKSCREEN);
        msg.arg1 = support;
        msg.sendToTarget();
    }

    private int onGetBlackScreenEvent(boolean blackscreeen) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onGetBlackScreen(blackscreeen);
        }
        return 0;
    }

    /**
     * Same int-to-boolean rule as the support callback: only 1 is reported as true.
     */
    private void jniCallOnGetBlackScreenEvent(int blackscreen) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_GET_BLACKSCREEN);
        msg.arg1 = blackscreen;
        msg.sendToTarget();
    }

    public boolean EnableControl(boolean benable) {
        return nativeEnableControl(benable);
    }

    public boolean EnableMouseMove(boolean bEnable) {
        return nativeEnableMouseMove(bEnable);
    }

    public boolean SendCtrlAltDel() {
        return nativeSendCtrlAltDel();
    }

    public boolean SendWinL() {
        return nativeSendWinL();
    }

    public boolean OpenExplorer() {
        return nativeOpenExplorer();
    }

    public DSPSetting GetCurDisplaySetting() {
        return nativeGetCurDisplaySetting();
    }

    /**
     * The caller allocates pSet. The array goes to native code as is, and the int result is
     * returned unchanged.
     */
    public int EnumDisplaySetting(DSPSetting[] pSet) {
        return nativeEnumDisplaySetting(pSet);
    }

    public boolean ChangeDisplaySetting(int width, int height, int bpp) {
        return nativeChangeDisplaySetting(width, height, bpp);
    }

    public int GetCurColor() {
        return nativeGetCurColor();
    }

    public boolean SetColor(int color, boolean isAuto) {
        return nativeSetColor(color, isAuto);
    }

    public int GetColor() {
        return nativeGetColor();
    }

    private void jniCallOnSendStreamFailedEvent() {
    }

    public boolean Refresh() {
        return nativeRefresh();
    }

    private void jniCallOnSwitchHostEvent() {
    }

    private void jniCallOnImageUpdateEvent() {
    }

    private void jniCallOnEnableControlEvent(int errorCode) {
    }

    private void jniCallOnLogonResponseEvent(int errorCode) {
    }

    private void jniCallOnStoppedEvent() {
    }

    /**
     * No payload is sent with the message; it only triggers onEnumUserComplete on each listener.
     */
    private void jniCallOnEnumUserEvent() {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_ENUM_USER);
        msg.sendToTarget();
    }

    /**
     * Returns nothing, unlike the other dispatchers, which return 0.
     */
    private void onNotifyEnumUser() {
        if (mPluginListeners == null) {
            return;
        }
        for (IRemoteDesktopListener l : mPluginListeners) {
            l.onEnumUserComplete();
        }
    }

    /**
     * Width and height come from two separate native calls, so nothing here ties them to one
     * snapshot of the display. For example, 1366 and 768 give Point(1366, 768).
     */
    public Point GetDisplaySize() {
        int w = nativeGetDisplaySizeWidth();
        int h = nativeGetDisplaySizeHeight();
        return new Point(w, h);
    }

    public UserItem[] EnumUsers() {
        return nativeEnumUsers();
    }

    /**
     * user and sessionid go to nativeSwitchUser as name and sid.
     */
    public boolean SwitchUser(String user, int sessionid) {
        return nativeSwitchUser(user, sessionid);
    }

    public int GetConsoleID() {
        return nativeGetConsoleID();
    }

    public boolean ShutdownRemote() {
        return nativeShutdownRemote();
    }

    public boolean RestartRemote() {
        return nativeRestartRemote();
    }

    public boolean LogoffRemote() {
        return nativeLogoffRemote();
    }

    public int GetScreenCount() {
        return nativeGetScreenCount();
    }

    public int getScreenIndex() {
        return nativeGetScreenIndex();
    }

    public boolean SwitchScreen(int index) {
        return nativeSwitchScreen(index);
    }

    public int getTotalFrame() {
        return nativeGetTotalFrame();
    }

    /**
     * int form of the support query; the boolean form isSupportBlackScreen is private.
     */
    public int getSupportBlackScreen() {
        return nativeGetSupportBlackScreen();
    }

    private boolean isSupportBlackScreen() {
        return nativeIsSupportBlackScreen();
    }

    public int getBlackScreen() {
        return nativeGetBlackScreen();
    }

    public boolean isBlackScreen() {
        return nativeIsBlackScreen();
    }

    /**
     * Returns the native int result rather than a boolean, unlike most wrappers here.
     */
    public int enableBlackScreen(boolean isBlackScreen) {
        return nativeEnableBlackScreen(isBlackScreen);
    }

    /**
     * Uses fixed arguments: type 0 with value 1 go to nativeSetControlMode. No other mode values
     * are passed from this class.
     */
    public boolean setWatchMode() {
        int type = 0;
        int value = 1;
        return nativeSetControlMode(type, value);
    }

    /**
     * Override hook of JavaPlugin; the int from nativeCreateCxxObject is widened to long.
     */
    @Override
    protected long onCreateCxxObject() {
        return nativeCreateCxxObject();
    }

    public long getSoundEvent() {
        return nativeGetSoundEvent();
    }

    /**
     * Returns nothing. In this class the only path back for the outcome is the KVM set-param
     * callback, which reaches listeners through onKvmSetParamRes.
     */
    public void kvmSetParam(final int horizon, final int vertical, final int red, final int green, final int blue, final int brightness, final int contrast) {
        nativeKvmSetParam(horizon, vertical, red, green, blue, brightness, contrast);
    }

    /**
     * Returns nothing; query values come back through jniCallOnKvmQueryParamRes packed in a
     * KvmControlParam.
     */
    public void kvmQueryParam() {
        nativeKvmQueryParam();
    }

    /**
     * Returns nothing; usb and vga status come back in arg1 and arg2 through
     * jniCallOnKvmPerpheralRes.
     */
    public void kvmQueryPerpheral() {
        nativeKvmQueryPerpheral();
    }

    public boolean ReceiveImageData(boolean bReceive) {
        return nativeReceiveImageData(bReceive);
    }

    private void jniCallOnKvmSetParamRes(int result) {
        Message msg = Message.obtain(mMainHandler, KVM_ID_ON_SET_PARAM_RES);
        msg.arg1 = result;
        msg.sendToTarget();
    }

    /**
     * Eight ints exceed the two int slots of a Message, so they are packed into a new
     * KvmControlParam in obj, one allocation per callback.
     */
    private void jniCallOnKvmQueryParamRes(int horizon, int vertical, int red, int green, int blue, int brightness, int contrast, int result) {
        Message msg = Message.obtain(mMainHandler, KVM_ID_ON_QUERY_PARAM_RES);
        msg.obj = new KvmControlParam(horizon, vertical, red, green, blue, brightness, contrast, result);
        msg.sendToTarget();
    }

    /**
     * Both statuses fit in arg1 and arg2, so no object is allocated.
     */
    private void jniCallOnKvmPerpheralRes(int usb_status, int vga_status) {
        Message msg = Message.obtain(mMainHandler, KVM_ID_ON_QUERY_PERPHERAL_RES);
        msg.arg1 = usb_status;
        msg.arg2 = vga_status;
        msg.sendToTarget();
    }

    private int onKvmSetParamRes(int result) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (final IRemoteDesktopListener l : mPluginListeners) {
            l.onKvmSetParamRes(result);
        }
        return 0;
    }

    /**
     * Unpacks the fields in the same order they were packed, ending with result.
     */
    private int onKvmQueryParamRes(final KvmControlParam obj) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (final IRemoteDesktopListener l : mPluginListeners) {
            l.onKvmQueryParamRes(obj.horizon, obj.vertical, obj.red, obj.green, obj.blue, obj.brightness, obj.contrast, obj.result);
        }
        return 0;
    }

    private int onKvmQueryPerpheralRes(final int usb_status, final int vga_status) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (final IRemoteDesktopListener l : mPluginListeners) {
            l.onKvmQueryPerpheralRes(usb_status, vga_status);
        }
        return 0;
    }

    /**
     * path goes to native code unchanged, and the native boolean is returned.
     */
    public boolean startRecord(String path) {
        return nativeStartRecord(path);
    }

    public boolean stopRecord() {
        return nativeStopRecord();
    }

    /**
     * result in arg1; arg2 is set to 0 and not read.
     */
    private void jniCallOnNotifyScreenRecord(int result) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_NOTIFY_SCREENRECORD, result, 0);
        msg.sendToTarget();
    }

    private int onNotifyScreenRecord(int result) {
        if (mPluginListeners == null) {
            return 0;
        }
        for (final IRemoteDesktopListener l : mPluginListeners) {
            l.onNotifyScreenRecord(result);
        }
        return 0;
    }

    public boolean rotateClientScreen() {
        return nativeRotateClientScreen();
    }

    public boolean enableClientIME(boolean b) {
        return nativeEnableClientIME(b);
    }

    public boolean queryClientIME() {
        return nativeQueryClientIME();
    }

    /**
     * result travels in arg1, and dispatchMessage routes it to onQueryClientIMERes.
     */
    private void jniCallOnQueryClientIMERes(int result) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_QUERY_CLIENTIME, result, 0);
        msg.sendToTarget();
    }

    void onQueryClientIMERes(int result) {
    }

    /**
     * result travels in arg1, and dispatchMessage routes it to onEnableClientIMERes.
     */
    private void jniCallOnEnableClientIMERes(int result) {
        Message msg = Message.obtain(mMainHandler, MSG_ID_ON_ENABLE_CLIENTIME, result, 0);
        msg.sendToTarget();
    }

    void onEnableClientIMERes(int result) {
    }

    public boolean MouseMoveRelative(boolean isRelativeMode) {
        return nativeMouseMoveRelative(isRelativeMode);
    }

    /**
     * Private native bindings, resolved in the libraries loaded by the static initializer. The
     * public wrappers above pass arguments by position, so parameter order must match the native
     * implementations.
     */
    private native boolean nativeIsChanged();

    private native Bitmap nativeGetBitmap();

    private native boolean nativeEnableControl(boolean benable);

    private native boolean nativeEnableMouseMove(boolean bEnable);

    private native boolean nativeReceiveImageData(boolean bReceive);

    private native boolean nativeSetCompression(int nFormat, int nQuality);

    private native boolean nativeSendHotKeyMessage(String key,String metastate);

    private native boolean nativeSendCtrlAltDel();

    private native boolean nativeSendWinL();

    private native boolean nativeOpenExplorer();

    private native boolean nativeSendKeyDown(String key,int metastate);

    private native boolean nativeSendKeyUp(String key,int metastate);

    private native boolean nativeSendStringMessage(String msg, int type);

    private native boolean nativeSendMouseLBDblclk(String metastate,int px, int py,
                                                   boolean isRelative);

    private native boolean nativeSendMouseLBDown(String metastate, int px, int py,
                                                 boolean isRelative);

    private native boolean nativeSendMouseLBUp(String metastate, int px, int py,
                                               boolean isRelative);

    private native boolean nativeSendMouseMBDblclk(String metastate, int px, int py,
                                                   boolean isRelative);

    private native boolean nativeSendMouseMBDown(String metastate, int px, int py,
                                                 boolean isRelative);

    private native boolean nativeSendMouseMBUp(String metastate, int px, int py,
                                               boolean isRelative);

    private native boolean nativeSendMouseRBDblclk(String metastate, int px, int py,
                                                   boolean isRelative);

    private native boolean nativeSendMouseRBDown(String metastate, int px, int py,
                                                 boolean isRelative);

    private native boolean nativeSendMouseRBUp(String metastate, int px, int py,
                                               boolean isRelative);

    private native boolean nativeSendMouseMove(String metastate, int px, int py,
                                               boolean isRelative);

    private native boolean nativeSendMouseWheel(String metastate, int px, int py,
                                                int delta, boolean isRelative);

    private native boolean nativeSendMouseHWheel(String metastate,int px, int py,
                                                 int delta, boolean isRelative);

    private native boolean nativeSendMouseHover(String metastate,int px, int py,
                                                boolean isRelative);

    private native boolean nativeSendTouchEvent(int Count, int x1, int y1,
                                                int isDown1, int trackid1, int x2, int y2, int isDown2,
                                                int trackid2);

    private native boolean nativeSendSingleTouch(int x, int y, int isdown,
                                                 int trackid);

    private native boolean nativeIsSupportBlackScreen();

    private native boolean nativeIsBlackScreen();

    private native int nativeEnableBlackScreen(boolean blackscreen);

    private native boolean nativeLogoffRemote();

    private native boolean nativeRestartRemote();

    private native boolean nativeShutdownRemote();

    private native int nativeGetDisplaySizeWidth();

    private native int nativeGetDisplaySizeHeight();

    private native DSPSetting nativeGetCurDisplaySetting();

    private native int nativeEnumDisplaySetting(DSPSetting[] pSet);

    private native boolean nativeChangeDisplaySetting(int width, int height, int bpp);

    private native int nativeGetTotalFrame();

    private native int nativeGetConsoleID();

    private native int nativeGetCurColor();

    private native boolean nativeSetColor(int color, boolean isAuto);

    private native boolean nativeRefresh();

    private native int nativeGetColor();

    private native UserItem[] nativeEnumUsers();

    private native boolean nativeSwitchUser(String name, int sid);

    private native int nativeGetScreenCount();

    private native boolean nativeSwitchScreen(int index);

    private native int nativeGetSupportBlackScreen();

    private native int nativeGetBlackScreen();

    private native int nativeGetScreenIndex();

    private native int nativeCreateCxxObject();

    private native long nativeGetSoundEvent();

    private native void nativeKvmSetParam(final int horizon, final int vertical, final int red, final int green, final int blue, final int brightness, final int contrast);

    private native void nativeKvmQueryParam();

    private native void nativeKvmQueryPerpheral();

    private native boolean nativeStartRecord(String path);

    private native boolean nativeStopRecord();

    private native boolean nativeSetControlMode(int type, int value);

    private native boolean nativeRotateClientScreen();

    private native boolean nativeEnableClientIME(boolean b);

    private native boolean nativeQueryClientIME();

    private native boolean nativeMouseMoveRelative(boolean isRelativeMode);

    /**
     * Single-method callback with the same shape as onEnumUserComplete, which onNotifyEnumUser
     * calls on each IRemoteDesktopListener.
     */
    public static interface OnEnumUserListener {

        void onEnumUserComplete();
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing
     * RemoteDesktopJni. It is used here only as the obj payload of the KVM query message.
     */
    class KvmControlParam {

        public int horizon;
        public int vertical;
        public int red;
        public int green;
        public int blue;
        public int brightness;
        public int contrast;
        public int result;

        /**
         * The no-argument form leaves all eight fields at 0.
         */
        public KvmControlParam() {
        }

        public KvmControlParam(int horizon, int vertical, int red, int green, int blue, int brightness, int contrast, int result) {
            this.horizon = horizon;
            this.vertical = vertical;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.brightness = brightness;
            this.contrast = contrast;
            this.result = result;
        }

    }

    /**
     * The KVM and record callback interfaces below have the same shapes as the calls made by the
     * matching dispatchers above.
     */
    public static interface OnKvmQueryPerpheralResListener {

        void onKvmQueryPerpheralRes(int usb_status, int vga_status);

    }

    public static interface OnKvmQueryParamResListener {

        void onKvmQueryParamRes(int horizon, int vertical, int red, int green, int blue, int brightness, int contrast, int result);

    }

    public static interface OnKvmSetParamResListener {

        void onKvmSetParamRes(int result);

    }

    public static interface OnNotifyScreenRecordListener {

        void onNotifyScreenRecord(int result);

    }

    /**
     * These receive booleans already converted from native ints, where only 1 means true.
     */
    public static interface OnGetSupportBlackScreenListener {

        void onGetSupportBlackScreen(boolean result);

    }

    public static interface OnGetBlackScreenListener {

        void onGetBlackScreen(boolean result);

    }

    static {
        // Runs once when the class is initialized, before any native method can be called, and
        // loads mp4v2 before remote_desktop.
        try {
            System.loadLibrary("mp4v2");
            System.loadLibrary("remote_desktop");
        } catch (Exception e) {
            // An Exception thrown by loading is printed and logged but not rethrown, so class
            // initialization still completes.
            e.printStackTrace();
            Log.i("AndroidSunlogin", "loadLibrary exception, error message: " + e.getMessage());
        }
    }

}
