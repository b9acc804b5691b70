package com.brivatia.sunlogin.jni;

/**
 * 插件连接状态监听
 */
public interface IConnectorListener {

	/**
	 * @param state 连接状态，见 {@link com.brivatia.sunlogin.plugin.ConnectStatus}
	 * @param error 错误码
	 */
	void onStatusChanged(int state, int error);
}
