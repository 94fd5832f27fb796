/*
 * Implements the account calls (SMS sending, login by code or password, phone check, security info
 * and password setting) as HTTP requests sent through RequestManager. Every public method first
 * makes sure SdkCore is initialized, and all but getSafeInfo run a ParamValidator check, so bad
 * input ends before a request is sent. Each response is parsed by a JsonCallback set to the
 * expected response class, which forwards the result to an ApiCallback. The two login methods wrap
 * the caller's callback with signingIn so a returned token is stored in SessionManager. They also
 * add an intercepting callback that may show a security or device verification dialog before that
 * wrapped callback is reached.
 */
package com.garrora.user.fusion.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.garrora.user.fusion.accmerge.DeviceVerifyDialog;
import com.garrora.user.fusion.accmerge.SecurityVerifyDialog;
import com.garrora.user.fusion.config.ApiUrls;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.http.JsonCallback;
import com.garrora.user.fusion.http.RequestManager;
import com.garrora.user.fusion.http.RequestParams;

public class AccountServiceImpl implements AccountService {
    /**
     * Shared by all methods. Each validate call receives the callback, and on false the method
     * returns without calling it, so any error report to the caller comes from the validator.
     */
    private ParamValidator validator = new ParamValidator();

    /**
     * Package-private, so instances can only be created inside this package.
     */
    AccountServiceImpl() {
    }

    /**
     * Reached from sendSmsCode when use is anything but "0". It uses validateSendSmsForUse and
     * posts to the security SMS endpoint with use sent as a string.
     */
    private void sendUseSmsCode(TalAccReq.SendSmsCodeReq data, final ApiCallback<TalAccResp.StringResp> callback) {

        if (!SdkCore.getInstance().isInitialized()) {
            // Without init the error goes straight to the caller and no request is built. Every
            // method in this class starts with the same guard.
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        if (!validator.validateSendSmsForUse(data, callback)) {
            return;
        }
        JsonCallback<TalAccResp.StringResp> httpCallback = new JsonCallback<>(callback);
        httpCallback.setType(TalAccResp.StringResp.class);
        RequestParams params = new RequestParams();
        params.addParam("phone", data.phone);
        params.addParam("use", data.use + "");
        params.addParam("phone_code", data.phone_code);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.securitySmsUrl(), params, httpCallback);
    }

    /**
     * Handles use "0". It uses validateSendSms and posts to the plain SMS send endpoint with
     * verify_type fixed to "2" and no use field.
     */
    private void sendVerifySmsCode(TalAccReq.SendSmsCodeReq data, final ApiCallback<TalAccResp.StringResp> callback) {

        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        if (!validator.validateSendSms(data, callback)) {
            return;
        }
        JsonCallback<TalAccResp.StringResp> httpCallback = new JsonCallback<>(callback);
        httpCallback.setType(TalAccResp.StringResp.class);
        RequestParams params = new RequestParams();
        params.addParam("phone", data.phone);
        params.addParam("phone_code", data.phone_code);
        params.addParam("verify_type", "2");
        RequestManager.getInstance().requestWithHeaders(ApiUrls.smsSendUrl(), params, httpCallback);
    }

    /**
     * The caller's login callback: the session of the answer it is handed (tal_token, tal_id),
     * directly or by a passed check, becomes the SDK's own first.
     */
    private static ApiCallback<TalAccResp.TokenResp> signingIn(final ApiCallback<TalAccResp.TokenResp> caller) {
        return new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp result) {
                // TextUtils.isEmpty is true for null as well, so a response without a token leaves
                // the session as it was but still reports success to the caller.
                if (!TextUtils.isEmpty(result.tal_token)) {
                    SessionManager.getInstance().login(result.tal_token);
                    SessionManager.getInstance().setTalId(result.tal_id);
                }
                caller.onSuccess(result);
            }

            @Override
            public void onError(TalAccErrorMsg e) {
                // Errors pass through unchanged, because only a successful answer changes the
                // session.
                caller.onError(e);
            }
        };
    }

    @Override
    public void loginByCode(Activity activity, TalAccReq.LoginByCodeReq data, int requestCode, int resultCode, final ApiCallback<TalAccResp.TokenResp> caller) {
        // The wrap happens before the init check, so even the init error reaches the caller
        // through signingIn, whose onError only forwards it.
        final ApiCallback<TalAccResp.TokenResp> callback = signingIn(caller);
        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        if (!validator.validateLoginByCode(data, callback)) {
            return;
        }
        // Sits between the parsed HTTP response and callback. A success either opens a
        // verification dialog, which receives callback to finish the flow, or goes straight to
        // callback so the token is stored at once.
        ApiCallback<TalAccResp.TokenResp> interceptCoreCallback = new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp result) {

                Dialog dialog = null;
                // dispatch_type 为 7 时弹出安全验证，为 5 或 3 时弹出设备验证，其余直接回调
                if (!activity.isFinishing() && result.dispatch_type == 7) {
                    dialog = new SecurityVerifyDialog(activity, requestCode, resultCode, result, callback);
                    // A non-cancelable dialog cannot be dismissed with the back key, which the
                    // device dialog still allows.
                    dialog.setCancelable(false);
                } else if (!activity.isFinishing() && (result.dispatch_type == 5 || result.dispatch_type == 3)) {
                    dialog = new DeviceVerifyDialog(activity, requestCode, resultCode, result, callback);
                } else {
                    callback.onSuccess(result);
                    return;
                }
                // Only reached when one of the two branches built a dialog, so dialog is non-null
                // here.
                dialog.show();
            }

            @Override
            public void onError(TalAccErrorMsg e) {
                // super.onError runs first, and then the error goes to the caller through
                // signingIn.
                super.onError(e);
                callback.onError(e);
            }
        };

        JsonCallback<TalAccResp.TokenResp> httpCallback = new JsonCallback<>(interceptCoreCallback);
        httpCallback.setType(TalAccResp.TokenResp.class);
        RequestParams params = new RequestParams();
        params.addParam("phone", data.phone);
        params.addParam("sms_code", data.code);
        params.addParam("phone_code", data.phoneCode);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.smsLoginUrl(), params, httpCallback);
    }

    @Override
    public void loginByPwd(Activity activity, TalAccReq.LoginByPwdReq data, int requestCode, int resultCode, final ApiCallback<TalAccResp.TokenResp> caller) {
        final ApiCallback<TalAccResp.TokenResp> callback = signingIn(caller);
        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        if (!validator.validateLoginByPwd(data, callback)) {
            return;
        }

        ApiCallback<TalAccResp.TokenResp> interceptCoreCallback = new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp result) {
                Dialog dialog = null;
                // dispatch_type 为 7 时弹出安全验证，为 5 时弹出设备验证，其余直接回调
                if (!activity.isFinishing() && result.dispatch_type == 7) {
                    dialog = new SecurityVerifyDialog(activity, requestCode, resultCode, result, callback);
                    dialog.setCancelable(false);
                } else if (!activity.isFinishing() && result.dispatch_type == 5) {
                    dialog = new DeviceVerifyDialog(activity, requestCode, resultCode, result, callback);
                } else {
                    callback.onSuccess(result);
                    return;
                }
                dialog.show();
            }

            @Override
            public void onError(TalAccErrorMsg e) {
                super.onError(e);
                callback.onError(e);
            }
        };

        JsonCallback<TalAccResp.TokenResp> httpCallback = new JsonCallback<>(interceptCoreCallback);
        httpCallback.setType(TalAccResp.TokenResp.class);
        RequestParams params = new RequestParams();
        // The account string goes to the server under the parameter name symbol.
        params.addParam("symbol", data.account);
        params.addParam("password", data.pwd);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.pwdLoginUrl(), params, httpCallback);
    }

    @Override
    public void getSafeInfo(ApiCallback<TalAccResp.SafeInfoResp> callback) {
        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        JsonCallback<TalAccResp.SafeInfoResp> httpCallback = new JsonCallback<>(callback);
        httpCallback.setType(TalAccResp.SafeInfoResp.class);
        RequestParams params = new RequestParams();
        RequestManager.getInstance().requestWithHeaders(ApiUrls.securityInfoUrl(), params, httpCallback);
    }

    @Override
    public void checkPhone(TalAccReq.CheckPhoneReq data, final ApiCallback<TalAccResp.CheckPhoneResp> callback) {
        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }

        if (!validator.validateCheckPhone(data, callback)) {
            return;
        }
        JsonCallback<TalAccResp.CheckPhoneResp> httpCallback = new JsonCallback<>(callback);
        httpCallback.setType(TalAccResp.CheckPhoneResp.class);
        RequestParams params = new RequestParams();
        params.addParam("phone", data.phone);
        params.addParam("type", data.type + "");
        params.addParam("vcode", data.vCode);
        params.addParam("phone_code", data.phoneCode);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.cellphoneCheckUrl(), params, httpCallback);
    }

    @Override
    public void sendSmsCode(TalAccReq.SendSmsCodeReq data, ApiCallback<TalAccResp.StringResp> callback) {
        // Calling equals on the literal means a null use does not throw. Null and every value
        // other than "0" go to sendUseSmsCode. data itself must be non-null.
        if ("0".equals(data.use)) {
            sendVerifySmsCode(data, callback);
        } else {
            sendUseSmsCode(data, callback);
        }
    }

    @Override
    public void setPassword(TalAccReq.SetPasswordReq data, final ApiCallback<TalAccResp.StringResp> callback) {
        if (!SdkCore.getInstance().isInitialized()) {
            callback.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }

        // Only the password is validated here. Phone, tag and type are sent as given.
        if (!validator.checkPassword(data.pwd, true, callback)) {
            return;
        }
        JsonCallback<TalAccResp.StringResp> httpCallback = new JsonCallback<>(callback);
        httpCallback.setType(TalAccResp.StringResp.class);
        RequestParams params = new RequestParams();
        params.addParam("phone", data.phone);
        params.addParam("password", data.pwd);
        params.addParam("tag", data.tag);
        params.addParam("type", data.type + "");
        // An empty or null phone code becomes "86". The default is written back into data, so the
        // caller's request object is changed as well.
        if(TextUtils.isEmpty(data.phoneCode)){
            data.phoneCode = "86";
        }
        params.addParam("phone_code", data.phoneCode);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.passwordSetUrl(), params, httpCallback);
    }

}
