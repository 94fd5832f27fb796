/*
 * Adapts BaseCallback to ApiCallback. setType must be called before the answer arrives, because
 * onSuccess parses the answer with that class.
 */
package com.garrora.user.fusion.http;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * Parses the data object into the type set with setType and hands it to the ApiCallback.
 */
public class JsonCallback<T> extends BaseCallback {
    private final ApiCallback<T> callback;
    private Class<T> clazz;

    public JsonCallback(ApiCallback<T> callback) {
        this.callback = callback;
    }

    public void setType(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(Object dataJson) {
        T data;
        try {
            // A null data value is parsed as "{}", which gives an object with default fields. A
            // parse failure becomes the non-business error -2, sent through onError to the wrapped
            // callback, and callback.onSuccess is then skipped.
            data = JSON.parseObject(dataJson == null ? "{}" : dataJson.toString(), clazz);
        } catch (Exception e) {
            onError(new TalAccErrorMsg(-2, "bad answer: " + e.getMessage(), false));
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onError(TalAccErrorMsg error) {
        callback.onError(error);
    }
}
