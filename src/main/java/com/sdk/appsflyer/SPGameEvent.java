/*
 * Holds the app-wide analytics state in the single constant SPEVENT. initAppsflyer starts the
 * AppsFlyer SDK, keeps the application context, reads AppID, GameID and AppKey from manifest
 * meta-data, then sends the init call to the event server. Each af* method optionally logs a
 * message and passes one key/value pair to commitEventData. commitEventData adds role fields from
 * setRoleInfo, sends the event to AppsFlyer and, only while logging is on, posts a copy through
 * SPGameEventLogic. setRoleInfo must be called before any event, or the event is dropped with a
 * toast.
 */
package com.sdk.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.sdk.appsflyer.http.IView;

import java.util.HashMap;
import java.util.Map;

public enum SPGameEvent implements IView {

    SPEVENT;

    /**
     * Created on first use by getSpGameEventLogic, with this enum as the view that receives the
     * server's callbacks.
     */
    private SPGameEventLogic spGameEventLogic;

    /**
     * Set in initAppsflyer and null until then; appId and gameId become request headers in
     * K1InterceptorData, and appKey is appended by JSONNetData.getSign when signing.
     */
    private  String appId;
    private  String gameId;
    private  String appKey;


    /**
     * Not synchronized: the first caller creates the instance, and later callers reuse it.
     */
    public SPGameEventLogic getSpGameEventLogic() {
        if (spGameEventLogic == null) {
            spGameEventLogic = new SPGameEventLogic(this);
        }

        return spGameEventLogic;
    }


    public void initAppsflyer(Application application, String SENDER_ID, String AF_DEV_KEY) {

        // JSONNetData reads SPEVENT.mContext for every request body; a body built before this runs
        // hits a null context, and getNetData catches that and returns an empty JsonObject.
        mContext = application.getApplicationContext();

        AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        AppsFlyerLib.getInstance().enableUninstallTracking(SENDER_ID);
        AppsFlyerLib.getInstance().setDebugLog(false);
        // Debug logging starts off; only an init response with status 1 turns it on, in
        // onSuccueesData.
        AppsFlyerLib.getInstance().startTracking(application, AF_DEV_KEY);

        Bundle bundle = getMetaData(application.getApplicationContext());
        // getMetaData returns an empty Bundle on failure and missing keys fall back to defaults,
        // so after init these are never null. A GameID of 1001 becomes "1001", and a missing one
        // becomes "0".
        appId = bundle.getString("AppID","");
        gameId = String.valueOf(bundle.getInt("GameID",0));
        appKey = bundle.getString("AppKey","");
        // Runs after the fields above are loaded, so the init request is signed with the real
        // AppKey and carries the real appId and gameId headers.
        getSpGameEventLogic().init();

    }



    /**
     * Gates both the Log.e messages and the second copy of each event that goes to the event
     * server.
     */
    private boolean isLog = false;
    public void setLog(boolean log) {
        this.isLog = log;
    }


    public Context mContext;
    /**
     * Needed by every event method; while it is null, events are not sent and a toast is shown
     * instead.
     */
    private RoleInfo roleInfo;
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * The single-value event methods differ only in event name and parameter key; levelVal is sent
     * unchanged under that key.
     */
    public void afLevelAchieved(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=用户达到的等级埋点");
        }

        commitEventData(context,"af_level_achieved","af_level",levelVal);
    }

    public void afCompleteRegistration(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=用于记录用户注册方法");
        }

        commitEventData(context,"af_complete_registration","af_registration_method",levelVal);
    }

    public void afTurorialCompletion(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=用于记录教程完成");
        }

        commitEventData(context,"af_tutorial_completion","af_content_id",levelVal);
    }

    public void afAchievementUnlocked(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=用于记录成就解锁事件");
        }

        commitEventData(context,"af_achievement_unlocked","af_description",levelVal);
    }

    public void afLogin(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=用于记录用户登录事件");
        }

        // af_login reuses the af_level key, so levelVal is filed under af_level for this event
        // too.
        commitEventData(context,"af_login","af_level",levelVal);
    }

    public void afSubscribe(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=购买月卡");
        }

        commitEventData(context,"af_subscribe","af_level",levelVal);
    }

    public void afCreaterole(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=创角");
        }

        commitEventData(context,"af_createrole","af_content_id",levelVal);
    }

    public void afFirstpay(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=首充");
        }

        commitEventData(context,"af_firstpay","af_level",levelVal);
    }

    public void afDailycheck(Context context,String levelVal){

        if(isLog){
            Log.e("trackEvent", "Event=次留（领取登录奖励）");
        }

        commitEventData(context,"af_dailycheck","af_content_id",levelVal);
    }

    /**
     * Unlike the single-value events, this builds its own map, with role keys af_role_id and
     * af_uuid rather than role_id and uuid.
     */
    public void afPurchase(Context context, String af_revenue, String af_price, String af_order_id,String af_content_type,String af_content_id,String af_currency){

        if(isLog){
            Log.e("trackEvent", "Event=追踪收入");
        }

        // Checks run in order, and the first failure shows its toast and returns, so neither
        // AppsFlyer nor the server gets a partial purchase.
        if (roleInfo==null){
            Toast.makeText(context,"请先初始化角色数据",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(af_revenue)||TextUtils.isEmpty(af_price)){
            Toast.makeText(context,"价格不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(af_order_id)){
            Toast.makeText(context,"订单id不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(af_currency)){
            Toast.makeText(context,"货币类型不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(af_content_id)){
            Toast.makeText(context,"商品id不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(af_content_type)){
            Toast.makeText(context,"商品内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // All amounts stay strings, because the map passes them through without parsing.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", af_revenue);
        eventValue.put("af_content_type", af_content_type);
        eventValue.put("af_content_id", af_content_id);
        eventValue.put("af_currency", af_currency);
        eventValue.put("af_price", af_price);
        eventValue.put("af_order_id", af_order_id);
        eventValue.put("af_role_id", roleInfo.getRole_id());
        eventValue.put("af_uuid", roleInfo.getUuid());


        // Always sent to AppsFlyer once validation passes; the server copy below is sent only when
        // isLog is true.
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
        if(isLog){
            getSpGameEventLogic().commitData(
                    "af_purchase",
                    eventValue,
                    roleInfo.getServer_id(),
                    roleInfo.getServer_name(),
                    roleInfo.getRole_name(),
                    roleInfo.getRole_level(),
                    roleInfo.getRole_id(),
                    roleInfo.getUsername(),
                    roleInfo.getUuid());
        }
    }

    /**
     * eventKey and value are the single parameter name and value. Role data is added to the
     * same map before sending.
     */
    public void commitEventData(Context context,String eventName,String eventKey,String value){
        // For example, afLevelAchieved(ctx, "100") with a role set sends af_level_achieved with
        // {af_level: "100", role_id: ..., uuid: ...}.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(eventKey, value);

        // Without role data nothing is tracked at all, not even to AppsFlyer.
        if (roleInfo!=null){
            eventValue.put("role_id", roleInfo.getRole_id());
            eventValue.put("uuid", roleInfo.getUuid());

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
            if(isLog){
                getSpGameEventLogic().commitData(eventName,eventValue,
                        roleInfo.getServer_id(),
                        roleInfo.getServer_name(),
                        roleInfo.getRole_name(),
                        roleInfo.getRole_level(),
                        roleInfo.getRole_id(),
                        roleInfo.getUsername(),
                        roleInfo.getUuid());
            }

        }else {
            Toast.makeText(context,"请先初始化角色数据",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Failures, completion and dialog dismissal are ignored for both the init call and event
     * reports.
     */
    @Override
    public void failData(int status_code, String message, String typeData) {

    }

    @Override
    public void onCompleted(String typeData) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onSuccueesData(int status_code, String message, Object data, String typeData) {
        // Only "initData" is handled, so responses tagged "commitData" by event reports have no
        // effect here.
        switch (typeData) {
            case "initData":
                // 服务端返回 status == 1 时开启调试日志
                if (status_code == 200) {
                    // Assumes the init response data is a JsonObject.
                    JsonObject jsonObject = (JsonObject) data;
                    if (jsonObject != null && jsonObject.has("status")) {
                        Log.e("islog", jsonObject.get("status").getAsString());
                        if (jsonObject.get("status").getAsInt() == 1) {
                            // Nothing here turns logging off again, so it stays on for the rest of
                            // the process.
                            AppsFlyerLib.getInstance().setDebugLog(true);
                            setLog(true);
                        }
                    }
                }
                break;
        }
    }

    public String getAppId(){
        return appId;
    }
    public String getGameId(){
        return gameId;
    }
    public String getAppKey(){
        return appKey;
    }

    /**
     * Returns an empty Bundle when the package lookup fails or there is no meta-data, so callers
     * can read with defaults and skip null checks.
     */
    public Bundle getMetaData(Context context){
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo!=null && appInfo.metaData!=null){
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return new Bundle();
    }

}
