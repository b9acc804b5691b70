package com.brivatia.sunlogin.plugin.remotedesktop;

/**
 * 远程主机的显示设置（由C++层创建并填写）
 */
public class DSPSetting {
}
