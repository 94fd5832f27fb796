package com.garrora.tiku.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import local.server.LocalServers;

/** The update check asks the API server through HttpHelp (reqData app_version) and parses its list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    @Test
    public void checkGetsTheVersionListAndFindsNoNewApp() throws Exception {
        LocalServers.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        new UpdateAppManager.Builder().setActivity(activity).setHttpManager(new HttpHelp()).build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        seen.add(json);
                        return super.parseJson(json);
                    }

                    @Override
                    protected void noNewApp(String error) {
                        seen.add(error);
                    }
                });
        for (int i = 0; i < 100 && seen.size() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, seen.size());
        JSONObject version = new org.json.JSONArray(seen.get(0)).getJSONObject(0);
        assertEquals("app_version", version.getString("code_name"));
        assertEquals("没有新版本", seen.get(1));
    }
}
