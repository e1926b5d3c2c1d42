/*
 * Builds service URLs from static settings. getBaseUrl, getSdkApiUrl and getControlUrl insert
 * hostPrefix into fixed host templates, while getCallBackUrl and getLogUrl choose a host based on
 * SGVar.location. The many static path and URL fields are only declared here and get no value in
 * this class, so they stay null until something assigns them. customTag and valueMap belong to the
 * lazily created singleton; everything else is static and shared.
 */
package com.bririrex.game.net;

import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGVar;

import java.util.HashMap;
import java.util.Locale;

public final class UrlConfig {

	/** 域名前缀 */
	public static String hostPrefix;
	/**
	 * Holds cn, the same location value that getCallBackUrl and getLogUrl compare against,
	 * although those methods read SGVar.location rather than this field.
	 */
	public static String defaultLocation = "cn";

	public String customTag = "";
	public HashMap<String, String> valueMap = new HashMap<>();

	public static String channelListUrl;
	public static String getOrderUrl;
	public static String versionUrl;
	public static String platformKeyUrl;
	public static String mobilePaySwitchUrl;
	public static String platformUidUrl;
	public static String addRoleInfoUrl;
	public static String upRoleInfoUrl;

	/** 平台接口地址，SGCore.init 按 location 设置 */
	public static String loginPath;
	public static String registPath;
	public static String fastSignPath;
	public static String trialAccountPath;
	public static String checkSignPath;
	public static String authCodePath;
	public static String verVerCodePath;
	public static String forgetResetPwdPath;
	public static String resetPwdPath;
	public static String bindPath;
	public static String bindPhonePath;
	public static String otherBindPath;
	public static String initServerPath;
	public static String userInfoPath;
	public static String payPath;
	public static String askOrderInfoPath;
	public static String rechargeSubmitPath;
	public static String logCancelOrderPath;
	public static String logActivePath;
	public static String inviterPath;
	public static String inviteFriendPath;
	public static String createOrderUrl;
	public static String platformInfoUrl;
	public static String encryptedDataUrl;

	public static String altSegmentA;
	public static String altSegmentB;
	public static String altSegmentC;
	public static String roleLevelUrl;

	public static String pathSegmentB;
	public static String pathSegmentC;
	public static String pathSegmentD;
	public static String pathSegmentE;

	public static String pathSegmentF;

	public static String pathSegmentG;

	public static String pathSegmentH;
	public static String pathSegmentI;

	public static String pathSegmentJ;
	public static String pathSegmentK;
	public static String pathSegmentL;

	public static String pathSegmentM;
	public static String pathSegmentN;

	public static String pathSegmentO;

	public static String pathSegmentP;

	public static String pathSegmentQ;

	public static String pathSegmentR;

	public static String pathSegmentS;

	public static String pathSegmentT;

	public static String pathSegmentU;

	public static String pathSegmentV;

	public static String pathSegmentW;

	public static String pathSegmentX;

	public static String pathSegmentY;

	public static String pathSegmentZ;

	private static UrlConfig instance = null;

	/**
	 * Private, so instances can only be obtained through getInstance.
	 */
	private UrlConfig() {
	}

	/**
	 * 地址头
	 */
	public static String getBaseUrl() {
		// hostPrefix must be set before this is used; if it is null, string concatenation puts the
		// text null into the host.
		return "http://" + hostPrefix + ".platform.example";
	}

	/**
	 * sdk接口相关地址头
	 */
	public static String getSdkApiUrl() {
		return "http://" + hostPrefix + ".api.sdk.ops.platform.example";
	}

	/**
	 * control接口地址
	 */
	public static String getControlUrl() {
		return "http://" + hostPrefix + ".api.svc.platform.example/control/";
	}


	/**
	 * UrlConfig单例模式
	 */
	public static UrlConfig getInstance() {
		if (instance == null) {
			instance = new UrlConfig();
		}
		return instance;
	}

	/**
	 * call back url
	 */
	public static String getCallBackUrl() {
		String channelName = null;
		// Location cn uses the base URL built from hostPrefix. Every other location, including
		// null, uses the fixed sandbox host. Both branches choose the channel segment in the same
		// way.
		if ("cn".equals(SGVar.location)) {
			// For channel mengbao the segment is SGVar.partner; otherwise it is the channel
			// lowercased with Locale.ENGLISH, so the result does not depend on the device locale.
			// For example, location cn, channel ABC and productId 42 give getBaseUrl() followed by
			// /CallBack/index/abc/42. SGVar.channel must be non-null, because a null channel
			// reaches toLowerCase.
			if (!SGConst.MENGBAO.equals(SGVar.channel)) {
				channelName = SGVar.channel.toLowerCase(Locale.ENGLISH);
			} else {
				channelName = SGVar.partner;
			}
			return getBaseUrl() + "/CallBack/index/" + channelName + "/" + SGVar.productId;
		} else {
			if (!SGConst.MENGBAO.equals(SGVar.channel)) {
				channelName = SGVar.channel.toLowerCase(Locale.ENGLISH);
			} else {
				channelName = SGVar.partner;
			}
			return "http://sandbox.g.gamesvc.example/CallBack/index/" + channelName + "/" + SGVar.productId;
		}
	}

	public static String getLogUrl() {
		// Uses the same location rule as getCallBackUrl: cn gets the host built from hostPrefix,
		// and anything else gets the sandbox host.
		if ("cn".equals(SGVar.location)) {
			return getBaseUrl() + "/log/log";
		} else {
			return "http://sandbox.g.gamesvc.example/log/log";
		}
	}

}
