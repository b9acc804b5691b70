package com.brivatia.sunlogin.plugin.portforward;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * 端口转发插件的事件监听
 */
public interface IPortForwardListener extends JavaPlugin.IPluginListener {
}
