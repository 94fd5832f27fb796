/*
 * Keeps the login session: the SDK session token, a tal id, a login status and a separate business
 * token, all mirrored in SpStore. Most getters read SpStore first and use the fields only as
 * defaults. Status 1 is set by login, 2 when a token fetched from the tourist-login endpoint is
 * applied, and 0 by logout. Login, logout and fetched tokens send package-scoped broadcasts. The
 * heartbeat broadcast starts or stops HeartbeatManager in the main process, and the update and
 * logout broadcasts make SdkCore's receiver re-save the token. SdkCore.init calls
 * registerHeartbeat and then restoreSession, and most public methods return a fallback value
 * before init.
 */
package com.garrora.user.fusion.account;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.http.BaseCallback;
import com.garrora.user.fusion.http.JsonCallback;
import com.garrora.user.fusion.http.RequestManager;
import com.garrora.user.fusion.http.RequestParams;
import com.garrora.user.fusion.config.ApiUrls;
import com.garrora.user.fusion.report.EventReporter;
import com.garrora.user.fusion.util.DeviceUtils;
import com.garrora.user.fusion.util.Logger;
import com.garrora.user.fusion.util.SpStore;

import java.util.HashMap;
import java.util.Map;

public class SessionManager implements ClientInfo {
    /**
     * The app's token has its own key: sp_tal_acc_token holds the SDK's session token, which the
     * heartbeat and a logout replace.
     */
    private static final String BUSINESS_TOKEN = "sp_tal_acc_business_token";
    private static volatile SessionManager instance;
    /**
     * In-memory copy of the session token. getSessionToken uses it only as the default when
     * nothing is stored.
     */
    private String token;
    /**
     * Used by getTalId only when no stored id exists.
     */
    private String talId;

    /**
     * Holds 0, 1 or 2 as set in this class. getStatus prefers the stored value over this field.
     */
    private int loginStatus;
    /**
     * Started and stopped only by the heartbeat broadcast receiver, never called directly.
     */
    private HeartbeatManager heartbeat;
    /**
     * True while a fetchToken request is in flight, so getSessionToken does not start a second
     * one.
     */
    private volatile boolean fetchingToken;

    private SessionManager() {
        heartbeat = new HeartbeatManager();
    }

    /**
     * Sent as a broadcast rather than calling heartbeat directly. The receiver is registered only
     * in the main process, so the heartbeat is driven there.
     */
    private void sendHeartbeatBroadcast(boolean start) {
        Intent heartIntent = new Intent(SdkCore.getInstance().getHeartbeatAction());
        heartIntent.putExtra("start", start);
        heartIntent.setPackage(SdkCore.getInstance().getApplication().getPackageName());
        SdkCore.getInstance().getApplication().sendBroadcast(heartIntent);
    }

    static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * fetchingToken is set before sending and cleared by both outcomes. A fetched token is applied
     * only if status is not 1 at response time, so a login() made in the meantime is kept.
     */
    private void fetchToken() {
        RequestParams params = new RequestParams();
        JsonCallback<TalAccResp.TokenResp> httpCallback = new JsonCallback<>(new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onError(TalAccErrorMsg e) {
                super.onError(e);
                // Clearing the flag on error lets the next getSessionToken that finds an empty
                // token try again.
                fetchingToken = false;
            }

            @Override
            public void onSuccess(TalAccResp.TokenResp data) {
                fetchingToken = false;
                if (getStatus() != 1) {
                    setLoginStatus(2);
                    saveToken(data.tal_token, true);
                    // The heartbeat starts for a fetched session just as it does for a login.
                    sendHeartbeatBroadcast(true);
                }

            }
        });
        httpCallback.setType(TalAccResp.TokenResp.class);
        fetchingToken = true;
        RequestManager.getInstance().requestWithHeaders(ApiUrls.touristLoginUrl(), params, httpCallback);
    }

    /**
     * The response is ignored, and the local logout goes ahead without waiting for it.
     */
    private void sendLogoutRequest() {
        RequestParams params = new RequestParams();
        RequestManager.getInstance().requestWithHeaders(ApiUrls.logoutUrl(), params, new BaseCallback() {
            @Override
            public void onSuccess(Object dataJson) {
            }
        });
    }

    @Override
    public String getTalId() {
        // A stored id wins. talId only matters when nothing has been stored yet.
        return SpStore.getInstance(SdkCore.getInstance().getApplication()).getString("sp_tal_acc_tal_id", talId);
    }

    /**
     * With broadcastUpdate the update action is broadcast. Its receiver saves again with false,
     * which stops a loop.
     */
    void saveToken(String token, boolean broadcastUpdate) {
        this.token = token;
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putString("sp_tal_acc_token", token);
        if (broadcastUpdate) {
            Intent updateIntent = new Intent(SdkCore.getInstance().getUpdateAction());
            updateIntent.setPackage(SdkCore.getInstance().getApplication().getPackageName());
            SdkCore.getInstance().getApplication().sendBroadcast(updateIntent);
        }
    }

    @Override
    public boolean logout(int action) {
        return logout(action, "");
    }

    public boolean logout(int action, String msg) {
        return logout(action, msg, true);
    }

    /**
     * Returns false only before init. The clearing block runs unless status is 2. A new token is
     * then fetched unless status is 2 and notifyServer is true.
     */
    public boolean logout(int action, String msg, boolean notifyServer) {
        if (!SdkCore.getInstance().isInitialized()) {
            return false;
        }
        // Reported before the status check, so every call made after init is logged, even one that
        // clears nothing.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("logout_type", action + "");
        attrs.put("logout_msg", msg);
        EventReporter.getInstance().reportSystem(attrs, "logout", "登出");
        if (getStatus() != 2) {
            sendHeartbeatBroadcast(false);
            if (notifyServer) {
                sendLogoutRequest();
            }
            loginStatus = 0;
            token = "";
            // Both the field and the stored copy are cleared, because getStatus and
            // getSessionToken read the store first.
            SpStore.getInstance(SdkCore.getInstance().getApplication()).putInt("sp_tal_acc_login_status", loginStatus);
            SpStore.getInstance(SdkCore.getInstance().getApplication()).putString("sp_tal_acc_token", token);
            // Clears the business token and tal id too, so neither outlives the session.
            setToken("");
            setTalId("");
            // The broadcast carries the action as type plus the message. SdkCore's receiver also
            // handles it and re-saves the now empty token and status.
            Intent logoutIntent = new Intent(SdkCore.getInstance().getLogoutAction());
            logoutIntent.putExtra("type", action);
            logoutIntent.putExtra("msg", msg);
            logoutIntent.setPackage(SdkCore.getInstance().getApplication().getPackageName());
            SdkCore.getInstance().getApplication().sendBroadcast(logoutIntent);
        }
        // Status is 0 after a real logout, so a fetch always follows one; a status-2 session is
        // refetched only when notifyServer is false.
        if (getStatus() != 2 || !notifyServer) {
            fetchToken();
        }
        return true;
    }

    @Override
    public boolean loginWithToken(String accessToken) {
        if (!SdkCore.getInstance().isInitialized() || TextUtils.isEmpty(accessToken)) {
            return false;
        }
        EventReporter.getInstance().logEvent("setBusinessToken", "success", "");

        if (getStatus() == 1) {
            return true;
        }
        Logger.with("TalFusion").info("setToken");
        login(accessToken);
        return true;
    }

    @Override
    public int getStatus() {
        if (!SdkCore.getInstance().isInitialized()) {
            return -1;
        }
        return SpStore.getInstance(SdkCore.getInstance().getApplication()).getInt("sp_tal_acc_login_status", loginStatus);
    }

    /**
     * Changes only the status. No heartbeat or broadcast is sent.
     */
    void setLoginStatus(int status) {
        this.loginStatus = status;
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putInt("sp_tal_acc_login_status", status);
    }

    /**
     * Sets status 1 and stores the token, starts the heartbeat and resets SdkCore's init time.
     * Unlike saveToken it sends no update broadcast and leaves the tal id alone.
     */
    public void login(String token) {
        Logger.with("TalFusion").info("login");
        loginStatus = 1;
        this.token = token;
        sendHeartbeatBroadcast(true);
        SdkCore.getInstance().setInitTime(System.currentTimeMillis());
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putInt("sp_tal_acc_login_status", loginStatus);
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putString("sp_tal_acc_token", token);
    }

    @Override
    public String getSessionToken() {
        if (!SdkCore.getInstance().isInitialized()) {
            return "";
        }
        String accessToken = SpStore.getInstance(SdkCore.getInstance().getApplication()).getString("sp_tal_acc_token", token);

        // An empty token starts a background fetch, but this call still returns the empty value.
        // The new token shows up on a later call.
        if (!fetchingToken && TextUtils.isEmpty(accessToken)) {
            fetchToken();
        }
        return accessToken;
    }

    public void setTalId(String id) {
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putString("sp_tal_acc_tal_id", id);
        this.talId = id;
    }

    /**
     * Called from SdkCore.init. The receiver is registered only in the main process.
     */
    void registerHeartbeat() {
        Application application = SdkCore.getInstance().getApplication();
        if (!application.getPackageName().equals(DeviceUtils.getProcessName(application))) {
            return;
        }
        IntentFilter heartbeatFilter = new IntentFilter(SdkCore.getInstance().getHeartbeatAction());
        BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.with("TalFusion").info("heart broad receive");
                if (!application.getPackageName().equals(DeviceUtils.getProcessName(application))) {
                    return;
                }
                if (heartbeat != null) {
                    // A missing start extra counts as false and stops the heartbeat.
                    if (intent.getBooleanExtra("start", false)) {
                        heartbeat.start();
                    } else {
                        heartbeat.stop();
                    }
                }

            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(heartbeatReceiver, heartbeatFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(heartbeatReceiver, heartbeatFilter);
        }
    }

    @Override
    public String getToken() {
        if (!SdkCore.getInstance().isInitialized()) {
            return "";
        }
        return SpStore.getInstance(SdkCore.getInstance().getApplication()).getString(BUSINESS_TOKEN, "");
    }

    @Override
    public boolean updateToken(String token) {
        if (!loginWithToken(token)) {
            return false;
        }
        setToken(token);
        return true;
    }

    @Override
    public void setToken(String token) {
        SpStore.getInstance(SdkCore.getInstance().getApplication()).putString(BUSINESS_TOKEN, token);
    }

    /**
     * The fields are loaded in every process, but login, heartbeat and fetch happen only in the
     * main process. Status 1 with a token logs in again. Any other non-zero status with a token,
     * such as status 2, only restarts the heartbeat. Status 0 or an empty token fetches a new
     * token.
     */
    void restoreSession() {
        Application application = SdkCore.getInstance().getApplication();

        loginStatus = SpStore.getInstance(application).getInt("sp_tal_acc_login_status", 0);
        token = SpStore.getInstance(application).getString("sp_tal_acc_token", "");
        if (!application.getPackageName().equals(DeviceUtils.getProcessName(application))) {
            return;
        }
        if (loginStatus == 1 && !TextUtils.isEmpty(token)) {
            Logger.with("TalFusion").info("init store");
            login(token);
        } else if (loginStatus != 0 && !TextUtils.isEmpty(token)) {
            sendHeartbeatBroadcast(true);
        } else {
            fetchToken();
        }
    }
}
