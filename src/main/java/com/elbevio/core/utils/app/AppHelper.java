/*
 * Singleton whose init passes the Application to AppContext; it must run in Application.onCreate
 * before any helper reads the context.
 */
package com.elbevio.core.utils.app;

import android.app.Application;

import com.elbevio.core.utils.AppContext;

/**
 * Sets up the core library for the application.
 */
public class AppHelper {

    private static final AppHelper instance = new AppHelper();

    public static AppHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        AppContext.init(application);
    }
}
