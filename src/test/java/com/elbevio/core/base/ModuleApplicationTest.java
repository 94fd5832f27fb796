/*
 * Checks that a module class named in ModuleApplication's static list receives the application's
 * lifecycle callbacks in order. App adds Module's name in its static initializer, so the name is
 * listed before Robolectric creates and attaches the application. Module records each callback in
 * the shared calls list. The test then triggers onLowMemory and expects the base-context attach,
 * the attach and the low-memory call, in that order.
 */
package com.elbevio.core.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleApplicationTest.App.class)
public class ModuleApplicationTest {

    /**
     * Static, so callbacks made while Robolectric builds the application, before any test instance
     * exists, land in the list the test reads.
     */
    static final List<String> calls = new ArrayList<>();

    public static class App extends ModuleApplication {
        static {
            moduleClassNames.add(Module.class.getName());
        }
    }

    public static class Module implements ModuleLifecycle {
        @Override
        public void attachBaseContext(Context base) {
            calls.add("attachBaseContext");
        }

        @Override
        public void attach(Application application) {
            calls.add("attach");
        }

        @Override
        public void onLowMemory(Application application) {
            calls.add("onLowMemory");
        }

        @Override
        public void onConfigurationChanged(Application application, Configuration configuration) {
        }

        @Override
        public void onTerminate(Application application) {
        }

        @Override
        public void onTrimMemory(Application application, int level) {
        }
    }

    @Test
    public void namedModulesFollowTheApplicationLifecycle() {
        RuntimeEnvironment.getApplication().onLowMemory();
        assertEquals(Arrays.asList("attachBaseContext", "attach", "onLowMemory"), calls);
    }
}
