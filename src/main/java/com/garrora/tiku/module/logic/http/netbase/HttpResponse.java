/*
 * Callers fill it step by step: ok through setOK or setError, the origin through setServerResponse
 * and setCache, the data text through parseJson and the message through setMsg. Fields start false
 * or null, so an answer is not ok until setOK is called.
 */
package com.garrora.tiku.module.logic.http.netbase;

import com.elbevio.core.base.BaseData;
import com.elbevio.core.request.UpLoadResult;
import com.garrora.tiku.common.UrlParam;

/**
 * One answer of the API: whether it is ok, where it came from, the text of its data and the
 * server's msg.
 */
public class HttpResponse {

    /**
     * Fixed for each response; parseJson uses it to decide whether the data is also parsed as an
     * upload result.
     */
    private final UrlParam urlParam;
    private boolean ok;
    private boolean cache;
    private boolean serverResponse;
    private String responseString;
    private String msg;
    private BaseData baseData;

    public HttpResponse(UrlParam urlParam) {
        this.urlParam = urlParam;
    }

    public void setOK() {
        ok = true;
    }

    public void setError() {
        ok = false;
    }

    public boolean isOk() {
        return ok;
    }

    /** The answer came from the server, not from the cache. */
    public void setServerResponse() {
        serverResponse = true;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * Keeps the text of the answer's data; an upload's data also becomes its UpLoadResult.
     */
    public void parseJson(String json) {
        responseString = json;
        // Only reqUpload gets a BaseData; for every other endpoint getBaseData returns null and
        // readers use the raw text.
        if (urlParam == UrlParam.reqUpload) {
            baseData = new UpLoadResult();
            baseData.parseJson(json);
        }
    }

    public String getResponseString() {
        return responseString;
    }

    public BaseData getBaseData() {
        return baseData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
