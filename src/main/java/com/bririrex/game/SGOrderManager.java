/*
 * Singleton that builds and sends order, platform-info and encrypted-data requests to the game
 * server. Each request method fills a Bundle from its arguments and the global SGVar settings,
 * signs or encrypts it, and posts it asynchronously through a new SGHttpClient. An anonymous
 * delegate then parses the reply with SGFrameDataJson and reports a result code, plus a Bundle
 * where there is one, to the caller's SGCommonResult. setServerId writes SGVar.serverId, which
 * createOrder later sends as "zone", so it should be called before orders are placed.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.DeviceInfo;
import com.bririrex.sdk.utils.SGUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class SGOrderManager {
    private static SGOrderManager instance = null;

    /**
     * The instance is created on the first call; every later call returns that same object.
     */
    public static SGOrderManager getInstance() {
        if (instance == null) {
            instance = new SGOrderManager();
        }
        return instance;
    }

    private SGOrderManager() {
    }

    /**
     * Static and synchronous: it stores the id and reports CODE_SUCC before returning.
     */
    public static void setServerId(String serverId, SGCommonResult result) {
        SGVar.serverId = serverId;
        result.onComplete(new SGResult(SGConst.CODE_SUCC));
    }

    public final void createOrder(
            Context context,
            String uId, String channel, String channelParam,
            String goodsId, int amount, String payExt,
            String signKey, String flag,
            SGCommonResult result) {
        // Starts from a copy of SGVar.extBundle, so its extra fields go out with every order; any
        // keys set below with the same names override them.
        Bundle bundle = new Bundle(SGVar.extBundle);

        // "mengbao" maps to SGVar.partner; other channels are lower-cased with Locale.ENGLISH so
        // the result does not vary with the device locale. A null channel throws here before any
        // request is sent.
        channel = "mengbao".equals(channel) ? SGVar.partner : channel.toLowerCase(Locale.ENGLISH);
        String game = SGVar.productId;
        String serverChannelId = SGVar.serverId;

        bundle.putString("platform", channel);
        bundle.putString("game", game);
        bundle.putString("zone", serverChannelId);
        // A null channelParam is sent as "" and is also signed as "" below, so the posted value
        // and the signature agree.
        bundle.putString("channelParam", channelParam == null ? "" : channelParam);
        bundle.putInt("amount", amount);
        bundle.putString("uid", uId);
        bundle.putString("goodsId", goodsId);
        bundle.putString("payExt", payExt);
        // The same time string goes into both the bundle and the signature, so the server can
        // recompute the sign from the posted fields.
        String time = SGUtils.timestamp();
        bundle.putString("time", time);
        bundle.putString("apiVersion", "1.6.4");
        bundle.putString("adId", SGVar.advertiseId);
        bundle.putString("adCid", SGVar.adChannelChildId);

        bundle.putString("ip", DeviceInfo.getIpAddress(context));
        bundle.putString("deviceType", "1");
        bundle.putString("deviceModel", DeviceInfo.getDeviceModel());
        bundle.putString("macAddress", DeviceInfo.getMacAddress(context));
        bundle.putString("deviceId", DeviceInfo.getDeviceId(context));
        bundle.putString("osVersion", DeviceInfo.getOsVersion());
        bundle.putString("sdkVersion", "1.6.4");
        bundle.putString("gameVersion", SGUtils.getGameVersion(context));
        bundle.putString("bundleId", SGUtils.getGamePkgName());
        bundle.putString("is_debug", SGVar.enableDebug ? "1" : "0");

        if (!TextUtils.isEmpty(flag)) {
            bundle.putString("flag", channel);
        }

        // sign is md5 of channel, game, zone, amount, uid, channelParam, time and signKey joined
        // with no separators. For example, "abc", "g1", "s2", 600, "u9", "", "170" and key "k"
        // give md5("abrp5h5107p8302b"). Reordering these appends changes every signature; signKey
        // itself is never put in the bundle.
        StringBuilder builder = new StringBuilder();
        builder.append(channel)
                .append(game)
                .append(serverChannelId)
                .append(amount)
                .append(uId)
                .append(channelParam == null ? "" : channelParam)
                .append(time)
                .append(signKey);
        String sign = SGUtils.md5(builder.toString());
        bundle.putString("sign", sign);

        // roleId defaults to "" so the key is always present; SGVar.meUser must be non-null at
        // this point.
        String roleId = "";
        if (!TextUtils.isEmpty(SGVar.meUser.getRoleGameUid())) {
            roleId = SGVar.meUser.getRoleGameUid();
        }
        bundle.putString("roleId", roleId);

        SGHttpClient httpClient = new SGHttpClient();
        httpClient.postAsync(UrlConfig.createOrderUrl, bundle, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson responseJson) {
                SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
                Bundle bundle = new Bundle();
                SGResult sgResult;
                if (frameDataJson.isOK()) {
                    // The reply's "orderid" is exposed to the caller as "orderId", together with
                    // the raw "channelRet".
                    bundle.putString("orderId", frameDataJson.getString("orderid"));
                    bundle.putString("channelRet", frameDataJson.getString("channelRet"));
                    sgResult = new SGResult(SGConst.CODE_SUCC, "success");
                } else {
                    // On failure the caller gets CODE_STORE_FAIL with the server's message and an
                    // empty bundle.
                    sgResult = new SGResult(SGConst.CODE_STORE_FAIL, frameDataJson.getResult().getMsg());
                }
                // A null result callback means the outcome is dropped after parsing.
                if (result != null) {
                    result.onComplete(sgResult, bundle);
                }
            }
        });
    }

    public final void queryPlatformInfo(SGCommonResult callback) {
        try {
            JSONObject postJson = new JSONObject();
            String channel = "mengbao".equals(SGVar.channel) ?
                    SGVar.partner :
                    SGVar.channel.toLowerCase(Locale.ENGLISH);
            // The platform is sent as md5 of the normalized channel, not the channel name itself.
            postJson.put("platform", SGUtils.md5(channel));
            postJson.put("game", SGVar.productId);
            postJson.put("adChannelId", SGVar.advertiseId);
            postJson.put("adChannelChildId", SGVar.adChannelChildId);

            String post = postJson.toString();

            Bundle bundle = new Bundle();
            bundle.putString("data", post);
            // The signature covers the exact JSON text placed under "data", so that string must
            // not be rebuilt between signing and posting.
            String sign = SGUtils.md5(post + SGVar.signKey);
            bundle.putString("sign", sign);

            SGHttpClient httpClient = new SGHttpClient();
            httpClient.postAsync(UrlConfig.platformInfoUrl, bundle, new SGHttpRequestDelegate() {
                @Override
                public void onComplete(SGResponseJson responseJson) {
                    SGLog.i(responseJson.bodyString());
                    SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
                    if (frameDataJson.isOK()) {
                        String pid = frameDataJson.getString("platform");
                        String serverId = frameDataJson.getString("server");
                        String ip = frameDataJson.getString("ip");
                        // "platform" is required and yields CODE_UNKNOWN_ERR when empty; "server"
                        // and "ip" are optional and added only when non-empty, so callers must
                        // check whether those keys are present.
                        if (TextUtils.isEmpty(pid)) {
                            callback.onComplete(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("platform", pid);
                            if (!TextUtils.isEmpty(serverId)) {
                                bundle.putString("server", serverId);
                            }
                            if (!TextUtils.isEmpty(ip)) {
                                bundle.putString("ip", ip);
                            }
                            callback.onComplete(SGResult.withCode(SGConst.CODE_SUCC), bundle);
                        }
                    } else {
                        callback.onComplete(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request report CODE_UNKNOWN_ERR synchronously; this
            // method calls callback without a null check, so callback must be non-null.
            e.printStackTrace();
            callback.onComplete(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
        }
    }

    public final void submitEncryptedData(String data, SGCommonResult callback) {
        // The current time in milliseconds is both the second argument to SGUtils.encrypt and the
        // plain "t" field sent beside the ciphertext.
        String t = String.valueOf(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putString("data", SGUtils.encrypt(data, t));
        bundle.putString("t", t);
        SGLog.i("t:" + t);

        SGHttpClient httpClient = new SGHttpClient();
        httpClient.postAsync(UrlConfig.encryptedDataUrl, bundle, new SGHttpRequestDelegate() {
            @Override
            public void onComplete(SGResponseJson responseJson) {
                SGLog.i(responseJson.bodyString());
                SGFrameDataJson frameDataJson = new SGFrameDataJson().init(responseJson.bodyString(), true);
                SGResult result;
                // Only success or failure is reported; no fields from the reply body are passed
                // on, and a null callback is allowed.
                if (frameDataJson.isOK()) {
                    result = new SGResult(SGConst.CODE_SUCC);
                } else {
                    result = new SGResult(SGConst.CODE_STORE_FAIL);
                }
                if (callback != null) {
                    callback.onComplete(result);
                }
            }
        });
    }
}
