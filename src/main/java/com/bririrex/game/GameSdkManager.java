/*
 * Forwards the game's calls to the current channel's parts: lifecycle events go to the activity
 * stub, account, role and float-menu calls to the user manager, fixed payments to the charger and
 * exit to the exiter. The setters swap in another channel's parts. Until they run, the stub,
 * charger and user manager are the linyou adapters and there is no exiter, so exit reports that
 * none is provided. submitExtendData keeps the role map that getRoleMap returns, and payFixed
 * turns a fen amount into the charger's pay parameter plus a dollar price.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.game.factory.LinYouActivityAdapter;
import com.bririrex.game.factory.LinYouChargerAdapter;
import com.bririrex.game.factory.LinYouUserAdapter;
import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.game.utils.SGMoneyUtils;
import com.bririrex.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the channel's parts (activity stub, charger, user manager, exiter) and hands the game's
 * calls to them. Until initWithConfig installs another channel, the parts are linyou's.
 */
public class GameSdkManager {

	/** The product properties file that initWithConfig loaded, or null. */
	public Properties mProperties;

	/**
	 * Filled from the linyou adapters when the manager is built, so the forwarding methods work
	 * before any setter runs.
	 */
	private SGActivityStubInf activityStub = LinYouActivityAdapter.getInstance();
	private SGChargerInf charger = LinYouChargerAdapter.getInstance();
	private SGUserManagerInf userManager = LinYouUserAdapter.getInstance();
	/**
	 * Stays null unless setExiter runs; exit checks it and falls back to onNo3rdExiterProvide.
	 */
	private SGExiterInf exiter;
	/**
	 * Null until setInitCallBack runs, and while it is null initCallBack(SGResult) does nothing.
	 */
	private SGCommonResult initCallBack;
	/**
	 * Null until submitExtendData runs; it holds the caller's map itself, not a copy, so later
	 * changes to that map show through getRoleMap.
	 */
	private Map<String, String> roleMap;

	public void setActivityStub(SGActivityStubInf activityStub) {
		this.activityStub = activityStub;
	}

	public void setCharger(SGChargerInf charger) {
		this.charger = charger;
	}

	/**
	 * Takes Object and casts, so a value that is not an SGUserManagerInf throws ClassCastException
	 * here rather than at the first user call.
	 */
	public void setUserManager(Object userManager) {
		this.userManager = (SGUserManagerInf) userManager;
	}

	public void setExiter(SGExiterInf exiter) {
		this.exiter = exiter;
	}

	public void setInitCallBack(SGCommonResult callback) {
		this.initCallBack = callback;
	}

	/** Hands the channel's init result to the callback initWithConfig was given. */
	public void initCallBack(SGResult result) {
		if (initCallBack != null) {
			// The one-argument onComplete passes an empty Bundle as extra.
			initCallBack.onComplete(result);
		}
	}

	/** Shows the SDK's splash in the orientation initWithConfig stored. */
	public void applicationInit(Activity activity) {
		SplashDialog.show(activity, SGVar.orientation, null);
	}

	// ---------------- lifecycle ----------------

	public void onCreate(Activity activity) {
		// Only the one-argument onCreate is forwarded; the stub's onCreate(Activity, Bundle) is
		// not reached from here.
		activityStub.onCreate(activity);
	}

	public void onStart(Activity activity) {
		activityStub.onStart(activity);
	}

	public void onRestart(Activity activity) {
		activityStub.onRestart(activity);
	}

	public void onResume(Activity activity) {
		activityStub.onResume(activity);
	}

	public void onPause(Activity activity) {
		activityStub.onPause(activity);
	}

	public void onStop(Activity activity) {
		activityStub.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		activityStub.onDestroy(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		activityStub.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		activityStub.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onNewIntent(Intent intent) {
		activityStub.onNewIntent(intent);
	}

	// ---------------- user ----------------

	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		userManager.setUserListener(activity, listener);
	}

	public void login(Activity activity, Bundle param) {
		userManager.login(activity, param);
	}

	public void logout(Activity activity, Bundle param) {
		userManager.logout(activity, param);
	}

	public void userCenter(Activity activity) {
		userManager.userCenter(activity);
	}

	public void showFloatMenu(Activity activity) {
		userManager.showFloatMenu(activity);
	}

	public void hideFloatMenu(Activity activity) {
		userManager.hideFloatMenu(activity);
	}

	public void handle(Activity activity, InterType type, Bundle bundle, SGCallBackInf callBackInf) {
		userManager.handle(activity, type, bundle, callBackInf);
	}

	public void setUid(String uid) {
		// Writes into the shared SGVar.meUser, so every reader of that user sees the new uid.
		SGVar.meUser.setUid(uid);
	}

	/** The login message the game receives after "data=": the bundle's fields as JSON. */
	public String getLoginSuccString(Bundle bundle) {
		return JsonUtils.bundleToJson(bundle);
	}

	// ---------------- role ----------------

	public void createRole(Activity activity, Map<String, String> map, SGRoleOptCallBackInf callBack) {
		// createRole and upgradeRole build the same parameter and differ only in the user-manager
		// method they call.
		userManager.roleCreate(activity, roleParam(map, callBack));
	}

	public void upgradeRole(Activity activity, Map<String, String> map, SGRoleOptCallBackInf callBack) {
		userManager.roleUpgrade(activity, roleParam(map, callBack));
	}

	private SGRoleParam roleParam(Map<String, String> map, SGRoleOptCallBackInf callBack) {
		// Name and level come from the roleName and roleLevel keys, and a missing key gives null.
		// The whole map also goes along serialised as a JSON object string, and a null map throws
		// NullPointerException here.
		SGRoleParam param = new SGRoleParam(map.get("roleName"), map.get("roleLevel"), "",
				new JSONObject(map).toString(), callBack);
		// The role id is set after construction, from the roleId key.
		param.setRoleId(map.get("roleId"));
		return param;
	}

	public void reportOptData(Activity activity, String roleName, String roleId, String roleLevel, String type,
			String desc, String ext, SGReportDataBackInf callBack) {
		// The loose arguments go to SGRoleParam with roleId first, then roleName and roleLevel,
		// followed by type, desc, ext and the callback; no map is involved.
		userManager.reportOptData(activity, new SGRoleParam(roleId, roleName, roleLevel, type, desc, ext, callBack));
	}

	/** Keeps the map as the role map that pay and role calls read, and hands it on as a Bundle. */
	public void submitExtendData(Activity activity, Map<String, String> map) {
		// Stored before the copy, so a null map is kept and then throws NullPointerException at
		// entrySet.
		roleMap = map;
		Bundle bundle = new Bundle();
		// Copies each entry as a string extra; a null value is put as null.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		userManager.submitExtendData(activity, bundle);
	}

	public Map<String, String> getRoleMap() {
		return roleMap;
	}

	// ---------------- pay and exit ----------------

	/**
	 * @param amount RMB fen; the dollar price the charger reads is fen / 100 / 6.3.
	 */
	public void payFixed(Activity activity, String orderId, String itemName, int amount, int itemCount,
			String callbackInfo, SGPayCallBackInf callBack) {
		// The amount enters the parameter as RMB fen through SGMoneyUtils, and itemName is passed
		// twice.
		SGPayParam param = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(amount)), callbackInfo,
				UrlConfig.getCallBackUrl(), itemName, itemName, itemCount, 0, callBack);
		param.setOrderId(orderId);
		// Dividing fen by 630 folds the /100 and /6.3 into one step, rounded half-up to two
		// places: 630 fen gives 1.00, and 1000 fen gives 1.5873, which rounds to 1.59.
		BigDecimal usd = new BigDecimal(amount).divide(new BigDecimal("630"), 2, RoundingMode.HALF_UP);
		// Locale.ENGLISH and toPlainString keep the number as digits with a dot and no exponent,
		// giving {"usdAmount":"1.00"} for 630 fen.
		param.setOtherInfo(String.format(Locale.ENGLISH, "{\"usdAmount\":\"%s\"}", usd.toPlainString()));
		charger.payFixed(activity, param);
	}

	public void exit(Activity activity, SGExitCallbackInf callback) {
		// With no exiter set, the game is told to prompt the player itself; on that path the
		// callback must not be null.
		if (exiter != null) {
			exiter.exit(activity, callback);
		} else {
			callback.onNo3rdExiterProvide();
		}
	}
}
