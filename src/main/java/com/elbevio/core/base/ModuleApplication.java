/*
 * Application base that instantiates pluggable modules by reflection from the class names in
 * moduleClassNames. It forwards each application lifecycle event to them in list order and times
 * every call. Modules are created in attachBaseContext, so they exist before onCreate forwards
 * attach. A class that cannot be found, instantiated or cast is skipped without logging. The
 * static block also installs the classic header and footer as SmartRefreshLayout defaults for the
 * whole process.
 */
package com.elbevio.core.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.elbevio.core.utils.AppContext;
import com.elbevio.core.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleApplication extends BaseApplication {

    // Filled by subclasses, e.g. in a static block, before the application is created.
    protected static final List<String> moduleClassNames = new ArrayList<>();

    /**
     * The capacity is only a sizing hint; the names themselves are read later, in loadModules.
     */
    private final List<ModuleLifecycle> modules = new ArrayList<>(moduleClassNames.size());

    private void loadModules() {
        // The order of names here becomes the dispatch order for every lifecycle event.
        for (String className : moduleClassNames) {
            try {
                Class<?> clazz = Class.forName(className);
                // Each class needs an accessible no-argument constructor and must implement
                // ModuleLifecycle. Any exception is swallowed, so a misspelled name silently drops
                // that module.
                ModuleLifecycle module = (ModuleLifecycle) clazz.newInstance();
                modules.add(module);
            } catch (Exception ignored) {
            }
        }
    }

    private void dispatchTerminate() {
        for (ModuleLifecycle module : modules) {
            // Wall-clock timing around each call; for example, a start of 1000 and an end of 1012
            // logs "onTerminate [12ms]".
            long start = System.currentTimeMillis();
            module.onTerminate(BaseApplication.getApplication());
            long end = System.currentTimeMillis();
            logTiming(module, "onTerminate", end - start);
        }
    }

    private void dispatchTrimMemory(int level) {
        for (ModuleLifecycle module : modules) {
            long start = System.currentTimeMillis();
            module.onTrimMemory(BaseApplication.getApplication(), level);
            long end = System.currentTimeMillis();
            logTiming(module, "onTrimMemory", end - start);
        }
    }

    private void dispatchAttachBaseContext(Context base) {
        for (ModuleLifecycle module : modules) {
            long start = System.currentTimeMillis();
            // Modules get the raw base context here, since this runs before the application's
            // onCreate.
            module.attachBaseContext(base);
            long end = System.currentTimeMillis();
            logTiming(module, "attachBaseContext", end - start);
        }
    }

    private void dispatchAttach() {
        for (ModuleLifecycle module : modules) {
            long start = System.currentTimeMillis();
            module.attach(BaseApplication.getApplication());
            long end = System.currentTimeMillis();
            logTiming(module, "attach", end - start);
        }
    }

    private void dispatchLowMemory() {
        for (ModuleLifecycle module : modules) {
            long start = System.currentTimeMillis();
            module.onLowMemory(BaseApplication.getApplication());
            long end = System.currentTimeMillis();
            logTiming(module, "onLowMemory", end - start);
        }
    }

    private void dispatchConfigurationChanged(Configuration newConfig) {
        for (ModuleLifecycle module : modules) {
            long start = System.currentTimeMillis();
            module.onConfigurationChanged(BaseApplication.getApplication(), newConfig);
            long end = System.currentTimeMillis();
            logTiming(module, "onConfigurationChanged", end - start);
        }
    }

    /**
     * Logs each timing twice: to logcat at error level under a fixed tag, and through LogUtils
     * under the module's simple class name.
     */
    private void logTiming(ModuleLifecycle module, String methodName, long timing) {
        Log.e("--main--", methodName + " [" + timing + "ms]");
        LogUtils.log(module.getClass().getSimpleName(), methodName + " [" + timing + "ms]");
    }

    static {

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Installed once, when this class is initialized, so every SmartRefreshLayout without
            // an explicit header gets a ClassicsHeader.
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Header
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Modules must be loaded before the dispatch below, and this is the earliest application
        // hook, so they are created here once.
        loadModules();
        dispatchAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: super.onCreate, then AppContext.init, then each module's attach, so
        // AppContext is initialized before modules run.
        AppContext.init(this);
        dispatchAttach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatchLowMemory();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so modules should not
        // depend on it for cleanup on devices.
        super.onTerminate();
        dispatchTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        dispatchTrimMemory(level);
    }

}
