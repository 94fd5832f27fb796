/*
 * Drives the app's HTTP layer, as AppApplication configures it, against a local API server and
 * checks how answers reach the caller. Each request hands an Outcome to the request manager. The
 * answer arrives from another thread, so await sleeps and idles the main looper until Outcome
 * records which callback ran. The tests cover server errors reaching onRequestError with the
 * server's message, error answers staying out of the params cache, and signature headers being
 * bound to the params they were built from. They also cover an expired token signing the user out
 * and the mac-checked AES envelope that AesUtil decrypts.
 */
package com.garrora.tiku.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.AppApplication;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.http.netbase.RequestParam;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.AES.AesUtil;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.account.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import local.server.LocalServers;

import org.bouncycastle.util.encoders.Hex;

/**
 * The app's HTTP layer, as AppApplication sets it up, against the local API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class HttpRequestExecutorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test sends real requests to the local servers, so they must be running before the
        // first one goes out.
        LocalServers.ensureStarted();
    }

    /** Waits for the server's answer to reach the main thread. */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about ten seconds, leaving the result null, so a
        // lost answer fails an assertion instead of hanging the run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(20);
            // Runs the callbacks posted to the main looper; without this the answer would never
            // reach Outcome.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Records which callback heard of the request. */
    private static class Outcome implements RequestComplete {
        /**
         * Null until a callback runs, then "complete" or "error"; await polls it.
         */
        final AtomicReference<String> result = new AtomicReference<>();
        /**
         * The response given to the callback, read by the tests for its message or body.
         */
        HttpResponse response;

        @Override
        public void onRequestComplete(HttpResponse response) {
            this.response = response;
            result.set("complete");
        }

        @Override
        public void onRequestError(HttpResponse response) {
            this.response = response;
            result.set("error");
        }
    }

    private static HashMap<String, Object> timestamped() {
        HashMap<String, Object> params = new HashMap<>();
        // Every request carries the current time in seconds as its timestamp param.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        return params;
    }

    @Test
    public void serverErrorReachesOnRequestErrorWithItsMsg() throws InterruptedException {
        HashMap<String, Object> params = timestamped();
        // A code the server does not know, so it answers with an error and its own message.
        params.put("code", "no-such-code");
        Outcome outcome = new Outcome();

        AppManagers.getHttpRequestManager().request(app, UrlParam.reqCodeToken, null, params, outcome);
        await(outcome.result);

        assertEquals("error", outcome.result.get());
        // The message compared is the server's text as the response carries it.
        assertEquals("登录码无效", outcome.response.getMsg());
    }

    @Test
    public void anErrorAnswerIsNotCached() throws InterruptedException {
        HashMap<String, Object> params = timestamped();
        params.put("code", "no-such-code");
        // Two rounds with identical params: the second would be served from cache if the first
        // error answer had been stored.
        for (int i = 0; i < 2; i++) {
            Outcome outcome = new Outcome();
            RequestParam cached = new RequestParam();
            cached.setUrlParam(UrlParam.reqCodeToken);
            cached.setGet_param(params);
            // Caches by params, so only the params decide whether a stored answer would be reused.
            cached.setCacheType(RequestParam.CacheType.CT_Cache_Params);
            cached.setJsonRequest(true);
            cached.setRequestCallback(outcome);
            AppManagers.getHttpRequestManager().execute(app, cached);
            // a cached answer would be handed on at once
            assertNull(outcome.result.get());
            await(outcome.result);
            assertEquals("error", outcome.result.get());
        }
    }

    @Test
    public void signatureCoversTheParams() throws InterruptedException {
        HashMap<String, Object> params = timestamped();
        Outcome signed = new Outcome();
        // The headers are signed from this exact params map, so the server accepts them and
        // answers with a JSON array.
        AppManagers.getHttpRequestManager().get(app, UrlParam.reqGrade, SignatureUtils.getInstance().buildSignedParams(params), params, signed);
        await(signed.result);
        assertEquals("complete", signed.result.get());
        assertTrue(signed.response.getResponseString().startsWith("["));

        // The headers are signed before stage_id is added, so they no longer match the params sent
        // and the server rejects the request.
        HashMap<String, String> headers = SignatureUtils.getInstance().buildSignedParams(params);
        params.put("stage_id", "2");
        Outcome changed = new Outcome();
        AppManagers.getHttpRequestManager().get(app, UrlParam.reqGrade, headers, params, changed);
        await(changed.result);
        assertEquals("error", changed.result.get());
    }

    @Test
    public void expiredTokenAndMissingLoginCallBack() throws InterruptedException {
        UserBean user = new UserBean();
        user.setId("1");
        // Saves a user so the login manager has a session for the expired-token answer to end.
        AppManagers.getLoginMgr().saveUserBean(user);
        // the SDK's session as a code login leaves it
        ((SessionManager) ServiceLocator.getClientInfo()).login("tal-token");
        // Gives the session a token the server treats as expired, so reqUserInfo fails with the
        // token message.
        ServiceLocator.getClientInfo().setToken("expired-token");
        Outcome expired = new Outcome();
        AppManagers.getHttpRequestManager().request(app, UrlParam.reqUserInfo, null, timestamped(), expired);
        await(expired.result);
        assertEquals("error", expired.result.get());
        assertEquals("token失效，请重新登录", expired.response.getMsg());
        // signed out, and on the entry screen
        assertFalse(AppManagers.getLoginMgr().isLogin());
        // The expired token also starts LoginRegistActivity, read from the application's queue of
        // started activities.
        assertEquals(LoginRegistActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());

        // After logout nobody is signed in.
        AppManagers.getLoginMgr().logout();
        Outcome needsLogin = new Outcome();
        // No await here: without a login, update must report the error synchronously, before any
        // request would go out.
        AppManagers.getHttpRequestManager().update(app, UrlParam.reqUpdata, null, timestamped(), needsLogin);
        assertEquals("error", needsLogin.result.get());
    }

    @Test
    public void aesEnvelopeDecryptsWithTheSettingsKey() throws Exception {
        // One nonzero byte, so the test can later change just that byte and keep everything else
        // equal.
        byte[] iv = new byte[16];
        iv[3] = 7;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Encrypts a small JSON body with AES-CBC under the key decoded from ApiConfig.aesKey, the
        // same key later given to AesUtil.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(ApiConfig.aesKey, Base64.DEFAULT), "AES"), new IvParameterSpec(iv));
        String value = Base64.encodeToString(cipher.doFinal("{\"total\":1}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        String ivText = Base64.encodeToString(iv, Base64.NO_WRAP);
        // The mac is HMAC-SHA256, under the same key, over the Base64 iv text followed by the
        // Base64 ciphertext, hex encoded.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.decode(ApiConfig.aesKey, Base64.DEFAULT), "HmacSHA256"));
        String macText = Hex.toHexString(mac.doFinal((ivText + value).getBytes(StandardCharsets.UTF_8)));
        // The envelope is JSON with iv, value and mac fields; decryptFromEntity takes it
        // Base64-encoded once more.
        String envelope = "{\"iv\":\"" + ivText + "\",\"value\":\"" + value + "\",\"mac\":\"" + macText + "\"}";

        String plain = AesUtil.decryptFromEntity(ApiConfig.aesKey, Base64.encodeToString(envelope.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        assertEquals("{\"total\":1}", plain);
        // Another key yields null rather than throwing.
        assertNull(AesUtil.decryptFromEntity(Base64.encodeToString(new byte[32], Base64.NO_WRAP),
                Base64.encodeToString(envelope.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        // the same envelope with its iv altered: the mac no longer matches
        iv[3] = 8;
        // replace swaps only the iv text inside the JSON; value and mac stay as they were.
        String altered = envelope.replace(ivText, Base64.encodeToString(iv, Base64.NO_WRAP));
        assertNull(AesUtil.decryptFromEntity(ApiConfig.aesKey, Base64.encodeToString(altered.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
    }
}
