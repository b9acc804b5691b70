/*
 * Gathers all remote desktop callbacks into one interface by extending the plugin listener marker
 * and seven RemoteDesktopJni listener interfaces. One object passed to addPluginListener therefore
 * receives frame, screen, display, user, screen-record and Kvm events.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * 远程桌面插件的事件监听
 */
public interface IRemoteDesktopListener extends JavaPlugin.IPluginListener,
		RemoteDesktopJni.OnEnumUserListener,
		RemoteDesktopJni.OnGetBlackScreenListener,
		RemoteDesktopJni.OnGetSupportBlackScreenListener,
		RemoteDesktopJni.OnNotifyScreenRecordListener,
		RemoteDesktopJni.OnKvmSetParamResListener,
		RemoteDesktopJni.OnKvmQueryParamResListener,
		RemoteDesktopJni.OnKvmQueryPerpheralResListener {

	void onNewFrame(int nError);

	void onEnumScreen(int numbers);

	void onKickUser(int nError);

	int onDisplayChanged(int width, int height, int bpp);

	int onSwitchScreenEvent(int errorcode);

	void OnScreenResolutionListReceived();
}
