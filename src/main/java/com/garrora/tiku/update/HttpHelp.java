/*
 * Adapts the app's HTTP request manager to the update library's HttpManager interface. Both query
 * methods send a signed request to UrlParam.reqData with code_name app_version and a timestamp in
 * seconds. They hand the raw response string or the error message to the library callback.
 * download writes the file under the given directory and relays start, progress, completion and
 * error.
 */
package com.garrora.tiku.update;

import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.vector.update_app.HttpManager;
import com.elbevio.core.utils.AppContext;
import com.elbevio.core.request.DownloadCallback;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.elbevio.core.utils.log.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpHelp implements HttpManager {
    @Override
    public void asyncGet(String url, Map<String, String> header, final HttpManager.Callback callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code_name", "app_version");
        // The timestamp is in seconds, not milliseconds: with integer division, 12,345 ms becomes
        // 12.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        // Signing runs on the map after both entries are added; the signed result and the raw map
        // are passed together.
        AppManagers.getHttpRequestManager().get(AppContext.getContext(), UrlParam.reqData, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                String responseString = httpResponse.getResponseString();
                callback.onResponse(responseString);
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                // Only the message reaches the library; the response body is dropped on error.
                callback.onError(httpResponse.getMsg());
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, String> header, final HttpManager.Callback callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code_name", "app_version");
        params.put("timestamp", System.currentTimeMillis() / 1000);
        // Uses the same fixed parameters as asyncGet, sent as a POST.
        AppManagers.getHttpRequestManager().post(AppContext.getContext(), UrlParam.reqData, SignatureUtils.getInstance().buildSignedParams(params), params, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                String responseString = httpResponse.getResponseString();
                callback.onResponse(responseString);
            }

            @Override
            public void onRequestError(HttpResponse httpResponse) {
                callback.onError(httpResponse.getMsg());
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callback) {
        File downloadDir = new File(path);
        // Creates the directory and any missing parents before the target path is built.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File downloadFile = new File(downloadDir, fileName);
        LogUtils.debug("TtSy", "downloadPath:" + downloadFile.getPath());
        AppManagers.getHttpRequestManager().download(url, downloadFile.getPath(), new DownloadCallback() {
            @Override
            public void onProgress(String fileUrl, int progress, long size) {
                LogUtils.debug("TtSY", "process:" + progress + " size:" + size);
                // Scales progress by 1/100 as a float, so 45 becomes 0.45; the float multiply
                // keeps integer division from rounding it to 0.
                callback.onProgress(progress * 1f / 100, size);
            }

            @Override
            public void onComplete(String fileUrl, String filePath) {
                // The file handed back is built from the path the download reports, not from
                // downloadFile.
                File file = new File(filePath);
                callback.onResponse(file);
            }

            @Override
            public void onError(String fileUrl, Throwable throwable) {
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onStart(String fileUrl, String filePath) {
                callback.onBefore();
            }
        });
    }
}
