/*
 * Parses an upload response and keeps only its file_http_path field.
 */
package com.elbevio.core.request;

import com.elbevio.core.base.BaseData;

/**
 * Server answer to a file upload: where the file can be fetched.
 */
public class UpLoadResult extends BaseData {

    private String file_http_path;

    @Override
    public void parseJson(String jsonString) {
        // optString gives an empty string, not null, when the key is absent.
        file_http_path = getJsonObject(jsonString).optString("file_http_path");
    }

    public String getFile_http_path() {
        return file_http_path;
    }
}
