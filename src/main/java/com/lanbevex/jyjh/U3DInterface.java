/*
 * Sends every message to the SDKManager game object through UnitySendMessage, turning a null
 * argument into an empty string; SendMessage takes the method name from the MessageType.
 */
package com.lanbevex.jyjh;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the game object whose scripts listen for the SDK.
 */
public class U3DInterface {
	public static final String GAME_OBJECT = "SDKManager";

	public static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, arg == null ? "" : arg);
	}

	public static void SendMessage(MessageType type, String msg) {
		Call(type.method, msg);
	}
}
