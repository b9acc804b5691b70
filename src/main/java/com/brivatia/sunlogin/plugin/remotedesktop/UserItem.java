/*
 * Read-only view of one session: there are only getters, so the id and type are set outside Java
 * code.
 */
package com.brivatia.sunlogin.plugin.remotedesktop;

/**
 * 远程主机上的一个用户会话（由C++层创建并填写）
 */
public class UserItem {

	private int userid;
	/** 1: 控制台会话，其他: 终端会话 */
	private int usertype;

	public int getUserid() {
		return userid;
	}

	public int getUsertype() {
		return usertype;
	}
}
