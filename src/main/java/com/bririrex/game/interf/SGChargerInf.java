/*
 * A channel's payment entry; GameSdkManager calls only payFixed, with an SGPayParam that it
 * builds.
 */
package com.bririrex.game.interf;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

public interface SGChargerInf {
	void payFixed(Context ctx, SGPayParam param);

	void payUnFixed(Context ctx, SGPayParam param);
}
