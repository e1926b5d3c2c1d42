/*
 * Stand-in for the QuickGame channel SDK (a sign-in and billing service, not served): sign-in
 * signs in a local guest made from the device, billing answers unpaid unless a test's own call
 * to payForTest makes it pay, and the country comes from the device locale. It prints, and
 * records, each call it gets.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuickGameManager {

    public interface SDKCallback {
        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onInitFinished(boolean isSuccess);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String goodsId, String message);

        void onPayFailed(String orderId, String goodsId, String message);

        void onPayCancel(String orderId, String goodsId, String message);
    }

    private static final QuickGameManager instance = new QuickGameManager();

    public final List<String> calls = new CopyOnWriteArrayList<>();
    private SDKCallback callback;
    private QGUserData user;
    private boolean paysForTest;

    public static QuickGameManager getInstance() {
        return instance;
    }

    private void record(String call) {
        calls.add(call);
        System.out.println("[quickgame] " + call);
    }

    /** Only a test calls this: later payments succeed. */
    public void payForTest(boolean pays) {
        paysForTest = pays;
    }

    public void init(Activity activity, String productCode, String productKey, SDKCallback callback) {
        this.callback = callback;
        boolean ok = productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty();
        record("init " + productCode + " " + ok);
        callback.onInitFinished(ok);
    }

    /** Signs in the device's guest: its uid is derived from the Android id. */
    public void login(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId != null ? androidId : android.os.Build.FINGERPRINT;
        String uid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        user = new QGUserData(uid, "guest_" + uid, UUID.randomUUID().toString().replace("-", ""));
        record("login " + user.getUserName());
        callback.onLoginFinished(user, new QGUserHolder(QGUserHolder.LOGIN_SUCCESS));
    }

    public void logout(Activity activity) {
        record("logout");
        user = null;
        callback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback payCallback) {
        record("pay " + order.getAmount() + " for " + order.getProductOrderId() + " role " + role.getRoleId());
        if (paysForTest) {
            payCallback.onPaySuccess(order.getProductOrderId(), order.getGoodsId(), "paid");
        } else {
            payCallback.onPayCancel(order.getProductOrderId(), order.getGoodsId(), "not paid");
        }
    }

    public String getCountryInfo() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getCountry();
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo role) {
        record("updateRoleInfo create=" + isCreateRole + " " + role);
    }

    public void enterUserCenter(Activity activity) {
        record("enterUserCenter");
    }

    public void showFloatView(Activity activity) {
        record("showFloatView");
    }

    public void closeFloatView(Activity activity) {
        record("closeFloatView");
    }

    public void callFacebookShare(Activity activity, String serverId, String roleId) {
        record("facebookShare " + serverId + " " + roleId);
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }
}
