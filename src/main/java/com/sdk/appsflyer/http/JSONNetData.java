/*
 * Builds the signed JSON body for every event-server request. getNetData takes the caller's fields
 * and adds extra_params, a JSON string holding device id, package name, app version and SDK
 * version. It then adds a millisecond timestamp and an MD5 sign from getSign, and converts the map
 * to a JsonObject. It reads SPGameEvent.SPEVENT's context and AppKey, so SPGameEvent.initAppsflyer
 * must run first.
 */
package com.sdk.appsflyer.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.sdk.appsflyer.SPGameEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONNetData {


    /**
     * 附加设备参数、时间戳和签名后转为 JsonObject
     *
     * @return
     */
    public static JsonObject getNetData(Map<String, Object> map) {
        JsonObject jsonObject = new JsonObject();
        // Any exception is printed and the still-empty JsonObject is returned, so the request then
        // goes out with no fields.
        try {
            // A non-null map passed in is changed in place: extra_params, time and sign are added
            // to the caller's map.
            if (map == null) {
                map = new HashMap<>();
            }

            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("android_id", Settings.Secure.getString(SPGameEvent.SPEVENT.mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            extraMap.put("pkg", SPGameEvent.SPEVENT.mContext.getPackageName());
            extraMap.put("versionName", getAppVersionName(SPGameEvent.SPEVENT.mContext));
            extraMap.put("versionCode", getAppVersionCode(SPGameEvent.SPEVENT.mContext));
            extraMap.put("af_v","1.0.0");


            String extraMapString = HttpConfig.HttpConfig.getGson().toJson(extraMap);

            map.put("extra_params", extraMapString);
            // time is added before signing, so the signature covers it; sign is added afterwards,
            // so it is not part of its own input.
            map.put("time", System.currentTimeMillis());

            String sign = getSign(map);
            map.put("sign", sign);

            // Round-trips through a JSON string to turn the HashMap into a Gson JsonObject for the
            // API call.
            String json = HttpConfig.HttpConfig.getGson().toJson(map);
            jsonObject = HttpConfig.HttpConfig.getGson().fromJson(json, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;

    }


    /**
     * 获取应用当前版本（versionName）
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                // A missing or empty versionName is reported as two spaces; the empty string is
                // returned only when the lookup throws.
                return "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用当前版本（versionCode）
     *
     * @param context
     * @return
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode + "";
            if (versionCode == null || versionCode.length() <= 0) {
                return "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Joins the entries, in the order ConvertMap.sortMap returns, as key=value& and then appends
     * the AppKey. If that order is a=1, b=2, the input is "a=1&b=2&" followed by the key, and the
     * MD5 of that string is returned.
     */
    public static String getSign(Map<String, Object> map) {
        List<Map.Entry<String, Object>> maplist = ConvertMap.sortMap(map);
        StringBuffer url = new StringBuffer();
        for (Map.Entry<String, Object> m : maplist) {
            url.append(m.getKey());
            url.append("=");
            url.append(m.getValue());
            url.append("&");
        }
        // The AppKey follows the trailing '&' with no name and never appears in the body, so the
        // server must hold the same key to check the sign.
        url.append(SPGameEvent.SPEVENT.getAppKey());
        return MD5Tool.getMD5Str(url.toString());
    }

}
