/*
 * Forwards host Activity lifecycle events to LinYouGameSDK after the base stub has handled them,
 * and on create builds a LinYouGameSetting from the global SGVar values and starts SDK
 * initialization. The outcome of initialization comes back later through
 * LinYouCallBackRouter.sdkCallBack, which relays it to SGGameProxy.initCallBack. If setup throws,
 * CODE_UNKNOWN_ERR is reported through that same proxy call instead. The adapter is a lazily
 * created singleton. Each lifecycle method calls super first, so the base class sees every event
 * before the SDK does.
 */
package com.bririrex.game.factory;

import android.app.Activity;
import android.os.Bundle;

import com.linyou.sdk.LinYouGameSDK;
import com.linyou.sdk.model.LinYouGameSetting;
import com.bririrex.game.SGActivityStubBase;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public final class LinYouActivityAdapter extends SGActivityStubBase {

	private static LinYouActivityAdapter instance = null;

	/**
	 * Creates the single shared instance on the first call and returns that same object on every
	 * later call.
	 */
	public static LinYouActivityAdapter getInstance() {
		if (instance == null) {
			instance = new LinYouActivityAdapter();
		}
		return instance;
	}

	/**
	 * 初始化SDK
	 */
	@Override
	public final void onCreate(Activity act) {
		super.onCreate(act);
		LinYouGameSDK.getInstance().onCreate(act);

		final LinYouCallBackRouter callBackRouter = LinYouCallBackRouter.getInstance();

		try {
			LinYouGameSetting setting = new LinYouGameSetting();
			setting.setGameId(SGVar.productId);
			setting.setSignKey(SGVar.signKey);
			setting.setSupportLogout(SGVar.isSupportLogout);
			// Only ORIENTATION_LANDSCAPE is passed on as landscape; PORTRAIT, ORIENTATION_AUTO and
			// any other value are all sent to the SDK as portrait.
			if (SGVar.orientation == SGConst.ORIENTATION_LANDSCAPE) {
				setting.setOrientation(SGConst.ORIENTATION_LANDSCAPE);
			} else {
				setting.setOrientation(SGConst.ORIENTATION_PORTRAIT);
			}

			LinYouGameSDK.getInstance().init(act, setting, callBackRouter.sdkCallBack);
		} catch (Exception ex) {
			// Any exception while building the settings or calling init is turned into a
			// CODE_UNKNOWN_ERR result, so the game gets an init callback instead of the exception.
			SGResult r = SGResult.withCode(SGConst.CODE_UNKNOWN_ERR);
			SGGameProxy.instance().initCallBack(r);
		}

	}

	@Override
	public void onCreate(Activity act, Bundle savedInstanceState) {
		super.onCreate(act, savedInstanceState);
		// Runs the base two-argument onCreate for the Bundle and then the one-argument version, so
		// SDK setup is the same with or without saved state and both base onCreate overloads run.
		onCreate(act);
	}

	@Override
	public void onDestroy(Activity act) {
		super.onDestroy(act);
		LinYouGameSDK.getInstance().onDestroy(act);
	}

	@Override
	public void onPause(Activity act) {
		super.onPause(act);
		LinYouGameSDK.getInstance().onPause(act);
	}

	@Override
	public void onRestart(Activity act) {
		super.onRestart(act);
		LinYouGameSDK.getInstance().onRestart(act);
	}

	@Override
	public void onResume(Activity act) {
		super.onResume(act);
		LinYouGameSDK.getInstance().onResume(act);
	}

	@Override
	public void onStart(Activity act) {
		super.onStart(act);
		LinYouGameSDK.getInstance().onStart(act);
	}

	@Override
	public void onStop(Activity act) {
		super.onStop(act);
		LinYouGameSDK.getInstance().onStop(act);
	}

}
