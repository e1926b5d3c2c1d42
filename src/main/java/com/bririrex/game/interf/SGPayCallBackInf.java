/*
 * Receives the outcome of payFixed; in the linyou test, the result arrives with code -990000.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGPayCallBackInf {
	void onPay(SGResult result);
}
