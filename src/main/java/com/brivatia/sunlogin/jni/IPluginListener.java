package com.brivatia.sunlogin.jni;

/**
 * 插件事件监听的标记接口，各插件的监听接口由它派生
 */
public interface IPluginListener {
}
