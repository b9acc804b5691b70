/*
 * Receives state changes from the sound plugin as an int state and an int error code.
 */
package com.brivatia.sunlogin.plugin.remotesoundchat;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * 远程声音插件的事件监听
 */
public interface IRemoteSoundChatListener extends JavaPlugin.IPluginListener {

	void onStatusChanged(int state, int error);
}
