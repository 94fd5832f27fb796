/*
 * A typed result callback. Subclasses must implement onSuccess; by default onError only writes the
 * code and message to the log under the TalFusion tag.
 */
package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.util.Logger;

/**
 * Result of an account call, delivered on the main thread.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    /** Logs the error; callers that need more override it. */
    public void onError(TalAccErrorMsg error) {
        Logger.with("TalFusion").error("error " + error.getCode() + ": " + error.getMsg());
    }
}
