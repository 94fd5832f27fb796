/*
 * Uploads files through the request manager as multipart requests to UrlParam.reqUpload.
 * uploadFiles walks a path array one step per request. Each callback, on success, failure or
 * error, calls uploadFiles again with the next index, so uploads run one at a time. When the index
 * passes the end, the collected http paths go to UploadCallback. Results gather in one instance
 * list shared by every chain on this object.
 */
package com.garrora.tiku.module.logic.mamnager;

import android.text.TextUtils;

import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.http.netbase.RequestParam;
import com.garrora.tiku.common.UrlParam;
import com.elbevio.core.callback.Callback;
import com.elbevio.core.request.UpLoadResult;
import com.elbevio.core.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaMgr implements Callback {
    @Override
    public void init() {
    }

    /**
     * Acts only when filePath names an existing file, and path is never read. The file goes up as
     * the multipart part "file_name", beside the text part "type".
     */
    private void uploadFileWithType(String type, String filePath, String path, RequestComplete requestComplete) {
        // A missing file returns without calling requestComplete. uploadFiles checks existence
        // first, so its chain does not wait on such a path.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Map<String, File> files = new HashMap<>();
                files.put("file_name", file);
                Map<String, Object> param = new HashMap<>();
                param.put("type", type);
                RequestParam requestParam = new RequestParam();
                requestParam.setUrlParam(UrlParam.reqUpload);
                requestParam.setFile_param(files);
                requestParam.setPost_param(param);
                requestParam.setRequestCallback(requestComplete);
                // No Context is passed; URL, parts and callback all travel in RequestParam.
                AppManagers.getHttpRequestManager().execute(null, requestParam);
            }
        }
    }

    private ArrayList<String> uploadedFiles = new ArrayList();

    // Uploads the paths one after another, starting at index, then hands the collected results to the callback
    public void uploadFiles(final String type, final int index, final UploadCallback callback, final String... paths) {
        if (this.uploadedFiles == null) {
            this.uploadedFiles = new ArrayList();
        }

        // With paths {a, b} and index 0, a and then b are uploaded, and the call with index 2
        // reports the list.
        if (index >= paths.length) {
            callback.onAllUploaded(this.uploadedFiles);
            // The callback gets this same list, emptied right after it returns, so it must copy
            // any results it keeps.
            this.uploadedFiles.clear();
        } else {
            int nextIndex = index + 1;
            String path = paths[index];
            if (FileUtils.isFileExists(path)) {
                this.uploadFile(type, paths[index], new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {

                        if (response.isOk()) {
                            // An empty file_http_path is dropped, so the list can be shorter than
                            // paths.
                            UpLoadResult result = (UpLoadResult) response.getBaseData();
                            if (!TextUtils.isEmpty(result.getFile_http_path())) {
                                uploadedFiles.add(result.getFile_http_path());
                            }
                            MediaMgr.this.uploadFiles(type, nextIndex, callback, paths);
                        } else {
                            MediaMgr.this.uploadFiles(type, nextIndex, callback, paths);
                        }
                    }

                    // A failed upload does not stop the chain either.
                    @Override
                    public void onRequestError(HttpResponse response) {
                        MediaMgr.this.uploadFiles(type, nextIndex, callback, paths);
                    }
                });
            } else {
                // A missing file is skipped without a request.
                this.uploadFiles(type, nextIndex, callback, paths);
            }
        }
    }

    public void uploadFile(String type, String filePath, RequestComplete requestComplete) {
        this.uploadFileWithType(type, filePath, null, requestComplete);
    }

    /**
     * Gets the http paths that uploadFiles collected.
     */
    public interface UploadCallback {
        void onAllUploaded(ArrayList<String> relativePaths);
    }
}
