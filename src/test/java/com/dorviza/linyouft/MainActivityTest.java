/*
 * Calls MainActivity's methods as the Unity scripts do. Replies come back as SDKManager messages
 * in UnityPlayer.sent, channel calls are recorded by QuickGameManager, and tracked events are
 * recorded by AppsFlyerLib. Most role-based calls need UpdatePlayerInfo first. Without it, pay and
 * tracking only show a toast. Login state also carries over between calls, since a logout makes
 * the next Login do nothing.
 */
package com.dorviza.linyouft;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.bririrex.game.SplashDialog;
import com.bririrex.game.UrlWebviewActivity;
import com.bririrex.game.model.SGVar;
import com.lanbevex.jyjh.PullService;
import com.quickgame.android.sdk.QuickGameManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.UnityHost;
import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's calls on MainActivity, through the XINMA1 channel that YOUR_PRODUCT_ID.properties
 * names, as the Unity scripts make them.
 */
public class MainActivityTest extends HostTest {
    /**
     * Space-separated role fields; the asserts below show the first five used as role id, name,
     * level, server id and server name.
     */
    private static final String ROLE = "1001 Hero 5 1 S1 0 0 none 1700000000";

    private List<String> quickGame() {
        // The channel manager's recorded call list, which several tests clear and read.
        return QuickGameManager.getInstance().calls;
    }

    @Test
    public void onCreateInitialisesTheChannelAndShowsTheSplash() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("初始化成功"));
        assertEquals("xinma1", SGVar.channel);
        assertTrue(quickGame().contains("init YOUR_PRODUCT_CODE true"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After 1600 ms the splash has closed.
        idle(1600);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void initSendsNetStateAndMobileInfoAndStartsPullService() {
        MainActivity activity = launchMain();
        activity.Init();
        assertTrue(UnityPlayer.sent.stream().anyMatch(s -> s.startsWith("SDKManager.OnChangeNetState(")));
        String info = UnityPlayer.sent.stream().filter(s -> s.startsWith("SDKManager.OnGetInfo(")).findFirst().get();
        // OnGetInfo's argument has five "~"-separated fields; the -1 limit keeps empty trailing
        // ones in the count.
        assertEquals(5, info.substring(info.indexOf('(') + 1, info.length() - 1).split("~", -1).length);
        assertTrue(sent("CheckLoginOut(true)"));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        Intent service = shadowOf(app).getNextStartedService();
        // Init starts PullService and tells it which activity to return to.
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));
    }

    @Test
    public void connectivityChangesReachUnityOnlyWhenTheTypeChanges() {
        MainActivity activity = launchMain();
        activity.Init();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Cleared so only the broadcast's message is counted.
        UnityPlayer.sent.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(List.of("SDKManager.OnChangeNetState(wifi)"), UnityPlayer.sent);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        // A second broadcast with the same type sends nothing new.
        assertEquals(1, UnityPlayer.sent.size());
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        // No active network is reported as "null".
        assertEquals("SDKManager.OnChangeNetState(null)", UnityPlayer.sent.get(1));
    }

    @Test
    public void loginSendsTheGuestToUnityAndAChannelLoginIsAUserChange() throws Exception {
        MainActivity activity = launchMain();
        activity.Login();
        String login = UnityPlayer.sent.get(0);
        assertTrue(login, login.startsWith("SDKManager.OnLogin(data="));
        JSONObject data = new JSONObject(login.substring("SDKManager.OnLogin(data=".length(), login.length() - 1));
        // A guest's name is "guest_" followed by its uid.
        assertEquals("guest_" + data.getString("uid"), data.getString("uname"));
        assertFalse(data.getString("token").isEmpty());
        assertTrue(tracked("af_login"));

        QuickGameManager.getInstance().login(activity);
        // A channel login after the game is already logged in reaches Unity as a user change, not
        // as a login.
        assertTrue(UnityPlayer.sent.get(1).startsWith("SDKManager.OnChangeUser(data="));
    }

    @Test
    public void logoutReachesUnityAndSkipsTheNextLogin() {
        MainActivity activity = launchMain();
        activity.LoginOut();
        assertEquals(List.of("SDKManager.OnLogout()"), UnityPlayer.sent);
        activity.Login();
        // The Login right after a logout is skipped; only the one after that sends OnLogin.
        assertEquals(1, UnityPlayer.sent.size());
        activity.Login();
        assertTrue(UnityPlayer.sent.get(1).startsWith("SDKManager.OnLogin(data="));
    }

    @Test
    public void updatePlayerInfoReportsTheRoleAndRegistersOnce() {
        MainActivity activity = launchMain();
        activity.UpdatePlayerInfo(ROLE);
        assertTrue(quickGame().stream().anyMatch(c -> c.startsWith("updateRoleInfo create=false role 1001 Hero lv5 on 1/S1")));
        assertTrue(tracked("af_login {af_level=5, role_id=1001"));
        assertTrue(tracked("af_complete_registration"));
        AppsFlyerLib.getInstance().events.clear();
        activity.UpdatePlayerInfo(ROLE);
        assertTrue(tracked("af_login"));
        // Registration is tracked on the first role update only.
        assertFalse(tracked("af_complete_registration"));
    }

    @Test
    public void createRoleSucceedsAndIsTrackedAfterASubmit() {
        MainActivity activity = launchMain();
        activity.CreateRole(ROLE);
        assertTrue(logged("角色创建成功"));
        // CreateRole before any role update logs success but tracks nothing.
        assertFalse(tracked("af_createrole"));
        activity.UpdatePlayerInfo(ROLE);
        activity.CreateRole(ROLE);
        assertTrue(tracked("af_createrole {af_content_id=SUCCESS, role_id=1001"));
        assertTrue(quickGame().stream().anyMatch(c -> c.startsWith("updateRoleInfo create=true")));

        AppsFlyerLib.getInstance().events.clear();
        quickGame().clear();
        activity.UpdatePlayerInfo(ROLE);
        assertFalse(tracked("af_createrole"));
        // Once the role is created, later updates neither track creation again nor report
        // create=true.
        assertFalse(quickGame().stream().anyMatch(c -> c.startsWith("updateRoleInfo create=true")));
    }

    @Test
    public void levelEightyIsTrackedAndEveryLevelUpgrades() {
        MainActivity activity = launchMain();
        activity.UpdatePlayerInfo(ROLE);
        activity.UpdateLevel(79);
        assertTrue(logged("角色升级成功"));
        // Level 79 is not tracked; level 80 is, and every level change updates the role info on
        // the channel.
        assertFalse(tracked("af_level_achieved"));
        activity.UpdateLevel(80);
        assertTrue(tracked("af_level_achieved {af_level=80, role_id=1001"));
        assertTrue(quickGame().stream().anyMatch(c -> c.startsWith("updateRoleInfo create=false role 1001 Hero lv80")));
    }

    @Test
    public void payReachesTheChannelInDollarsAndAnswersUnpaid() {
        MainActivity activity = launchMain();
        activity.Pay("1 o1 x r cb");
        // Without a role, Pay only toasts "map_is_null"; await allows for the toast arriving
        // later.
        await(() -> "map_is_null".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(quickGame().stream().anyMatch(c -> c.startsWith("pay")));

        activity.UpdatePlayerInfo(ROLE);
        activity.Pay("1 o1 x r cb");
        // Amount "1" reaches the channel as 1.0; by default the channel doesn't report a payment,
        // so there is no success log.
        assertTrue(quickGame().contains("pay 1.0 for o1 role 1001"));
        assertFalse(logged("支付成功"));

        // From here the channel reports payments as paid, so the success line is logged.
        QuickGameManager.getInstance().payForTest(true);
        activity.Pay("4.99 o2 x r cb");
        assertTrue(quickGame().contains("pay 4.99 for o2 role 1001"));
        assertTrue(logged("支付成功"));
    }

    @Test
    public void showCenterOpensTheChannelsUserCenter() {
        launchMain().ShowCenter();
        assertTrue(quickGame().contains("enterUserCenter"));
    }

    @Test
    public void exitAsksAndOnlyThePositiveButtonFinishes() {
        MainActivity activity = launchMain();
        activity.Exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        activity.Exit();
        // A second Exit while the dialog shows reuses it instead of opening another.
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog.
        assertFalse(activity.isFinishing());

        activity.Exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(quickGame().contains("closeFloatView"));
        // The positive button closes the channel's float view and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryStateAndUid() {
        MainActivity activity = launchMain();
        activity.getCountryState();
        assertTrue(sent("OnCountryState(US)"));
        activity.putUid("a_123_x");
        // putUid keeps the part between the underscores: "a_123_x" gives "123".
        assertEquals("123", SGVar.meUser.getUid());
    }

    @Test
    public void speakingAsksForTheMicrophoneAndADenialIsToasted() {
        MainActivity activity = launchMain();
        activity.onBeginSpeaking();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请授权语音权限再试", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onBeginSpeaking();
        // With the permission already granted, no new request is made.
        assertTrue(request == shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void trackingCallsNeedTheRoleAndCarryIt() {
        MainActivity activity = launchMain();
        activity.achieve(1);
        assertEquals("请先初始化角色数据", ShadowToast.getTextOfLatestToast());
        // Without a role, tracking only toasts and records no event.
        assertTrue(AppsFlyerLib.getInstance().events.isEmpty());

        activity.UpdatePlayerInfo(ROLE);
        AppsFlyerLib.getInstance().events.clear();
        activity.achieve(1);
        activity.newBieOver();
        activity.buyCard();
        activity.firstCharge();
        activity.getAward();
        // The order string is id|price|content id|content type; the purchase is reported in USD
        // with price and revenue both taken from the price.
        activity.onOrder("o1|4.99|gem|iap");
        List<String> events = AppsFlyerLib.getInstance().events;
        assertEquals(6, events.size());
        assertTrue(events.get(0).startsWith("af_achievement_unlocked {af_description=SUCCESS, role_id=1001, uuid="));
        assertTrue(events.get(1).startsWith("af_tutorial_completion"));
        assertTrue(events.get(2).startsWith("af_subscribe {af_level=5"));
        assertTrue(events.get(3).startsWith("af_firstpay {af_level=5"));
        assertTrue(events.get(4).startsWith("af_dailycheck"));
        assertTrue(events.get(5), events.get(5).startsWith("af_purchase {af_content_id=gem, af_content_type=iap, af_currency=USD, af_order_id=o1, af_price=4.99, af_revenue=4.99, af_role_id=1001"));

        activity.onOrder("o1|4.99|gem||x");
        // An empty content type is rejected with a toast and adds no event.
        assertEquals("商品内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(6, events.size());
    }

    @Test
    public void commentOpensTheCommunityPage() {
        launchMain().onComment();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UrlWebviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UrlWebviewActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The community page loads into the WebView, the first child of the content view.
        assertEquals("http://community.platform.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void albumSendsThePickedImagePath() {
        // Registers the gallery under MediaStore's authority so the picked URI can be resolved.
        Robolectric.buildContentProvider(UnityHost.Gallery.class).create(MediaStore.AUTHORITY);
        MainActivity activity = launchMain();
        activity.OpenAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Intent data = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_CANCELED, data);
        assertTrue(UnityPlayer.sent.isEmpty());
        Intent noProvider = new Intent().setData(Uri.parse("content://no.such.gallery/images/7"));
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, noProvider);
        // A cancelled pick and a URI with no provider both send nothing to Unity.
        assertTrue(UnityPlayer.sent.isEmpty());
        UnityHost.Gallery.picked = "/sdcard/DCIM/me.png";
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, data);
        assertEquals(List.of("SDKManager.OnOpenAlbum(/sdcard/DCIM/me.png)"), UnityPlayer.sent);
        // The channel also gets the result, with request code 1 and RESULT_OK (-1).
        assertTrue(quickGame().contains("onActivityResult 1 -1"));
    }

    @Test
    public void popupDialogRetryReachesUnity() {
        launchMain().PopupDialog("Retry Network_lost");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first word becomes the button text and the rest the message.
        assertEquals("Network_lost", shadowOf(dialog).getMessage());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(List.of("SDKManager.OnClickRetry()"), UnityPlayer.sent);
    }

    @Test
    public void pushSwitchAndLastLoginTimeAreKept() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances past the splash before the activity is stopped.
        idle(2000);
        android.content.SharedPreferences prefs = app.getSharedPreferences("com.lanbevex.jyjh.push", Context.MODE_PRIVATE);
        controller.pause().stop();
        assertTrue(PullService.isAppOnBackgound);
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getLongExtra("lastLoginTime", 0) > 0);
        Robolectric.buildService(PullService.class, start).create().startCommand(0, 1).get();
        // The service keeps the lastLoginTime it was started with in the push preferences.
        assertEquals(start.getLongExtra("lastLoginTime", 0), prefs.getLong("lastLoginTime", 0));

        controller.get().ShieldPush("TRUE");
        // "TRUE" turns push off; any other value, here "no", turns it back on.
        assertFalse(prefs.getBoolean("isPush", true));
        controller.get().ShieldPush("no");
        assertTrue(prefs.getBoolean("isPush", false));
        controller.restart().resume();
        assertFalse(PullService.isAppOnBackgound);
        controller.pause().stop();
        // The first start was already read, and this second stop starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Every lifecycle step is forwarded to the channel in the same order.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                quickGame().stream().filter(c -> c.startsWith("on")).collect(java.util.stream.Collectors.toList()));
    }
}
