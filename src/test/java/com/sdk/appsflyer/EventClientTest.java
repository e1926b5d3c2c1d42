/*
 * Tests the event client in three ways. First, JSONNetData must sign a request with the MD5 of its
 * fields sorted by name and followed by the app key. Second, K1InterceptorData must let a GET
 * without a body through untouched. Third, CommonIViewPersenter must turn AppsFlyer debug logging
 * on only when the initData reply carries status 1. The last test runs its own loopback
 * HttpServer. That server records each request's path, its appId and gameId headers and its body,
 * and answers with whatever status the test currently holds.
 */
package com.sdk.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.sdk.appsflyer.http.HttpClient;
import com.sdk.appsflyer.http.IHttpFileTool;
import com.sdk.appsflyer.http.JSONNetData;
import com.sdk.appsflyer.http.K1InterceptorData;
import com.sdk.appsflyer.presenter.CommonIViewPersenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import testing.HostTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Md5.hex;

/**
 * The event server's client: signed requests through Retrofit, and the initData reply that
 * SPGameEvent hears as its IView. The event server is HTTPS; a loopback server answers here.
 */
public class EventClientTest extends HostTest {

    @Test
    public void requestsAreSignedOverTheSortedFieldsAndTheAppKey() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("event_name", "af_login");
        fields.put("b", "x");
        // getNetData adds extra_params, time and sign to the given fields, and the test reads all
        // three back from the result.
        JsonObject data = JSONNetData.getNetData(fields);
        String extra = data.get("extra_params").getAsString();
        assertTrue(extra.contains("\"pkg\":\"com.dorviza.linyouft\""));
        // Traced: the fields b=x and event_name=af_login, plus the added extra_params and time,
        // sort by key as b, event_name, extra_params, time. Each is written as name=value and
        // joined by &. Then & and the bare app key are appended, with no name in front of the key.
        String expected = hex("b=x&event_name=af_login&extra_params=" + extra + "&time=" + data.get("time").getAsLong() + "&YOUR_APP_KEY");
        assertEquals(expected, data.get("sign").getAsString());
    }

    @Test
    public void aRequestWithoutABodyPassesTheInterceptor() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new K1InterceptorData()).build();
        // The host in the URL is never resolved directly: the JVM proxy setting from HostTest
        // sends the request to the loopback platform server, which records host and path together.
        try (Response reply = client.newCall(new Request.Builder().url("http://event.platform.example/sdk/ping").build()).execute()) {
            assertEquals(200, reply.code());
        }
        assertEquals("event.platform.example/sdk/ping", server.requests.get(0).path);
    }

    @Test
    public void onlyAnInitReplyWithStatusOneTurnsLoggingOn() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        // A one-element array lets the handler lambda read a status that the test changes later,
        // which a plain local variable could not.
        String[] status = {"0"};
        HttpServer events = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        events.createContext("/", exchange -> {
            got.add(exchange.getRequestURI().getPath() + " appId=" + exchange.getRequestHeaders().getFirst("appId")
                    + " gameId=" + exchange.getRequestHeaders().getFirst("gameId") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply uses the code/message/data shape. data.status is read from status[0] at
            // the time of each request, so the same server gives 0 first and 1 after the switch.
            byte[] reply = ("{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":" + status[0] + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        events.start();
        try {
            // Port 0 at creation let the system pick a free port; the Retrofit API is bound to
            // whatever port was chosen.
            IHttpFileTool api = HttpClient.createJsonApi("http://127.0.0.1:" + events.getAddress().getPort() + "/", IHttpFileTool.class);
            CommonIViewPersenter presenter = new CommonIViewPersenter(SPGameEvent.SPEVENT);
            // Debug logging is forced off so the first init starts from a known state.
            AppsFlyerLib.getInstance().setDebugLog(false);
            presenter.commonIViewReslut(api.init(JSONNetData.getNetData(null)), "initData");
            // Waiting for the request only proves the call went out. The half-second sleep gives
            // the reply time to be handled before checking that debugLog stayed false.
            await(() -> got.size() == 1);
            Thread.sleep(500);
            assertFalse(AppsFlyerLib.getInstance().debugLog);
            // The request line itself is the assertion message, so a failure shows exactly what
            // arrived.
            assertTrue(got.get(0), got.get(0).startsWith("/sdk/init appId=YOUR_APP_ID gameId=1 {"));
            assertTrue(got.get(0).contains("\"sign\":"));

            // Same server, now answering status 1: a second init must switch debug logging on, and
            // await fails after ten seconds if it never does.
            status[0] = "1";
            presenter.commonIViewReslut(api.init(JSONNetData.getNetData(null)), "initData");
            await(() -> AppsFlyerLib.getInstance().debugLog);
        } finally {
            events.stop(0);
        }
    }
}
