/*
 * Holds the app's managers as lazily created statics and runs startup. Each getter builds its
 * manager on first call and passes it to registerManager, which runs init and keeps it in the
 * managers list, so a manager is initialised once however it is first reached. initApp sets up
 * configuration, preferences, crash reporting and AppHelper in every process. Only in the main
 * process, found by comparing process names, does it create the managers, count the run and
 * prepare the UI helpers. The account SDK is set up last, in every process.
 */
package com.garrora.tiku.module.logic.mamnager;

import android.content.Context;

import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.AppApplication;
import com.garrora.tiku.module.utils.SensorsDataHelper;
import com.garrora.tiku.module.utils.DiskLruCache.DiskCacheManager;
import com.garrora.tiku.network.DeviceInfoProvider;
import com.garrora.tiku.network.HttpRequestExecutor;
import com.garrora.tiku.module.logic.http.netbase.HttpClient;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.module.widget.fitter.ScreenAdapter;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.account.SdkCore;
import com.tencent.bugly.crashreport.CrashReport;
import com.elbevio.core.callback.Callback;
import com.elbevio.core.preference.PreferenceHelper;
import com.elbevio.core.utils.app.AppHelper;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppManagers {

    /**
     * Registered managers in creation order; nothing here removes them.
     */
    private static List<Callback> managers = new ArrayList<Callback>();

    private static ProcessNameProvider processNameProvider = null;

    private static HttpRequestManager httpRequestManager = null;
    private static MediaMgr mediaMgr = null;
    private static LoginMgr loginMgr = null;

    public static ProcessNameProvider getProcessNameProvider() {
        if (processNameProvider == null) {
            processNameProvider = new DeviceInfoProvider();
            registerManager(processNameProvider);
        }
        return processNameProvider;
    }

    // Creates the managers used by the main process up front
    private static void initManagers(Context context) {
        HttpClient.getInstance().init(context);
        // These calls only force creation and init; the returned instances are not needed here.
        getProcessNameProvider();
        getHttpRequestManager();
        getMediaMgr();
        getLoginMgr();
        SensorsDataHelper.initSensorsData(context);
        EventTracker.init();
    }

    public static void initApp(AppApplication app) {
        ApiConfig.init(app);
        DiskCacheManager.init();
        LogUtils.setLogEnabled(false);
        PreferenceHelper.getInstance().init(app);
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false);
        AppHelper.getInstance().init(app);
        if (getProcessNameProvider().getProcessName(app, android.os.Process.myPid())
                .equals(getProcessNameProvider().getMainProcessName())) {
            initManagers(app);
            // PreferenceHelper was initialised above; on a first run the read falls back to 0 and
            // 1 is stored.
            int runCount = PreferenceHelper.getInstance().getInt("APP_RUN_COUNT", 0);
            PreferenceHelper.getInstance().put("APP_RUN_COUNT", runCount + 1);
            // initManagers has already created LoginMgr, so this reuses it. The cookie is cleared
            // when no valid uid is stored.
            getLoginMgr().resetIfUidMissing();
            ToastUtils.init(app);
            ScreenAdapter.getInstance(app);
        }
        // Runs in every process, main or not, with debug and logging off.
        TalAccSdkConfig config = new TalAccSdkConfig()
                .setDebug(false)
                .setLog(false);
        TalAccSdkConfig.setApiHost(ApiConfig.accountUrl);
        SdkCore.getInstance().init("YOUR_TAL_ACCOUNT_CLIENT_ID", app, config);
    }

    /**
     * Each getter calls this only while its field is null, so init runs once per manager.
     */
    private static void registerManager(Callback manager) {
        manager.init();
        managers.add(manager);
    }

    public static HttpRequestManager getHttpRequestManager() {
        if (httpRequestManager == null) {
            httpRequestManager = new HttpRequestExecutor();
            registerManager(httpRequestManager);
        }
        return httpRequestManager;
    }

    public static MediaMgr getMediaMgr() {
        if (mediaMgr == null) {
            mediaMgr = new MediaMgr();
            registerManager(mediaMgr);
        }
        return mediaMgr;
    }

    public static LoginMgr getLoginMgr() {
        if (loginMgr == null) {
            loginMgr = new LoginMgr();
            registerManager(loginMgr);
        }
        return loginMgr;
    }
}
