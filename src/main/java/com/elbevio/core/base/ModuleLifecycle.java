/*
 * Hooks a module implements to receive application events from ModuleApplication.
 * attachBaseContext gets the base context, and every other hook receives the Application instance.
 */
package com.elbevio.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface ModuleLifecycle {

    void attach(Application application);

    void onConfigurationChanged(Application application, Configuration configuration);

    void onLowMemory(Application application);

    void onTerminate(Application application);

    void onTrimMemory(Application application, int level);

    void attachBaseContext(Context base);
}
