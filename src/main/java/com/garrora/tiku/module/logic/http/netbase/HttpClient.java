/*
 * One shared instance holds an OkHttpClient and the Retrofit RequestAPI built on it, and init must
 * run before request or startRequestByUrl, which both use them. request only picks a RequestAPI
 * method and a body, then returns an unstarted Call for the caller to run. startRequestByUrl runs
 * its own Call on OkHttp's dispatcher pool and reports back through MainThreadRunner.
 */
package com.garrora.tiku.module.logic.http.netbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elbevio.core.request.DownloadCallback;
import com.elbevio.core.request.RequestHandle;
import com.elbevio.core.task.MainThreadRunner;
import com.garrora.tiku.common.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends the app's requests through RequestAPI and downloads files.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient okHttpClient;
    private RequestAPI requestAPI;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Reads ApiConfig.currentApiUrl now, so ApiConfig.init must already have run; Retrofit throws
     * when that base cannot be parsed or its path does not end in "/".
     */
    public void init(Context context) {
        // Downloads share this client, so these timeouts cover them too; the 30 s read limit
        // applies to each read, not to the whole transfer.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Every RequestAPI method takes the full url (@Url), so the base url is only a valid default.
        requestAPI = new Retrofit.Builder()
                .baseUrl(ApiConfig.currentApiUrl)
                .client(okHttpClient)
                // answers reach the callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RequestAPI.class);
    }

    /**
     * Files make a multipart POST (with the post params as text parts), a JSON string a JSON POST,
     * post params a form POST (a JSON POST when jsonRequest), and otherwise a GET carrying the get
     * params as its query. Encrypted answers are decrypted by the caller, so encrypt changes
     * nothing in the request.
     */
    public Call<ResponseBody> request(Map<String, String> headers, String url, Map<String, Object> get, Map<String, Object> post,
                                      String json, Map<String, File> files, boolean encrypt, boolean jsonRequest) {
        // Files win over every other input, so json and get params are ignored here.
        if (files != null && !files.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (post != null) {
                for (Map.Entry<String, Object> entry : post.entrySet()) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Each file is sent under its map key with its own name as the filename, and it is
                // read when the body is written, not here.
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return requestAPI.executePostCallUploadCall(headers, url, body.build());
        }
        // Any non-null string, even an empty one, makes a JSON POST and beats post and get params.
        if (json != null) {
            return requestAPI.executePostCall(headers, url, RequestBody.create(JSON_TYPE, json));
        }
        // With jsonRequest, fastjson turns {a=1} into the JSON body {"a":1}; otherwise the map
        // goes to the form POST.
        if (post != null) {
            return jsonRequest ? requestAPI.executePostCall(headers, url, RequestBody.create(JSON_TYPE, JSON.toJSONString(post)))
                    : requestAPI.executePostCall(headers, url, post);
        }
        // get params reach the server only when no body input is set.
        return get != null ? requestAPI.executeGetCall(headers, url, get) : requestAPI.executeGetCall(headers, url);
    }

    /**
     * Fetches url into filePath on OkHttp's threads; the callback hears of it on the main thread.
     * A failed download leaves no file behind.
     */
    public RequestHandle startRequestByUrl(final String url, final String filePath, final DownloadCallback callback) {
        // Created before queuing, so the returned RequestHandle is given this same Call.
        final Call<ResponseBody> call = requestAPI.executeGetCall(new HashMap<String, String>(), url);
        MainThreadRunner.post(() -> callback.onStart(url, filePath));
        // call.execute() blocks, so it runs on OkHttp's pool rather than on the caller's thread.
        okHttpClient.dispatcher().executorService().execute(() -> {
            File file = new File(filePath);
            try {
                Response<ResponseBody> response = call.execute();
                // A non-2xx code or a missing body becomes an IOException, so it shares the
                // cleanup and onError path.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed with HTTP " + response.code());
                }
                // contentLength is -1 without a length header, and then every progress value is 0.
                final long size = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    // Starting at -1 makes the first chunk report; after that only a new whole
                    // percent is posted, at most 101 posts in all.
                    int shown = -1;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // done is long, so done * 100 cannot overflow: 4096 of 10000 bytes gives
                        // 40, truncated.
                        final int progress = size > 0 ? (int) (done * 100 / size) : 0;
                        if (progress != shown) {
                            shown = progress;
                            MainThreadRunner.post(() -> callback.onProgress(url, progress, size));
                        }
                    }
                }
                MainThreadRunner.post(() -> callback.onComplete(url, filePath));
            } catch (final IOException e) {
                file.delete();
                MainThreadRunner.post(() -> callback.onError(url, e));
            }
        });
        return new RequestHandle(call);
    }
}
