/*
 * Produces only a new map holding the "signature" header; the params map is read, not returned.
 * The caller must put "timestamp" into params before the call and send both maps.
 */
package com.garrora.tiku.module.utils;

import com.elbevio.core.utils.UrlSignUtil;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.user.fusion.util.HashUtil;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Signs a request's params into its headers. The rule, which the API server checks too: header
 * "signature" = HashUtil.hash(URLEncoder.encode(UrlSignUtil.buildQueryString(params)) + sign_secret
 * of the settings), over the params as sent, which carry "timestamp" (epoch seconds); that is the
 * lower-case hex MD5 of the UTF-8 URL-encoded "k1=v1&k2=v2..." (keys sorted) followed by the secret.
 */
public class SignatureUtils {

    private static final SignatureUtils INSTANCE = new SignatureUtils();

    public static SignatureUtils getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> buildSignedParams(HashMap<String, Object> params) {
        HashMap<String, String> headers = new HashMap<>();
        // URLEncoder.encode without a charset uses the platform default, which is UTF-8 on
        // Android. The secret is appended after encoding, so it is hashed as is.
        headers.put("signature", HashUtil.hash(URLEncoder.encode(UrlSignUtil.buildQueryString(params)) + ApiConfig.signSecret));
        return headers;
    }
}
