/*
 * Saves the Application in a static field during onCreate, so getApplication returns null until
 * that has run.
 */
package com.elbevio.core.base;

import android.app.Application;

/**
 * Keeps the running application for static access once onCreate has run.
 */
public abstract class BaseApplication extends Application {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
