/*
 * Mirrors the host activity's callbacks so that GameSdkManager can forward each one to the current
 * channel's stub; SGActivityStubBase implements all of them with empty bodies.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The host activity's lifecycle, handed on to the channel.
 */
public interface SGActivityStubInf {
	void onCreate(Activity activity);

	/**
	 * This second onCreate also takes the saved-state Bundle; GameSdkManager forwards only the
	 * one-argument form.
	 */
	void onCreate(Activity activity, Bundle bundle);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onNewIntent(Intent intent);
}
