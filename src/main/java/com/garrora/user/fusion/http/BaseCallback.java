/*
 * The untyped callback that RequestManager calls. It passes a String to onSuccess, and onError
 * only logs unless a subclass overrides it.
 */
package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.util.Logger;

/**
 * Raw result of a request: onSuccess gets the JSON text of the answer's data object.
 */
public abstract class BaseCallback {

    public abstract void onSuccess(Object dataJson);

    public void onError(TalAccErrorMsg error) {
        Logger.with("TalFusion").error("request error " + error.getCode() + ": " + error.getMsg());
    }
}
