/*
 * Gives the interface layer one lazily created access point to the remote desktop plugin. Every
 * method forwards to the RemoteDesktopJni singleton, which it fetches again on each call, and
 * returns that result unchanged, so this class holds no state beyond its own instance. The calls
 * cover listener registration, connect and cancel, screen and user queries, mouse and key input,
 * hot keys, remote restart and shutdown, the sound event address and video recording. The three
 * UpDown methods choose the native down or up call from one boolean.
 */
package com.brivatia.sunlogin.manager;

import android.content.Context;
import android.graphics.Point;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;

/**
 * 远程桌面插件的管理：界面层经它连接插件、收发事件和发送鼠标键盘操作
 */
public class DesktopPluginManager {

	/**
	 * volatile makes sure the double-checked locking in getInstance hands other threads a fully
	 * built instance.
	 */
	private static volatile DesktopPluginManager instance;

	private DesktopPluginManager() {
	}

	public static DesktopPluginManager getInstance() {
		// The outer check skips the lock once the instance exists. The inner check, made under the
		// lock, stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (DesktopPluginManager.class) {
				if (instance == null) {
					instance = new DesktopPluginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Looked up on every call rather than cached, so this class always uses whatever
	 * RemoteDesktopJni.getInstance returns at that moment.
	 */
	public RemoteDesktopJni getDesktopJni() {
		return RemoteDesktopJni.getInstance();
	}

	public void initialize(Context context) {
		getDesktopJni().initialize(context);
	}

	public boolean addConnectorListener(JavaPlugin.IConnectorListener listener) {
		return getDesktopJni().addConnectorListener(listener);
	}

	public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
		return getDesktopJni().removeConnectorListener(listener);
	}

	public boolean addPluginListener(IRemoteDesktopListener listener) {
		return getDesktopJni().addPluginListener(listener);
	}

	public boolean removePluginListener(IRemoteDesktopListener listener) {
		return getDesktopJni().removePluginListener(listener);
	}

	/**
	 * 连接插件，成功返回true
	 */
	public boolean connectPlugin(PluginParam pluginParam) {
		return getDesktopJni().connectPlugin(pluginParam);
	}

	public boolean cancelPlugin() {
		return getDesktopJni().cancelPlugin();
	}

	public boolean enableControl(boolean enable) {
		return getDesktopJni().EnableControl(enable);
	}

	/**
	 * 鼠标使用相对坐标移动
	 */
	public boolean mouseMoveRelative(boolean isRelativeMode) {
		return getDesktopJni().MouseMoveRelative(isRelativeMode);
	}

	public Point getDisplaySize() {
		return getDesktopJni().GetDisplaySize();
	}

	public int getScreenCount() {
		return getDesktopJni().GetScreenCount();
	}

	public int getScreenIndex() {
		return getDesktopJni().getScreenIndex();
	}

	public boolean switchScreen(int index) {
		return getDesktopJni().SwitchScreen(index);
	}

	public UserItem[] enumUsers() {
		return getDesktopJni().EnumUsers();
	}

	public boolean switchUser(String user, int sessionId) {
		return getDesktopJni().SwitchUser(user, sessionId);
	}

	/**
	 * Coordinates, metaState and the isRelative flag pass through unchanged; this layer does no
	 * coordinate conversion.
	 */
	public boolean sendMouseHover(String metaState, int x, int y, boolean isRelative) {
		return getDesktopJni().SendMouseHover(metaState, x, y, isRelative);
	}

	public boolean sendMouseMove(String metaState, int x, int y, boolean isRelative) {
		return getDesktopJni().SendMouseMove(metaState, x, y, isRelative);
	}

	public boolean sendMouseWheel(String metaState, int x, int y, int delta, boolean isRelative) {
		return getDesktopJni().SendMouseWheel(metaState, x, y, delta, isRelative);
	}

	/**
	 * 左键按下（isDown）或抬起
	 */
	public boolean sendMouseLBUpDown(String metaState, int x, int y, boolean isRelative, boolean isDown) {
		// For example, isDown = true calls SendMouseLBDown and false calls SendMouseLBUp, both
		// with the same coordinates and flags.
		return isDown ? getDesktopJni().SendMouseLBDown(metaState, x, y, isRelative)
				: getDesktopJni().SendMouseLBUp(metaState, x, y, isRelative);
	}

	/**
	 * 右键按下（isDown）或抬起
	 */
	public boolean sendMouseRBUpDown(String metaState, int x, int y, boolean isRelative, boolean isDown) {
		return isDown ? getDesktopJni().SendMouseRBDown(metaState, x, y, isRelative)
				: getDesktopJni().SendMouseRBUp(metaState, x, y, isRelative);
	}

	/**
	 * 按键按下（isDown）或抬起
	 */
	public boolean sendKeyUpDown(String key, int metaState, boolean isDown) {
		// Unlike the mouse calls, which take metaState as a String, key calls take it as an int.
		return isDown ? getDesktopJni().SendKeyDown(key, metaState)
				: getDesktopJni().SendKeyUp(key, metaState);
	}

	/**
	 * 组合键，如 ("D", "LWIN")
	 */
	public boolean sendHotKeyMessage(String key, String metaState) {
		// Both arguments are key-name strings; the example pairs a letter with a modifier name.
		return getDesktopJni().SendHotKeyMessage(key, metaState);
	}

	public boolean sendWinL() {
		return getDesktopJni().SendWinL();
	}

	public boolean sendCtrlAltDel() {
		return getDesktopJni().SendCtrlAltDel();
	}

	public boolean restartRemote() {
		return getDesktopJni().RestartRemote();
	}

	public boolean shutdownRemote() {
		return getDesktopJni().ShutdownRemote();
	}

	/**
	 * 远程桌面的声音事件对象地址，交给声音插件
	 */
	public long getSoundEvent() {
		// Returns a native address as a long; SoundPluginManager.setSoundEvent accepts this kind
		// of value.
		return getDesktopJni().getSoundEvent();
	}

	public boolean startRecordVideo(String path) {
		// The path goes to the native layer as given; the boolean it returns is the result.
		return getDesktopJni().startRecord(path);
	}

	public boolean stopRecordVideo() {
		return getDesktopJni().stopRecord();
	}
}
