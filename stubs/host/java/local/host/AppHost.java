/*
 * Stand-in for an Android device: the host of the app on this machine. It starts the replacement
 * servers, opens the app from its launcher intent as a user does, follows the screens it starts,
 * then prints the visible texts of the screen on top and writes a PNG screenshot of it.
 * Run by the README's start command: mvn test -Dtest=AppHost [-Dhost.user=FILE] [-Dhost.screenshot=PNG]
 * host.user names a JSON user that the device has saved from an earlier login, with the account SDK's
 * token (tal_token) and the app's token (token) of that login.
 */
package local.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.account.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import local.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void open() throws Exception {
        LocalServers.ensureStarted();
        String user = System.getProperty("host.user");
        if (user != null && !user.isEmpty()) {
            String json = new String(Files.readAllBytes(Paths.get(user)), StandardCharsets.UTF_8);
            JSONObject saved = JSON.parseObject(json);
            AppManagers.getLoginMgr().saveUser(saved.toJavaObject(UserBean.class));
            // the SDK's session as a code login leaves it: signed in, with the app's token beside it
            ((SessionManager) ServiceLocator.getClientInfo()).login(saved.getString("tal_token"));
            ServiceLocator.getClientInfo().updateToken(saved.getString("token"));
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        // an install grants the manifest's normal (install-time) permissions, and no more
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity top = null;
        while (intent != null) {
            System.out.println("== started: " + intent);
            android.content.pm.ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                break;
            }
            Class<? extends Activity> screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (!activity.isFinishing()) {
                top = activity;
            }
            settle();
            intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent == null && top != null) {
                intent = Shadows.shadowOf(top).getNextStartedActivity();
            }
        }
        if (top == null) {
            throw new IllegalStateException("the app opened no screen");
        }
        View root = top.getWindow().getDecorView();
        System.out.println("== screen: " + top.getClass().getName());
        printTexts(root);
        String path = System.getProperty("host.screenshot", "target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        java.io.File file = new java.io.File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    /** Lets the app's requests to the servers come back and their answers reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
