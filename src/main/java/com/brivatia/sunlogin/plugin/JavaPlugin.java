/*
 * Base for native-backed plugins: it connects and disconnects a plugin through native calls and
 * relays connection state events from native code to registered connector listeners. Native code
 * calls jniCallOnConnectorOnEvent, which hands state and error to postMainThread under
 * MSG_ID_CONNECTEVENT. onDispatchMessage then routes that message to onConnectorOnEvent, which
 * calls each listener. The plugin_interface library is loaded when the class is initialized.
 */
package com.brivatia.sunlogin.plugin;

import android.os.Message;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.jni.JavaCxxManager;

import java.util.ArrayList;

public abstract class JavaPlugin extends JavaCxxManager
{
	public static final String TAG = "AndroidSunlogin"; // $NON-NLS-1$

	public static interface IPluginListener extends com.brivatia.sunlogin.jni.IPluginListener
	{
	}
	
	public static interface IConnectorListener extends com.brivatia.sunlogin.jni.IConnectorListener
	{
	}

	/**
	 * Returns false for null and for a listener already present by equals; otherwise it appends
	 * and returns the list's add result.
	 */
	public boolean addConnectorListener(IConnectorListener listener) {
		if (null == listener) {
			return false;
		}

		if (getConnectorListeners().contains(listener)) {
			return false;
		}

		return getConnectorListeners().add(listener);
	}

	/**
	 * Returns false for null or for a listener that is not registered.
	 */
	public boolean removeConnectorListener(IConnectorListener listener) {
		if (null == listener) {
			return false;
		}

		if (!getConnectorListeners().contains(listener)) {
			return false;
		}

		return getConnectorListeners().remove(listener);
	}
	
	private ArrayList<IConnectorListener> mConnectorListeners;
	/**
	 * The list is created on the first add or remove, so the field stays null until then;
	 * onConnectorOnEvent checks for that null itself instead of calling this getter.
	 */
	private ArrayList<IConnectorListener> getConnectorListeners() {
		if (null == mConnectorListeners) {
			mConnectorListeners = new ArrayList<IConnectorListener>();
		}

		return mConnectorListeners;
	}

	public JavaPlugin() {
		super();
		onWeakCxxRef();
	}
	
	@Override
	protected void finalize() {
		super.finalize();
	}

	/**
	 * 连接插件，成功返回true
	 * 
	 * @param pluginParam
	 */
	public boolean connectPlugin(PluginParam pluginParam) {
		// Success means the native call returned 0, and any other code gives false. pluginParam
		// must not be null, and its p2p service value fills the native p2pIp argument.
		return 0 == nativeConnectPlugin(
			pluginParam.getAddress(),
				pluginParam.getSession(),
				pluginParam.getRemoteIp(),
				pluginParam.getP2pService(),
				pluginParam.getP2pSid(),
				pluginParam.isAllowKcp());
	}
	
	/**
	 * 相当于{@link JavaPlugin#disconnectPlugin}
	 */
	public boolean cancelPlugin() {
		return disconnectPlugin();
	}
	
	public boolean disconnectPlugin() {
		return 0 == nativeDisconnectPlugin();
	}

	/**
	 * Walks from the last index down, so a listener that removes itself in its callback does not
	 * shift the entries still to be visited. The method always returns 0.
	 */
	protected int onConnectorOnEvent(int state, int error) {
		int listSize = null == mConnectorListeners ? 0 : mConnectorListeners.size();
		for (int i = listSize-1; i >= 0; i--) {
			IConnectorListener l = mConnectorListeners.get(i);
			int tempState = state;
			int tempError = error;
			l.onStatusChanged(tempState, tempError);
		}
		return 0;
	}

	@Override
	protected boolean onDispatchMessage(Message msg) {
		switch (msg.what) {
		// This id is consumed here; every other id goes to the superclass.
		case MSG_ID_CONNECTEVENT:
			onConnectorOnEvent(msg.arg1, msg.arg2);
			return true;
		default:
			break;
		}

		return super.onDispatchMessage(msg);
	}
	
	/**
	 * Called from native code; state and error ride in arg1 and arg2, and onDispatchMessage reads
	 * them back in that order.
	 */
	protected void jniCallOnConnectorOnEvent(int state, int error) {
		postMainThread(MSG_ID_CONNECTEVENT, state, error, null);
	}

	/**
	 * Returns the PluginUtil class object, whose private static jni-prefixed helpers are reached
	 * only through reflection or JNI.
	 */
	private static Class<?> jniGetPluginUtil() {
		return PluginUtil.class;
	}

	protected native int nativeConnectPlugin(String address, String session, String remoteIp, String p2pIp, String p2pSid, boolean allowKcp);

	protected native int nativeDisconnectPlugin();

	/**
	 * Kept apart from the id 1001 that FileTransferJni uses on its own handler.
	 */
	private static final int MSG_ID_CONNECTEVENT = 1000;

	static {
		System.loadLibrary("plugin_interface"); // $NON-NLS-1$
	}
}
