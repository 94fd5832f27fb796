/*
 * Static entry point for permission requests, plus the checks used by the activity. request stores
 * the callback in a static map under a random UUID and puts only that key in the intent, because
 * the callback itself cannot travel in an intent. The activity later removes the callback with
 * takeCallback. hasAllPermissions and allGranted both treat empty input as not granted. TipInfo is
 * Serializable so it can be carried as an intent extra.
 */
package com.garrora.user.fusion.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class TalAccPermissionsUtil {
    /**
     * Holds callbacks between request and the activity's takeCallback. Entries are removed only
     * through takeCallback.
     */
    private static HashMap<String, PermissionCallback> pendingCallbacks = new HashMap<>();


    /**
     * 请求权限：保存 callback，打开 TalAccPermissionActivity，结果回调给 callback；tip 为 null 时用默认提示
     */
    public static void request(@NonNull Context context, @NonNull String[] permissions, @NonNull PermissionCallback callback, boolean showTip, @Nullable TipInfo tip) {
        // A random UUID per call gives each outstanding request its own key, so concurrent
        // requests do not replace each other's callbacks.
        String key = UUID.randomUUID().toString();
        pendingCallbacks.put(key, callback);
        Intent intent = new Intent(context, TalAccPermissionActivity.class)
                .putExtra("permission", permissions)
                .putExtra("key", key)
                .putExtra("showTip", showTip)
                .putExtra("tip", tip);
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 取出并移除对应key的callback
     */
    static PermissionCallback takeCallback(String key) {
        // Returns null for an unknown, null or already taken key, which is why the callers check
        // for null.
        return pendingCallbacks.remove(key);
    }


    /**
     * 打开应用详情设置界面
     */
    public static void openAppSettings(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * 是否已获得全部权限
     */
    public static boolean hasAllPermissions(@NonNull Context context, @NonNull String... permissions) {
        // An empty list returns false, so an activity started with an empty array never reports
        // success from these checks.
        if (permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            // PermissionChecker also considers app-op state, so any status other than
            // PERMISSION_GRANTED, including the app-op denial, fails the check.
            int status = PermissionChecker.checkSelfPermission(context, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 是否全部授予
     */
    public static boolean allGranted(@NonNull int... grantResults) {
        // Empty input returns false. For example, {0, 0} is true, while {0, -1} is false because
        // PERMISSION_DENIED is -1.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Fields are package-private and are read directly by the activity. Any of them may be null or
     * empty, and the activity then uses its default text.
     */
    public static class TipInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        // 标题
        String title;
        // 消息
        String message;
        String negativeText;
        String positiveText;

        public TipInfo(@Nullable String title, @Nullable String message, @Nullable String negativeText, @Nullable String positiveText) {
            this.title = title;
            this.message = message;
            this.negativeText = negativeText;
            this.positiveText = positiveText;
        }
    }
}
