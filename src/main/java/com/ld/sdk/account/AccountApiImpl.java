/*
 * Posts forms to the service at host plus a path and returns the JSON answer's code, msg and data.
 * The instance post starts a new thread per call, uses the static post for the HTTP exchange,
 * parses the body and posts the result to a main-looper Handler. Callbacks therefore run on the
 * main thread. It also holds the InitResult that init stores and that the pay, role and report
 * requests later read.
 */
package com.ld.sdk.account;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.entry.info.InitResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Client of the LD service: each call posts a form off the main thread and hands the answer's
 * code, msg and data back on it.
 */
public class AccountApiImpl {

    /** The LD service's address, a setting that a caller may point at another server. */
    public static String host = "https://ld-service.example/";

    public interface Callback {
        /** code 200 is success; -1 means the service could not be reached. */
        void onResult(int code, String msg, JSONObject data);
    }

    private static AccountApiImpl instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitResult initResult;

    public static synchronized AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    public InitResult getInitResult() {
        return initResult;
    }

    public void setInitResult(InitResult initResult) {
        this.initResult = initResult;
    }

    public void post(String path, Map<String, String> params, Callback callback) {
        new Thread(() -> {
            // Failure defaults, kept when no body comes back.
            int code = -1;
            String msg = "网络连接失败，请检查网络设置";
            JSONObject data = null;
            String body = post(host + path, params);
            if (body != null) {
                try {
                    JSONObject answer = new JSONObject(body);
                    // A body with no "code" field yields 0, which callers treat as a failure.
                    code = answer.optInt("code");
                    msg = answer.optString("msg");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copies for the lambda, which needs effectively final values.
            final int resultCode = code;
            final String resultMsg = msg;
            final JSONObject resultData = data;
            mainHandler.post(() -> callback.onResult(resultCode, resultMsg, resultData));
        }).start();
    }

    /** Posts the params as a form and returns the answer's body, or null when the request fails. */
    public static String post(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs are joined in the map's iteration order; a=1 and b="x y" give "a=1&b=x+y".
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty one, e.g. "uid=".
                String value = param.getValue() == null ? "" : param.getValue();
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds; a timeout throws an IOException and so returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any non-200 HTTP status is treated like an unreachable service.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
