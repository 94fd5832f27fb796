/*
 * Runs every SDK request on one background thread and reports the outcome on the main thread.
 * requestWithHeaders adds the cookie and queues the work; post builds the form body, sends it and
 * reads the whole answer as UTF-8 text; the answer's code then chooses onSuccess or onError. The
 * executor has one thread, so requests run one at a time in the order they were queued, and a slow
 * call delays every call after it.
 */
package com.garrora.user.fusion.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrora.user.fusion.account.SdkCore;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.util.SpStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests one after another: a form POST off the main thread, carrying the SDK's token as the
 * tal_token cookie unless the call sets its own Cookie. The answer {code, msg, data} comes back on
 * the main thread: code 0 → onSuccess(data as JSON text), else a business error; a failed request
 * is a non-business error.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void requestWithHeaders(String url, RequestParams params, BaseCallback callback) {
        // Runs on the caller's thread and writes into params.headers, so the token is read from
        // the store when the call is made, not when it is sent. When no application is set, no
        // cookie is added.
        if (!params.headers.containsKey("Cookie") && SdkCore.getInstance().getApplication() != null) {
            params.addHeader("Cookie", "tal_token=" + SpStore.getInstance(SdkCore.getInstance().getApplication()).getString("sp_tal_acc_token", ""));
        }
        executor.execute(() -> {
            try {
                // Any exception in this block becomes the non-business error -1 below: a
                // connection failure, a status other than 200, or an answer that fails to parse.
                JSONObject answer = JSON.parseObject(post(url, params));
                // getIntValue yields 0 when code is absent, so an answer without a code is treated
                // as a success.
                int code = answer.getIntValue("code");
                if (code == 0) {
                    // The data is turned back into JSON text. An answer without data yields "{}",
                    // so {"code":0} hands "{}" to onSuccess.
                    String data = answer.containsKey("data") ? JSON.toJSONString(answer.get("data")) : "{}";
                    mainHandler.post(() -> callback.onSuccess(data));
                } else {
                    // Any other code is passed on unchanged as a business error, with the server's
                    // msg.
                    TalAccErrorMsg error = new TalAccErrorMsg(code, answer.getString("msg"), true);
                    mainHandler.post(() -> callback.onError(error));
                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null", so msg is
                // never null.
                TalAccErrorMsg error = new TalAccErrorMsg(-1, String.valueOf(e.getMessage()), false);
                mainHandler.post(() -> callback.onError(error));
            }
        });
    }

    private static String post(String url, RequestParams params) throws Exception {
        // Keys and values are URL-encoded as UTF-8 and joined with & in insertion order. A null
        // value is sent as empty text, so a=1 and b=null give a=1&b=.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(params.connectTimeout);
            connection.setReadTimeout(params.readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // These are set after Content-Type, so a caller's own Content-Type header replaces the
            // default.
            for (Map.Entry<String, String> e : params.headers.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, is thrown here and reported as
            // a failed request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Collects every chunk before decoding, so a multi-byte character split across two
                // 4096-byte reads is still decoded whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
