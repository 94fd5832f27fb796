/*
 * Stand-in for the sign-in server of the account SDK (com.garrora.user.fusion.config.ApiUrls):
 * a plain in-memory replacement, not a rebuild of the real sign-in service. It keeps accounts by
 * phone, sends no SMS (each code it issues is printed to the log and kept for
 * {@link #lastSmsCode}), issues tokens and one-time login codes ({@link #phoneForCode}, traded at
 * the API server; both are read from the running server, which also answers them under /local/ for
 * a look by hand), and answers in the envelope the SDK's JsonCallback reads: {code, msg, data},
 * code 0 on success. Listens on account_url's port, 127.0.0.1 only.
 *
 * A login (code or password) that knows its account answers with a check instead of a session
 * where a rule asks for one, first rule first:
 * - security check (dispatch_type 7): the account's password was given wrong 3 or more times since
 *   its last sign-in;
 * - device check (dispatch_type 3 for a code login, 5 for a password login): the account is signed
 *   in on another device, i.e. the server holds a session of it that is not the tal_token cookie
 *   the login comes with.
 * Such an answer carries a token good only for the check, no one-time code, and merge_info
 * (manual_code, plat_info.phone: the account's phone). merge/sms/send sends an SMS code to that
 * phone; merge/manual with the check's manual_code as tal_tag and that code as tal_code answers as
 * a login does; merge/cancel drops the check.
 */
package local.server;

import static local.server.ApiServer.obj;
import static local.server.ApiServer.query;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    private static final int NOT_LOGGED_IN = 11101;
    private static final int WRONG_CODE = 11007;

    private static HttpServer server;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone → password ("" while none is set); the accounts */
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> talIds = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token → phone ("" for a tourist token) */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    /** tag from the cellphone check → phone, spent by the password set (needed unless type "2" comes without one) */
    private static final Map<String, String> tags = new ConcurrentHashMap<>();
    /** phone → wrong passwords given since its last sign-in */
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** token of a login waiting for its check → {phone, manual_code} */
    private static final Map<String, String[]> checks = new ConcurrentHashMap<>();

    private AccountServer() {
    }

    /**
     * Starts once per JVM on the port of the settings' account_url. Robolectric loads this class
     * again in each sandbox, so a port already bound means the server runs in another copy.
     */
    public static synchronized void start(Properties settings) {
        if (server != null) {
            return;
        }
        try {
            int port = URI.create(settings.getProperty("account_url")).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/v1/app/", AccountServer::handle);
            server.createContext("/local/", AccountServer::handleLocal);
            server.start();
        } catch (BindException e) {
            System.out.println("[account server] already running: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalStateException("account server: " + e, e);
        }
    }

    /**
     * The phone a one-time login code was issued to; the code is spent. Null if unknown. Asked of
     * the running server, whichever class loader started it.
     */
    public static String phoneForCode(String code) {
        return code == null ? null : ask("login?code=" + code);
    }

    /** The last SMS code sent to a phone and not yet used, or null (asked of the running server). */
    public static String lastSmsCode(String phone) {
        return ask("sms?phone=" + phone);
    }

    private static String ask(String query) {
        try (InputStream in = new FileInputStream(LocalServers.SETTINGS)) {
            Properties settings = new Properties();
            settings.load(in);
            URL url = new URL(settings.getProperty("account_url").replaceAll("/*$", "/local/") + query);
            try (InputStream answer = url.openStream()) {
                String value = new String(answer.readAllBytes(), StandardCharsets.UTF_8);
                return value.isEmpty() ? null : value;
            }
        } catch (IOException e) {
            throw new IllegalStateException("account server: " + e, e);
        }
    }

    /** Answers ask(): the value as plain text, empty when unknown. */
    private static void handleLocal(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String value = ex.getRequestURI().getPath().endsWith("/login")
                ? loginCodes.remove(q.getOrDefault("code", "")) : smsCodes.get(q.getOrDefault("phone", ""));
        ApiServer.send(ex, 200, "text/plain; charset=utf-8", (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) {
            p.putAll(query(ex.getRequestURI().getRawQuery()));
        }
        String token = cookieToken(ex.getRequestHeaders().getFirst("Cookie"));
        Object answer;
        try {
            answer = answer(ex.getRequestURI().getPath().substring("/v1/app/".length()), p, token);
        } catch (Failure f) {
            answer = envelope(f.code, f.getMessage(), null);
        }
        ApiServer.send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", JSON.toJSONBytes(answer));
    }

    private static Object answer(String path, Map<String, String> p, String token) throws Failure {
        String phone = p.getOrDefault("phone", "");
        switch (path) {
            case "config/init":
                return ok(obj("clients", new Object[0], "hb_interval", 300, "hb_retry", obj("start", 10, "step", 5)));
            case "login/tourist":
                String tourist = newToken();
                sessions.put(tourist, "");
                return ok(obj("tal_token", tourist));
            case "login/sms/send":
                return sendCode(need(phone, 11002, "phone is empty"));
            case "login/sms":
                spendCode(phone, p.get("sms_code"));
                talIds.putIfAbsent(phone, "u" + (talIds.size() + 1000));
                passwords.putIfAbsent(phone, "");
                return logIn(phone, token, 3);
            case "login/pwd":
                String account = p.getOrDefault("symbol", "");
                String pwd = passwords.get(account);
                if (pwd == null || pwd.isEmpty() || !pwd.equals(p.get("password"))) {
                    if (pwd != null) {
                        failures.merge(account, 1, Integer::sum);
                    }
                    throw new Failure(11009, "wrong account or password");
                }
                return logIn(account, token, 5);
            case "logout":
                if (token == null || sessions.remove(token) == null) {
                    throw new Failure(NOT_LOGGED_IN, "not logged in");
                }
                return ok(obj());
            case "login/status/check":
                String owner = token == null ? null : sessions.get(token);
                if (owner == null) {
                    throw new Failure(NOT_LOGGED_IN, "login expired");
                }
                return ok(obj("tal_token", token, "tal_id", talIds.getOrDefault(owner, "")));
            case "security/info":
                String user = user(token);
                return ok(obj("password", passwords.get(user).isEmpty() ? "0" : "1"));
            case "merge/sms/send":
                return sendCode(checked(token, null));
            case "security/sms":
                String to = phone.isEmpty() ? user(token) : phone;
                if ("4".equals(p.get("use")) && !passwords.containsKey(to)) {
                    throw new Failure(11012, "account not registered");
                }
                return sendCode(to);
            case "security/cellphone/check":
                String checked = phone.isEmpty() ? user(token) : phone;
                if ("4".equals(p.get("type")) && !passwords.containsKey(checked)) {
                    throw new Failure(11012, "account not registered");
                }
                spendCode(checked, p.get("vcode"));
                String tag = newToken();
                tags.put(tag, checked);
                return ok(obj("tag", tag));
            case "security/password/set":
                // type "2" without a tag: set from the settings by the signed-in user of the token
                String tagged = "2".equals(p.get("type")) && p.getOrDefault("tag", "").isEmpty()
                        ? user(token) : tags.remove(p.getOrDefault("tag", ""));
                if (tagged == null || !(phone.isEmpty() || phone.equals(tagged))) {
                    throw new Failure(11013, "verification expired, check the phone again");
                }
                passwords.put(tagged, need(p.get("password"), 11011, "password is empty"));
                return ok(obj());
            case "merge/manual":
                String merging = checked(token, need(p.get("tal_tag"), 13503, "no check to finish"));
                spendCode(merging, p.get("tal_code"));
                checks.remove(token);
                return signIn(merging);
            case "merge/cancel":
                checked(token, null);
                checks.remove(token);
                return ok(obj());
            default:
                return null;
        }
    }

    private static Object sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[account server] SMS code for " + phone + ": " + code);
        return ok(obj());
    }

    private static void spendCode(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(WRONG_CODE, "wrong verification code");
        }
        smsCodes.remove(phone);
    }

    /** A login of the phone's account, from the device whose token is given: a check where a rule asks for one. */
    private static Object logIn(String phone, String token, int deviceCheck) {
        int dispatch = failures.getOrDefault(phone, 0) >= 3 ? 7
                : sessions.containsValue(phone) && !phone.equals(sessions.get(token == null ? "" : token)) ? deviceCheck : 0;
        if (dispatch == 0) {
            return signIn(phone);
        }
        String check = newToken();
        String manualCode = newToken();
        checks.put(check, new String[]{phone, manualCode});
        return ok(obj("tal_token", check, "tal_id", talIds.get(phone), "dispatch_type", dispatch,
                "merge_info", obj("manual_code", manualCode, "plat_info", obj("phone", phone))));
    }

    /** The phone of the check waiting under the token (with its manual_code, when one is given). */
    private static String checked(String token, String manualCode) throws Failure {
        String[] check = token == null ? null : checks.get(token);
        if (check == null || manualCode != null && !manualCode.equals(check[1])) {
            throw new Failure(13503, "no check to finish");
        }
        return check[0];
    }

    private static Object signIn(String phone) {
        String token = newToken();
        String code = newToken();
        failures.remove(phone);
        sessions.put(token, phone);
        loginCodes.put(code, phone);
        return ok(obj("tal_token", token, "tal_id", talIds.get(phone), "code", code, "dispatch_type", 0));
    }

    /** The phone of the signed-in (not tourist) session the token belongs to. */
    private static String user(String token) throws Failure {
        String phone = token == null ? null : sessions.get(token);
        if (phone == null || phone.isEmpty()) {
            throw new Failure(NOT_LOGGED_IN, "not logged in");
        }
        return phone;
    }

    private static String need(String value, int code, String msg) throws Failure {
        if (value == null || value.isEmpty()) {
            throw new Failure(code, msg);
        }
        return value;
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    private static String cookieToken(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("tal_token") && !kv[1].isEmpty()) {
                return kv[1];
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(0, "ok", data);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
