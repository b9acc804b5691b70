/*
 * Gives callers one lazily created access point to the remote sound plugin. Each method forwards
 * to the RemoteSoundChatJni singleton, fetched again on each call, and returns its result. The
 * sound event address links this plugin to remote desktop: DesktopPluginManager.getSoundEvent
 * returns such an address, and setSoundEvent passes it on here.
 */
package com.brivatia.sunlogin.manager;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSoundChatListener;
import com.brivatia.sunlogin.plugin.remotesoundchat.RemoteSoundChatJni;

/**
 * 远程声音插件的管理
 */
public class SoundPluginManager {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile SoundPluginManager instance;

	private SoundPluginManager() {
	}

	public static SoundPluginManager getInstance() {
		if (instance == null) {
			synchronized (SoundPluginManager.class) {
				if (instance == null) {
					instance = new SoundPluginManager();
				}
			}
		}
		return instance;
	}

	private RemoteSoundChatJni getSoundJni() {
		return RemoteSoundChatJni.getInstance();
	}

	public boolean addPluginListener(IRemoteSoundChatListener listener) {
		return getSoundJni().addPluginListener(listener);
	}

	public boolean removePluginListener(IRemoteSoundChatListener listener) {
		return getSoundJni().removePluginListener(listener);
	}

	public boolean removeConnectorListener(JavaPlugin.IConnectorListener listener) {
		return getSoundJni().removeConnectorListener(listener);
	}

	/**
	 * 连接插件，成功返回true
	 */
	public boolean connectPlugin(PluginParam pluginParam) {
		return getSoundJni().connectPlugin(pluginParam);
	}

	public boolean cancelPlugin() {
		return getSoundJni().cancelPlugin();
	}

	/**
	 * Capture start and stop return the native result; nothing here records whether capture is
	 * running.
	 */
	public boolean startCapture() {
		return getSoundJni().startCapture();
	}

	public boolean stopCapture() {
		return getSoundJni().stopCapture();
	}

	/**
	 * 设置远程桌面的声音事件对象地址，0 表示不再关联
	 */
	public void setSoundEvent(long evtPtr) {
		getSoundJni().setSoundEvent(evtPtr);
	}
}
