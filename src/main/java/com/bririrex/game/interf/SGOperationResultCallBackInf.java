/*
 * Single-method callback that receives an UpdateInfo when an operation finishes.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.UpdateInfo;

public interface SGOperationResultCallBackInf {
	public void onResult(UpdateInfo result);
}
