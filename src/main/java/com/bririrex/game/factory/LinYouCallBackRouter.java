/*
 * Translates the integer action codes that LinYouGameSDK passes to a single ILinYouCallBack into
 * framework SGResult events. Init results go to SGGameProxy, login and logout go to
 * LinYouUserAdapter.userListener, and payment outcomes go to LinYouChargerAdapter.payCallback. The
 * listener and the pay callback are static fields assigned by setUserListener and payFixed, so
 * each must be set before the matching SDK event arrives.
 */
package com.bririrex.game.factory;

import android.os.Bundle;

import com.linyou.sdk.interfaces.ILinYouCallBack;
import com.linyou.sdk.model.LinYouUser;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;

public final class LinYouCallBackRouter {
	private static LinYouCallBackRouter instance = null;

	public static LinYouCallBackRouter getInstance() {
		if (instance == null) {
			instance = new LinYouCallBackRouter();
		}
		return instance;
	}

	/**
	 * Package-private so that LinYouActivityAdapter can pass it into the SDK init call.
	 */
	ILinYouCallBack sdkCallBack = new ILinYouCallBack() {

		@Override
		public void callBack(int action, Object data) {
			// Failure text used when an error action carries null data.
			String msg = "未知错误";
			switch (action) {
			case -1: // 初始失败
				if (data != null) {
					msg = (String) data;
				}
				SGGameProxy.instance().initCallBack(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
				break;
			case 1: // 初始成功
				SGGameProxy.instance().initCallBack(SGResult.withCode(SGConst.CODE_SUCC));
				break;

			case 2: // 登陆成功
				// The login data is cast to LinYouUser, and only its token is put into the Bundle
				// that SGGameProxy turns into the success message.
				LinYouUser userInfo = (LinYouUser) data;
				Bundle userParam = new Bundle();
				userParam.putString("token", userInfo.getToken());
				String loginSuccStr = SGGameProxy.instance().getLoginSuccString(userParam);
				LinYouUserAdapter.userListener.onLogin(SGResult.withCodeMsg(SGConst.CODE_SUCC, loginSuccStr));
				break;
			case -3:
				LinYouUserAdapter.userListener.onLogout(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
				break;

			case 3: // 登出成功
				LinYouUserAdapter.userListener.onLogout(SGResult.withCode(SGConst.CODE_SUCC));
				break;
			case 4:// 支付成功
				if (LinYouChargerAdapter.payCallback != null)
					LinYouChargerAdapter.payCallback.onPay(SGResult.withCode(SGConst.CODE_SUCC));
				break;
			case -4:// 支付失败
			// Action 5 falls through and is handled like -4: the data string, when present,
			// becomes the failure message.
			case 5:
				if (data != null) {
					msg = (String) data;
				}
				if (LinYouChargerAdapter.payCallback != null)
					LinYouChargerAdapter.payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
				break;
			default:
			}
		}

	};

}
