/*
 * Runs the account SDK's calls against the local account server and checks both the replies and
 * the SDK's state. setUp reads the hosts from the app's settings file, clears the SDK singletons,
 * inits the SDK for each test's Application, and waits for client status 2. Every asynchronous
 * call goes through await, which captures the single callback value while polling the main looper.
 * ok and err then require a success or an error, while code reads an error that a validation
 * reports at once. AccountServer's lastSmsCode and phoneForCode let the tests read what the server
 * issued.
 */
package com.garrora.user.fusion.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garrora.user.fusion.accmerge.AccMergeApi;

import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.image.ImageLoader;
import com.garrora.user.fusion.util.SpStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.sun.net.httpserver.HttpServer;

import local.server.AccountServer;
import local.server.LocalServers;

/**
 * The account calls the app makes, through ServiceLocator, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class AccountSdkTest {
    private final AccountService account = ServiceLocator.getAccountService();
    private final ClientInfo client = ServiceLocator.getClientInfo();
    private Activity activity;
    private String h5Url;

    @Before
    public void setUp() throws Exception {
        LocalServers.ensureStarted();
        Properties settings = new Properties();
        // The path is relative to the working directory, so the tests must run from the module
        // root that holds src/main/assets.
        try (InputStream in = new FileInputStream("src/main/assets/settings.properties")) {
            settings.load(in);
        }
        TalAccSdkConfig.setApiHost(settings.getProperty("account_url"));
        h5Url = settings.getProperty("h5_url");
        // a fresh SDK for this test's Application
        for (Class<?> type : new Class<?>[]{SdkCore.class, SessionManager.class, SpStore.class}) {
            // Each of these classes keeps its singleton in a static field named instance, which is
            // cleared here before init.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // init returns 0 here. Status 2 is then awaited, the same status the logout test waits for
        // once the user is signed out.
        assertEquals(0, SdkCore.getInstance().init("test-app", RuntimeEnvironment.getApplication(), new TalAccSdkConfig()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        waitFor(() -> ServiceLocator.getClientInfo().getStatus() == 2);
    }

    @Test
    public void smsLogin_checksTheCodeAndIssuesAOneTimeLoginCode() {
        String phone = "13800000001";
        ok(cb -> account.sendSmsCode(new TalAccReq.SendSmsCodeReq("86", phone, "0"), cb));
        String sms = AccountServer.lastSmsCode(phone);
        // Picks a six-digit code sure to differ from the real one: 111111 if the server sent
        // 000000, else 000000.
        String wrong = sms.equals("000000") ? "111111" : "000000";

        TalAccErrorMsg error = err(cb -> account.loginByCode(activity, new TalAccReq.LoginByCodeReq("86", phone, wrong), 0, 0, cb));
        // A wrong code comes back as a business error with code 11007, not as a transport failure.
        assertEquals(11007, error.getCode());
        assertTrue(error.isBusinessError());

        TalAccResp.TokenResp resp = ok(cb -> account.loginByCode(activity, new TalAccReq.LoginByCodeReq("86", phone, sms), 0, 0, cb));
        // A successful code login moves the client to status 1.
        assertEquals(1, client.getStatus());
        assertEquals(phone, AccountServer.phoneForCode(resp.code));
        // The login code maps to its phone only once: the first lookup returns the phone and a
        // second gives null.
        assertNull(AccountServer.phoneForCode(resp.code));
        // the app's token is kept apart from the SDK's session token
        assertTrue(client.updateToken("app-token"));
        assertEquals("app-token", client.getToken());
        assertEquals(resp.tal_token, client.getSessionToken());
    }

    @Test
    public void passwordSet_thenPasswordLogin() {
        String phone = "13800000002";
        smsLogin(phone);
        TalAccResp.SafeInfoResp info = ok(cb -> account.getSafeInfo(cb));
        // password reads "0" while the account has none and "1" once one is set.
        assertEquals("0", info.password);
        // Asking for a use-4 code for a phone that has never logged in gives 11012.
        assertEquals(11012, err(cb -> account.sendSmsCode(new TalAccReq.SendSmsCodeReq("86", "13800000099", "4"), cb)).getCode());

        ok(cb -> account.sendSmsCode(new TalAccReq.SendSmsCodeReq("86", phone, "6"), cb));
        // The tag from checking the use-6 code authorizes setPassword. It serves only once, so a
        // second setPassword with the same tag gives 11013.
        TalAccResp.CheckPhoneResp checked = ok(cb -> account.checkPhone(new TalAccReq.CheckPhoneReq("86", phone, "6", AccountServer.lastSmsCode(phone)), cb));
        String tag = checked.tag;
        ok(cb -> account.setPassword(new TalAccReq.SetPasswordReq("abcd1234", tag, "2", "86", ""), cb));
        assertEquals(11013, err(cb -> account.setPassword(new TalAccReq.SetPasswordReq("abcd5678", tag, "2", "86", ""), cb)).getCode());
        info = ok(cb -> account.getSafeInfo(cb));
        assertEquals("1", info.password);

        // A wrong password gives 11009. The right one returns a login code that AccountServer maps
        // back to the phone, as a code login does.
        assertEquals(11009, err(cb -> account.loginByPwd(activity, new TalAccReq.LoginByPwdReq(phone, "abcd12345"), 0, 0, cb)).getCode());
        TalAccResp.TokenResp resp = ok(cb -> account.loginByPwd(activity, new TalAccReq.LoginByPwdReq(phone, "abcd1234"), 0, 0, cb));
        assertEquals(phone, AccountServer.phoneForCode(resp.code));
    }

    @Test
    public void heartbeatAcceptsTheSession_untilLogout() {
        smsLogin("13800000003");
        String token = client.getSessionToken();
        // While the session is valid, the heartbeat hands back the current session token
        // unchanged.
        TalAccResp.TokenResp beat = ok(cb -> new HeartbeatManager().requestHeartbeat(cb));
        assertEquals(token, beat.tal_token);
        client.updateToken("app-token");

        // logoutIfLoggedIn returns true only when there is a session to end, and it clears the app
        // token to an empty string. A second call returns false.
        assertTrue(client.logoutIfLoggedIn(0));
        assertEquals("", client.getToken());
        assertFalse(client.logoutIfLoggedIn(0));
        // The status change after logout arrives asynchronously, so it is polled.
        waitFor(() -> client.getStatus() == 2);

        // the server has dropped the session: a business error that stops the polling
        SessionManager.getInstance().saveToken(token, false);
        TalAccErrorMsg error = err(cb -> new HeartbeatManager().requestHeartbeat(cb));
        assertEquals(11101, error.getCode());
        assertTrue(error.isBusinessError());
        // Any other authenticated call made with the stale token also answers 11101.
        assertEquals(11101, err(cb -> account.getSafeInfo(cb)).getCode());
    }

    @Test
    public void mergeCode_waitsForASlowAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the API host.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", ex -> {
            try {
                // The reply is held for 1.5 seconds. The call passes only if the client waits
                // longer than that and the answer still arrives within waitFor's 5-second limit.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // The handler lambda cannot throw a checked exception, so the interruption is
                // rethrown unchecked.
                throw new AssertionError(e);
            }
            byte[] body = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"tal_token\":\"merged\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        try {
            // Every following SDK request goes to this server until setUp sets the host again from
            // the settings for the next test.
            TalAccSdkConfig.setApiHost("http://localhost:" + slow.getAddress().getPort());
            TalAccResp.TokenResp resp = ok(cb -> new AccMergeApi().submitMergeCode("t", "tag", "123456", cb));
            assertEquals("merged", resp.tal_token);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            slow.stop(0);
        }
    }

    @Test
    public void imageLoader_aViewKeepsItsLatestImageWhenAnOlderDownloadEndsLater() {
        ImageView view = new ImageView(activity);
        ImageView other = new ImageView(activity);
        ImageLoader.load(h5Url + "icon/fusion-b.png").into(view);
        // fusion-b is downloaded first, so a later load of it comes from the cache.
        waitFor(() -> view.getDrawable() != null);
        Bitmap latest = ((BitmapDrawable) view.getDrawable()).getBitmap();
        ImageLoader.load(h5Url + "icon/fusion-a.png").into(view);
        // cached: shown at once, while the download of fusion-a is still to end
        ImageLoader.load(h5Url + "icon/fusion-b.png").into(view);
        // downloads run one at a time, so this one ends after fusion-a's
        ImageLoader.load(h5Url + "icon/fusion-c.png").into(other);
        // Waiting for fusion-c proves that fusion-a's download has ended, so its late result has
        // had its chance to reach view. assertSame requires the very bitmap of the cached fusion-b
        // to still be shown.
        waitFor(() -> other.getDrawable() != null);
        assertSame(latest, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void paramValidator_rules() {
        ParamValidator v = new ParamValidator();
        // code returns 0 when no error is reported synchronously, so each nonzero expectation also
        // checks that the validation fails at once.
        assertEquals(13202, code(cb -> v.validateLoginByCode(null, cb)));
        // phone: mainland 1[3-9] and 11 digits, other regions 6+ digits; a missing region is 86
        assertEquals(11002, code(cb -> v.validateSendSms(new TalAccReq.SendSmsCodeReq("86", "", "0"), cb)));
        // The region carries a plus sign and the number starts with 12. Its second digit is
        // outside 3-9, so the check fails with 11003.
        assertEquals(11003, code(cb -> v.validateSendSms(new TalAccReq.SendSmsCodeReq("+86", "12000000000", "0"), cb)));
        assertTrue(v.validateSendSms(new TalAccReq.SendSmsCodeReq("852", "123456", "0"), null));
        TalAccReq.SendSmsCodeReq noRegion = new TalAccReq.SendSmsCodeReq(null, "13800000000", "0");
        // A null callback is passed where the check is expected to pass, so no error could be
        // reported there.
        assertTrue(v.validateSendSms(noRegion, null));
        // The validator writes the default region into the request itself.
        assertEquals("86", noRegion.phone_code);
        // only uses 4 and 7 need a phone
        assertTrue(v.validateSendSmsForUse(new TalAccReq.SendSmsCodeReq("86", "", "6"), null));
        assertEquals(11002, code(cb -> v.validateSendSmsForUse(new TalAccReq.SendSmsCodeReq("86", "", "4"), cb)));
        // phone check: six-digit code, the phone only for type 4
        assertEquals(11007, code(cb -> v.validateCheckPhone(new TalAccReq.CheckPhoneReq("86", "", "6", "12345"), cb)));
        assertTrue(v.validateCheckPhone(new TalAccReq.CheckPhoneReq("86", "", "6", "123456"), null));
        assertEquals(11002, code(cb -> v.validateCheckPhone(new TalAccReq.CheckPhoneReq("86", "", "4", "123456"), cb)));
        // password: a new one needs 8-16 non-blank chars of two kinds, a login only a non-empty one
        assertTrue(v.checkPassword("abcd1234", true, null));
        // Letters only count as one kind of char. A blank inside fails the check even with two
        // kinds and nine chars.
        assertFalse(v.checkPassword("abcdefgh", true, null));
        assertFalse(v.checkPassword("abc 1234x", true, null));
        assertEquals(11008, code(cb -> v.validateLoginByPwd(new TalAccReq.LoginByPwdReq("", "x"), cb)));
        assertEquals(11011, code(cb -> v.validateLoginByPwd(new TalAccReq.LoginByPwdReq("a", ""), cb)));
        // For a login, any non-empty password passes, even one that fails the rules for a new
        // password.
        assertTrue(v.validateLoginByPwd(new TalAccReq.LoginByPwdReq("a", "abcdefgh"), null));
    }

    // Logs in with the code the server recorded for this phone and fails the test on any error.
    private void smsLogin(String phone) {
        ok(cb -> account.sendSmsCode(new TalAccReq.SendSmsCodeReq("86", phone, "0"), cb));
        ok(cb -> account.loginByCode(activity, new TalAccReq.LoginByCodeReq("86", phone, AccountServer.lastSmsCode(phone)), 0, 0, cb));
    }

    // The result is cast unchecked to whatever type the caller assigns, so a wrong expected type
    // shows up as a ClassCastException at the caller, not here.
    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<ApiCallback> call) {
        Object result = await(call);
        if (result instanceof TalAccErrorMsg) {
            fail("error " + ((TalAccErrorMsg) result).getCode() + ": " + ((TalAccErrorMsg) result).getMsg());
        }
        return (T) result;
    }

    private static TalAccErrorMsg err(Consumer<ApiCallback> call) {
        Object result = await(call);
        assertTrue("expected an error, got " + result, result instanceof TalAccErrorMsg);
        return (TalAccErrorMsg) result;
    }

    /** The code a validation reports at once. */
    private static int code(Consumer<ApiCallback> check) {
        // A one-element array lets the anonymous callback write the result. 0 remains if no error
        // is reported before accept returns.
        int[] code = {0};
        check.accept(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                code[0] = error.getCode();
            }
        });
        return code[0];
    }

    private static Object await(Consumer<ApiCallback> call) {
        // Success data and an error share the same slot. A success with null data leaves it null,
        // which looks like no answer, so waitFor times out.
        Object[] result = new Object[1];
        call.accept(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                result[0] = error;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // The 5-second deadline is on the wall clock. Each pass idles the main looper so callbacks
        // posted there run, then sleeps 10 ms for background threads.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
