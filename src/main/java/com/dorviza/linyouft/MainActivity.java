/*
 * Connects the game to the SGGameProxy SDK. Entry points such as Login, Pay, CreateRole,
 * UpdateLevel and Exit post their work to the UI thread through UnityPlayer.currentActivity and
 * call the SDK there. SDK callbacks report results back to the game through U3DInterface. onCreate
 * configures and initialises the SDK, registers the login and logout listener and builds the
 * microphone-permission helper. Each overridden lifecycle, permission-result, activity-result and
 * new-intent callback is also forwarded to the SDK. Role data such as zoneId, roleId, roleName and
 * roleLevel comes from fields of the base activity and is read when each Runnable runs, not when
 * the entry point is called.
 */
package com.dorviza.linyouft;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGConst;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.jyjh.CommonBaseActivity;
import com.lanbevex.jyjh.MessageType;
import com.lanbevex.jyjh.U3DInterface;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * zoneId, zoneName, roleId, roleName, roleLevel, roleCTime, isOpenExit and exitListener are not
 * declared here, so they come from CommonBaseActivity, which this class reads and writes as shared
 * state.
 */
public class MainActivity extends CommonBaseActivity {

    /**
     * Set to true in LoginOut before the SDK logout call, and set back to false on each successful
     * login.
     */
    private boolean islogout = false;
    private boolean isSwitchUser = false;
    //动态申请权限
    permissionUtil recordPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration is built in full before initWithConfig receives it: landscape
        // orientation, location "cn", debug off, plus the product id and sign key.
        SGGameConfig sgGameConfig = new SGGameConfig();
        sgGameConfig.setDebugState(false);
        sgGameConfig.setLocation("cn");
        sgGameConfig.setorientation(SGConst.ORIENTATION_LANDSCAPE);
        sgGameConfig.setProductId("YOUR_PRODUCT_ID");
        sgGameConfig.setSignKey("YOUR_SIGN_KEY");
        Print("开始初始化");
        //初始化
        SGGameProxy.instance().initWithConfig(this, sgGameConfig, new SGCommonResult() {
            @Override
            public void onComplete(SGResult sgResult, Bundle bundle) {
                // sgResult is null-checked because the result is only logged. Nothing is sent to
                // the game on success or on failure.
                Print("初始化返回 :" + (sgResult != null ? sgResult.getMsg() : "null"));
                if (sgResult != null && sgResult.isOK()) {
                    Print("初始化成功");
                }
            }
        });

        //设置登录登出回调
        SGGameProxy.instance().setUserListener(this, new SGUserListenerInf() {
            @Override
            public void onLogout(SGResult sgResult) {
                // Only a successful logout reaches the game, as ON_LOGOUT with a null payload. A
                // failed logout is only logged.
                if (sgResult.isOK()) {
                    Print("logout success");
                    U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                } else {
                    Print("logout fail");
                }
            }
            @Override
            public void onLogin(SGResult sgResult) {
                if (sgResult.isOK()) {
                    Print("登陆成功");
                    islogout = false;
                    // The SDK message is prefixed before it is forwarded, so a message "abc"
                    // reaches the game as "data=abc".
                    String str = "data="+sgResult.getMsg();
                    // isSwitchUser is set only by Login(). A login that Login() started goes to
                    // Unity as ON_LOGIN and clears the flag. Any other successful login goes as
                    // ON_CHANGE_USER.
                    if(isSwitchUser){
                        isSwitchUser = false;
                        U3DInterface.SendMessage(MessageType.ON_LOGIN,str);
                    }else {
                        U3DInterface.SendMessage(MessageType.ON_CHANGE_USER,str);
                    }
                }
            }
        });
        // Operation code "1" is reported before applicationInit and onCreate are forwarded. The
        // exit dialog sends code "2", UpdateLevel sends "3" and CreateRole sends "4".
        reportOptData("1");
        SGGameProxy.instance().applicationInit(this);
        SGGameProxy.instance().onCreate(this);
        // Created last in onCreate. onBeginSpeaking and onRequestPermissionsResult both
        // dereference recordPermission, so they rely on it being set.
        recordPermission = new permissionUtil(this, new PermissionBack() {
            @Override
            public void success() {
                Print("语音权限获取成功");
            }

            @Override
            public void fail(List<String> denyPermissioins) {
                // On denial the user only sees a short toast. The list of denied permissions is
                // not used.
                Toast.makeText(MainActivity.this,"请授权语音权限再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void Init() {
        super.Init();
        Print("init");
        // After the base Init runs, the game is called with method "CheckLoginOut" and argument
        // "true".
        U3DInterface.Call("CheckLoginOut","true");
    }

    @Override
    public void getCountryState() {
        Print("getcountrystate begin：");
        // The PUBLIC_ACCOUNT request returns a country code in the result message. Only a
        // non-null, OK result is passed to the game's "OnCountryState". On failure the game
        // receives nothing.
        SGGameProxy.instance().handle(this, InterType.PUBLIC_ACCOUNT,null, new SGCallBackInf() {
            @Override
            public void callback(SGResult sgResult) {
                if (sgResult != null && sgResult.isOK()) {
                    String result = sgResult.getMsg();
                    Print("获取到的国家码："+result);
                    U3DInterface.Call("OnCountryState",result);
                }
            }
        });
    }

    @Override
    public void CreateRole(String param)
    {
        super.CreateRole(param);
        // super.CreateRole runs first on the calling thread. The map below is filled later on the
        // UI thread, from whatever the role fields hold at that moment.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportOptData("4");
                Map<String, String> map = new HashMap<String, String>();
                // createRole and upgradeRole use the keys serverId and serverName, while
                // submitextendData sends the same values as zoneId and zoneName.
                map.put("serverId",zoneId);//服务器ID
                map.put("serverName", zoneName);//接入方的角色所属的服务器名称
                map.put("roleId", roleId);// 接入方系统角色ID
                map.put("roleName", roleName);// 角色名称 游戏内的角色名称
                map.put("roleCreateTime", roleCTime);// 该角色创建时间
                SGGameProxy.instance().createRole(MainActivity.this, map, new SGRoleOptCallBackInf() {
                    @Override
                    public void onCreate(SGResult sgResult) {
                        if(sgResult.isOK()){
                            Print("角色创建成功");
                        }
                    }

                    @Override
                    public void onUpgrade(SGResult sgResult) {

                    }
                });
            }
        });
    }

    @Override
    public void UpdatePlayerInfo(String str)
    {
        super.UpdatePlayerInfo(str);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each player-info update shows the SDK float menu and then resubmits the full
                // role snapshot through submitextendData.
                SGGameProxy.instance().showFloatMenu(MainActivity.this);
                submitextendData();
            }
        });
    }

    /**
     * Runs on the calling thread, unlike most entry points here.
     */
    public void putUid(String str){
        // Takes the second underscore-separated token, so "p_12345_x" gives "12345". Input with no
        // underscore throws ArrayIndexOutOfBoundsException.
        String uid = str.split("\\_")[1];
        Print("获取到的uid = "+uid);
        SGGameProxy.instance().setUid(uid);
    }

    public void onBeginSpeaking(){
        Print("onBeginSpeaking");
        String[] permission = {Manifest.permission.RECORD_AUDIO};
        // RECORD_AUDIO is requested only when it is not yet granted. When it is already granted
        // nothing happens, and PermissionBack.success is not called.
        if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
            recordPermission.requestPerssion(permission);
        }
    }
    @Override
    public void UpdateLevel(int param)
    {
        super.UpdateLevel(param);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check reads the inherited roleLevel string, not the int param. A level of
                // exactly 80 sends one "afLevelAchieved" event. A non-numeric roleLevel throws
                // NumberFormatException on the UI thread.
                if (Integer.parseInt(roleLevel) == 80) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "afLevelAchieved");
                    bundle.putString("roleLevel", roleLevel);// 角色等级
                    SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
                }
                reportOptData("3");
                // The upgrade report sends roleLevel in place of the creation time that CreateRole
                // sends.
                Map<String, String> map = new HashMap<String, String>();
                map.put("serverId", zoneId);//服务器ID
                map.put("serverName", zoneName);//接入方的角色所属的服务器名称
                map.put("roleId", roleId);// 接入方系统角色ID
                map.put("roleName", roleName);// 角色名称 游戏内的角色名称
                map.put("roleLevel", roleLevel);// 该角色等级
                SGGameProxy.instance().upgradeRole(MainActivity.this, map,new SGRoleOptCallBackInf() {
                    @Override
                    public void onUpgrade(SGResult sgResult) {
                        if(sgResult.isOK()){
                            Print("角色升级成功");
                        }
                    }

                    @Override
                    public void onCreate(SGResult sgResult) {

                    }
                });
            }
        });
    }

    @Override
    public void Login()
    {
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before login starts so that the onLogin callback sees it and
                // reports ON_LOGIN instead of ON_CHANGE_USER.
                isSwitchUser = true;
                SGGameProxy.instance().login(MainActivity.this, null);
            }
        });
    }

    @Override
    public void LoginOut()
    {
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the SDK logout call. The SDK's result then arrives
                // through the onLogout listener registered in onCreate.
                islogout = true;
                SGGameProxy.instance().logout(MainActivity.this, null);
            }
        });
    }

    @Override
    public void Pay(String str)
    {
        super.Pay(str);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects at least five space-separated fields: price, order id, reserved prefix,
                // remark and callback info. Fewer fields throw ArrayIndexOutOfBoundsException, and
                // a non-numeric price throws NumberFormatException.
                String[] strArray = str.split(" ");
                float f = Float.parseFloat(strArray[0]);
                // The price is scaled by 100 in float arithmetic, so "6" becomes 600.0.
                float money = f * 100;
                String callbackInfo = strArray[4];
                String remark = strArray[3];

                // The third and fifth fields are joined with "|", so "a" and "cb" give "a|cb".
                String reserved = strArray[2] + "|" + callbackInfo;
                //游戏客户端产生的订单号
                String outOrderId = strArray[1];
                // The float is widened to double and multiplied by 6.3, so 600.0 becomes about
                // 3780. The decimal string this yields can carry binary-fraction noise.
                String money1 = (money * 6.3) + "";
                BigDecimal d = new BigDecimal(money1);
                // Rounding half-up to scale 0 removes that noise and produces an integer string,
                // for example "3780", which Integer.parseInt below can read.
                String dm = d.setScale(0,BigDecimal.ROUND_HALF_UP).toString();
                Print("money:"+dm);
                // The order id, remark, rounded amount, a fixed value of 1 and the reserved string
                // go to payFixed. Success is only logged.
                SGGameProxy.instance().payFixed(MainActivity.this, outOrderId, remark, Integer.parseInt(dm), 1, reserved, new SGPayCallBackInf() {
                    @Override
                    public void onPay(SGResult sgResult) {
                        if(sgResult.isOK()){
                            Print("支付成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the current roleName, roleId and roleLevel with the given operation code. The two
     * empty strings fill the SDK's remaining parameters, and success is only logged.
     */
    public void reportOptData(String optType){
        SGGameProxy.instance().reportOptData(MainActivity.this, roleName,
                roleId, roleLevel, optType, "", "", new SGReportDataBackInf() {
            @Override
            public void onCallBack(SGResult sgResult) {
                if (sgResult.isOK()) {
                    Print("数据上报成功");
                }
            }
        });
    }

    @Override
    public void ShowCenter() {
        super.ShowCenter();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK user center on the UI thread, after the base ShowCenter has run.
                SGGameProxy.instance().userCenter(MainActivity.this);
            }
        });
    }

    @Override
    public void Exit() {
        // Unlike the other entry points, Exit does not call super. The SDK chooses the path:
        // onExit when it handles exit itself, or onNo3rdExiterProvide, which shows this activity's
        // own confirmation dialog.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().exit(MainActivity.this, new SGExitCallbackInf() {
                    @Override
                    public void onNo3rdExiterProvide() {
                        // Ignored while the exit dialog is already showing, as in the base
                        // activity.
                        if (isOpenExit) return;
                        // The flag is set before the dialog is built, so a second Exit that
                        // arrives while the dialog is open returns early.
                        isOpenExit = true;
                        Print("sdk 没退出");
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("退出")
                                .setMessage("确定要退出游戏吗?")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The listener from the base activity is notified first.
                                        // The float menu is hidden and code "2" reported before
                                        // finish, while the activity is still alive.
                                        if (exitListener != null) {
                                            exitListener.onSureExit();
                                        }
                                        SGGameProxy.instance().hideFloatMenu(MainActivity.this);
                                        reportOptData("2");
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Clearing the flag on cancel lets a later Exit show the
                                        // dialog again. The confirm path leaves it set because the
                                        // activity finishes.
                                        isOpenExit = false;
                                    }
                                }).create().show();
                    }

                    @Override
                    public void onExit() {
                        // The SDK has handled exit itself, so only the float menu is hidden and
                        // the activity finished. No "2" report is sent on this path.
                        Print("sdk 有退出");
                        SGGameProxy.instance().hideFloatMenu(MainActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Sends the full role snapshot, including creation time and level, under the keys zoneId and
     * zoneName.
     */
    @SuppressLint("NewApi")
    public void submitextendData(){
        // 上报玩家角色数据
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("roleId", roleId);// 接入方系统角色ID
        hashMap.put("roleName", roleName);// 角色名称 游戏内的角色名称
        hashMap.put("roleCreateTime", roleCTime);// 该角色创建时间
        hashMap.put("roleLevel", roleLevel);// 该角色等级
        hashMap.put("zoneId", zoneId);//服务器ID
        hashMap.put("zoneName", zoneName);//接入方的角色所属的服务器名称
        SGGameProxy.instance().submitExtendData(MainActivity.this,hashMap);
    }

    //生命周期
    @Override
    protected void onResume() {
        // Each lifecycle override forwards to the SDK before calling super. onActivityResult,
        // further down, calls super first.
        SGGameProxy.instance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        SGGameProxy.instance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        SGGameProxy.instance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        SGGameProxy.instance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SGGameProxy.instance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SGGameProxy.instance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Print("onRequestPermissionsResult"+requestCode);
        // Each permission result goes first to recordPermission for the microphone request and
        // then to the SDK for its own requests.
        recordPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SGGameProxy.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 解锁成就
     * @param achieveId
     */
    public void achieve(final int achieveId){
        // achieveId appears only in the log line. Like the other tracking helpers below, the
        // bundle carries just a type string and roleLevel, and it is sent through InterType.BULUO
        // with no callback.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("解锁成就 首次加入家族" + achieveId);
                Bundle bundle = new Bundle();
                bundle.putString("type", "afAchievementUnlocked");
                bundle.putString("roleLevel", roleLevel);// 角色等级
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });

    }

    /**
     * 完成新手教程
     */
    public void newBieOver(){
        // Sends the "afTurorialCompletion" type with the current roleLevel.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("完成新手教程");
                Bundle bundle = new Bundle();
                bundle.putString("type", "afTurorialCompletion");
                bundle.putString("roleLevel", roleLevel);// 角色等级
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });
    }

    /**
     * 购买月卡
     */
    public void buyCard(){
        // Sends the "afSubscribe" type with the current roleLevel.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("购买月卡");
                Bundle bundle = new Bundle();
                bundle.putString("type", "afSubscribe");
                bundle.putString("roleLevel", roleLevel);// 角色等级
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });
    }

    /**
     * 首充
     */
    public void firstCharge(){
        // Sends the "afFirstpay" type with the current roleLevel.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("首充");
                Bundle bundle = new Bundle();
                bundle.putString("type", "afFirstpay");
                bundle.putString("roleLevel", roleLevel);// 角色等级
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });
    }


    /**
     * 领取七天登录奖励
     */
    public void getAward(){
        // Sends the "afDailycheck" type with the current roleLevel.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("领取了【七天登录】活动中的第二天奖励道具");
                Bundle bundle = new Bundle();
                bundle.putString("type", "afDailycheck");
                bundle.putString("roleLevel", roleLevel);// 角色等级
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });
    }

    public void onComment(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("点击评论接口");
                // Called with neither a bundle nor a callback, so no result reaches the game.
                SGGameProxy.instance().handle(MainActivity.this, InterType.OPEN_NAVERCAFE,null, null);
            }
        });
    }

    /**
     * 追踪收入
     * @param info 以"|"分隔的订单信息
     */
    public void onOrder(String info){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("追踪收入:" + info);
                // Expects at least four "|"-separated fields: order id, price, content id, content
                // type. "o1|0.99|gem|pack" maps to af_order_id "o1", revenueValue and af_price
                // "0.99", contentId "gem" and contentType "pack". Fewer fields throw
                // ArrayIndexOutOfBoundsException.
                String[] strings = info.split("\\|");
                Bundle bundle = new Bundle();
                bundle.putString("type", "afPurchase");
                bundle.putString("revenueValue", strings[1]);
                bundle.putString("af_price", strings[1]);
                bundle.putString("af_order_id", strings[0]);
                bundle.putString("contentType",strings[3]);
                bundle.putString("contentId",strings[2]);
                // The currency is always "USD", whatever the incoming price string is.
                bundle.putString("currencyValue","USD");
                SGGameProxy.instance().handle(MainActivity.this, InterType.BULUO, bundle, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls super first, then passes the same request code, result code and data to the SDK.
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Forwards the new intent to the SDK before calling super.
        SGGameProxy.instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

}
