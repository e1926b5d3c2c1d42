/*
 * Drives SGCore's account, code, binding, server, payment, logging and invite calls through
 * HostTest's call helper, which turns each callback into a Reply. Each test then checks the reply
 * and the form fields the server recorded for the matching action. The tests recompute every sign
 * from those recorded fields, so any change to the order in which SGCore joins the signed values
 * breaks these asserts. init runs initSdk before each test. SGVar.meUser is shared state that
 * every successful sign-in replaces, and later steps read it.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testing.Md5.hex;

/**
 * SGCore's calls as the game's code makes them, against the platform server stand-in.
 */
public class SGCoreTest extends HostTest {
    /**
     * Salt that the sign fields start with; it must equal the one SGCore signs with, or every sign
     * assert fails.
     */
    private static final String SALT = "YOUR_SIGN_SALT";
    private SGCore core;

    @Before
    public void init() {
        initSdk();
        // Taken after initSdk so the singleton works against the freshly set-up SDK.
        core = SGCore.instance();
    }

    /**
     * Form fields of the latest request the server got for the action; server.last gives null for
     * an action never sent, so this throws in that case.
     */
    private static Map<String, String> sentTo(String action) {
        return server.last(action).fields;
    }

    /**
     * A fixed locale keeps the upper-casing of the hex letters independent of the default locale.
     */
    private static String upperMd5(String raw) throws Exception {
        return hex(raw).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Registers with password "pw" and requires success, so later steps that need a signed-in
     * meUser have one.
     */
    private void signUp(String name) {
        assertTrue(call(cb -> core.regist(name, "pw", cb)).result.isOK());
    }

    @Test
    public void signUpAndSignIn() throws Exception {
        assertTrue(call(cb -> core.regist("alice", "pw1", cb)).result.isOK());
        assertEquals("alice", SGVar.meUser.getName());
        assertFalse(SGVar.meUser.getUid().isEmpty());
        Map<String, String> regist = sentTo("regist");
        // The registration sign joins salt, the request's ip, a literal "1", the name, the already
        // hashed password and the timestamp, then upper-cases the MD5.
        assertEquals(upperMd5(SALT + regist.get("ip") + "1alice" + hex("pw1") + regist.get("timestamp")), regist.get("sign"));

        String token = SGVar.meUser.getToken();
        assertTrue(call(cb -> core.login("alice", "pw1", cb)).result.isOK());
        // A fresh login issues a new token, so it must differ from the one registration gave.
        assertNotEquals(token, SGVar.meUser.getToken());
        // A wrong password answers code 100204 instead of an OK result.
        assertEquals(100204, call(cb -> core.login("alice", "wrong", cb)).result.getCode());

        assertTrue(call(cb -> core.autoRegistLogin("bob", "pw2", cb)).result.isOK());
        assertEquals("bob", SGVar.meUser.getName());
        // The request before the last one is the login attempt that autoRegistLogin makes first;
        // its status 100203 for the unknown name leads to the registration that follows.
        assertEquals(100203, server.requests.get(server.requests.size() - 2).status);
        assertEquals(hex("pw2"), sentTo("regist").get("password"));

        assertTrue(call(cb -> core.mobileRegist("13800000000", "pw3", cb)).result.isOK());
        assertEquals("13800000000", SGVar.meUser.getMobile());
        regist = sentTo("regist");
        // A mobile registration signs the same way, with the mobile number in the place of the
        // name.
        assertEquals(upperMd5(SALT + regist.get("ip") + "113800000000" + hex("pw3") + regist.get("timestamp")), regist.get("sign"));
    }

    @Test
    public void guestFastAndThirdPartySignIn() throws Exception {
        assertTrue(call(cb -> core.trialAccount(app, cb)).result.isOK());
        assertTrue(SGVar.meUser.getName().startsWith("trial"));
        Map<String, String> trial = sentTo("trialAccount");
        // The trial sign has no name or password: salt, ip, "1" and timestamp only.
        assertEquals(upperMd5(SALT + trial.get("ip") + "1" + trial.get("timestamp")), trial.get("sign"));

        // The fast-sign username is "fast" plus the first eight hex characters of the code's MD5,
        // so "code9" gives "fast" and eight characters of hex("code9").
        assertEquals("fast" + hex("code9").substring(0, 8), call(cb -> core.fastSign(app, "code9", cb)).extra.getString("username"));

        assertTrue(call(cb -> core.checkSign("openid", "sig", "qq", cb)).result.isOK());
        String oauthId = SGVar.meUser.getOpenId();
        // The OAuth id gets the "openid_" prefix, and the user name is that id followed by "@" and
        // the channel.
        assertTrue(oauthId.startsWith("openid_"));
        assertEquals(oauthId + "@qq", SGVar.meUser.getName());
        assertEquals("player_openid", SGVar.meUser.getThirdPartyUserName());
    }

    @Test
    public void codesAndPasswords() throws Exception {
        signUp("dave");
        String mobile = "13900000000";
        assertTrue(call(cb -> core.sendAuthCode(app, mobile, 1, cb)).result.isOK());
        Map<String, String> auth = sentTo("authCode");
        // Type 1 carries the signed-in token as me_sso; the type 2 call below must send no me_sso
        // field at all.
        assertEquals(SGVar.meUser.getToken(), auth.get("me_sso"));
        // The auth-code sign uses no ip: salt, mobile, type and timestamp.
        assertEquals(upperMd5(SALT + mobile + "1" + auth.get("timestamp")), auth.get("sign"));
        call(cb -> core.sendAuthCode(app, mobile, 2, cb));
        assertFalse(sentTo("authCode").containsKey("me_sso"));

        assertTrue(call(cb -> core.verVerCode(app, mobile, "1234", 1, cb)).result.isOK());
        Map<String, String> code = sentTo("verVerCode");
        // The sign here joins mobile, code, the type 1 and a further literal "1" before the
        // timestamp.
        assertEquals(upperMd5(SALT + mobile + "1234" + "1" + "1" + code.get("timestamp")), code.get("sign"));

        assertTrue(call(cb -> core.forgetResetPwd(app, mobile, "1234", "new", cb)).result.isOK());
        // Passwords always travel as their MD5 hex, never in plain text.
        assertEquals(hex("new"), sentTo("forgetResetPwd").get("newPassword"));
        assertTrue(call(cb -> core.reSetPwd(app, "pw", "new2", cb)).result.isOK());
        assertEquals(hex("pw"), sentTo("resetPwd").get("password"));
        assertEquals(hex("new2"), sentTo("resetPwd").get("newPassword"));
    }

    @Test
    public void binding() throws Exception {
        // With nobody signed in, bind fails with 100205 before any login request goes out.
        assertEquals(100205, call(cb -> core.bind(app, "carol", "pw", cb)).result.getCode());
        assertEquals(null, server.last("login"));

        signUp("guest1");
        // Once a user exists, bind logs in as the named account and replaces meUser with it.
        assertTrue(call(cb -> core.bind(app, "carol", "pw", cb)).result.isOK());
        assertEquals("carol", SGVar.meUser.getName());
        assertEquals(hex("pw"), sentTo("login").get("password"));

        assertTrue(call(cb -> core.bindPhone(app, "13700000000", 1234, cb)).result.isOK());
        // The int code is posted as its decimal string; a plain bindPhone sends no password, while
        // bindPhoneGuest adds the hashed one.
        assertEquals("1234", sentTo("bindPhone").get("authCode"));
        assertFalse(sentTo("bindPhone").containsKey("password"));
        assertTrue(call(cb -> core.bindPhoneGuest(app, "13700000000", 1234, "pw9", cb)).result.isOK());
        assertEquals(hex("pw9"), sentTo("bindPhone").get("password"));

        Bundle channel = new Bundle();
        channel.putString("openId", "fb1");
        assertTrue(call(cb -> core.otherBind("fb", channel, cb)).result.isOK());
        // The channel Bundle's extras are posted as one JSON object string.
        assertEquals("{\"openId\":\"fb1\"}", sentTo("otherBind").get("channelParam"));
    }

    @Test
    public void serverAndBalance() {
        // initServer without a signed-in user leaves serverHasInit false; its result isn't
        // checked.
        call(cb -> core.initServer(app, "7", cb));
        assertFalse(SGVar.serverHasInit);

        signUp("erin");
        assertTrue(call(cb -> core.initServer(app, "7", cb)).result.isOK());
        assertTrue(SGVar.serverHasInit);
        assertEquals("product 1001", SGVar.productName);
        assertEquals("server 7", SGVar.serverName);
        assertEquals("coin", SGVar.coinName);
        // The ratios come from the init reply and are compared exactly, with a delta of 0.
        assertEquals(10.0, core.getMoneyToCoinRetio(), 0);
        assertEquals(0.5, core.getGiftCoinRetio(), 0);

        Reply info = call(cb -> core.userInfo(cb));
        assertTrue(info.result.isOK());
        assertEquals("0", info.extra.getString("amount"));
    }

    @Test
    public void payAndOrders() throws Exception {
        signUp("fred");
        Reply pay = call(cb -> core.pay(app, "600", "ext", cb));
        assertTrue(pay.result.isOK());
        assertEquals("600", pay.extra.getString("amount"));

        // askOrderInfo needs no sign-in, and its sign uses the order key instead of SALT: key,
        // order id and timestamp.
        Reply order = call(cb -> core.askOrderInfo("o9", cb));
        assertEquals("1", order.extra.getString("status"));
        Map<String, String> ask = sentTo("askOrderInfo");
        assertEquals(upperMd5("YOUR_ORDER_KEY" + "o9" + ask.get("timestamp")), ask.get("sign"));

        Bundle user = new Bundle();
        user.putString("uid", "42");
        // The uid posted to rechargeSubmit is taken from the user Bundle.
        assertTrue(call(cb -> core.rechargeSubmit("ch", "o9", user, cb)).extra.getBoolean("deleteOrder"));
        assertEquals("42", sentTo("rechargeSubmit").get("uid"));
    }

    @Test
    public void activeAndCancelLogsRetryFiveTimesOnFailure() throws Exception {
        core.logActive(app);
        // The first logActive goes to the working server and is awaited so it can't mix with the
        // attempts counted below.
        await(() -> server.last("logActive") != null);

        List<String> attempts = new CopyOnWriteArrayList<>();
        // Port 0 picks a free loopback port; each accepted socket has its request line recorded
        // and is then closed without an answer, so every attempt fails.
        ServerSocket refusing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!refusing.isClosed()) {
                try (Socket socket = refusing.accept()) {
                    attempts.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so the loop can't keep the JVM alive after the test.
        accept.setDaemon(true);
        accept.start();
        String base = "http://127.0.0.1:" + refusing.getLocalPort();
        // Both log paths now point at the socket that never answers.
        UrlConfig.logActivePath = base + "/api/logActive";
        UrlConfig.logCancelOrderPath = base + "/api/logCancelOrder";
        core.logActive(app);
        core.logCancelOrder("o9");
        // Twelve lines are two calls times six requests each, one try plus five retries; the
        // 25-second limit leaves room for the retry delays.
        await(() -> attempts.size() == 12, 25_000);
        // Four more seconds catch a thirteenth attempt before the count is checked.
        Thread.sleep(4000);
        refusing.close();
        List<String> cancels = new ArrayList<>(attempts);
        // Keeps only the cancel-order request lines, which must be half of all attempts.
        cancels.removeIf(line -> !line.contains("/api/logCancelOrder"));
        assertEquals(12, attempts.size());
        assertEquals(6, cancels.size());
    }

    @Test
    public void invites() throws Exception {
        signUp("gina");
        assertTrue(call(cb -> core.inivteFriend("fb", new ArrayList<>(List.of("u1", "u2")), cb)).result.isOK());
        // The uid list is posted as indexed fields, so the second uid is at index 1.
        assertEquals("u2", sentTo("inviteFriend").get("invitedChannelUids[1]"));
        call(cb -> core.inivteFriend("tw", new ArrayList<>(List.of("u3")), cb));

        // Three invites over fb and tw: getInviter returns all three, the fb filter returns its
        // two, and an empty channel id filters nothing.
        assertEquals(3, new JSONArray(call(cb -> core.getInviter(cb)).extra.getString("friend_inviters")).length());
        JSONArray fb = new JSONArray(call(cb -> core.getInviterByChannelId("fb", cb)).extra.getString("friend_inviters"));
        assertEquals(2, fb.length());
        for (int i = 0; i < fb.length(); i++) {
            JSONObject inviter = fb.getJSONObject(i);
            assertEquals("fb", inviter.getString("channelId"));
        }
        assertEquals(3, new JSONArray(call(cb -> core.getInviterByChannelId("", cb)).extra.getString("friend_inviters")).length());
    }
}
