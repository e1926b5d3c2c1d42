/*
 * Mutable holder of game settings. Its defaults are empty strings, logout supported, debug off,
 * portrait orientation and an empty Bundle for channel parameters. Values are read and written
 * through plain getters and setters with no validation. productId is also a public field, so it
 * can be changed without going through the setter.
 */
package com.bririrex.game.model;

import android.os.Bundle;

/**
 * contain all of game setting
 * 
 * 
 */
public class SGGameConfig {

	public String productId = "";

	private String location = "";

	private String advertiseId = "";

	private String signKey = "";

	private boolean isSupportLogout = true;

	private boolean debugState = false;

	/**
	 * Holds one of the SGConst orientation codes; setorientation accepts any int without checking
	 * it.
	 */
	private int orientation = SGConst.ORIENTATION_PORTRAIT;

	/**
	 * Starts as an empty Bundle, so getChannelParameter returns null only if setChannelParameter
	 * is given null. The setter stores the caller's Bundle itself, so later changes the caller
	 * makes to that Bundle show up here.
	 */
	private Bundle channelParameter = new Bundle();

	private String channelAnaDataKey = "";

	public String getAdvertiseId() {
		return advertiseId;
	}

	public String getChannelAnaDataKey() {
		return channelAnaDataKey;
	}

	public Bundle getChannelParameter() {
		return channelParameter;
	}

	public String getLocation() {
		return location;
	}

	public String getProductId() {
		return productId;
	}

	public String getSignKey() {
		return signKey;
	}

	public int getorientation() {
		return orientation;
	}

	public boolean isDebugState() {
		return debugState;
	}

	public boolean isSupportLogout() {
		return isSupportLogout;
	}

	public void setAdvertiseId(final String advertiseId) {
		this.advertiseId = advertiseId;
	}

	public void setChannelAnaDataKey(final String channelAnaDataKey) {
		this.channelAnaDataKey = channelAnaDataKey;
	}

	public void setChannelParameter(final Bundle channelParameter) {
		this.channelParameter = channelParameter;
	}

	public void setDebugState(final boolean debugState) {
		this.debugState = debugState;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public void setProductId(final String productId) {
		this.productId = productId;
	}

	public void setSignKey(final String signKey) {
		this.signKey = signKey;
	}

	public void setSupportLogout(final boolean isSupportLogout) {
		this.isSupportLogout = isSupportLogout;
	}

	public void setorientation(final int orientation) {
		this.orientation = orientation;
	}

}
