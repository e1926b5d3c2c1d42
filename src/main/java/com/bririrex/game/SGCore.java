/*
 * Client-side core of a game SDK: a lazily created singleton that init points at production or
 * sandbox hosts, after which it sends account, binding, verification, payment, invitation and
 * logging requests. Each request fills a Bundle of form fields, often with shared device and
 * version fields and an uppercase MD5 sign, posts it asynchronously, parses the body into an
 * ApiResponse and hands the result to an SGCommonResult callback. Login and register responses
 * pass through one delegate that updates the shared SGVar.meUser, whose token later calls send as
 * me_sso. init must run before anything else, because it stores the context and fills every
 * UrlConfig path. logActive and logCancelOrder retry their own failed posts through the shared
 * callCounts map.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.db.PlatformDbHelper;
import com.bririrex.sdk.db.RoleLogger;
import com.bririrex.sdk.db.UploadTask;
import com.bririrex.sdk.db.DcRecordDao;
import com.bririrex.sdk.model.DcRecord;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.net.ApiResponse;
import com.bririrex.sdk.utils.SGUtils;
import com.bririrex.sdk.utils.DeviceInfo;
import com.bririrex.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGCore {
	/**
	 * Created by the first call to instance() and reused for every later call.
	 */
	private static SGCore sInstance = null;
	/**
	 * Assigned by init and read by addCommonParams and registWithPasswordEncrypted, so those fail
	 * or send empty device data until init has run.
	 */
	private Context context;

	public Context getmContext() {
		return context;
	}

	/**
	 * Set and read only through setPayExt/getPayExt; pay() sends its own payExt argument and never
	 * reads this field.
	 */
	private String payExt = "";

	/**
	 * Replaced by initServer from the server's "moneyToCoinRetio" value; a server value of 0 is
	 * turned into 1.0, so this stays nonzero.
	 */
	private double moneyToCoinRatio = 1f;

	/**
	 * Stays 0 until a successful initServer response supplies "giftCoinRetio".
	 */
	private double giftCoinRatio = 0f;

	/**
	 * Failure counters for the self-retrying log calls, keyed "logActive" or "logCancelOrder" plus
	 * the order id. Responses and Timer retries can touch it from different threads, which the
	 * concurrent map allows. Nothing in this class removes an entry, so once a key passes 5 that
	 * request is never retried again in this process.
	 */
	private Map<String, Integer> callCounts = new ConcurrentHashMap<String, Integer>();

	/**
	 * Private so the only instance comes from instance().
	 */
	private SGCore() {
	};


	/**
	 * Adds the device, product and version fields that the account requests share. It reads
	 * context, so init must have run. It also writes "timestamp", which callers read back to build
	 * their sign, so it must be called before the sign is computed.
	 */
	private void addCommonParams(Bundle params) {
		params.putString("timestamp", SGUtils.timestamp());
		params.putString("adChannelId", SGVar.advertiseId);
		params.putString("productId", SGVar.productId);
		params.putString("ip", DeviceInfo.getIpAddress(context));
		params.putString("deviceId", DeviceInfo.getDeviceId(context));
		// The same literal "1" is also joined into the sign strings built below.
		params.putString("deviceType", "1");
		params.putString("deviceModel", DeviceInfo.getDeviceModel());
		params.putString("macAdress", DeviceInfo.getMacAddress(context));
		params.putString("osVersion", DeviceInfo.getOsVersion());
		// The SDK version literal also appears in the init log line and in sendAuthCode,
		// verVerCode and pay, so changing it means changing every copy.
		params.putString("sdkVersion", "1.6.4");
		params.putString("gameVersion", SGUtils.getGameVersion(context));
		params.putString("bundleId", SGUtils.getGamePkgName());
		params.putString("wifiSsid", DeviceInfo.getWifiSsid(context));
	}

	public static SGCore instance() {
		if (sInstance == null) {
			sInstance = new SGCore();
		}
		return sInstance;
	}

	// 设置cp传递过来的扩展字段
	public void setPayExt(String ext) {
		payExt = ext;
	}

	// 获取cp传递过来的扩展字段
	public String getPayExt() {
		return payExt;
	}

	/**
	 * Returns false and reports CODE_SDK_NOT_INIT with an empty Bundle when the context is null or
	 * SGVar.productId is empty. On success it returns true without calling the callback. The
	 * context is stored before the null check, so a call with null also clears any context kept
	 * from an earlier init.
	 */
	public boolean init(Context context,final SGCommonResult callback) {
		SGLog.i("#### BRIRIREX SDK Version:", "V1.6.4 @2015-06-15 by acme");
		this.context = context;
		if (context == null) {
			SGLog.i("SGCore", "Context should not be null.");
			if (callback != null) {
				callback.onComplete(new SGResult(SGConst.CODE_SDK_NOT_INIT), new Bundle());
			}
			return false;
		}
		
		// SGVar.productId must be set by the host before init; an empty value stops init before
		// any URL is filled.
		if (SGUtils.isNullOrEmpty(SGVar.productId)) {
			SGLog.i("SGCore", "productId should not be null.");
			if (callback != null) {
				callback.onComplete(new SGResult(SGConst.CODE_SDK_NOT_INIT), new Bundle());
			}
			return false;
		}

		// 根据location切换正式/沙盒地址
		String cc = SGVar.location;
		UrlConfig.getInstance().customTag = cc;
		// The two roots picked by the branch, kept so the long list of shared paths below is
		// written once for both environments.
		String api, sdkApi;
		if ("cn".equals(cc)) {
			UrlConfig.channelListUrl = UrlConfig.getBaseUrl() + "/api/index";// 获取渠道列表
			UrlConfig.getOrderUrl = UrlConfig.getBaseUrl() + "/Getorder/getOrder";
			UrlConfig.versionUrl = UrlConfig.getBaseUrl() + "/api/getVersion";// 更新检测
			UrlConfig.platformKeyUrl = UrlConfig.getBaseUrl() + "/api/platformKey";

			UrlConfig.mobilePaySwitchUrl = UrlConfig.getBaseUrl() + "/Mpay/switchOrNot";// 移动支付开关
			UrlConfig.platformUidUrl = UrlConfig.getBaseUrl() + "/api/getPlatformUid";// SG用户id获取接口

			UrlConfig.addRoleInfoUrl = UrlConfig.getSdkApiUrl() + "/sdkapi/addRoleInfo";// 添加角色信息接口
			UrlConfig.upRoleInfoUrl = UrlConfig.getSdkApiUrl() + "/sdkapi/upRoleInfo";// 修改角色信息接口
			UrlConfig.roleLevelUrl = UrlConfig.getSdkApiUrl() + "/sdkapi/roleLevel";// 角色等级上报接口
			api = UrlConfig.getBaseUrl();
			sdkApi = UrlConfig.getSdkApiUrl();

		} else {
			UrlConfig.channelListUrl = "http://sandbox.gameapi.example" + "/api/index";// 获取渠道列表
			// The sandbox order URL ends in getOrderDemo, while production uses getOrder.
			UrlConfig.getOrderUrl = "http://sandbox.gameapi.example" + "/Getorder/getOrderDemo";
			UrlConfig.versionUrl = "http://sandbox.gameapi.example" + "/api/getVersion";// 更新检测
			UrlConfig.platformKeyUrl = "http://sandbox.gameapi.example" + "/api/platformKey";

			UrlConfig.mobilePaySwitchUrl = "http://sandbox.gameapi.example" + "/Mpay/switchOrNot";// 移动支付开关
			UrlConfig.platformUidUrl = "http://sandbox.gameapi.example" + "/api/getPlatformUid";// SG用户id获取接口

			{// 角色数据测试服务器
				UrlConfig.addRoleInfoUrl = "http://roledata.sdkapi.example" + "/sdkapi/addRoleInfo";// add角色信息沙盒.
				UrlConfig.upRoleInfoUrl = "http://roledata.sdkapi.example" + "/sdkapi/upRoleInfo";// update角色信息沙盒.
				UrlConfig.roleLevelUrl = "http://roledata.sdkapi.example" + "/sdkapi/roleLevel";// 角色等级沙盒.
			}
			api = "http://sandbox.gameapi.example";
			sdkApi = "http://roledata.sdkapi.example";
		}
		// Every request path is built here from the api root, so any request made before init
		// posts to a null URL.
		UrlConfig.loginPath = api + "/api/login";
		UrlConfig.registPath = api + "/api/regist";
		UrlConfig.fastSignPath = api + "/api/fastSign";
		UrlConfig.trialAccountPath = api + "/api/trialAccount";
		UrlConfig.checkSignPath = api + "/api/checkSign";
		UrlConfig.authCodePath = api + "/api/authCode";
		UrlConfig.verVerCodePath = api + "/api/verVerCode";
		UrlConfig.forgetResetPwdPath = api + "/api/forgetResetPwd";
		UrlConfig.resetPwdPath = api + "/api/resetPwd";
		UrlConfig.bindPath = api + "/api/bind";
		UrlConfig.bindPhonePath = api + "/api/bindPhone";
		UrlConfig.otherBindPath = api + "/api/otherBind";
		UrlConfig.initServerPath = api + "/api/initServer";
		UrlConfig.userInfoPath = api + "/api/userInfo";
		UrlConfig.payPath = api + "/api/pay";
		UrlConfig.askOrderInfoPath = api + "/api/askOrderInfo";
		UrlConfig.rechargeSubmitPath = api + "/api/rechargeSubmit";
		UrlConfig.logCancelOrderPath = api + "/api/logCancelOrder";
		UrlConfig.logActivePath = api + "/api/logActive";
		UrlConfig.inviterPath = api + "/api/inviter";
		UrlConfig.inviteFriendPath = api + "/api/inviteFriend";
		// Order, platform info and encrypted data endpoints use the second root rather than api.
		UrlConfig.createOrderUrl = sdkApi + "/sdkapi/createOrder";
		UrlConfig.platformInfoUrl = sdkApi + "/sdkapi/platformInfo";
		UrlConfig.encryptedDataUrl = sdkApi + "/sdkapi/encryptedData";

		SGUtils.initStaticInfo(context);

		// 启动定时上报
		RoleLogger roleLogger = RoleLogger.getInstance();
		roleLogger.batchSize = 50;
		roleLogger.intervalMillis = 10000;
		roleLogger.context = context;
		if (roleLogger.context == null) {
			throw new NullPointerException("Context can not be null");
		}
		// A repeated init cancels the earlier timer first, so only one upload schedule runs at a
		// time.
		if (roleLogger.timer != null) {
			roleLogger.timer.cancel();
		}
		roleLogger.timer = new Timer();
		// A delay of 0 runs the first UploadTask at once, then again every 10 seconds.
		roleLogger.timer.schedule(new UploadTask(roleLogger), 0L, roleLogger.intervalMillis);

		// 记录激活日志并存入本地数据库
		LinkedHashMap<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("func", "logActive");
		RoleLogger.fillCommonParams(roleLogger.context, record);
		String timestamp = SGUtils.timestamp();
		DcRecord dcRecord = new DcRecord(timestamp, RoleLogger.buildQueryString(record));
		// The activation record goes into the local database rather than being posted from here.
		DcRecordDao.insertRecord(new PlatformDbHelper(roleLogger.context), dcRecord);
		// Only set once every step above has finished without returning early.
		SGVar.platformHasInit = true;
		return true;
	}

	/**
	 * serverId is written to SGVar before the post, so it stays changed even when the request
	 * fails. The request needs a logged-in meUser for its me_sso token. serverHasInit follows the
	 * outcome of the latest response, and the callback gets the result either way.
	 */
	public void initServer(Context context, String serverId,final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		SGVar.serverId = serverId;

		Bundle param = new Bundle();
		param.putString("serverId", SGVar.serverId);
		param.putString("me_sso", SGVar.meUser.getToken());
		addCommonParams(param);

		client.postAsync(UrlConfig.initServerPath, param,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {

						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (res.result.isOK()) {
							SGVar.serverHasInit = true;
							SGVar.productName = res.getString("productName", "");
							SGVar.serverName = res.getString("serverName", "");
							// "GameCoin" is used only when the key is missing; a key that is
							// present but empty falls through to the Chinese default on the next
							// lines.
							SGVar.coinName = res.getString("coinName",
									"GameCoin");
							if (SGUtils.isNullOrEmpty(SGVar.coinName)) {
								SGVar.coinName = "游戏币";
							}
							// The server key names are spelled "Retio". The float comparison turns
							// a sent 0 into 1.0, while a sent 10 stays 10.
							moneyToCoinRatio = res.getDouble("moneyToCoinRetio", 1.0);
							if(SGUtils.floatEqual((float)moneyToCoinRatio, 0.0f))
								moneyToCoinRatio = 1.0;
							giftCoinRatio = res.getDouble("giftCoinRetio", 0.0);
						} else {
							SGVar.serverHasInit = false;
						}

						if (callback != null) {
							callback.onComplete(res.result);
						}

					}
				});
	}

	/**
	 * Hashes the plain password with MD5, then takes the hashed-password path.
	 */
	public void autoRegistLogin(String username, String passwd,
			final SGCommonResult callback) {
		autoRegistLoginWithPasswordEncrypted(username, SGUtils.md5(passwd),
				callback);
	}

	/**
	 * Tries a login first. If the server answers PT_USER_NOT_EXITS it registers the same username
	 * with an empty mobile and the same hashed password. On any other result the login outcome is
	 * passed on.
	 */
	public void autoRegistLoginWithPasswordEncrypted(	final String username,
			final String passwd, final SGCommonResult callback) {
		loginWithPasswordEncrypted(username, passwd, new SGCommonResult() {

			@Override
			public void onComplete(SGResult result, Bundle extra) {
				// The hashed password is added to the extras before the branch, but only the
				// non-register path forwards these extras to the caller.
				extra.putString("password", passwd);
				if (result.getCode() == SGConst.PT_USER_NOT_EXITS) {
					SGCore.instance().registWithPasswordEncrypted(username, "",
							passwd, callback);
				} else {
					if (callback != null) {
						callback.onComplete(result, extra);
					}
				}
			}
		});
	}

	public void login(String username, String passwd,
			final SGCommonResult callback) {
		loginWithPasswordEncrypted(username, SGUtils.md5(passwd), callback);
	}

	/**
	 * Expects a password that is already hashed. The response goes through
	 * updateUserEntityDelegate, so meUser is refreshed before the callback runs.
	 */
	public void loginWithPasswordEncrypted(String username, String password,
			final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", password);
		addCommonParams(params);

		client.postAsync(UrlConfig.loginPath, params,
				updateUserEntityDelegate(callback));
	}

	/**
	 * Registers by mobile number with an empty username; regist below does the opposite.
	 */
	public void mobileRegist(String mobile, String password,
			final SGCommonResult callback) {
		registWithPasswordEncrypted("", mobile, SGUtils.md5(password), callback);
	}

	public void regist(String username, String password,
			final SGCommonResult callback) {
		registWithPasswordEncrypted(username, "", SGUtils.md5(password),
				callback);
	}

	/**
	 * The sign is uppercase MD5 of the fixed prefix, the IP, "1", the identifier, the hashed
	 * password and the timestamp. The identifier is the username when it is non-empty and the
	 * mobile otherwise, so regist("alice", ...) signs with "alice" and mobileRegist signs with the
	 * number.
	 */
	public void registWithPasswordEncrypted(String username, String mobile,
			String password, final SGCommonResult callback) {
		String ip = DeviceInfo.getIpAddress(context);

		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", password);
		params.putString("email", "");
		params.putString("mobile", mobile);
		params.putString("gender", "");
		addCommonParams(params);

		Bundle userChannel = new Bundle();
		// Sends the channel identity that checkSign stored on meUser; for a plain account both
		// values come from whatever meUser holds at this point.
		userChannel.putString("oauthId", SGVar.meUser.getOpenId());
		userChannel.putString("oauthName", SGVar.meUser.getThirdPartyUserName());
		params.putString("userChannel", JsonUtils.bundleToJson(userChannel));
		String raw = "";
		if (!SGUtils.isNullOrEmpty(username)) {
			raw = "YOUR_SIGN_SALT"
					+ ip
					+ "1"
					+ username
					+ password
					+ params.getString("timestamp");
		} else {
			raw = "YOUR_SIGN_SALT"
					+ ip
					+ "1"
					+ mobile
					+ password
					+ params.getString("timestamp");
		}
		params.putString("sign",
				SGUtils.md5(raw).toUpperCase(Locale.ENGLISH));
		
		// Version info is added after signing, so it is not covered by the sign.
		SGUtils.addVerisonInfo(params);
		client.postAsync(UrlConfig.registPath, params,
				updateUserEntityDelegate(callback));
	}

	/**
	 * Sends MD5 of the login code as the password. The sign leaves the code out and covers only
	 * the prefix, IP, "1" and timestamp. The reply's username, or "" when it is missing, reaches
	 * the caller in extras, and meUser is not updated here.
	 */
	public void fastSign(Context ctx, String logincode,
			final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("password", SGUtils.md5(logincode));
		String ip = DeviceInfo.getIpAddress(ctx);
		addCommonParams(params);
		String raw = "YOUR_SIGN_SALT" + ip + "1"
				+ params.getString("timestamp");
		params.putString("sign",
				SGUtils.md5(raw).toUpperCase(Locale.ENGLISH));
		client.postAsync(UrlConfig.fastSignPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (callback != null) {
							Bundle extra = new Bundle();
							String username = res
									.getString("username", "");
							extra.putString("username", username);
							callback.onComplete(res.result, extra);
						}
					}
				});
	}

	/**
	 * Asks the server to create a trial account and then logs into it through
	 * autoRegistLoginWithPasswordEncrypted. The returned password is passed on unchanged, so it is
	 * used as an already-hashed value. The device id is only logged here; the one sent comes from
	 * addCommonParams.
	 */
	public void trialAccount(Context ctx, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		String udid = DeviceInfo.getDeviceId(ctx);
		SGLog.i("SGCore", "udid:" + udid);
		String ip = DeviceInfo.getIpAddress(ctx);
		addCommonParams(params);
		String raw = "YOUR_SIGN_SALT" + ip + "1"
				+ params.getString("timestamp");
		params.putString("sign",
				SGUtils.md5(raw).toUpperCase(Locale.ENGLISH));
		client.postAsync(UrlConfig.trialAccountPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						ApiResponse res = new ApiResponse().parse(response.bodyString());
						if (res.result.isOK()) {
							String username = res.getString("username", "");
							String userpass = res.getString("password", "");
							SGLog.i("SGCore", "username:" + username);
							SGCore.instance().autoRegistLoginWithPasswordEncrypted(username, userpass, callback);
						} else {
							if (callback != null) {
								callback.onComplete(res.result);
							}
						}
					}
				});
	}

	/**
	 * Copies the response into the shared meUser, whose token and ids the later requests read.
	 */
	public void updateUserEntity(ApiResponse res) {
		SGVar.meUser.update(res);
	}

	public SGUser getLastAccountUserEntity(Context context) {
		return null;
	}

	public SGUser getLastAnyUserEntity(Context context) {
		return null;
	}

	public int getCachedUserEntityCount(Context context) {
		return 0;
	}

	public double getMoneyToCoinRetio() {
		return moneyToCoinRatio;
	}

	public double getGiftCoinRetio() {
		return giftCoinRatio;
	}

	// ---------------Requests------------------

	public SGHttpRequestDelegate updateUserEntityDelegate(final SGCommonResult callback) {
		// The shared delegate for login and register. It calls updateUserEntity before checking
		// the result, so meUser.update sees failed responses too, and the callback then gets the
		// result without extras.
		return new SGHttpRequestDelegate() {

			@Override
			public void onComplete(SGResponseJson response) {
				SGLog.i("SGCore", response.bodyString());
				ApiResponse res = new ApiResponse()
						.parse(response.bodyString());
				updateUserEntity(res);
				if (callback != null) {
					callback.onComplete(res.result);
				}
			}
		};

	}

	/**
	 * A me_sso token is sent only when authType is 1. The sign is uppercase MD5 of the prefix,
	 * mobile, "1" and timestamp. This call skips addCommonParams and reads device data with a null
	 * context instead.
	 */
	public void sendAuthCode(Context ctx, String mobile, int authType, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		if (1 == authType) {
			params.putString("me_sso", SGVar.meUser.getToken());
		}
		params.putString("mobile", mobile);
		String timestamp = SGUtils.timestamp();
		params.putInt("authType", authType);
		params.putString("timestamp", timestamp);
		String raw = "YOUR_SIGN_SALT" + mobile + "1" + timestamp;
		params.putString("sign", SGUtils.md5(raw)
				.toUpperCase(Locale.ENGLISH));

		params.putString("productId", SGVar.productId);
		params.putString("gameVersion", SGUtils.getGameVersion(null));
		params.putString("sdkVersion", "1.6.4");
		params.putString("deviceType", "1");
		params.putString("deviceId", DeviceInfo.getDeviceId(null));
		params.putString("deviceModel", SGUtils.getDeviceModel());

		client.postAsync(UrlConfig.authCodePath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						Log.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (callback != null) {
							callback.onComplete(res.result);
						}
					}
				});
	}

	/**
	 * Sends no token and no sign; the reset relies on the mobile number and auth code, and the new
	 * password is sent as its MD5.
	 */
	public void forgetResetPwd(Context ctx, String mobile, String authCode,
			String password, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("mobile", mobile);
		params.putString("authCode", authCode);
		params.putString("newPassword", SGUtils.md5(password));
		client.postAsync(UrlConfig.forgetResetPwdPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());

						SGLog.i("SGCore", response.bodyString());
						if (callback != null) {
							callback.onComplete(res.result);
						}
					}
				});
	}

	/**
	 * Needs the logged-in token; both the old and the new passwords are sent as MD5 hashes.
	 */
	public void reSetPwd(Context ctx, String old_password, String new_password,
			final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("me_sso", SGVar.meUser.getToken());
		params.putString("password", SGUtils.md5(old_password));
		params.putString("newPassword", SGUtils.md5(new_password));

		client.postAsync(UrlConfig.resetPwdPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						Log.i("SGCore", response.bodyString());

						if (callback != null) {
							callback.onComplete(res.result);
						}

					}
				});
	}

	
	/**
	 * On success it logs in with the plain password, which login hashes again, so it sends the
	 * same hash that bind sent. The caller then gets the login result instead of the bind result.
	 */
	public void bind(Context mContext, final String username,
			final String password, final SGCommonResult callback) {
		String passwordEncrypted = SGUtils.md5(password);

		final String ip = DeviceInfo.getIpAddress(mContext);
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("username", username);
		params.putString("password", passwordEncrypted);
		params.putString("ip", ip);
		params.putString("me_sso", SGVar.meUser.getToken());

		SGUtils.addVerisonInfo(params);
		client.postAsync(UrlConfig.bindPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (res.result.isOK()) {
							SGCore.instance().login(username, password, callback);
						} else 
						{
							if (callback != null) {
								callback.onComplete(res.result);
							}
						}

					}
				});
	}

	public void bindPhone(Context mContext, final String phone, int authCode,
			final SGCommonResult callback) {
		// Passing a null password means the request carries no password field.
		bindPhoneGuest(mContext, phone, authCode, null, callback);
	}

	public void bindPhoneGuest(Context mContext, final String phone, int authCode,
			String password, final SGCommonResult callback) {

		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("me_sso", SGVar.meUser.getToken());
		params.putString("mobile", phone);
		params.putInt("authCode", authCode);
		// The password is sent only when it is non-empty, and then as its MD5.
		if(!SGUtils.isNullOrEmpty(password))
		{
			params.putString("password", SGUtils.md5(password));
		}

		client.postAsync(UrlConfig.bindPhonePath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						Log.i("SGCore", response.bodyString());
						if (callback != null) {
							callback.onComplete(res.result);
						}

					}
				});
	}

	/**
	 * The sign also covers the code and type: prefix + mobile + authCode + authType + "1" +
	 * timestamp. For authType 2 and code "5678" that is mobile, then "5678", "2", "1" and the
	 * timestamp.
	 */
	public void verVerCode(Context ctx, String mobile, String authCode,
			int authType, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("mobile", mobile);
		String timestamp = SGUtils.timestamp();
		params.putInt("authType", authType);
		params.putString("timestamp", timestamp);
		String raw = "YOUR_SIGN_SALT" + mobile + authCode
				+ authType + "1" + timestamp;
		params.putString("sign", SGUtils.md5(raw)
				.toUpperCase(Locale.ENGLISH));

		params.putString("authCode", authCode);
		params.putInt("authType", authType);

		params.putString("productId", SGVar.productId);
		params.putString("gameVersion", SGUtils.getGameVersion(null));
		params.putString("sdkVersion", "1.6.4");
		params.putString("deviceType", "1");
		params.putString("deviceId", DeviceInfo.getDeviceId(null));
		params.putString("deviceModel", SGUtils.getDeviceModel());

		client.postAsync(UrlConfig.verVerCodePath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						Log.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (callback != null) {
							callback.onComplete(res.result);
						}
					}
				});
	}

	/**
	 * Username and password are both oauthId + "@" + oauthname, for example "123@chan".
	 * autoRegistLogin hashes the password and registers the account on its first login.
	 */
	public void thirdPartyLogin(final String oauthId,String oauthname, final SGCommonResult callback) {
		String userName = oauthId+"@"+oauthname;
		final String userpass = userName;
		autoRegistLogin(userName, userpass, callback);
	}

	/**
	 * The server checks the channel sign and returns the channel's oauthId and optional name,
	 * which are stored on meUser. The login then uses the returned oauthId with the caller's
	 * oauthname. After a successful login the openId is set again, because the login response has
	 * gone through meUser.update in between.
	 */
	public void checkSign(final String openId, String sign, final String oauthname, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("channelId", openId);
		params.putString("channelParam", sign);
		params.putString("productId", SGVar.productId);

		// The debug flag is sent only when SGVar.enableDebug is set; otherwise the key is left
		// out.
		if (SGVar.enableDebug) {
			params.putInt(SGConst.IS_DEBUG, 1);
		}

		SGUtils.addVerisonInfo(params);
		client.postAsync(UrlConfig.checkSignPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						final ApiResponse res = new ApiResponse().parse(
								response.bodyString());
						if (res.result.isOK()) {
							final String oauthId = res.getString("oauthId", "");

							SGVar.meUser.setOpenId(oauthId);
							// oauth_name:渠道玩家名
							final String oauthName = res.getString("oauthName", "");
							if (null != oauthName && !oauthName.equals(""))
								SGVar.meUser.setThirdPartyUserName(oauthName);
							SGCore.instance().thirdPartyLogin(oauthId,oauthname,new SGCommonResult() {

								@Override
								public void onComplete(SGResult result,
										Bundle extra) {
									if (result.isOK()) {
										SGVar.meUser.setOpenId(oauthId);
									}
									if (callback != null) {
										callback.onComplete(result, extra);
									}
								}
							});
						} else {
							if (callback != null) {
								callback.onComplete(res.result);
							}
						}
					}
				});
	}

	/**
	 * The productId argument is sent under "amount", and the payExt argument is used rather than
	 * the stored field. When the result is OK or PT_LESS_AMOUNT and the reply has a non-empty
	 * amount, the callback gets it in extras; every other case gets the result alone.
	 */
	public void pay(Context ctx, String productId, String payExt,
			final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("me_sso", SGVar.meUser.getToken());
		params.putString("productId", SGVar.productId);
		params.putString("serverId", SGVar.serverId);
		params.putString("amount", productId);
		params.putString("payExt", payExt);
		params.putString("gameVersion", SGUtils.getGameVersion(null));
		params.putString("sdkVersion", "1.6.4");
		params.putString("deviceType", "1");
		params.putString("deviceId", DeviceInfo.getDeviceId(null));
		params.putString("deviceModel", SGUtils.getDeviceModel());
		params.putString("os_version", SGUtils.getOSVersion());
		params.putString("adChannelId", SGVar.advertiseId);

		client.postAsync(UrlConfig.payPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());

						if (callback != null) {
							if (res.result.isOK()
									|| SGConst.PT_LESS_AMOUNT == res.result.getCode()) {
								if (!SGUtils.isNullOrEmpty(res.getString("amount", ""))) {
									Bundle ext = new Bundle();
									ext.putString("amount",
											res.getString("amount", ""));
									callback.onComplete(res.result, ext);
									return;
								}
							}
							callback.onComplete(res.result);
						}
					}
				});

	}

	/**
	 * A failed post increments this order's counter and schedules the same call 3000 ms later on a
	 * new Timer. Counts 1 through 5 reschedule, and the sixth failure stops, so one order makes at
	 * most six posts. A success does not reset the counter.
	 */
	public void logCancelOrder(final String orderId) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("kx_token", SGVar.meUser.getToken());
		params.putString("orderId", orderId);
		params.putString("extendInfo", "{}");

		SGUtils.addVerisonInfo(params);
		client.postAsync(UrlConfig.logCancelOrderPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (!res.result.isOK()) {
							int count = 0;
							if (callCounts.containsKey("logCancelOrder" + orderId)) {
								if (callCounts.get("logCancelOrder" + orderId) != null) {
									count = callCounts.get("logCancelOrder" + orderId);
								}
							}

							count += 1;
							callCounts.put("logCancelOrder" + orderId, count);

							if (count <= 5) {
								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										logCancelOrder(orderId);
									}
								}, 3000);
							}
						}
					}
				});
	}

	/**
	 * Retries like logCancelOrder, but all calls share the single "logActive" counter, so five
	 * failures in total end retries for the process.
	 */
	public void logActive(final Context ctx) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		addCommonParams(params);

		client.postAsync(UrlConfig.logActivePath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (!res.result.isOK()) {
							int count = 0;
							if (callCounts.containsKey("logActive")) {
								if (callCounts.get("logActive") != null) {
									count = callCounts.get("logActive");
								}
							}

							count += 1;
							callCounts.put("logActive", count);

							if (count <= 5) {
								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										logActive(ctx);
									}
								}, 3000);
							}
						}
					}
				});
	}

	/**
	 * putAll runs after channelId and orderId are set, so a key with the same name in user
	 * overrides them. deleteOrder is true only when the reply's value parses to 1, and a missing
	 * value counts as "0". A non-numeric value makes parseInt throw inside the response handler.
	 */
	public void rechargeSubmit(String channelId, String message, Bundle user,
			final SGCommonResult callback) {
		SGLog.i("PAYPAL ORDERID rechargeSubmit", message);
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("channelId", channelId);
		params.putString("orderId", message);
		params.putAll(user);

		SGUtils.addVerisonInfo(params);
		SGLog.i("SGCore", "rechargeSubmit");
		client.postAsync(UrlConfig.rechargeSubmitPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (callback != null) {
							String deleteStr = res.getString("deleteOrder", "0");
							boolean deleteOrder = (Integer.parseInt(deleteStr) == 1);
							Bundle ext = new Bundle();
							ext.putBoolean("deleteOrder", deleteOrder);
							callback.onComplete(res.result, ext);
						}
					}
				});
	}

	/**
	 * The channel bundle is sent as a JSON string under channelParam, with the current token and
	 * productId.
	 */
	public void otherBind(String channelId, Bundle bundle,
			final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("channelId", channelId);
		params.putString("productId", SGVar.productId);
		params.putString("me_sso", SGVar.meUser.getToken());
		params.putString("channelParam", JsonUtils.bundleToJson(bundle));

		client.postAsync(UrlConfig.otherBindPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("CORE", "response:" + response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());

						if (callback != null) {
							callback.onComplete(res.result);
						}
					}
				});
	}

	/**
	 * The callback always gets a Bundle; its amount is "" when the reply has none or the request
	 * failed.
	 */
	public void userInfo(final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("me_sso", SGVar.meUser.getToken());

		client.postAsync(UrlConfig.userInfoPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						SGLog.i("SGCore", response.bodyString());
						Bundle amount = new Bundle();
						amount.putString("amount", res.getString("amount", ""));
						if (callback != null) {
							callback.onComplete(res.result, amount);
						}
					}
				});
	}

	/**
	 * An empty channelId returns the full inviter list. Otherwise only entries whose channelId
	 * matches ignoring case are kept. A failed request gives an empty Bundle.
	 */
	public void getInviterByChannelId(final String channelId,
			final SGCommonResult callback) {

		if (SGUtils.isNullOrEmpty(channelId)) {
			getInviter(callback);
		} else {

			getInviter(new SGCommonResult() {

				@Override
				public void onComplete(SGResult result, Bundle extra) {
					Bundle resultData = new Bundle();
					if (result.isOK()) {
						String friend_inviters = extra.getString("friend_inviters");
						JSONArray inviters = JsonUtils.parseArray(friend_inviters);
						// A missing list, or one that is not an array, selects no one.
						if (inviters == null) inviters = new JSONArray();
						JSONArray selectedInvites = new JSONArray();
						// Walking from the last index down reverses the order of the kept entries:
						// with [A(x), B(y), C(X)] and channelId "x", the result is [C, A].
						for (int i = inviters.length() - 1; i >= 0; --i) {
							JSONObject inviter = JsonUtils
									.optJsonObjectAt(inviters, i);
							if (inviter != null) {
								String inviterChannelUid = JsonUtils.optString(
										inviter, "channelId", "");
								if (inviterChannelUid.equalsIgnoreCase(channelId)) {
									selectedInvites.put(inviter);
								}
							}
						}
						resultData.putString("friend_inviters",
								selectedInvites.toString());
					}
					if (callback != null) {
						callback.onComplete(result, resultData);
					}
				}
			});
		}

	}

	public void getInviter(final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("productId", SGVar.productId);
		params.putString("me_sso", SGVar.meUser.getToken());

		client.postAsync(UrlConfig.inviterPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("CORE", "response:" + response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						Bundle resultData = new Bundle();
						if (res.result.isOK()) {

							// friend_inviters is set only when the reply's info holds a
							// userInvites array, so callers may get an OK result with no list.
							JSONArray inviters = JsonUtils.optJsonArray(res.info, "userInvites");
							if (inviters != null) {
								resultData.putString("friend_inviters", inviters.toString());
							}
						}

						if (callback != null) {
							callback.onComplete(res.result, resultData);
						}
					}
				});
	}

	public void inivteFriend(String channelId, ArrayList<String> ids,
			final SGCommonResult callback) {

		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		params.putString("channelId", channelId);
		params.putString("productId", SGVar.productId);
		params.putString("me_sso", SGVar.meUser.getToken());

		// Each id goes under an indexed key, so ["a","b"] becomes invitedChannelUids[0]=a and
		// invitedChannelUids[1]=b; a null or empty list sends no invitee keys.
		if (ids != null && ids.size() > 0) {
			for (int i = 0; i < ids.size(); i++) {
				params.putString("invitedChannelUids[" + i + "]", ids.get(i));
			}
		}

		client.postAsync(UrlConfig.inviteFriendPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {
						SGLog.i("CORE", "response:" + response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());
						if (callback != null) {
							callback.onComplete(res.result);
						}
					}
				});
	}

	/**
	 * The sign is uppercase MD5 of the order key, the order id and the timestamp, and no token is
	 * sent. On success the callback gets status and errorMessage, each "" when missing; on failure
	 * it gets the result alone.
	 */
	public void askOrderInfo(String orderId, final SGCommonResult callback) {
		SGHttpClient client = new SGHttpClient();
		Bundle params = new Bundle();
		final String appKey = "YOUR_ORDER_KEY";
		final String timestamp = SGUtils.timestamp();

		params.putString("orderId", orderId);
		params.putString("timestamp", timestamp);

		String uppercaseSign = SGUtils.md5(appKey + orderId + timestamp)
				.toUpperCase(Locale.ENGLISH);
		params.putString("sign", uppercaseSign);

		client.postAsync(UrlConfig.askOrderInfoPath, params,
				new SGHttpRequestDelegate() {

					@Override
					public void onComplete(SGResponseJson response) {

						SGLog.i("SGCore", response.bodyString());
						final ApiResponse res = new ApiResponse()
								.parse(response.bodyString());

						SGLog.i("SGCore", response.bodyString());
						if (callback != null) {
							if (res.result.isOK()) {
								Bundle b = new Bundle();
								b.putString("status", res.getString("status", ""));
								b.putString("errorMessage",
										res.getString("errorMessage", ""));
								callback.onComplete(res.result, b);
							} else {
								callback.onComplete(res.result);
							}
						}

					}
				});

	}

}
