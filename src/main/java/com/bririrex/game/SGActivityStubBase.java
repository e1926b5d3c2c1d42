/*
 * An SGActivityStubInf that a channel's activity stub can extend. GameSdkManager forwards each
 * host activity callback to the stub, and any callback a subclass leaves alone ends here with no
 * effect.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.game.interf.SGActivityStubInf;

/**
 * Does nothing for each lifecycle call; a channel overrides the ones its SDK needs.
 */
public class SGActivityStubBase implements SGActivityStubInf {

	@Override
	public void onCreate(Activity activity) {
	}

	/**
	 * Both onCreate forms are empty, so a subclass has to override whichever form its caller uses.
	 */
	@Override
	public void onCreate(Activity activity, Bundle bundle) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
