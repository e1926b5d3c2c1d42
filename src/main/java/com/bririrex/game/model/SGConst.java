/*
 * Holds the framework's shared constants: SDK identity strings, orientation codes, string keys for
 * request and response fields, platform values, and the integer result codes that adapters wrap in
 * SGResult. Everything is static and every field except IS_DEBUG is final, so code reads the
 * values directly without creating an instance.
 */
package com.bririrex.game.model;

public class SGConst {
	
	public static final int N_HTTP_TIME_OUT = 20;

	public static final String SDK_VERSION_DES = "V1.6.4 @2015-06-15 by devteam";
	/**
	 * The version number on its own, without the date and author text that SDK_VERSION_DES
	 * combines with it.
	 */
	public static final String SDK_VERSIOND = "1.6.4";
	public static final String SDK_DATE = "2015-06-15";
	public static final String SDK_AUTHOR = "devteam";
	
	/** bririrex_info_file文件名 */
	public static final String SDK_INFO_FILE_NAME = "bririrex_info_file.properties";
	
	  /** orientation */
	  public static final int ORIENTATION_LANDSCAPE = 1;
	  /**
	   * Orientation codes are 1, 2 and 3. SGGameConfig defaults to PORTRAIT, and
	   * LinYouActivityAdapter sends only LANDSCAPE as landscape, treating PORTRAIT and AUTO alike
	   * as portrait.
	   */
	  public static final int ORIENTATION_PORTRAIT = 2;
	  public static final int ORIENTATION_AUTO = 3;
	
	/**
	 * Field-name keys for building and reading request and response data. Each value is the
	 * literal key text, so changing a value changes the key at every place the constant is
	 * referenced.
	 */
	public static final String S_FRIEND_INVITERS = "friend_inviters";
	public static final String S_AMOUNT = "amount";
	public static final String S_SPINNER_TIP_NET = "Loading...";
	public static final String S_RECEIPT = "receipt";
	public static final String S_POST = "POST";
	public static final String S_GET = "GET";
	public static final String S_SIGN = "sign";
	public static final String S_INFO = "info";
	public static final String S_STATUS = "status";
	public static final String S_USER_CHANNEL = "userChannel";
	public static final String S_ERROR_MSG = "errorMessage";
	public static final String S_GOODS_ID = "goodsId";
	public static final String S_MSG = "message";
	public static final String S_CHANNEL = "channel";
	public static final String S_GAME_ROLE_LEVEL = "game_role_level";
	public static final String S_TEL = "tel";
	public static final String S_GAME_VERSION = "gameVersion";
	public static final String S_ORDER_ID = "orderId";
	public static final String S_ITEM_COUNT = "item_count";
	public static final String S_ITEM_ID = "item_id";
	public static final String S_ME_SSO = "me_sso";
	public static final String S_SDK_VERSION = "sdkVersion";
	public static final String S_QUANTITY = "quantity";
	public static final String S_PAYEXT = "payExt";
	public static final String S_PRODUCT_ID = "productId";
	public static final String S_USER_PASS = "password";
	public static final String S_USER_NEW_PASS = "newPassword";
	public static final String S_AUTHCODE = "authCode";
	public static final String S_CHARGE_ID = "chargeId";
	public static final String S_USER_ID = "uid";
	public static final String S_AUTHTYPE = "authType";
	public static final String S_OAUTH_ID = "oauthId";
	public static final String S_OAUTH_NAME = "oauthName";
	public static final String S_USER_NAME = "username";
	public static final String S_IP = "ip";
	public static final String S_EMAIL = "email";
	public static final String S_EMPTY_JSON_DICT = "{}";
	public static final String S_EMPTY_JSON_ARRAY = "[]";
	public static final String S_SERVER_ID = "serverId";
	public static final String S_CHANNEL_ID = "channelId";
	public static final String S_SRC = "src";
	public static final String S_CHANNEL_PARAMETER = "channelParam";
	public static final String S_MOBILE = "mobile";
	
	public static final String S_SDK_PLATFORM = "sdk_platform";
	public static final String S_DEVICE_ID = "deviceId";
	public static final String S_DEVICE_TYPE = "deviceType";
	public static final String S_DEVICE_MODEL = "deviceModel";
	public static final String S_WIFI_SSID = "wifiSsid";
	public static final String S_OS_VERSION = "os_version";
	public static final String S_LANG = "lang";
	public static final String S_INVITED_UIDS = "invitedChannelUids";
	
	public static final String S_CHANNEL_RET = "channelRet";
	public static final String S_IS_TRIAL = "is_trial";
	public static final String S_TEST = "test";
	public static final String S_SCALE = "scale";
	public static final String S_GENDER = "gender";
	
	public static final String S_AD_CHANNEL_ID = "adChannelId";
	public static final String S_AD_CHANNEL_CHILD_ID = "adChannelChildId";
	
	public static final String S_OPERATIONS = "operations";

	
	public static final String S_EMPTY = "";
	public static final String S_UNKNOWN = "";
	
	/**
	 * PT_CHANNEL_ID and PT_REGIST_ANDROID both hold the text 1, but they are separate constants,
	 * so changing one leaves the other as it is.
	 */
	public static final String PT_CHANNEL_ID = "1";
	public static final String PT_REGIST_ANDROID = "1";
	public static final String PT_REGIST_SRC_KEY = "YFSWSCFG";
	public static final String PT_REGIST_SRC_NAME = "Android";
	public static final int PT_USER_NOT_EXITS = 100203;
	public static final int PT_LESS_AMOUNT = 130101;
	/**
	 * The only field in this class that is not final, so any code can reassign this key at run
	 * time.
	 */
	public static String IS_DEBUG = "is_debug";
	
	/**
	 * UrlConfig.getCallBackUrl compares SGVar.channel with MENGBAO; on a match, the callback path
	 * uses SGVar.partner instead of the lowercased channel.
	 */
	public static final String MENGBAO = "mengbao";
	public static final String ORDER_2014 = "order2014";

	public static final String S_ORIGINAL_DATA = "_original_data_";
	public static final String privateKey = "ZjBaHnSaICNqMPXpYzebWWCcVHZnYxapGLLjUnQ1MPH=";
	
	// OK
	public static final int CODE_SUCC = 1000;
	//parameter data
	public static final int CODE_DATA_NOT_JSON = -990001;
	//missing parameter data
	public static final int CODE_DATA_LOST_INFO = -990002;
	/**
	 * Framework error codes are negative values in the -990000 range. CODE_SUCC (1000) marks
	 * success and CODE_CANCEL (1001) sits right next to it.
	 */
	public static final int CODE_UNKNOWN_HOST = -990003;
	//net link is exception
	public static final int CODE_NET_IO_ERR = -990004;
	public static final int CODE_NET_UNKNOWN_ERR = -990005;
	public static final int CODE_NET_TIMEOUT = -990006;
	public static final int CODE_SDK_NOT_INIT = -990007;
	public static final int CODE_SERVER_INIT_FAIL = -990008;
	public static final int CODE_NO_VALID_USER_LOGIN = -990009;
	public static final int CODE_ACCOUNT_PAGE_CLOSE = -990010;
	/**
	 * Generic failure code, which the LinYou adapters return for init errors, failed payments and
	 * failed logouts.
	 */
	public static final int CODE_UNKNOWN_ERR = -990000;
	// order correlation
	public static final int CODE_STORE_FAIL = -991018;
	/**
	 * Store-order codes use the -991000 range. _CODE_STORE_ is -991000 itself, and the specific
	 * codes lie below it: -991001 is one below and -991019 is nineteen below.
	 */
	public static final int CODE_STORE_IN_PROCESS = -991019;
	//can't find Store order id
	public static final int CODE_STORE_GET_ORDER_ERR = -991001;
	// Internal purchase excetion
	public static final int _CODE_STORE_ = -991000;
	// cancel
	public static final int CODE_CANCEL = 1001;
	
	public static final String SG_FRAMEWORK_SID = "sid";
	/**
	 * SG_FRAMEWORK_UID holds the same text, uid, as S_USER_ID, and SG_FRAMEWORK_TIMESTAMP holds
	 * the same text, timestamp, as S_TIMESTAMP. They are separate constants, so changing one does
	 * not change its twin.
	 */
	public static final String SG_FRAMEWORK_UID = "uid";
	public static final String SG_FRAMEWORK_TIMESTAMP = "timestamp";
	public static final String SG_FRAMEWORK_NAME = "name";
	
	/**
	 * Holds the same text, channel, as S_CHANNEL, but under a separate name.
	 */
	public static final String P_CHANNEL = "channel";
	public static final String P_PARTNER = "partner";
	public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	public static final String P_VERSION = "version";
	public static final String S_TIMESTAMP = "timestamp";

}
