/*
 * Runs an HTTP server on a free loopback port. handle strips the leading slash and serves pay/page
 * as HTML. Every other path goes to answer under one lock, which reads the form body and works on
 * in-memory maps of games, users, tokens, phones, codes and scan codes, answering with ok or fail
 * JSON, or with a 404 when the path is unknown. Tests drive it through the public calls and the
 * public lists.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the LD service, which can't be had here: game init, accounts, role report, event
 * reports, pay orders and the pay page, on a free loopback port, for tests and the example. A
 * plain sign-in and billing stand-in: everything stays in memory, and no order is ever paid.
 * Requests are form posts; answers are {"code":200,"msg":…,"data":{…}}.
 */
public class LdService {

    public final String url;
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** The last login code handed out by account/scanCode. */
    public volatile String lastScanCode;

    private final Map<String, JSONObject> games = new ConcurrentHashMap<>();
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> scanCodes = new ConcurrentHashMap<>();
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private volatile int orderCode = 200;
    private volatile int orderState;

    public LdService() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Makes an app key known to init, with its game's ids. */
    public void addGame(String appKey, String gameId, String channel, String sunChannel, int ldStoreGameId) throws JSONException {
        games.put(appKey, new JSONObject().put("gameId", gameId).put("channel", channel)
                .put("sunChannel", sunChannel).put("ldStoreGameId", ldStoreGameId)
                .put("payHost", url + "pay/order").put("payH5Host", ""));
    }

    /** Makes an account, as a test's own call, and signs it in: the session's JSON. */
    public synchronized JSONObject signUp(String name, String password) throws JSONException {
        users.put(name, new String[]{String.valueOf(ids.incrementAndGet()), password});
        return session(name);
    }

    /** Confirms a scan code for the account, as a test's own call. */
    public void confirmScan(String code, String name) {
        scanCodes.put(code, name);
    }

    /** The SMS code last sent to the phone, as its owner reads it: a test's own call. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** The code and state of the next orders, as a test's own call; 200 and 0 at first. */
    public void setOrderAnswer(int code, int state) {
        orderCode = code;
        orderState = state;
    }

    private JSONObject session(String name) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, name);
        String uid = users.get(name)[0];
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("uid", uid).put("username", name).put("token", token)
                .put("timestamp", timestamp).put("sign", sha256(uid + timestamp + token));
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        String name;
        String account = tokens.get(String.valueOf(p.get("token")));
        // The request's phone, else the bound phone of its token's account.
        String phone = isEmpty(p.get("phone")) ? phones.get(String.valueOf(account)) : p.get("phone");
        if (path.startsWith("phone/") && (phone == null || !codes.remove(phone, String.valueOf(p.get("code"))))) {
            return fail(1009, "验证码错误");
        }
        if (account == null && path.matches("phone/(bind|unbind|verify)|account/complete|role")) {
            return fail(1004, "登录已失效，请重新登录");
        }
        switch (path) {
            case "init":
                JSONObject game = games.get(p.get("appKey"));
                return game == null ? fail(1001, "appKey无效") : ok(game);
            case "account/register":
                if (isEmpty(p.get("username")) || users.containsKey(p.get("username"))) {
                    return fail(1002, "账号已存在");
                }
                return ok(signUp(p.get("username"), p.get("password")));
            case "account/login":
                String[] user = users.get(String.valueOf(p.get("username")));
                if (user == null || !user[1].equals(p.get("password"))) {
                    return fail(1003, "账号或密码错误");
                }
                return ok(session(p.get("username")));
            case "account/tokenLogin":
                name = tokens.get(String.valueOf(p.get("token")));
                return name == null ? fail(1004, "登录已失效，请重新登录") : ok(session(name));
            case "account/codeLogin":
                if (isEmpty(p.get("code"))) {
                    return fail(1005, "授权失败");
                }
                name = p.get("type") + "_" + p.get("code");
                if (!users.containsKey(name)) {
                    return ok(signUp(name, UUID.randomUUID().toString()));
                }
                return ok(session(name));
            case "account/fastRegister":
                String password = UUID.randomUUID().toString().substring(0, 8);
                return ok(signUp("ld" + ids.incrementAndGet(), password).put("password", password));
            case "account/complete":
                name = p.get("username");
                if (isEmpty(name) || users.containsKey(name)) {
                    return fail(1002, "账号已存在");
                }
                users.put(name, new String[]{users.remove(account)[0], p.get("password")});
                if (phones.containsKey(account)) {
                    phones.put(name, phones.remove(account));
                }
                tokens.replaceAll((token, owner) -> owner.equals(account) ? p.get("username") : owner);
                return ok(new JSONObject());
            case "sendCode":
                if (isEmpty(phone)) {
                    return fail(1008, "请输入手机号");
                }
                codes.put(phone, String.format("%06d", (int) (Math.random() * 1000000)));
                return ok(new JSONObject());
            case "phone/reset":
                name = owner(phone);
                if (name == null) {
                    return fail(1010, "该手机号未绑定账号");
                }
                users.get(name)[1] = p.get("password");
                return ok(new JSONObject());
            case "phone/login":
                name = owner(phone);
                if (name == null) {
                    name = "ld" + ids.incrementAndGet();
                    signUp(name, UUID.randomUUID().toString());
                    phones.put(name, phone);
                }
                return ok(session(name));
            case "phone/unbind":
                phones.remove(account);
                return ok(new JSONObject());
            case "phone/bind":
                phones.put(account, phone);
            case "phone/verify":
                return ok(new JSONObject());
            case "account/scanCode":
                lastScanCode = UUID.randomUUID().toString().substring(0, 8);
                scanCodes.put(lastScanCode, "");
                return ok(new JSONObject().put("code", lastScanCode));
            case "account/scanStatus":
                name = scanCodes.get(String.valueOf(p.get("code")));
                if (isEmpty(name) || !users.containsKey(name)) {
                    return fail(1006, "等待扫码确认");
                }
                scanCodes.remove(p.get("code"));
                return ok(session(name));
            case "report":
                return ok(new JSONObject());
            case "role":
                if (isEmpty(p.get("roleId"))) {
                    return fail(1007, "角色ID不能为空");
                }
                roles.add(p);
                return ok(new JSONObject());
            case "pay/order":
                orders.add(p);
                String orderId = "LD" + ids.incrementAndGet();
                JSONObject order = new JSONObject().put("state", orderState).put("orderId", orderId)
                        .put("url", url + "pay/page?orderId=" + orderId);
                return new JSONObject().put("code", orderCode).put("msg", orderCode == 200 ? "成功" : "订单服务异常").put("data", order);
            default:
                return null;
        }
    }

    private String owner(String phone) {
        for (Map.Entry<String, String> bound : phones.entrySet()) {
            if (bound.getValue().equals(phone)) {
                return bound.getKey();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("pay/page")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body><p>订单 " + exchange.getRequestURI().getQuery() + "</p>"
                        + "<script>var WEBSDK={onBackPressed:function(){},showWxCheckStatusModal:function(){}};</script>"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject answer = answer(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The params of a form post's body. */
    static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "成功").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
