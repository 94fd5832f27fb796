/*
 * Checks the update flow end to end against the local API server. The server is offered version
 * 1.1.0 with notes and a package, and UpdateHelper.checkUpdate shows a prompt naming that version.
 * A click on the upgrade label then downloads the package into the cache and starts a view intent
 * on it. dialogOf and find search the shown dialogs and their view trees by exact text, while
 * await polls them and drains the main looper. freshMainThreadRunner is public because
 * WebActivityTest calls it before its own download.
 */
package com.garrora.tiku.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.core.task.MainThreadRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import local.server.ApiServer;
import local.server.LocalServers;

/** The update check asks the API server through HttpHelp (reqData app_version) and parses its list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    /**
     * Robolectric empties the main looper between tests; a drain pass of MainThreadRunner still
     * pending from an earlier test would leave its queue waiting for that pass forever. Downloads
     * report through MainThreadRunner, so their tests start with a fresh queue, as a new process does.
     */
    public static void freshMainThreadRunner() throws ReflectiveOperationException {
        // mainQueue is static, so it is set on a null target, and setAccessible lets the test
        // write it whatever its access.
        Field queue = MainThreadRunner.class.getDeclaredField("mainQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    @Test
    public void aNewVersionOnTheServerShowsItsDialogAndItsPackageIsDownloaded() throws Exception {
        freshMainThreadRunner();
        LocalServers.ensureStarted();
        byte[] apk = "package 1.1.0".getBytes(StandardCharsets.UTF_8);
        // The server keeps this offer for the next app_version request. The finally block clears
        // it with nulls so that later tests see no new version.
        ApiServer.offerAppVersion("1.1.0", "修复问题", apk);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpdateHelper.checkUpdate(activity, true);
            // The dialog is matched by its full prompt text and by this activity, since a dialog
            // from another test's screen may be showing too.
            await(() -> dialogOf(activity, "是否升级到1.1.0版本？") != null);
            View root = dialogOf(activity, "是否升级到1.1.0版本？").getWindow().getDecorView();
            assertTrue(find(root, "修复问题") != null);
            // The notes passed to the server appear in the dialog. Clicking the text view that
            // carries the button's label starts the download.
            find(root, "升级").performClick();

            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The package is saved under update/ in the cache dir as the version name plus .apk.
            // The install intent points at that file, which must hold exactly the bytes the server
            // sent.
            assertEquals("1.1.0.apk", install.getData().getLastPathSegment());
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "update/1.1.0.apk").toPath()));
        } finally {
            ApiServer.offerAppVersion(null, null, null);
        }
    }

    /**
     * The shown dialog of this activity with this text, or null. A home screen of an earlier test
     * may run its own delayed update check meanwhile, on its own activity.
     */
    private static Dialog dialogOf(Activity activity, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // An activity is itself a ContextWrapper, so the loop stops on reaching it. Otherwise
            // it would unwrap past the activity to its base context and never match.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The text view under root showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        // Pre-order, depth-first search: the root is tested before its children, the first match
        // in child order wins, and the text must match exactly.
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
        // Up to 100 passes of 100 ms, about 10 seconds, idling the main looper after each sleep so
        // posted results land. The final check fails with "timed out" if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
