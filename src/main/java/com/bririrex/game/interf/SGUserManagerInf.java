/*
 * Covers everything about accounts and roles that GameSdkManager hands to a channel: login and
 * logout, the user center and float menu, creating, upgrading and reporting roles, extended role
 * data and the feature calls of handle.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGRoleParam;

/**
 * A channel's accounts and roles.
 */
public interface SGUserManagerInf {
	void setUserListener(Activity activity, SGUserListenerInf listener);

	void login(Activity activity, Bundle param);

	void logout(Activity activity, Bundle param);

	void changeAccount(Activity activity, Bundle param);

	/**
	 * isSupportChangeAccount and isHasUserCenter let a caller ask before calling changeAccount or
	 * userCenter; GameSdkManager itself forwards without asking.
	 */
	boolean isSupportChangeAccount();

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	void roleCreate(Activity activity, SGRoleParam param);

	void roleUpgrade(Activity activity, SGRoleParam param);

	void reportOptData(Activity activity, SGRoleParam param);

	void submitExtendData(Activity activity, Bundle param);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);

	void handle(Activity activity, InterType type, Bundle bundle, SGCallBackInf callBackInf);
}
