/*
 * Each constant carries a Chinese display name that getName returns; handle() passes the constant
 * on to the channel.
 */
package com.bririrex.game.model;

/**
 * The channel features a game reaches through handle().
 */
public enum InterType {
	BULUO("部落"),
	PUBLIC_ACCOUNT("公众号"),
	OPEN_NAVERCAFE("社区");

	private final String name;

	InterType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
