/*
 * Result callback for handle() and for the overseas social calls, given one SGResult.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGCallBackInf {
	void callback(SGResult result);
}
