package com.garrora.user.fusion.account;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;

/**
 * AccountService
 */
public interface AccountService {

    /**
     * Fetches the account's security info. Like every method here, it returns nothing and reports
     * success or failure only through cb.
     */
    void getSafeInfo(ApiCallback<TalAccResp.SafeInfoResp> cb);

    /**
     * 修改密码
     */
    void setPassword(TalAccReq.SetPasswordReq setPasswordReq, ApiCallback<TalAccResp.StringResp> cb);

    /**
     * 检查手机验证码
     *
     * @param checkPhoneReq checkPhoneReq
     * @param cb            cb
     */
    void checkPhone(TalAccReq.CheckPhoneReq checkPhoneReq, ApiCallback<TalAccResp.CheckPhoneResp> cb);

    /**
     * 根据指定场景发送短信验证码
     *
     * @param sendSmsCodeReq sendSmsCodeReq
     * @param cb             cb
     */
    void sendSmsCode(TalAccReq.SendSmsCodeReq sendSmsCodeReq, ApiCallback<TalAccResp.StringResp> cb);

    /**
     * 验证码快速登录
     *
     * @param from            调用登录的Activity
     * @param loginByCodeReq  loginByCodeReq
     * @param loginType       loginType
     * @param loginPageSource loginPageSource
     * @param cb              cb
     */
    void loginByCode(Activity from, TalAccReq.LoginByCodeReq loginByCodeReq, int loginType, int loginPageSource, ApiCallback<TalAccResp.TokenResp> cb);

    /**
     * 密码登录
     *
     * @param from            调用登录的Activity
     * @param loginByPwdReq   loginByPwdReq
     * @param loginType       loginType
     * @param loginPageSource loginPageSource
     */
    void loginByPwd(Activity from, TalAccReq.LoginByPwdReq loginByPwdReq, int loginType, int loginPageSource, ApiCallback<TalAccResp.TokenResp> cb);
}
