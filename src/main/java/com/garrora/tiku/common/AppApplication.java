/*
 * Overrides only onCreate: the inherited setup runs first, then AppManagers.initApp receives this
 * application object.
 */
package com.garrora.tiku.common;

import com.elbevio.core.base.ModuleApplication;
import com.garrora.tiku.module.logic.mamnager.AppManagers;

/**
 * The manifest's application class: starts the app's managers once the core is set up.
 */
public class AppApplication extends ModuleApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppManagers.initApp(this);
    }
}
