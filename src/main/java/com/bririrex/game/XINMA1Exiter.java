/*
 * Exit handler for XINMA1 that offers no exit screen of its own: it reports no third-party exit
 * view and tells the callback that none is provided.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;

public class XINMA1Exiter implements SGExiterInf {

	@Override
	public boolean has3rdExitView(Activity activity) {
		return false;
	}

	@Override
	public void exit(Activity activity, SGExitCallbackInf callbackInf) {
		callbackInf.onNo3rdExiterProvide();
	}

}
