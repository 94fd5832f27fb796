/*
 * An immutable error holding a numeric code, a message and the business flag. The code in this
 * document uses 3 for a cancelled check, -1 for a failed request and -2 for an answer that could
 * not be read, next to the codes the server returns.
 */
package com.garrora.user.fusion.entity;

/**
 * An error handed to ApiCallback.onError. A business error is one the SDK or the server reported
 * with a code; otherwise the request itself failed (network or transport).
 */
public class TalAccErrorMsg {
    private final int code;
    private final String msg;
    private final boolean businessError;

    public TalAccErrorMsg(int code, String msg, boolean businessError) {
        this.code = code;
        this.msg = msg;
        this.businessError = businessError;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isBusinessError() {
        return businessError;
    }
}
