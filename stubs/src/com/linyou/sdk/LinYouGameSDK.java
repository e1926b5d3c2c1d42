/*
 * Stand-in for the LinYou channel SDK (a sign-in and billing service, not served): init checks
 * the game id, sign-in signs in a local guest made from the device, and billing answers unpaid
 * unless a test's own call to payForTest makes it pay. Results reach the callback given at init
 * with the SDK's action codes (1/-1 init, 2 login, 3 logout, 4/-4 pay). It prints, and records,
 * each call it gets.
 */
package com.linyou.sdk;

import android.app.Activity;
import android.provider.Settings;

import com.linyou.sdk.interfaces.ILinYouCallBack;
import com.linyou.sdk.model.LinYouGameSetting;
import com.linyou.sdk.model.LinYouPayInfo;
import com.linyou.sdk.model.LinYouUser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinYouGameSDK {
    private static final LinYouGameSDK instance = new LinYouGameSDK();

    public final List<String> calls = new CopyOnWriteArrayList<>();
    private ILinYouCallBack callBack;
    private boolean paysForTest;

    public static LinYouGameSDK getInstance() {
        return instance;
    }

    private void record(String call) {
        calls.add(call);
        System.out.println("[linyou] " + call);
    }

    /** Only a test calls this: later payments succeed. */
    public void payForTest(boolean pays) {
        paysForTest = pays;
    }

    public void init(Activity activity, LinYouGameSetting setting, ILinYouCallBack callBack) {
        this.callBack = callBack;
        record("init " + setting.getGameId());
        if (setting.getGameId() == null || setting.getGameId().isEmpty()) {
            callBack.callBack(-1, "gameId is empty");
        } else {
            callBack.callBack(1, null);
        }
    }

    public void login(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId != null ? androidId : android.os.Build.FINGERPRINT;
        String uid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        record("login guest_" + uid);
        callBack.callBack(2, new LinYouUser(uid, UUID.randomUUID().toString().replace("-", "")));
    }

    public void logout(Activity activity) {
        record("logout");
        callBack.callBack(3, null);
    }

    public void pay(Activity activity, LinYouPayInfo info) {
        record("pay " + info.getMoney() + " fen for " + info.getOrderId());
        if (paysForTest) {
            callBack.callBack(4, null);
        } else {
            callBack.callBack(-4, "用户取消支付");
        }
    }

    public void showFloat(Activity activity) {
        record("showFloat");
    }

    public void hideFloat(Activity activity) {
        record("hideFloat");
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }
}
