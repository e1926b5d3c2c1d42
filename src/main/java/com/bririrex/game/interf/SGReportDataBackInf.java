/*
 * Receives the result of GameSdkManager.reportOptData, which travels in the SGRoleParam handed to
 * the user manager.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGReportDataBackInf {
	void onCallBack(SGResult result);
}
