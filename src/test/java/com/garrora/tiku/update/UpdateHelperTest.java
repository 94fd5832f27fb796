package com.garrora.tiku.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import local.server.ApiServer;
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

    @Test
    public void aNewVersionOnTheServerShowsItsDialogAndItsPackageIsDownloaded() throws Exception {
        LocalServers.ensureStarted();
        byte[] apk = "package 1.1.0".getBytes(StandardCharsets.UTF_8);
        ApiServer.offerAppVersion("1.1.0", "修复问题", apk);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpdateHelper.checkUpdate(activity, true);
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            assertTrue(find(root, "是否升级到1.1.0版本？") != null && find(root, "修复问题") != null);
            find(root, "升级").performClick();

            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("1.1.0.apk", install.getData().getLastPathSegment());
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "update/1.1.0.apk").toPath()));
        } finally {
            ApiServer.offerAppVersion(null, null, null);
        }
    }

    /** The text view under root showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
