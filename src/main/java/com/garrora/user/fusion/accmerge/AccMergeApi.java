/*
 * Wraps the account-merge endpoints: cancelling a merge, sending an SMS code, starting a merge and
 * submitting a code. Each call wraps the caller's ApiCallback in a JsonCallback typed to the
 * expected response class. Each one sends the token as a tal_token cookie and goes through
 * RequestManager.requestWithHeaders.
 */
package com.garrora.user.fusion.accmerge;

import com.garrora.user.fusion.config.ApiUrls;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.http.JsonCallback;
import com.garrora.user.fusion.http.RequestManager;
import com.garrora.user.fusion.http.RequestParams;

public class AccMergeApi {

    public void cancelMerge(String token, int mergeResult, ApiCallback<TalAccMergeResult> callback) {
        // setType gives JsonCallback the class to parse the response into, and it must match the
        // generic type.
        JsonCallback<TalAccMergeResult> jsonCallback = new JsonCallback<>(callback);
        jsonCallback.setType(TalAccMergeResult.class);

        RequestParams params = new RequestParams();
        params.addHeader("Cookie", "tal_token=" + token);
        // The int is sent as text, so 1 becomes "1".
        params.addParam("tal_sign", mergeResult + "");
        RequestManager.getInstance().requestWithHeaders(ApiUrls.mergeCancelUrl(), params, jsonCallback);
    }

    public void sendSmsCode(String token, ApiCallback<TalAccResp.StringResp> callback) {

        JsonCallback<TalAccResp.StringResp> jsonCallback = new JsonCallback<>(callback);
        jsonCallback.setType(TalAccResp.StringResp.class);

        RequestParams params = new RequestParams();
        params.addHeader("Cookie", "tal_token=" + token);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.mergeSmsSendUrl(), params, jsonCallback);
    }

    public void requestMerge(String token, String tag, ApiCallback<TalAccResp.TokenResp> callback) {
        JsonCallback<TalAccResp.TokenResp> jsonCallback = new JsonCallback<>(callback);
        jsonCallback.setType(TalAccResp.TokenResp.class);

        RequestParams params = new RequestParams();
        params.addHeader("Cookie", "tal_token=" + token);
        params.addParam("tal_tag", tag);
        // requestMerge and submitMergeCode share mergeUrl; only the tal_code parameter tells them
        // apart.
        RequestManager.getInstance().requestWithHeaders(ApiUrls.mergeUrl(), params, jsonCallback);
    }

    public void submitMergeCode(String token, String tag, String code, ApiCallback<TalAccResp.TokenResp> callback) {
        JsonCallback<TalAccResp.TokenResp> jsonCallback = new JsonCallback<>(callback);
        jsonCallback.setType(TalAccResp.TokenResp.class);

        RequestParams params = new RequestParams();

        // The 3000 ms connect limit and the 10000 ms read limit apply to this call only; the other
        // calls keep the RequestParams defaults.
        params.setConnectTimeout(3000);
        params.setReadTimeout(10000);

        params.addHeader("Cookie", "tal_token=" + token);
        params.addParam("tal_tag", tag);
        params.addParam("tal_code", code);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.mergeUrl(), params, jsonCallback);
    }

}
