/*
 * Lets a listener hear about a newly arrived file, which is identified only by an int attribute.
 */
package com.brivatia.sunlogin.plugin.filetransfer;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * 文件传输插件的事件监听
 */
public interface IFileTransferListener extends JavaPlugin.IPluginListener {

	void onNewFileArrived(int attr);
}
