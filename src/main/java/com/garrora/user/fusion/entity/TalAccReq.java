/*
 * Plain holders for the request bodies of sending an SMS code, logging in by code or by password,
 * checking a phone and setting a password. Each constructor only copies its arguments, in order,
 * into the public fields of the same names.
 */
package com.garrora.user.fusion.entity;

/**
 * Request bodies of the account calls. Fields are public: the SDK reads them and writes defaults
 * (the phone code) back.
 */
public class TalAccReq {

    /**
     * Names the phone code field phone_code here, while the other classes use phoneCode.
     */
    public static class SendSmsCodeReq {
        public String phone_code;
        public String phone;
        public String use;

        public SendSmsCodeReq(String phone_code, String phone, String use) {
            this.phone_code = phone_code;
            this.phone = phone;
            this.use = use;
        }
    }

    public static class LoginByCodeReq {
        public String phoneCode;
        public String phone;
        public String code;

        public LoginByCodeReq(String phoneCode, String phone, String code) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.code = code;
        }
    }

    public static class LoginByPwdReq {
        public String account;
        public String pwd;

        public LoginByPwdReq(String account, String pwd) {
            this.account = account;
            this.pwd = pwd;
        }
    }

    public static class CheckPhoneReq {
        public String phoneCode;
        public String phone;
        public String type;
        public String vCode;

        /**
         * All four arguments are Strings, so swapping phone and phoneCode, or type and vCode,
         * still compiles. Keep the order phoneCode, phone, type, vCode.
         */
        public CheckPhoneReq(String phoneCode, String phone, String type, String vCode) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.type = type;
            this.vCode = vCode;
        }
    }

    public static class SetPasswordReq {
        public String pwd;
        public String tag;
        public String type;
        public String phoneCode;
        public String phone;

        /**
         * All five arguments are Strings, so only their position tells them apart: pwd, tag, type,
         * phoneCode, phone.
         */
        public SetPasswordReq(String pwd, String tag, String type, String phoneCode, String phone) {
            this.pwd = pwd;
            this.tag = tag;
            this.type = type;
            this.phoneCode = phoneCode;
            this.phone = phone;
        }
    }
}
