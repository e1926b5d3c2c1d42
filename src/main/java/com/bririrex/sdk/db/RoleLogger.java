/*
 * Turns role events into URL-encoded query strings that also carry common user, device and game
 * fields. Each string is stored as a DcRecord row through DcRecordDao, and UploadTask sends it
 * later. The singleton's public context must be set before any report is made or any upload runs.
 * The package fields records and uploading are shared with UploadTask, and batchSize sets how many
 * rows one upload run reads.
 */
package com.bririrex.sdk.db;

import android.content.Context;

import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.DcRecord;
import com.bririrex.sdk.utils.DeviceInfo;
import com.bririrex.sdk.utils.SGUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

/**
 *
 * 游戏数据/信息等
 *
 */
public class RoleLogger {

    /**
     * 上下文
     */
    public Context context;
    private static RoleLogger instance;

    /**
     * UploadTask passes this to DcRecordDao.queryRecords as the size of each batch.
     */
    public int batchSize = 10;
    public int intervalMillis = 30000;

    public Timer timer;
    private RoleLogger() {
    }

    /**
     * The object is built on the first call and returned on every later call. Its context field
     * starts as null until a caller assigns it.
     */
    public static RoleLogger getInstance() {
        if (instance == null) {
            instance = new RoleLogger();
        }
        return instance;
    }

    /**
     * Writes "func" first and then the other entries in the map's insertion order. For example,
     * {func=logRoleCreate, game=7} gives "func=logRoleCreate&game=7". A missing func is written as
     * "func=null", because String.valueOf turns null into that text. An empty map returns "".
     */
    public static String buildQueryString(LinkedHashMap<String, Object> parameter) {
        if (parameter.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("func=");
            sb.append(URLEncoder.encode(String.valueOf(parameter.get("func")), "UTF-8"));
            sb.append("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Removing func stops the loop from writing it a second time, but it also changes the
        // caller's map.
        parameter.remove("func");
        for (String key : parameter.keySet()) {
            try {
                // Using a null default here lets the next steps send a null value as an empty
                // string, such as "uid=", instead of the text "null".
                String value = Objects.toString(parameter.get(key), null);
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Removes the trailing "&" that each appended pair leaves at the end.
        String query = sb.substring(0, sb.length() - 1);
        SGLog.i("database", "getBundleString:" + query);
        return query;
    }

    /**
     * Shared with UploadTask: records holds the batch being sent, and uploading stays true until
     * its response arrives and, on success, its rows are deleted, so the next tick skips.
     */
    DcRecord[] records;
    boolean uploading = false;


    // 上报角色升级数据
    public final void reportRoleUpgrade(String roleName, String level) {
        LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
        // The order of insertion sets the order in the query, so the event fields come before the
        // common fields added next.
        parameter.put("func", "logRoleUpgrade");
        parameter.put("roleName", roleName);
        parameter.put("level", level);

        fillCommonParams(context, parameter);
        String timestamp = SGUtils.timestamp();

        // The record is only stored here; UploadTask reads and sends it later. A new
        // PlatformDbHelper is built on each call.
        DcRecord mRecord = new DcRecord(timestamp, buildQueryString(parameter));
        DcRecordDao.insertRecord(new PlatformDbHelper(context), mRecord);
    }

    /**
     * Adds the same user, device and game fields to every event. SGVar.meUser and SGVar.channel
     * must not be null, because methods are called on both of them.
     */
    public static void fillCommonParams(Context context, LinkedHashMap<String, Object> data) {
        SGUser user = SGVar.meUser;
        // This timestamp is taken separately from the one the report methods pass to DcRecord, so
        // the two values can differ.
        String timestamp = SGUtils.timestamp();
        data.put("adChannelChildId", SGVar.adChannelChildId);
        data.put("adChannelId", SGVar.advertiseId);
        data.put("game", SGVar.productId);
        data.put("serverId", SGVar.serverId);
        data.put("timestamp", timestamp);
        data.put("uid", user.getUid());
        data.put("uname", user.getThirdPartyUserName());
        data.put("sdk_platform", "Android");
        // When the channel equals this one literal, the partner value is sent instead. Otherwise
        // the channel is lowercased with English locale rules, so the result does not depend on
        // the device's locale.
        data.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
        data.put("ip", DeviceInfo.getIpAddress(context));
        data.put("deviceId", DeviceInfo.getDeviceId(context));
        data.put("deviceType", "1");
        data.put("deviceModel", DeviceInfo.getDeviceModel());
        data.put("macAddress", DeviceInfo.getMacAddress(context));
        data.put("osVersion", DeviceInfo.getOsVersion());
        data.put("sdkVersion", "1.6.4");
        data.put("gameVersion", SGUtils.getGameVersion(context));
        data.put("wifiSsid", DeviceInfo.getWifiSsid(context));
        data.put("bundleId", SGUtils.getGamePkgName());
        data.put("wifiBssid", DeviceInfo.getWifiBssid(context));
        data.put("imei", DeviceInfo.getImei(context));
        // Sends whether one named payment package is installed on the device.
        data.put("pay_tencent", DeviceInfo.checkAppInstalled(context, "com.tencent.unipay"));
    }

    // 上报角色创建数据
    public final void reportRoleCreate() {
        // A role creation sends only func and the common fields.
        LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
        parameter.put("func", "logRoleCreate");
        fillCommonParams(context, parameter);
        String timestamp = SGUtils.timestamp();

        DcRecord mRecord = new DcRecord(timestamp, buildQueryString(parameter));
        DcRecordDao.insertRecord(new PlatformDbHelper(context), mRecord);
    }
}
