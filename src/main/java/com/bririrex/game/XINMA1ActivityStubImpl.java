/*
 * Activity lifecycle hooks for the XINMA1 channel. Each hook runs the SGActivityStubBase behavior
 * and logs. Most hooks then forward the event to QuickGameManager, while onRestart only logs. Both
 * onCreate variants initialize XINMA1Wrapper with the activity before telling QuickGameManager.
 * SGGameProxy builds this class by reflection when the channel upper-cases to XINMA1; that object
 * is separate from the singleton that instance() returns.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quickgame.android.sdk.QuickGameManager;
import com.bririrex.game.utils.SGLog;

public class XINMA1ActivityStubImpl extends SGActivityStubBase {

	private static XINMA1ActivityStubImpl uniqueInstance = null;

	/**
	 * 获取单例类对象
	 */
	public static XINMA1ActivityStubImpl instance() {
		// The singleton is created lazily on the first instance() call.
		if (uniqueInstance == null) {
			uniqueInstance = new XINMA1ActivityStubImpl();
		}
		return uniqueInstance;
	}

	@Override
	public void onCreate(Activity activity, Bundle bundle) {
		super.onCreate(activity, bundle);
		SGLog.e("===onCreate==bundle");
		// Both onCreate overloads use the same order: the wrapper first, then QuickGameManager.
		XINMA1Wrapper.instance().init(activity);
		QuickGameManager.getInstance().onCreate(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		SGLog.e("===onCreate==");
		XINMA1Wrapper.instance().init(activity);
		QuickGameManager.getInstance().onCreate(activity);
	}

	@Override
	public void onStart(Activity ctx) {
		super.onStart(ctx);
		SGLog.e("===onStart==");
		QuickGameManager.getInstance().onStart(ctx);
	}

	@Override
	public void onRestart(Activity ctx) {
		super.onRestart(ctx);
		SGLog.e("===onRestart==");
	}

	@Override
	public void onPause(Activity ctx) {
		super.onPause(ctx);
		SGLog.e("===onPause==");
		QuickGameManager.getInstance().onPause(ctx);
	}

	@Override
	public void onResume(Activity ctx) {
		super.onResume(ctx);
		SGLog.e("===onResume==");
		QuickGameManager.getInstance().onResume(ctx);
	}

	@Override
	public void onStop(Activity ctx) {
		super.onStop(ctx);
		SGLog.e("===onStop==");
		QuickGameManager.getInstance().onStop(ctx);
	}

	@Override
	public void onDestroy(Activity ctx) {
		super.onDestroy(ctx);
		SGLog.e("===onDestroy==");
		QuickGameManager.getInstance().onDestroy(ctx);
	}

	@Override
	public void onActivityResult(final Activity ctx, final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(ctx, requestCode, resultCode, data);
		SGLog.e("===onActivityResult==");
		// runOnUiThread runs the forwarding immediately when called on the UI thread and queues it
		// otherwise; the parameters are final so the Runnable can capture them.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QuickGameManager.getInstance().onActivityResult(requestCode, resultCode, data);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SGLog.e("===onRequestPermissionsResult==");
		// Here the SDK is told first and super runs last, the reverse of the other hooks.
		QuickGameManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
