/*
 * Every method receives the download's url; onStart and onComplete also receive the target file
 * path.
 */
package com.elbevio.core.request;

/**
 * Progress and outcome of a file download; progress runs from 0 to 100.
 */
public interface DownloadCallback {
    void onStart(String url, String filePath);

    void onProgress(String url, int progress, long size);

    void onComplete(String url, String filePath);

    void onError(String url, Throwable throwable);
}
