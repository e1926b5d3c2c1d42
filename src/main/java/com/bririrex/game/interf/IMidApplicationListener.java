/*
 * Callback contract through which an intermediate Application passes its create, base-context
 * attach and configuration-change events on to a listener.
 */
package com.bririrex.game.interf;

import android.content.Context;
import android.content.res.Configuration;

/* 中间Application的回调接口 */
public interface IMidApplicationListener {
	void onMidCreate(Context context);

	void onMidAttachBaseContext(Context context);
	
	void onMidConfigurationChanged(Configuration newConfig);
}
