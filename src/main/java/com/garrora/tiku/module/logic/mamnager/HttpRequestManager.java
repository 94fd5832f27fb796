package com.garrora.tiku.module.logic.mamnager;

import android.content.Context;

import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.http.netbase.RequestParam;
import com.elbevio.core.callback.Callback;
import com.elbevio.core.request.DownloadCallback;
import com.elbevio.core.request.RequestHandle;

import java.util.Map;

/**
 * Request entry point obtained through AppManagers. Each start method hands back a RequestHandle.
 * Callers name the GET-style request request, get or query, the form POST post or update.
 */
public interface HttpRequestManager extends Callback {

    RequestHandle startRequest(
            Context context,
            UrlParam urlParam,
            java.util.Map<String, String> headerParams,
            java.util.Map<String, Object> body,
            RequestComplete complete
    );

    /**
     * Takes the same arguments as startRequest; the name marks it as the POST variant.
     */
    RequestHandle startPostRequest(
            Context context,
            UrlParam urlParam,
            java.util.Map<String, String> headerParams,
            java.util.Map<String, Object> body,
            RequestComplete complete
    );

    /**
     * Sends a request built in full, files included.
     */
    RequestHandle execute(Context context, RequestParam requestParam);

    /**
     * Like startRequest, for an answer that may come encrypted.
     */
    RequestHandle requestEncrypted(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete);

    /**
     * Downloads a raw URL to filePath. It reports through DownloadCallback, not RequestComplete.
     */
    RequestHandle startRequestByUrl(
            String url,
            String filePath,
            DownloadCallback callback
    );

    default RequestHandle request(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete) {
        return startRequest(context, urlParam, headerParams, body, complete);
    }

    default RequestHandle get(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete) {
        return startRequest(context, urlParam, headerParams, body, complete);
    }

    default RequestHandle query(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete) {
        return startRequest(context, urlParam, headerParams, body, complete);
    }

    default RequestHandle post(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete) {
        return startPostRequest(context, urlParam, headerParams, body, complete);
    }

    default RequestHandle update(Context context, UrlParam urlParam, Map<String, String> headerParams, Map<String, Object> body, RequestComplete complete) {
        return startPostRequest(context, urlParam, headerParams, body, complete);
    }

    default RequestHandle download(String url, String filePath, DownloadCallback callback) {
        return startRequestByUrl(url, filePath, callback);
    }
}
