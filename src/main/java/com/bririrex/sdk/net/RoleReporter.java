/*
 * Role data is kept in local SQLite tables and uploaded in the background. RoleSaveThread writes
 * or updates a role's level row. startTimer schedules RoleLevelReportTask to send that stored
 * level every minute, and also starts one CreateRoleUploader pass for pending create-role records.
 * Each upload deletes its row only from the success callback, so a failed request leaves the row
 * in place for a later run. The singleton holds region and roleDataKey, which the timer task reads
 * on each run, and stopTimer cancels the timer and drops the singleton.
 */
package com.bririrex.sdk.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.bririrex.game.SGCore;
import com.bririrex.game.SGOrderManager;
import com.bririrex.game.IsOkDelegate;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.db.CreateRoleDao;
import com.bririrex.sdk.db.DatabaseManager;
import com.bririrex.sdk.db.RoleLevelDao;
import com.bririrex.sdk.model.RoleInfo;
import com.bririrex.sdk.model.RoleRecord;
import com.bririrex.sdk.utils.DeviceInfo;
import com.bririrex.sdk.utils.SGUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleReporter {
    /**
     * Created lazily by getInstance and set back to null by stopTimer, so the next getInstance
     * builds a fresh instance.
     */
    private static RoleReporter sgRoleReporter;
    /**
     * Sent as the "region" field of every level upload; the timer thread reads it on each run, so
     * a change takes effect at the next report.
     */
    public String region;
    /**
     * Passed to RoleLevelDao.queryRoleLevel to choose which stored role the timer task reports.
     */
    public String roleDataKey;
    /**
     * Non-null only between startTimer and stopTimer; startTimer checks it so a second timer is
     * never scheduled.
     */
    private Timer timer;

    // Periodically uploads the stored role level and deletes it once the server accepts it.
    final class RoleLevelReportTask extends TimerTask {
        public final void run() {
            // A null result means nothing is stored, so this run does nothing and the next tick
            // tries again.
            final RoleInfo roleInfo = RoleLevelDao.queryRoleLevel(roleDataKey);
            if (roleInfo != null) {
                SGOrderManager orderManager = SGOrderManager.getInstance();
                Context context = SGCore.instance().getmContext();
                // Deletes by the row id captured at query time; when the server does not answer OK
                // the row stays and is sent again a minute later.
                final SGCommonResult deleteCallback = new SGCommonResult() {
                    public void onComplete(SGResult result, Bundle data) {
                        if (result.isOK()) {
                            RoleLevelDao.deleteRole(roleInfo.id);
                        }
                    }
                };
                try {
                    JSONObject json = new JSONObject();
                    json.put("uid", SGVar.meUser.getUid());
                    json.put("region", region);
                    json.put("serverId", roleInfo.serverId);
                    json.put("serverName", roleInfo.serverName);
                    json.put("roleId", roleInfo.roleId);
                    json.put("roleName", roleInfo.roleName);
                    json.put("roleLevel", roleInfo.roleLevel);
                    // When SGVar.channel equals the literal "mengbao", the partner value is sent;
                    // otherwise the channel is lower-cased with the English locale, so the result
                    // does not depend on the device language.
                    json.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
                    json.put("game", SGVar.productId);
                    json.put("adId", SGVar.advertiseId);
                    json.put("adCid", SGVar.adChannelChildId);
                    json.put("ip", DeviceInfo.getIpAddress(context));
                    json.put("deviceType", "1");
                    json.put("deviceModel", DeviceInfo.getDeviceModel());
                    json.put("macAddress", DeviceInfo.getMacAddress(context));
                    json.put("deviceId", DeviceInfo.getDeviceId(context));
                    json.put("osVersion", DeviceInfo.getOsVersion());
                    json.put("sdkVersion", "1.6.4");
                    json.put("gameVersion", SGUtils.getGameVersion(context));
                    json.put("bundleId", SGUtils.getGamePkgName());
                    json.put("wifiBssid", DeviceInfo.getWifiBssid(context));
                    json.put("wifiSsid", DeviceInfo.getWifiSsid(context));
                    json.put("imei", DeviceInfo.getImei(context));
                    // The same millisecond string seeds SGUtils.encrypt and is sent in clear as
                    // "t", so both values must come from this one variable.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    Bundle bundle = new Bundle();
                    bundle.putString("data", SGUtils.encrypt(json.toString(), timestamp));
                    bundle.putString("t", timestamp);
                    SGLog.i("t:" + timestamp);
                    SGHttpClient httpClient = new SGHttpClient();
                    // The request is asynchronous, so deletion happens later on the response path,
                    // not within this run.
                    httpClient.postAsync(UrlConfig.roleLevelUrl, bundle, new IsOkDelegate(orderManager, deleteCallback));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Uploads the latest pending create-role record, if any, and removes it after success.
    final class CreateRoleUploader extends Thread {
        private RoleRecord record;

        public final void run() {
            SGLog.i("检测创建角色数据是否需要上报");
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // The count is read first so the record query runs only when rows exist; every
            // openDatabase is paired with closeDatabase.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM CREATEROLE", null);
            cursor.moveToFirst();
            boolean hasPending = cursor.getInt(0) > 0;
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            if (hasPending) {
                // Only the latest record is sent per pass, and this thread runs once per
                // startTimer, so older rows wait for a later start.
                this.record = CreateRoleDao.queryLatestRole();
                if (this.record != null) {
                    SGOrderManager orderManager = SGOrderManager.getInstance();
                    String data = this.record.data;
                    orderManager.submitEncryptedData(data, new SGCommonResult() {
                        public void onComplete(SGResult result, Bundle bundle) {
                            if (result.isOK()) {
                                // The record field is read inside the callback, after run has
                                // returned, which is why it is kept on the thread object.
                                int id = CreateRoleUploader.this.record.id;
                                SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
                                try {
                                    // endTransaction in finally commits only if
                                    // setTransactionSuccessful was reached; otherwise the delete
                                    // is rolled back and the row is retried later.
                                    database.beginTransaction();
                                    database.delete("CREATEROLE", "ID=?", new String[]{String.valueOf(id)});
                                    database.setTransactionSuccessful();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    database.endTransaction();
                                    DatabaseManager.getInstance().closeDatabase();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Saves one role's level on a background thread; callers construct it with the current values
     * and start it, and rows are matched by roleId alone.
     */
    public final class RoleSaveThread extends Thread {
        private String roleId;
        private String roleLevel;
        private String roleName;
        private String serverId;
        private String serverName;

        public RoleSaveThread(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
            this.serverId = serverId;
            this.serverName = serverName;
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
        }

        public final void run() {
            // For an existing role only the level changes; the name and server fields keep their
            // first-inserted values.
            if (RoleLevelDao.hasRoleLevel(this.roleId)) {
                RoleLevelDao.updateRoleLevel(this.roleId, this.roleLevel);
                return;
            }
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.roleId = this.roleId;
            roleInfo.roleName = this.roleName;
            roleInfo.roleLevel = this.roleLevel;
            roleInfo.serverId = this.serverId;
            roleInfo.serverName = this.serverName;
            // The new row's id is what RoleLevelReportTask later uses to delete it after a
            // successful upload.
            RoleLevelDao.insertRole(roleInfo);
        }
    }

    private RoleReporter() {
    }

    public static RoleReporter getInstance() {
        if (sgRoleReporter == null) {
            synchronized (RoleReporter.class) {
                if (sgRoleReporter == null) {
                    sgRoleReporter = new RoleReporter();
                }
            }
        }
        return sgRoleReporter;
    }

    /**
     * Being synchronized around the null check means repeated calls start at most one timer and
     * one create-role pass until stopTimer runs.
     */
    public final synchronized void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            // The first run comes after 10,000 ms and later runs follow at 60,000 ms; schedule
            // uses fixed delay, so a late run is not followed by catch-up runs.
            this.timer.schedule(new RoleLevelReportTask(), 10000, 60000);
            new CreateRoleUploader().start();
        }
    }

    /**
     * Timer.cancel lets a run already in progress finish; afterwards region and roleDataKey must
     * be set again on the new instance from getInstance.
     */
    public final void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        sgRoleReporter = null;
    }
}
