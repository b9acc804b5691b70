/*
 * Holds the parameters for connecting a plugin. Address and session stay null until they are set,
 * while the remote IP, P2P service and P2P session start as empty strings and KCP starts allowed.
 */
package com.brivatia.sunlogin.bean;

/**
 * 插件连接参数：登录地址、会话，及可选的远端IP、P2P服务与会话、是否允许KCP
 */
public class PluginParam {

	private String address;
	private String session;
	/**
	 * Empty-string defaults mean these getters return a non-null value even when nothing was
	 * assigned.
	 */
	private String remoteIp = "";
	private String p2pService = "";
	private String p2pSid = "";
	private boolean allowKcp = true;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public String getP2pService() {
		return p2pService;
	}

	public String getP2pSid() {
		return p2pSid;
	}

	public boolean isAllowKcp() {
		return allowKcp;
	}

	public void setAllowKcp(boolean allowKcp) {
		this.allowKcp = allowKcp;
	}
}
