package com.garrora.user.fusion.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.account.SessionManager;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;

/**
 * Parses the data object into the type set with setType and hands it to the ApiCallback.
 * Type 1 marks a login answer: its session (tal_token, tal_id) becomes the SDK's own before the
 * caller gets it.
 */
public class JsonCallback<T> extends BaseCallback {
    private final ApiCallback<T> callback;
    private final int type;
    private Class<T> clazz;

    public JsonCallback(ApiCallback<T> callback) {
        this(callback, 0);
    }

    public JsonCallback(ApiCallback<T> callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    public void setType(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(Object rs) {
        T data;
        try {
            data = JSON.parseObject(rs == null ? "{}" : rs.toString(), clazz);
        } catch (Exception e) {
            onError(new TalAccErrorMsg(-2, "bad answer: " + e.getMessage(), false));
            return;
        }
        if (type == 1 && data instanceof TalAccResp.TokenResp && !TextUtils.isEmpty(((TalAccResp.TokenResp) data).tal_token)) {
            SessionManager session = (SessionManager) ServiceLocator.getClientInfo();
            session.login(((TalAccResp.TokenResp) data).tal_token);
            session.setTalId(((TalAccResp.TokenResp) data).tal_id);
        }
        callback.onSuccess(data);
    }

    @Override
    public void onError(TalAccErrorMsg error) {
        callback.onError(error);
    }
}
