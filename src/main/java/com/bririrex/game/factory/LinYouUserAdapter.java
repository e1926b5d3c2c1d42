/*
 * Maps the framework's user-management calls onto LinYouGameSDK. Login, logout, account switching
 * and the floating menu go straight to the SDK, while role events and data reports complete
 * immediately with success. Login and logout results come back asynchronously through
 * LinYouCallBackRouter, which reads the static userListener stored by setUserListener, so the
 * listener must be set before login is called. handle does no channel work; it only logs the
 * parameters and shows a toast.
 */
package com.bririrex.game.factory;

import android.app.Activity;
import android.os.Bundle;

import com.linyou.sdk.LinYouGameSDK;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGQQInter;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGToast;

public final class LinYouUserAdapter implements SGQQInter, SGUserManagerInf {
	private static LinYouUserAdapter instance = null;
	public static SGUserListenerInf userListener;

	public static LinYouUserAdapter getInstance() {
		if (instance == null) {
			instance = new LinYouUserAdapter();
		}
		return instance;
	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public boolean isSupportChangeAccount() {
		// Reported as supported because changeAccount below is implemented as a logout followed by
		// a login.
		return true;
	}

	@Override
	public void login(Activity act, Bundle param) {
		LinYouGameSDK.getInstance().login(act);
	}

	@Override
	public void logout(Activity act, Bundle param) {
		LinYouGameSDK.getInstance().logout(act);
	}

	@Override
	public void changeAccount(Activity act, Bundle param) {
		// Logout is issued before login. Each result reaches userListener through the router, as
		// action 3 for the logout and action 2 for the login.
		LinYouGameSDK.getInstance().logout(act);
		LinYouGameSDK.getInstance().login(act);
	}

	@Override
	public void submitExtendData(Activity act, Bundle param) {
		// nothing
	}
	
	@Override
	public void handle(Activity act, InterType type, Bundle param, SGCallBackInf callBack) {
		// Returns without logging or showing anything when the Activity or the type is null.
		if (null == act || null == type) {
			return;
		}

		// Appends each entry as key:value followed by "; ", in keySet order, so a Bundle holding
		// a=1 and b=2 logs as a:1; b:2;.
		if (null != param && param.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String key : param.keySet()) {
				sb.append(key);
				sb.append(":");
				sb.append(param.get(key));
				sb.append("; ");
			}

			SGLog.i(sb.toString());
		}

		SGToast.showMessage(act, type.getName() + "功能已接入");
	}

	@Override
	public void showFloatMenu(Activity act) {
		LinYouGameSDK.getInstance().showFloat(act);
	}

	@Override
	public void hideFloatMenu(Activity act) {
		LinYouGameSDK.getInstance().hideFloat(act);
	}
	
	@Override
	public void userCenter(Activity act) {
		// nothing
	}

	@Override
	public void setUserListener(Activity act, SGUserListenerInf lis) {
		userListener = lis;
	}

	@Override
	public void roleCreate(Activity act, SGRoleParam result) {
        // Makes no SDK call; the role callback, if present, is told success at once.
        if(result.getCallBack()!=null)
        	result.getCallBack().onCreate(SGResult.withCode(SGConst.CODE_SUCC));
	}

	@Override
	public void roleUpgrade(Activity act, SGRoleParam result) {
        if(result.getCallBack()!=null)
        	result.getCallBack().onUpgrade(SGResult.withCode(SGConst.CODE_SUCC));
	}

	@Override
	public void reportOptData(Activity act, SGRoleParam result) {
        if(result.getReportDataBack()!=null)
        	result.getReportDataBack().onCallBack(SGResult.withCode(SGConst.CODE_SUCC));
	}

}
