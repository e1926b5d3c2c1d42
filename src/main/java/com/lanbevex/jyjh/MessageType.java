/*
 * method holds the exact script method name that U3DInterface.SendMessage passes to
 * UnitySendMessage, so each string must match the name of the receiving method.
 */
package com.lanbevex.jyjh;

/**
 * Messages to the game, each naming the script method that receives it.
 */
public enum MessageType {
	ON_LOGIN("OnLogin"),
	ON_LOGOUT("OnLogout"),
	ON_CHANGE_USER("OnChangeUser"),
	ON_CLICK_RETRY("OnClickRetry"),
	ON_GET_INFO("OnGetInfo"),
	ON_CHANGE_NET_STATE("OnChangeNetState");

	public final String method;

	MessageType(String method) {
		this.method = method;
	}
}
