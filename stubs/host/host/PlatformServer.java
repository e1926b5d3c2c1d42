/*
 * Stand-in for the platform's HTTP servers (a game's server, not rebuilt): a small loopback
 * server that the SDK reaches through the JVM's http.proxyHost/http.proxyPort setting, so every
 * platform host (*.platform.example, sandbox.gameapi.example, roledata.sdkapi.example, the log
 * server) lands here. It answers any path in both reply shapes the SDK parses
 * (status/message/lang/info for ApiResponse, errno/errmsg/data for SGFrameDataJson), echoing the
 * posted fields and adding the ones each caller reads, made from what was sent. It keeps the
 * registered accounts (a login of an unknown name answers 100203) and lists the requests it got.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {

    /** One request the server got: its path (host included) and posted fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields;
        public final int status;

        Request(String path, Map<String, String> fields, int status) {
            this.path = path;
            this.fields = fields;
            this.status = status;
        }

        @Override
        public String toString() {
            String text = path + " " + fields + " -> " + status;
            return text.length() > 300 ? text.substring(0, 300) + "…" : text;
        }
    }

    private static final class Account {
        final String uid;
        String password;
        String mobile = "";
        String token;

        Account(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> invites = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final HttpServer server;
    public boolean quiet;

    private PlatformServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public static PlatformServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PlatformServer platform = new PlatformServer(http);
        http.createContext("/", platform::handle);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return platform;
    }

    /** Stops answering; the proxy setting stays, so requests then fail as with a server down. */
    public void stop() {
        server.stop(0);
    }

    public Request last(String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith("/" + action)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString();
        String path = uri.replaceFirst("^https?://", "").replaceFirst("\\?.*$", "");
        if (!path.contains(".")) {
            path = exchange.getRequestHeaders().getFirst("Host") + path;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = parseMultipart(body, type);
        String action = path.substring(path.lastIndexOf('/') + 1);
        JSONObject info = new JSONObject();
        int status;
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                info.put(field.getKey(), field.getValue());
            }
            status = answer(action, fields, info, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (JSONException e) {
            status = -1;
        }
        Request request = new Request(path, fields, status);
        requests.add(request);
        if (!quiet) {
            System.out.println("[platform] " + request);
        }
        JSONObject reply = new JSONObject();
        try {
            String message = status == 1000 ? "success" : "error " + status;
            reply.put("status", status).put("message", message).put("lang", "").put("info", info);
            reply.put("errno", status).put("errmsg", message).put("data", info);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the fields the caller of this path reads; answers the status. */
    private int answer(String action, Map<String, String> f, JSONObject info, String remoteIp) throws JSONException {
        Account session = f.get("me_sso") == null ? null : sessions.get(f.get("me_sso"));
        switch (action) {
            case "regist": {
                String name = f.getOrDefault("username", "").isEmpty() ? f.get("mobile") : f.get("username");
                if (name == null || name.isEmpty() || accounts.containsKey(name)) {
                    return 100202;
                }
                Account account = new Account(String.valueOf(ids.incrementAndGet()), f.get("password"));
                account.mobile = f.getOrDefault("mobile", "");
                accounts.put(name, account);
                return signIn(name, account, info);
            }
            case "login": {
                Account account = accounts.get(f.getOrDefault("username", ""));
                if (account == null) {
                    return 100203;
                }
                if (!account.password.equals(f.get("password"))) {
                    return 100204;
                }
                return signIn(f.get("username"), account, info);
            }
            case "bind": {
                if (session == null) {
                    return 100205;
                }
                accounts.put(f.get("username"), session);
                session.password = f.get("password");
                return 1000;
            }
            case "bindPhone":
                if (session == null) {
                    return 100205;
                }
                session.mobile = f.get("mobile");
                if (f.containsKey("password")) {
                    session.password = f.get("password");
                }
                return 1000;
            case "trialAccount":
                info.put("username", "trial" + ids.incrementAndGet());
                info.put("password", UUID.randomUUID().toString().replace("-", ""));
                return 1000;
            case "fastSign":
                info.put("username", "fast" + f.getOrDefault("password", "").substring(0, 8));
                return 1000;
            case "checkSign":
                info.put("oauthId", f.get("channelId") + "_" + Integer.toHexString(f.getOrDefault("channelParam", "").hashCode()));
                info.put("oauthName", "player_" + f.get("channelId"));
                return 1000;
            case "initServer":
                info.put("productName", "product " + f.get("productId"));
                info.put("serverName", "server " + f.get("serverId"));
                info.put("coinName", "coin");
                info.put("moneyToCoinRetio", 10);
                info.put("giftCoinRetio", 0.5);
                return session == null ? 100205 : 1000;
            case "userInfo":
            case "pay":
                if (session == null) {
                    return 100205;
                }
                info.put("amount", f.getOrDefault("amount", "0"));
                return 1000;
            case "askOrderInfo":
                info.put("status", "1");
                info.put("errorMessage", "");
                return 1000;
            case "rechargeSubmit":
                info.put("deleteOrder", "1");
                return 1000;
            case "inviteFriend": {
                if (session == null) {
                    return 100205;
                }
                JSONArray list = invites.computeIfAbsent(session.uid, k -> new JSONArray());
                for (Map.Entry<String, String> field : f.entrySet()) {
                    if (field.getKey().startsWith("invitedChannelUids[")) {
                        list.put(new JSONObject().put("channelId", f.get("channelId")).put("uid", field.getValue()));
                    }
                }
                return 1000;
            }
            case "inviter":
                if (session == null) {
                    return 100205;
                }
                info.put("userInvites", invites.getOrDefault(session.uid, new JSONArray()));
                return 1000;
            case "createOrder":
                info.put("orderid", f.get("game") + "-" + f.get("zone") + "-" + ids.incrementAndGet());
                info.put("channelRet", new JSONObject().put("platform", f.get("platform")).put("amount", f.get("amount")).toString());
                return 1000;
            case "platformInfo": {
                JSONObject data = new JSONObject(f.getOrDefault("data", "{}"));
                info.put("platform", data.optString("platform"));
                info.put("server", data.optString("game"));
                info.put("ip", remoteIp);
                return 1000;
            }
            case "roleLevel":
                info.put("isOk", f.containsKey("data") && f.containsKey("t") ? "1" : "");
                return 1000;
            default:
                return 1000;
        }
    }

    private int signIn(String name, Account account, JSONObject info) throws JSONException {
        account.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(account.token, account);
        info.put("uid", account.uid).put("username", name).put("mobile", account.mobile);
        info.put("me_sso", account.token).put("amount", "0").put("is_trial", "0");
        return 1000;
    }

    /** The fields of a multipart/form-data body as SGHttpClient writes it. */
    static Map<String, String> parseMultipart(String body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length());
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            if (name < 0 || value < 0) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String text = part.substring(value + 4);
            fields.put(key, text.endsWith("\r\n") ? text.substring(0, text.length() - 2) : text);
        }
        return fields;
    }
}
