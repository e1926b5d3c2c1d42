/*
 * Connects the game's user-manager interface to the QuickGame SDK and to event reporting through
 * SPGameEvent. Login, logout, user center, the float view and sharing are passed to
 * QuickGameManager. Role creation, upgrade and submit calls build a QGRoleInfo and send it to the
 * SDK. Login and logout results reach the game through the listener held by XINMA1Wrapper.
 * isCreateRole and isSubmitted let a role creation be reported once, whether roleCreate or
 * submitExtendData is called first. The wrapper's isLogout flag makes the next login call after an
 * SDK logout do nothing.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGOverseasInf;
import com.bririrex.game.interf.SGQQInter;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.interf.imp.SGBaseImp;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.sdk.appsflyer.RoleInfo;
import com.sdk.appsflyer.SPGameEvent;

import java.util.Map;

public class XINMA1UserManagerImpl extends SGBaseImp implements SGUserManagerInf, SGOverseasInf, SGQQInter {
	/**
	 * The constructor also assigns this field, so the most recently constructed object is what
	 * instance() returns; instance() only creates one, under double-checked locking, when none
	 * exists yet.
	 */
	private static volatile XINMA1UserManagerImpl uniqueInstance = null;

	/**
	 * Static and shared, overwritten with the role level by roleUpgrade and submitExtendData; it
	 * holds "1" until either runs.
	 */
	public static String level = "1";
	
	public XINMA1UserManagerImpl() {
		uniqueInstance = this;
	}

	public static XINMA1UserManagerImpl instance() {
		if (uniqueInstance == null) {
			synchronized (XINMA1UserManagerImpl.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new XINMA1UserManagerImpl();
				}
			}
		}
		return uniqueInstance;
	}

	@Override
	public void login(Activity activity, Bundle param) {
		SGLog.e("===login==");
		// After the SDK reports a logout, the next login request only clears the flag and returns,
		// so that one request never opens the SDK login.
		if(XINMA1Wrapper.instance().isLogout) {
			XINMA1Wrapper.instance().isLogout = false;
			return;
		}
		QuickGameManager.getInstance().login(activity);
	}

	@Override
	public void logout(Activity activity, Bundle param) {
		SGLog.e("===logout==");
		QuickGameManager.getInstance().logout(activity);
	}

	/**
	 * Kept here, but login and logout results are delivered through the static listener in
	 * XINMA1Wrapper, which setUserListener also sets.
	 */
	SGUserListenerInf userListener = null;
	@Override
	public void setUserListener(Activity activity,
			SGUserListenerInf listener) {
		this.userListener = listener;
		XINMA1Wrapper.instance().setUserListener(listener);
	}

	@Override
	public void changeAccount(Activity activity, Bundle param)
	{
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	// 查看帐户信息界面
	@Override
	public void userCenter(Activity activity) {
		QuickGameManager.getInstance().enterUserCenter(activity);
	}

	@Override
	public boolean isHasUserCenter() {
		return true;
	}

	// 用户升级
	@Override
	public void roleUpgrade(Activity activity,
			SGRoleParam param) {
		// Success is reported before any SDK call and whether or not role data exists.
		param.getCallBack().onUpgrade(SGResult.succ);
		level = param.getLevel();
		Map<String, String> roleMap = SGGameProxy.instance().getRoleMap();
		// Without a role map only the callback and level update happen; the level comes from param
		// while the other fields come from the map.
		if (roleMap != null) {
			String zoneId = roleMap.get("zoneId");
			String zoneName = roleMap.get("zoneName");
			String roleId = roleMap.get("roleId");
			String roleName = roleMap.get("roleName");
			QGRoleInfo roleInfo = new QGRoleInfo();
			roleInfo.setRoleId(roleId);
			roleInfo.setRoleLevel(param.getLevel());
			roleInfo.setRoleName(roleName);
			roleInfo.setServerName(zoneName);
			roleInfo.setServerId(zoneId);
			roleInfo.setVipLevel("0");
			QuickGameManager.getInstance().updateRoleInfo(false, roleInfo);
		}
	}

	// 创建角色信息
	boolean isCreateRole = false;
	/**
	 * With isCreateRole this tracks order: create then submit makes submitExtendData report the
	 * creation, while submit then create makes roleCreate report it from the role map.
	 */
	boolean isSubmitted = false;
	@Override
	public void roleCreate(Activity activity,
			SGRoleParam param) {
		param.getCallBack().onCreate(SGResult.succ);
		
		isCreateRole = true;
		// The flag is cleared before the null check, so a missing role map leaves isCreateRole
		// true and the creation is reported at the next submit.
		if(isSubmitted) {
			isSubmitted = false;
			Map<String, String> roleMap = SGGameProxy.instance().getRoleMap();
			if (roleMap == null) {
				return;
			}
			String zoneId = roleMap.get("zoneId");
			String zoneName = roleMap.get("zoneName");
			String roleId = roleMap.get("roleId");
			String roleName = roleMap.get("roleName");
			String roleLevel = roleMap.get("roleLevel");
			QGRoleInfo roleInfo = new QGRoleInfo();
			roleInfo.setRoleId(roleId);
			roleInfo.setRoleLevel(roleLevel);
			roleInfo.setRoleName(roleName);
			roleInfo.setServerName(zoneName);
			roleInfo.setServerId(zoneId);
			roleInfo.setVipLevel("0");
			// The true first argument marks the creation path, as in submitExtendData; upgrades
			// and ordinary submits pass false.
			QuickGameManager.getInstance().updateRoleInfo(true, roleInfo);
			SPGameEvent.SPEVENT.afCreaterole(activity, "SUCCESS");
			// Reported here, so the next submit does not report the creation again.
			isCreateRole = false;
		}
	}
	@Override
	public void reportOptData(Activity activity,
			SGRoleParam param) {
	}
	@Override
	public void submitExtendData(Activity activity, Bundle param) {
		// Missing keys come back as null and are passed on as null.
		String zoneId = param.getString("zoneId");
		String zoneName = param.getString("zoneName");
		String roleId = param.getString("roleId");
		String roleName = param.getString("roleName");
		String roleLevel = param.getString("roleLevel");
		// Set on every submit, so a later roleCreate reports the creation itself.
		isSubmitted = true;
		level = roleLevel;
		QGRoleInfo roleInfo = new QGRoleInfo();
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleLevel(roleLevel);
		roleInfo.setRoleName(roleName);
		roleInfo.setServerName(zoneName);
		roleInfo.setServerId(zoneId);
		roleInfo.setVipLevel("0");
		// A pending creation sends the role with true first; the false update is sent in every
		// case.
		if (isCreateRole) {
			QuickGameManager.getInstance().updateRoleInfo(true, roleInfo);
		}
		QuickGameManager.getInstance().updateRoleInfo(false, roleInfo);
		
		
		
		RoleInfo role = new RoleInfo();
		role.setRole_id(roleId); //string
		role.setRole_level(roleLevel); //string
		role.setRole_name(roleName); //string
		role.setServer_id(zoneId); //string
		role.setServer_name(zoneName); //string
		// Both values are filled by the wrapper's login callback and stay null until a successful
		// login.
		role.setUsername(XINMA1Wrapper.instance().userName); //string
		role.setUuid(XINMA1Wrapper.instance().uid); //string
		SPGameEvent.SPEVENT.setRoleInfo(role);
		
		if (isCreateRole) {
			isCreateRole = false;
			SPGameEvent.SPEVENT.afCreaterole(activity, "SUCCESS");
		}
		SPGameEvent.SPEVENT.afLogin(activity, roleLevel);
		
		// Registration is reported once per uid on this device: the first submit for a uid finds
		// no stored flag, reports, and stores true under that uid, and later submits skip it;
		// apply writes asynchronously.
		SharedPreferences userSettings = activity.getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		boolean isRegistered = userSettings.getBoolean(SGVar.meUser.getUid(), false);
		
		if(!isRegistered) {
			SGLog.e("====注册上报===");
			SPGameEvent.SPEVENT.afCompleteRegistration(activity, "SUCCESS");
			
			SharedPreferences loginData = activity.getSharedPreferences("loginData", Activity.MODE_PRIVATE); 
			SharedPreferences.Editor editor = loginData.edit();
			editor.putBoolean(SGVar.meUser.getUid(), true);
			editor.apply();
		}
	}

	@Override
	public void showFloatMenu(Activity activity) {
	}
	@Override
	public void hideFloatMenu(Activity activity) {
		QuickGameManager.getInstance().closeFloatView(activity);
	}
	@Override
	public void gameFaceBookShare(Activity activity, String serverId, String roleId,  String shareInfo, SGCallBackInf callBack) {
		QuickGameManager.getInstance().callFacebookShare(activity, serverId, roleId);
	}
	@Override
	public void inviteFacebook(Activity activity, SGCallBackInf callBack) {
	}
	
	@Override
	public void customerService(Activity activity) {
		super.customerService(activity);
	}

	@Override
	public void handle(final Activity activity, InterType type, Bundle bundle, SGCallBackInf callBackInf) {
		// Dispatches on type; types not listed fall through to default and do nothing.
		SGLog.e("==handle==type:"+type);
		SGLog.e("==handle==bundle:"+bundle);
		
		switch (type) {

		case BULUO:
			// A null bundle is ignored; an unrecognised "type" value matches no branch and nothing
			// is sent.
			if(bundle == null) {
				return;
			}
			
			String keyValue = bundle.getString("type");

			if (keyValue.equals("afTurorialCompletion")) {
				SPGameEvent.SPEVENT.afTurorialCompletion(activity, "SUCCESS");
			} else if (keyValue.equals("afAchievementUnlocked")) {
				SPGameEvent.SPEVENT.afAchievementUnlocked(activity, "SUCCESS");
			} else if (keyValue.equals("afSubscribe")) {
				// Subscribe, first pay and level events carry the bundle's roleLevel instead of
				// "SUCCESS".
				SPGameEvent.SPEVENT.afSubscribe(activity, bundle.getString("roleLevel"));
			} else if (keyValue.equals("afFirstpay")) {
				SPGameEvent.SPEVENT.afFirstpay(activity,bundle.getString("roleLevel"));
			} else if (keyValue.equals("afDailycheck")) {
				SPGameEvent.SPEVENT.afDailycheck(activity, "SUCCESS");
			} else if (keyValue.equals("afLevelAchieved")) {
				SPGameEvent.SPEVENT.afLevelAchieved(activity,bundle.getString("roleLevel"));
			} else if (keyValue.equals("afPurchase")) {
				// All purchase values are read as strings and passed through unchanged.
				String revenueValue =  bundle.getString("revenueValue");
				String af_price = bundle.getString("af_price");
				String af_order_id = bundle.getString("af_order_id");
				String contentType =bundle.getString("contentType");
				String contentId = bundle.getString("contentId");
				String currencyValue = bundle.getString("currencyValue");
				
				SPGameEvent.SPEVENT.afPurchase(activity, revenueValue, af_price,af_order_id, contentType, contentId,currencyValue);
			}
			break;

		case PUBLIC_ACCOUNT:
			final String countryCode = QuickGameManager.getInstance().getCountryInfo();
			SGLog.e("====countryCode==:"+countryCode);
			// CODE_SUCC is the code the login callback in XINMA1Wrapper also uses for success. The
			// country string fills both text fields of the result.
			SGResult ret =  SGResult.withCodeMsg(SGConst.CODE_SUCC, countryCode,countryCode);
			callBackInf.callback(ret);
			break;
		
		case OPEN_NAVERCAFE:
			// The web view activity is started without extras.
			Intent intent = new Intent(activity,UrlWebviewActivity.class);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
