/*
 * Runs SGOrderManager's server-id, order, platform-info and encrypted-data calls against the
 * recording server and recomputes their MD5 signs from the posted fields. It then points the
 * UrlConfig URLs at a dead port to check the error codes. setServerId comes first because the
 * order id and sign take SGVar.serverId.
 */
package com.bririrex.game;

import com.bririrex.game.model.SGVar;
import com.bririrex.game.net.UrlConfig;
import com.bririrex.sdk.utils.SGUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Md5.hex;

/**
 * Orders, platform info and encrypted data, against the platform server stand-in.
 */
public class SGOrderManagerTest extends HostTest {
    private final SGOrderManager orders = SGOrderManager.getInstance();

    @Before
    public void init() {
        initSdk();
    }

    @Test
    public void createOrderSignsItsFieldsAndAnswersTheOrderId() throws Exception {
        // setServerId answers 1000 and keeps the id in SGVar.serverId.
        assertEquals(1000, call(cb -> SGOrderManager.setServerId("9", cb)).result.getCode());
        assertEquals("9", SGVar.serverId);

        Reply order = call(cb -> orders.createOrder(app, "u1", "XINMA1", "cp", "g1", 600, "ext", "KEY", "flag", cb));
        assertTrue(order.result.isOK());
        // The order id begins with the product id, then the server id, e.g. "1001-9-".
        assertTrue(order.extra.getString("orderId").startsWith("1001-9-"));
        assertEquals("600", new JSONObject(order.extra.getString("channelRet")).getString("amount"));
        Map<String, String> sent = server.last("createOrder").fields;
        assertEquals("xinma1", sent.get("platform"));
        // The channel name is lower-cased, and it replaces the flag argument in the posted flag
        // field.
        assertEquals("xinma1", sent.get("flag"));
        assertEquals("g1", sent.get("goodsId"));
        // A lower-case MD5 hex over platform, product, server, amount, uid, cp, time and key with
        // no separators, e.g. "xinma1"+"1001"+"9"+"600"+"u1"+"cp"+time+"KEY".
        assertEquals(hex("xinma1" + "1001" + "9" + "600" + "u1" + "cp" + sent.get("time") + "KEY"), sent.get("sign"));

        // Nothing listens on deadPort; the failed order answers -991018 with empty extras, and
        // null cp and flag are accepted.
        UrlConfig.createOrderUrl = "http://127.0.0.1:" + deadPort() + "/sdkapi/createOrder";
        Reply failed = call(cb -> orders.createOrder(app, "u1", "XINMA1", null, "g1", 600, "ext", "KEY", null, cb));
        assertEquals(-991018, failed.result.getCode());
        assertTrue(failed.extra.isEmpty());
    }

    @Test
    public void platformInfoAndEncryptedData() throws Exception {
        Reply info = call(orders::queryPlatformInfo);
        assertTrue(info.result.isOK());
        // The platform is answered as its MD5 hex.
        assertEquals(hex("xinma1"), info.extra.getString("platform"));
        assertEquals("1001", info.extra.getString("server"));
        Map<String, String> sent = server.last("platformInfo").fields;
        // The info sign is the MD5 of the posted data followed by the key.
        assertEquals(hex(sent.get("data") + "KEY"), sent.get("sign"));

        assertEquals(1000, call(cb -> orders.submitEncryptedData("{\"roleId\":\"r1\"}", cb)).result.getCode());
        sent = server.last("encryptedData").fields;
        // The posted t is the second argument SGUtils.encrypt takes to produce data.
        assertEquals(SGUtils.encrypt("{\"roleId\":\"r1\"}", sent.get("t")), sent.get("data"));

        UrlConfig.platformInfoUrl = "http://127.0.0.1:" + deadPort() + "/sdkapi/platformInfo";
        // The same dead URL gives -990000 for platform info but -991018 for encrypted data.
        assertEquals(-990000, call(orders::queryPlatformInfo).result.getCode());
        UrlConfig.encryptedDataUrl = UrlConfig.platformInfoUrl;
        assertEquals(-991018, call(cb -> orders.submitEncryptedData("x", cb)).result.getCode());
    }
}
