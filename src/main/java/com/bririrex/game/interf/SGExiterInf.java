/*
 * A channel's exit flow: exit reports back through SGExitCallbackInf, and GameSdkManager calls
 * only exit.
 */
package com.bririrex.game.interf;

import android.app.Activity;

public interface SGExiterInf {
	boolean has3rdExitView(Activity activity);

	void exit(Activity activity, SGExitCallbackInf callbackInf);
}
