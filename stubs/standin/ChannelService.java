/*
 * Runs an HTTP server on a free loopback port that parses form bodies with LdService.form. It
 * records device logs in devices and answers channel logins with a "xh"-prefixed uid and a random
 * token.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the channel service, which can't be had here: the device log and the channel
 * login on a loopback port for tests and the example. A plain stand-in: it trusts the LD
 * sign and keeps all in memory. Form posts in; {"code":…,"msg":…,"data":…} out.
 */
public class ChannelService {

    public final String url;
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

    public ChannelService() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The device field's encoding: Base64 of IV + AES-GCM, keyed by the game key's SHA-256. */
    public static String encode(String text, String gameKey) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(gameKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private JSONObject answer(String path, Map<String, String> p) {
        JSONObject answer = new JSONObject();
        if (path.equals("/api/log/device")) {
            if (p.get("package_name") == null || p.get("package_name").isEmpty()) {
                return answer.fluentPut("code", 1001).fluentPut("msg", "缺少包名");
            }
            devices.add(p);
        } else if (path.equals("/api/user/login")) {
            JSONObject partner = JSON.parseObject(p.get("partner_data"));
            String useruid = partner == null ? null : partner.getString("useruid");
            if (useruid == null || useruid.isEmpty()) {
                return answer.fluentPut("code", 1002).fluentPut("msg", "渠道登录失败");
            }
            JSONObject uinfo = new JSONObject().fluentPut("uid", "xh" + useruid).fluentPut("pid", "1")
                    .fluentPut("gid", "2").fluentPut("mid", "3").fluentPut("p_mid", "4");
            answer.put("data", new JSONObject().fluentPut("access_token", UUID.randomUUID().toString())
                    .fluentPut("uinfo", uinfo));
        } else {
            return null;
        }
        return answer.fluentPut("code", 200).fluentPut("msg", "成功");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = LdService.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = answer(exchange.getRequestURI().getPath(), params);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
