/*
 * request checks every permission itself and goes to the system dialog only when one is missing.
 * The answer then arrives at the activity, not here, so the callback has to be stored first. The
 * public arrays are ready-made permission sets for callers.
 */
package com.elbevio.core.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elbevio.core.base.BaseActivity;

/**
 * Runtime permission requests. The answer comes back through BaseActivity, which hands it to the
 * callback registered here under the first permission's name.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 12345;
    public static final String[] deviceInfo = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    public interface PermissionCallback {
        void onGranted(int requestCode, String[] permissions);

        void onDenied(int requestCode, String[] permissions);
    }

    /**
     * Calls onGranted at once when every permission is already held; otherwise asks the user.
     */
    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        // &= keeps the result false once any permission is missing; an empty array stays true and
        // is granted at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // The callback runs synchronously on the calling thread, before request returns.
            callback.onGranted(REQUEST_CODE, permissions);
            return;
        }
        // permissions[0] exists here, since an empty array was already answered as granted. An
        // activity that is not a BaseActivity still gets the dialog, but no callback is stored for
        // its answer.
        if (activity instanceof BaseActivity) {
            ((BaseActivity<?>) activity).registerPermissionCallback(permissions[0], callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
