package com.garrora.tiku.module.logic.mamnager;

import android.content.Context;

import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.elbevio.core.callback.Callback;
import com.elbevio.core.request.RequestCallback;
import com.elbevio.core.request.RequestHandle;

/**
 * Request entry point obtained through AppManagers. Each start method hands back a RequestHandle.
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
     * Takes a raw URL and a params string instead of a UrlParam. It reports through
     * RequestCallback, not RequestComplete.
     */
    RequestHandle startRequestByUrl(
            String url,
            String params,
            RequestCallback callback
    );
}
