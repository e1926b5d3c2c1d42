/*
 * Starts the QuickGame SDK with settings read from SGGameProxy properties and turns the SDK's
 * init, login and logout callbacks into SGResult calls. init callbacks go to SGGameProxy. Login
 * and logout callbacks go to the static user listener, so setUserListener must have run before
 * either arrives. A successful login also stores uid and userName for XINMA1UserManagerImpl's role
 * reporting. Logout raises isLogout, which the user manager's next login consumes.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;

import java.util.HashMap;
import java.util.Map;

public class XINMA1Wrapper {
	
	private static volatile XINMA1Wrapper uniqueInstance = null;
 
	/**
	 * Static, so every wrapper shares the listener last set through
	 * XINMA1UserManagerImpl.setUserListener.
	 */
	private static SGUserListenerInf userListener;
	

	public void setUserListener(SGUserListenerInf userListener) {
		XINMA1Wrapper.userListener = userListener;
	}

	public static XINMA1Wrapper instance() {
		if (uniqueInstance == null) {
			synchronized (XINMA1Wrapper.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new XINMA1Wrapper();
				}
			}
		}
		return uniqueInstance;
	}

	String productKey;
	
	public String uid = null;
	public String productCode = null;
	public String userName = null;
	
	/**
	 * Set in onLogout and reset by XINMA1UserManagerImpl.login, which skips that one login.
	 */
	public boolean isLogout = false;
	
	Activity mActivity = null;
	/**
	 * The SDK is initialised on the UI thread, and its result arrives later through onInitFinished
	 * rather than when init returns.
	 */
	void init(final Activity act) {
		mActivity = act;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// Both values come from the "productCode" and "ad_key" properties; an absent key
				// yields null.
				productCode = SGGameProxy.instance().mProperties.getProperty("productCode");
				productKey = SGGameProxy.instance().mProperties.getProperty("ad_key");
				SGLog.e(productCode+":productKey===>"+productKey+":act:"+act);
				QuickGameManager.getInstance().init(act, productCode, productKey, new QuickGameManager.SDKCallback() {
					/**
					 * SDK login callback
					 *
					 * @param userData
					 *            user's data
					 * @param userHolder
					 *            user's login info{@link QGUserHolder}
					 */
					@Override
					public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
						// Only state code 1 counts as a successful login; any other code is
						// reported as SGResult.unknown with no user data.
						if (userHolder.getStateCode() == 1) {
							QuickGameManager.getInstance().showFloatView(act);
							Bundle mBundle = new Bundle();
							mBundle.putString("uid", userData.getUid());
							mBundle.putString("uname", userData.getUserName());
							mBundle.putString("token", userData.getToken());
							uid = userData.getUid();
							userName = userData.getUserName();
							// uid, uname and token go into a bundle that SGGameProxy turns into
							// the success message.
							String successStr = SGGameProxy.instance().getLoginSuccString(mBundle);
							SGResult ret = SGResult.withCodeMsg(SGConst.CODE_SUCC, successStr);

							userListener.onLogin(ret);

							Map<String, Object> eventValue = new HashMap<String, Object>();   
							// Uses the activity saved by init and sends the login event with an
							// empty value map.
							AppsFlyerLib.getInstance().trackEvent(mActivity, "af_login", eventValue);
							Log.e("login:", successStr);
						} else {
							userListener.onLogin(SGResult.unknown);
						}
					}

					/**
					 * InitSDK
					 *
					 * @param  isSuccess
					 *            InitSDK state
					 */
					@Override
					public void onInitFinished(boolean isSuccess) {
						SGLog.e("onInitFinished===>"+isSuccess);
						if(isSuccess) {
							SGGameProxy.instance().initCallBack(SGResult.succ);
						}else {
							SGGameProxy.instance().initCallBack(SGResult.unknown);
						}
					}

					@Override
					public void onLogout() {
						SGLog.e("===logout===");
						isLogout = true;
						userListener.onLogout(SGResult.succ);
					}
				});
				Log.e("onInitFinished===>", "初始化完成");
			}
		});
	}
}
