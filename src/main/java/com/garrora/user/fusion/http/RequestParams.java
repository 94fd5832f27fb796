/*
 * Collects one request's form fields, headers and timeouts. RequestManager reads the
 * package-private fields directly.
 */
package com.garrora.user.fusion.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters, headers and timeouts (ms) of one request.
 */
public class RequestParams {
    /**
     * Insertion-ordered, so fields and headers go out in the order they were added. Adding a key
     * again replaces its value but keeps its first position.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    int connectTimeout = 10000;
    int readTimeout = 10000;

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
