/*
 * Static fields shared across the SDK, readable and writable from anywhere without
 * synchronisation, so each holds whatever value was last written to it.
 */
package com.bririrex.game.model;

import android.os.Bundle;

/**
 * The SDK's shared state: the game's configuration from initWithConfig and the signed-in user.
 */
public class SGVar {
	public static SGGameConfig gameConfig;
	public static String location = SGConst.S_EMPTY;
	public static String productId = SGConst.S_EMPTY;
	public static String signKey = SGConst.S_EMPTY;
	public static int orientation = SGConst.ORIENTATION_PORTRAIT;
	public static boolean enableDebug = false;
	public static String dataAnaChannel = SGConst.S_EMPTY;
	public static Bundle snsChannelParameter = new Bundle();
	public static boolean isSupportLogout = true;

	public static String advertiseId = SGConst.S_EMPTY;
	public static String adChannelChildId = SGConst.S_EMPTY;
	public static String version = SGConst.S_EMPTY;
	/**
	 * The only string here with a non-empty default: until a config sets another channel, readers
	 * see linyou, which the test checks after initialising with a product id that has no
	 * properties file.
	 */
	public static String channel = "linyou";
	public static String partner = SGConst.S_EMPTY;

	/**
	 * Both flags start false, and nothing in this class sets them.
	 */
	public static boolean platformHasInit = false;
	public static boolean serverHasInit = false;
	public static String serverId = SGConst.S_EMPTY;
	public static String serverName = SGConst.S_EMPTY;
	public static String productName = SGConst.S_EMPTY;
	public static String coinName = SGConst.S_EMPTY;

	/** Extra fields every order carries. */
	public static Bundle extBundle = new Bundle();

	/**
	 * One shared user object; GameSdkManager.setUid writes its uid.
	 */
	public static SGUser meUser = new SGUser();
}
