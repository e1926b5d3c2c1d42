/*
 * Carried by the SGRoleParam of createRole and upgradeRole, with one method for each of the two
 * role calls.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGRoleOptCallBackInf {
	void onCreate(SGResult result);

	void onUpgrade(SGResult result);
}
