/*
 * Payment handler for the XINMA1 channel. payFixed reads the USD amount from the otherInfo JSON.
 * It combines the order fields from SGPayParam with role data from SGGameProxy's role map and
 * XINMA1UserManagerImpl.level, then starts a QuickGameManager payment. Success maps to
 * SGResult.succ, while both failure and cancel map to SGResult.unknown. An unfixed-amount payment
 * reports CODE_UNKNOWN_ERR right away.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XINMA1Charger extends SGChargerCommon {

	/**
	 * 预制单例类
	 */
	private static XINMA1Charger uniqueInstance = null;
	private Handler handler;
	/**
	 * The callback is static, so each payFixed call replaces the callback that a still-running
	 * payment will report to.
	 */
	private static SGPayCallBackInf payCallBack;

	/**
	 * 获取单例类对象
	 */
	public static XINMA1Charger instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new XINMA1Charger();
		}
		return uniqueInstance;
	}

	@Override
	public void payUnFixed(Context ctx, SGPayParam param) {
		param.getPayCallback().onPay(new SGResult(SGConst.CODE_UNKNOWN_ERR, "方法未定义", "方法未定义"));
	}

	@Override
	public void payFixed(Context ctx, SGPayParam param) {
		payCallBack = param.getPayCallback();
		String itemname = param.getItemName();

		String money = "";
		try {
			SGLog.e("====pay==:" + param.getOtherInfo());
			// otherInfo must be a JSON object with a usdAmount key; its value is read as text, so
			// {"usdAmount":"4.99"} gives "4.99".
			JSONObject jo = new JSONObject(param.getOtherInfo());
			money = jo.getString("usdAmount");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			payCallBack.onPay(SGResult.unknown);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			payCallBack.onPay(SGResult.unknown);
			return;
		}
		SGLog.e("===pay===itemname:" + itemname);
		SGLog.e("===pay===itemname:" + param.getItemId());


		Map<String, String> payInfo = SGGameProxy.instance().getRoleMap();
		// Without a role map, the payment is answered with unknown and a toast, and
		// QuickGameManager is never called.
		if (payInfo != null) {
			try {
				QGOrderInfo orderInfo = new QGOrderInfo();
				orderInfo.setOrderSubject(itemname);
				orderInfo.setProductOrderId(param.getOrderId());
				// The order id is sent both as the product order id and as the extras parameter.
				orderInfo.setExtrasParams(param.getOrderId());
				// The amount text is parsed here, so "4.99" becomes 4.99.
				orderInfo.setAmount(Double.parseDouble(money));
				orderInfo.setCallbackURL(param.getCallbackUrl());
				orderInfo.setGoodsId(param.getItemId());

				QGRoleInfo roleInfo = new QGRoleInfo();
				roleInfo.setRoleId(payInfo.get("roleId"));
				roleInfo.setRoleLevel(XINMA1UserManagerImpl.level);
				roleInfo.setRoleName(payInfo.get("roleName"));
				roleInfo.setServerName(payInfo.get("zoneName"));
				// The VIP level is always sent as "0".
				roleInfo.setVipLevel("0");
				// ctx is cast to Activity, so payFixed must receive an Activity context.
				QuickGameManager.getInstance().pay((Activity) ctx, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
					@Override
					public void onPaySuccess(String s, String s1, String s2) {
						SGLog.e("pay===succ");
						payCallBack.onPay(SGResult.succ);
					}

					@Override
					public void onPayFailed(String s, String s1, String s2) {
						SGLog.e("pay===f:s:"+s+"   s1:"+s1+"   s2:"+s2);
						payCallBack.onPay(SGResult.unknown);
					}

					@Override
					public void onPayCancel(String s, String s1, String s2) {
						SGLog.e("pay===onPayCancel:s:"+s+"   s1:"+s1+"   s2:"+s2);
						payCallBack.onPay(SGResult.unknown);
					}
				});
			} catch (Exception e) { }
		} else {
			payCallBack.onPay(SGResult.unknown);
			SGToast.showMessage(ctx, "map_is_null");
		}
	}

}
