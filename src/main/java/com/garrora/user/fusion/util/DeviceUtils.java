/*
 * Static helpers that read from the Application: the current process name, the runtime's
 * http.agent text, whether the active network is connected, and the app's icon and label.
 */
package com.garrora.user.fusion.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

public class DeviceUtils {

    /** Name of the current process; the main process carries the package name. */
    public static String getProcessName(Application app) {
        // API 28 and later give the name directly. Earlier versions search the running-process
        // list for this pid and return "" when the manager, the list or a match is missing.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // Returns "" rather than null when the property is not set.
        return agent == null ? "" : agent;
    }

    public static boolean isNetworkConnected(Application app) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    public static Bitmap getAppIcon(Application app) {
        Drawable icon = app.getApplicationInfo().loadIcon(app.getPackageManager());
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without a size, and
        // createBitmap rejects sizes below 1, so each side is raised to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The icon is scaled to fill the whole bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    public static String getAppName(Application app) {
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
