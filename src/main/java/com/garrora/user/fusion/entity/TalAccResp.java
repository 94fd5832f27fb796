/*
 * The shapes the data object is parsed into: a token answer that may carry merge details (a manual
 * code and a phone under plat_info), an empty type that ignores every key, the password flag, and
 * the tag of a phone check.
 */
package com.garrora.user.fusion.entity;

/**
 * Response bodies (the data object of the server's answer), parsed by JsonCallback.
 */
public class TalAccResp {

    public static class TokenResp {
        public int dispatch_type;
        public String tal_token;
        public String tal_id;
        /** One-time login code the app trades at its own server. */
        public String code;
        public MergeInfo merge_info;
    }

    public static class MergeInfo {
        public String manual_code;
        public PlatInfo plat_info;
    }

    public static class PlatInfo {
        public String phone;
    }

    public static class StringResp {
    }

    public static class SafeInfoResp {
        /** "0" while the account has no password. */
        public String password;
    }

    public static class CheckPhoneResp {
        public String tag;
    }
}
