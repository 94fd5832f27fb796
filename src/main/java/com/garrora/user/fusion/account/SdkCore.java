/*
 * Holds the SDK's process-wide state in a lazily created singleton: app id, Application,
 * configuration, server-sent init data, the resumed activity, started-activity count and network
 * state. init must run successfully before most other calls, because many of them read through the
 * Application or SpStore. It registers lifecycle, network and account-change listeners, and has
 * SessionManager register its heartbeat receiver and restore the session. It then requests init
 * config from the server and persists it. Configuration is re-read from SpStore on every
 * getSdkConfig call, while init data is read back only when the field is empty.
 */
package com.garrora.user.fusion.account;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.config.ApiUrls;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.http.BaseCallback;
import com.garrora.user.fusion.http.RequestManager;
import com.garrora.user.fusion.http.RequestParams;
import com.garrora.user.fusion.report.EventReporter;
import com.garrora.user.fusion.util.DeviceUtils;
import com.garrora.user.fusion.util.HashUtil;
import com.garrora.user.fusion.util.Logger;
import com.garrora.user.fusion.util.SpStore;

public class SdkCore {
    private static SdkCore instance;
    private String appId;
    /**
     * Set when the init config request is sent, and again through setInitTime, which
     * SessionManager.login calls.
     */
    private long initTime;
    /**
     * Set only at the end of init, after every registration, and never cleared afterwards. Account
     * and session methods check it before doing anything.
     */
    private boolean initialized;
    private Application application;
    /**
     * The most recently resumed activity. It is cleared when an activity of the same class is
     * destroyed.
     */
    private Activity currentActivity;
    private TalAccInitEntity initEntity;
    private TalAccSdkConfig sdkConfig;
    /**
     * When non-null, receives only the created and destroyed events.
     */
    private Application.ActivityLifecycleCallbacks lifecycleDelegate;
    /**
     * Starts as true and is updated by the default-network callback, which is registered only on
     * API 24 and above.
     */
    private boolean networkAvailable = true;

    /**
     * Incremented on each start and decremented on each stop, so it counts activities that have
     * started but not yet stopped, across the whole app.
     */
    private int startedActivityCount = 0;

    private SdkCore() {
    }

    /**
     * Runs only in the main process, identified by a process name equal to the package name. The
     * id is a hash of the user agent plus the current milliseconds, so every init there stores a
     * fresh id.
     */
    private void saveSessionId(Application app) {
        if (!app.getPackageName().equals(DeviceUtils.getProcessName(app))) {
            return;
        }
        String sessionId = DeviceUtils.getUserAgent();
        sessionId += System.currentTimeMillis();
        sessionId = HashUtil.hash(sessionId);
        SpStore.getInstance(app).putString("sp_tal_umsagemt_session", sessionId);
    }

    private void registerActivityCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (lifecycleDelegate != null) {
                    lifecycleDelegate.onActivityCreated(activity, savedInstanceState);
                }
                Logger.with("TalFusion").info(activity.getClass().getName() + "create");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matched by class name, not by identity, so destroying any instance of the same
                // class also clears the reference.
                if (currentActivity != null && activity.getClass().getName().equals(currentActivity.getClass().getName())) {
                    currentActivity = null;
                }
                if (lifecycleDelegate != null) {
                    lifecycleDelegate.onActivityDestroyed(activity);
                }

                Logger.with("TalFusion").info(activity.getClass().getName() + "destroy");
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Whichever activity resumed last wins, whatever its class.
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                Logger.with("TalFusion").info(activity.getClass().getName() + "start");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                Logger.with("TalFusion").info(activity.getClass().getName() + "stop");
            }
        });
    }

    private void registerNetworkCallback(Application app) {
        // Any failure during registration is printed and ignored, which leaves networkAvailable at
        // its previous value.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // registerDefaultNetworkCallback needs API 24. Below that no callback exists, and
            // isNetworkAvailable asks DeviceUtils instead.
            if (connectivityManager != null && Build.VERSION.SDK_INT >= 24) {
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Logger.with("TalFusion").info("network available");
                        networkAvailable = true;
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Logger.with("TalFusion").info("network lost");
                        networkAvailable = false;
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.with("TalFusion").info("network unavailable");
                        networkAvailable = false;
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchInitConfig() {
        // Only the main process fetches. A secondary process gets init data only through the
        // stored JSON that getInitEntity reads.
        if (!application.getPackageName().equals(DeviceUtils.getProcessName(application))) {
            return;
        }
        initTime = System.currentTimeMillis();
        EventReporter.getInstance().reportSystem(null, "SDKInit", "SDK初始化");
        RequestManager.getInstance().requestWithHeaders(ApiUrls.configInitUrl(), new RequestParams(), new BaseCallback() {
            @Override
            public void onSuccess(Object dataJson) {
                // A null or unparsable body keeps the previous initEntity and the previously
                // stored JSON.
                if (dataJson == null) {
                    return;
                }
                TalAccInitEntity entity = null;
                try {
                    entity = JSON.parseObject(dataJson.toString(), TalAccInitEntity.class);
                } catch (Exception e) {
                    Logger.with("").info(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
                }
                if (entity == null) {
                    return;
                }
                // When the config is in debug mode, three fixed client entries, identified only by
                // package name, are appended to the server's list. getClients must return a
                // mutable, non-null list for this to work.
                if (SdkCore.getInstance().getSdkConfig().isDebug()) {
                    TalAccInitEntity.ClientsBean sampleClient = new TalAccInitEntity.ClientsBean();
                    sampleClient.setPackage_name("com.example.sampleuser.provicertestc");
                    TalAccInitEntity.ClientsBean fusionClient = new TalAccInitEntity.ClientsBean();
                    fusionClient.setPackage_name("com.xueersi.Fusion");
                    TalAccInitEntity.ClientsBean tikuClient = new TalAccInitEntity.ClientsBean();
                    tikuClient.setPackage_name("com.tongxue.tiku");
                    entity.getClients().add(sampleClient);
                    entity.getClients().add(fusionClient);
                    entity.getClients().add(tikuClient);
                }
                initEntity = entity;
                // Stored so that getInitEntity can rebuild the entity when the field is null.
                SpStore.getInstance(application).putString("sp_tal_acc_init_config", JSON.toJSONString(entity));
            }
        });
    }

    /**
     * Created on first use. The null check is repeated inside the lock so two threads cannot both
     * construct an instance.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    // 收到账号更新或登出广播时重新保存 token 和登录状态
    private void registerAccountChangeReceiver() {
        // The actions are scoped by package name.
        IntentFilter filter = new IntentFilter(getUpdateAction());
        // The update and logout actions both lead to the same re-save below.
        filter.addAction(getLogoutAction());


        BroadcastReceiver userReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The token is re-read through getSessionToken, which prefers the stored value. It
                // is saved with broadcastUpdate false, because saveToken with true sends this same
                // update action again.
                SessionManager.getInstance().saveToken(SessionManager.getInstance().getSessionToken(), false);
                // getStatus reads the stored status, so this brings loginStatus in this process in
                // line with the store.
                SessionManager.getInstance().setLoginStatus(SessionManager.getInstance().getStatus());
            }
        };
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(userReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(userReceiver, filter);
        }


    }

    /**
     * Returns 0 on success or when already initialized. It returns -1 for an empty app id or a
     * null Application, leaving all state unchanged so a later call can retry. application and
     * sdkConfig are set before the SessionManager calls that read them. initialized is set last,
     * so guarded methods such as SessionManager.getStatus return their not-initialized value until
     * init ends.
     */
    public int init(String appId, Application app, @Nullable TalAccSdkConfig config) {
        if (initialized) {
            return 0;
        }
        if (TextUtils.isEmpty(appId) || app == null) {
            return -1;
        }
        this.appId = appId;
        application = app;

        registerActivityCallbacks(app);

        if (config == null) {
            sdkConfig = new TalAccSdkConfig();
        } else {
            sdkConfig = config;
        }

        // Persisted right away because getSdkConfig reads SpStore first on every call.
        SpStore.getInstance(app).putString("sp_tal_acc_config", JSON.toJSONString(sdkConfig));

        SessionManager.getInstance().registerHeartbeat();
        SessionManager.getInstance().restoreSession();
        registerNetworkCallback(app);
        saveSessionId(app);
        fetchInitConfig();
        registerAccountChangeReceiver();
        initialized = true;
        return 0;
    }

    public Application getApplication() {
        return application;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    /**
     * Persists the new config and fetches init data again, since debug mode changes the client
     * list. application must already be set by init.
     */
    public void setSdkConfig(TalAccSdkConfig config) {
        sdkConfig = config;
        SpStore.getInstance(application).putString("sp_tal_acc_config", JSON.toJSONString(sdkConfig));
        fetchInitConfig();
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Each call parses the stored JSON and replaces the field with it. An empty or unparsable
     * value leaves the field as it was. If the field is still null, a config with debug and log
     * off is stored through setSdkConfig, which also starts an init fetch.
     */
    public TalAccSdkConfig getSdkConfig() {
        String confJson = SpStore.getInstance(application).getString("sp_tal_acc_config", "");
        if (!TextUtils.isEmpty(confJson)) try {
            sdkConfig = JSON.parseObject(confJson, TalAccSdkConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sdkConfig == null) {
            Logger.with("").error("config =null");
            setSdkConfig(new TalAccSdkConfig().setDebug(false).setLog(false));
        }
        return sdkConfig;
    }

    /**
     * Each action is prefixed with the package name, so every app that embeds the SDK uses its own
     * action names.
     */
    public String getHeartbeatAction() {
        return application.getPackageName() + ".talaccheart";
    }

    /**
     * Loads from SpStore only while the field is null, using "{}" as the default, and falls back
     * to an empty entity. As a result it never returns null.
     */
    public TalAccInitEntity getInitEntity() {
        if (initEntity == null) {
            String storedJson = SpStore.getInstance(application).getString("sp_tal_acc_init_config", "{}");
            try {
                initEntity = JSON.parseObject(storedJson, TalAccInitEntity.class);
            } catch (Exception e) {
                Logger.with("").info(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
            }

        }
        if (initEntity == null) {
            initEntity = new TalAccInitEntity();
        }
        return initEntity;
    }

    public String getLogoutAction() {
        return application.getPackageName() + ".talacclogout";
    }

    public String getUpdateAction() {
        return application.getPackageName() + ".updateTalAcc";
    }

    public long getInitTime() {
        return initTime;
    }

    /**
     * For example, two starts and one stop leave the count at 1, so this returns true.
     */
    public boolean hasStartedActivity() {
        return startedActivityCount > 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * On API 21 to 23 no callback is registered, so the connectivity state is asked directly.
     */
    public boolean isNetworkAvailable() {
        // VERSION_CODES.N is 24, the same bound registerNetworkCallback uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return networkAvailable;
        }
        return DeviceUtils.isNetworkConnected(application);
    }
}
