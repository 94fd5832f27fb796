/*
 * A mutable bag of request settings with plain getters and setters. Only cacheType has a default;
 * every other field starts null or false. When several body inputs reach HttpClient.request, files
 * win over jsonParam, jsonParam wins over post_param, and post_param wins over get_param.
 */
package com.garrora.tiku.module.logic.http.netbase;

import com.garrora.tiku.common.UrlParam;

import java.io.File;
import java.util.Map;

/**
 * Everything one request needs, as HttpRequestExecutor.execute reads it.
 */
public class RequestParam {

    public enum CacheType {
        /** No cache: every answer comes from the server. */
        CT_Cache_No,
        /** Cached under the url plus the JSON of the params. */
        CT_Cache_Params
    }

    private UrlParam urlParam;
    /**
     * Headers go on every kind of request, uploads included.
     */
    private Map<String, String> head_param;
    /**
     * A non-empty map makes the request multipart; an empty map counts as no files.
     */
    private Map<String, File> file_param;
    private Map<String, Object> get_param;
    private Map<String, Object> post_param;
    /**
     * Any non-null string, even an empty one, makes a JSON POST, and get_param and post_param are
     * then ignored.
     */
    private String jsonParam;
    /**
     * Defaults to no cache, so a request without setCacheType always goes to the server.
     */
    private CacheType cacheType = CacheType.CT_Cache_No;
    private boolean needEncrypt;
    /**
     * Matters only for post_param: in HttpClient.request, true sends the map as a JSON body and
     * false as a form.
     */
    private boolean jsonRequest;
    private RequestComplete requestCallback;

    public UrlParam getUrlParam() {
        return urlParam;
    }

    public void setUrlParam(UrlParam urlParam) {
        this.urlParam = urlParam;
    }

    public Map<String, String> getHead_param() {
        return head_param;
    }

    public void setHead_param(Map<String, String> head_param) {
        this.head_param = head_param;
    }

    public Map<String, File> getFile_param() {
        return file_param;
    }

    public void setFile_param(Map<String, File> file_param) {
        this.file_param = file_param;
    }

    public Map<String, Object> getGet_param() {
        return get_param;
    }

    public void setGet_param(Map<String, Object> get_param) {
        this.get_param = get_param;
    }

    public Map<String, Object> getPost_param() {
        return post_param;
    }

    public void setPost_param(Map<String, Object> post_param) {
        this.post_param = post_param;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public boolean isJsonRequest() {
        return jsonRequest;
    }

    public void setJsonRequest(boolean jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public RequestComplete getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(RequestComplete requestCallback) {
        this.requestCallback = requestCallback;
    }
}
