/*
 * Handles fixed-price purchases by copying SGPayParam fields into a LinYouPayInfo and starting the
 * SDK pay flow. The outcome arrives later as action 4 or -4 and is delivered to the static
 * payCallback saved at the start of payFixed. Because payCallback is one static field, starting a
 * second payment before the first one finishes replaces the callback that the first result will
 * reach.
 */
package com.bririrex.game.factory;

import android.app.Activity;
import android.content.Context;

import com.linyou.sdk.LinYouGameSDK;
import com.linyou.sdk.interfaces.ILinYouCallBack;
import com.linyou.sdk.model.LinYouPayInfo;
import com.bririrex.game.SGChargerCommon;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;

public final class LinYouChargerAdapter extends SGChargerCommon {
	private static LinYouChargerAdapter instance;
	public static SGPayCallBackInf payCallback;

	public static LinYouChargerAdapter getInstance() {
		if (instance == null) {
			instance = new LinYouChargerAdapter();
		}
		return instance;
	}
	
	/**
	 * Handles only actions 4 and -4, and uses the data string as the failure message when it is
	 * present.
	 */
	public ILinYouCallBack linYouCallBack = new ILinYouCallBack() {

		@Override
		public void callBack(int action, Object data) {
			switch (action) {
			case 4:// 支付成功
				if (payCallback != null)
					payCallback.onPay(SGResult.withCode(SGConst.CODE_SUCC));
				break;
			case -4:// 支付失败
				String msg = "未知错误";
				if (data != null) {
					msg = (String) data;
				}
				if (payCallback != null)
					payCallback.onPay(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
				break;
			default:
			}
		}

	};

	/**
	 * 固定金额支付
	 */
	@Override
	public void payFixed(Context act, SGPayParam param) {
		payCallback = param.getPayCallback();
		final LinYouPayInfo info = new LinYouPayInfo();
		info.setGoodsId(param.getItemId());
		info.setGoodsName(param.getItemName());
		info.setCount(param.getItemCount());
		// Passes the amount returned by valueOfRMBFen to the SDK, narrowed with intValue().
		info.setMoney(param.getMoney().valueOfRMBFen().intValue());
		info.setOrderId(param.getOrderId());
		info.setCallbackUrl(param.getCallbackUrl());
		// The Context must be an Activity here; otherwise the cast throws ClassCastException.
		LinYouGameSDK.getInstance().pay((Activity) act, info);
	}

	/**
	 * 不固定金额支付
	 */
	@Override
	public void payUnFixed(Context act, SGPayParam param) {
		// Makes no SDK call for a variable amount; if a callback is supplied, it immediately
		// reports SGResult.unknown.
		if(param.getPayCallback()!=null)
			param.getPayCallback().onPay(SGResult.unknown);
	}

}
