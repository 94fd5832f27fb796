/*
 * Checks request objects before they are sent. Each validate method returns true when the request
 * passes. Otherwise it reports the first failure as a TalAccErrorMsg with a fixed code and a
 * message from the application's resources, if a callback is given, and returns false. A null
 * request gives 13202. Requests with an empty phone code get "86" written into them before the
 * phone check, so the caller's object comes back changed. The validate methods call the phone,
 * account, password and code helpers in a fixed order and stop at the first failure, so only one
 * error is reported.
 */
package com.garrora.user.fusion.account;

import android.app.Application;
import android.text.TextUtils;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.http.ApiCallback;

/**
 * ParamValidator
 */
public class ParamValidator {

    /**
     * Needs SdkCore to hold the application, since every error message is looked up through it.
     */
    private String getString(int id) {
        Application application = SdkCore.getInstance().getApplication();
        return application.getString(id);
    }

    /**
     * A null or empty phone gives 11002; a malformed one gives 11003.
     */
    private boolean checkPhoneNumber(String phoneCode, String phone, ApiCallback cb) {
        if (TextUtils.isEmpty(phone)) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11002, getString(R.string.tal_param_error_empty_phone), true));
            }
            return false;
        }

        boolean valid;
        // matches needs the whole string, so "86", "+86", "086" and "+086" select the mainland
        // rule, and so does a null code.
        if ((phoneCode == null) || (phoneCode.matches("\\+{0,1}0{0,1}86"))) { //判断是否为中国的手机号
            // Exactly 11 digits starting with 1 and then 3 to 9: "13812345678" passes,
            // "12812345678" fails.
            valid = phone.matches("^(?=1[3456789].*)\\d{11}$");
        } else {
            // Any other code only needs six or more digits, so "123456" passes and "12345" fails.
            valid = phone.matches("^\\d{6,}$"); //海外手机号，校验不同
        }

        if (!valid) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11003, getString(R.string.tal_param_error_wrong_phone), true));
            }
            return false;
        }
        return true;
    }

    private boolean checkAccount(String account, ApiCallback cb) {
        if (TextUtils.isEmpty(account)) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11008, getString(R.string.tal_param_error_empty_account), true));
            }
            return false;
        }
        return true;
    }


    /**
     * The lookahead groups require two of three kinds: digit, letter, and any other non-whitespace
     * character. The body allows 8 to 16 non-whitespace characters. So "abcd1234" passes,
     * "abcdefgh" fails with only letters, and "ab1" fails on length.
     */
    private static final String PASSWORD_STRICT_REGEX = "((?=.*\\d)(?=.*[a-zA-Z])|(?=.*\\d)(?=.*[^\\s\\n\\r\\da-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s\\n\\r\\da-zA-Z]))[^\\s\\n\\r]{8,16}"; //8-16位，字母、数字及字符中至少两种组合


    /**
     * An empty password gives 11011. With strict set, a mismatch with the pattern gives 11010;
     * without it, any non-empty password passes.
     */
    boolean checkPassword(String password, boolean strict, ApiCallback cb) {
        if (TextUtils.isEmpty(password)) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11011, getString(R.string.tal_param_error_empty_pwd), true));
            }
            return false;
        }
        if (strict && !password.matches(PASSWORD_STRICT_REGEX)) {

            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11010, getString(R.string.tal_param_error_wrong_pwd), true));
            }
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode(String vCode, ApiCallback cb) {
        // Expects a code of exactly six digits; a null code is a wrong code too.
        if (vCode == null || !vCode.matches("^\\d{6}$")) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(11007, getString(R.string.tal_param_error_wrong_verify_code), true));
            }
            return false;
        }
        return true;
    }

    public boolean validateCheckPhone(TalAccReq.CheckPhoneReq request, ApiCallback cb) {
        if (request == null) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            }
            return false;
        }
        if (TextUtils.isEmpty(request.phoneCode)) {
            request.phoneCode = "86";
        }
        // The phone is checked only for type "4"; the verify code is checked for every type.
        if ("4".equals(request.type)) {
            if (!checkPhoneNumber(request.phoneCode, request.phone, cb)) {
                return false;
            }
        }

        if (!checkVerifyCode(request.vCode, cb)) {
            return false;
        }

        return true;
    }

    public boolean validateLoginByCode(TalAccReq.LoginByCodeReq loginByCodeReq, ApiCallback cb) {
        if (loginByCodeReq == null) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            }
            return false;
        }
        if (TextUtils.isEmpty(loginByCodeReq.phoneCode)) {
            loginByCodeReq.phoneCode = "86";
        }
        if (!checkPhoneNumber(loginByCodeReq.phoneCode, loginByCodeReq.phone, cb)) {
            return false;
        }

        if (!checkVerifyCode(loginByCodeReq.code, cb)) {
            return false;
        }

        return true;
    }

    public boolean validateLoginByPwd(TalAccReq.LoginByPwdReq req, ApiCallback cb) {
        if (req == null) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            }
            return false;
        }

        // The account is checked only for being non-empty and the password with the loose rule, so
        // any non-empty password passes here.
        if (!checkAccount(req.account, cb)) {
            return false;
        }

        if (!checkPassword(req.pwd, false, cb)) {
            return false;
        }

        return true;
    }

    public boolean validateSendSms(TalAccReq.SendSmsCodeReq req, ApiCallback cb) {
        if (req == null) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            }
            return false;
        }
        if (TextUtils.isEmpty(req.phone_code)) {
            req.phone_code = "86";
        }

        if (!checkPhoneNumber(req.phone_code, req.phone, cb)) {
            return false;
        }

        return true;
    }

    public boolean validateSendSmsForUse(TalAccReq.SendSmsCodeReq req, ApiCallback cb) {
        if (req == null) {
            if (cb != null) {
                cb.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            }
            return false;
        }
        if (TextUtils.isEmpty(req.phone_code)) {
            req.phone_code = "86";
        }

        // Only uses "4" and "7" need a valid phone. Any other use, null included, passes once the
        // request exists, after the phone code default has been applied.
        if (!"4".equals(req.use) && !"7".equals(req.use)) {
            return true;
        }

        if (!checkPhoneNumber(req.phone_code, req.phone, cb)) {
            return false;
        }

        return true;
    }

}
