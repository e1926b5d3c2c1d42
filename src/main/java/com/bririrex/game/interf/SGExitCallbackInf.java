/*
 * Tells the game how exit ended; GameSdkManager.exit calls onNo3rdExiterProvide itself when no
 * exiter is set.
 */
package com.bririrex.game.interf;

public interface SGExitCallbackInf {
	/** The channel has no exit view of its own: the game asks the player itself. */
	void onNo3rdExiterProvide();

	/** The channel's exit view confirmed the exit. */
	void onExit();
}
