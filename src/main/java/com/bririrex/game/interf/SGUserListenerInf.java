/*
 * Set through setUserListener; in the linyou test, onLogin gets a JSON message holding a non-empty
 * token.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGUserListenerInf {
	void onLogin(SGResult result);

	void onLogout(SGResult result);
}
