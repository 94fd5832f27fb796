/*
 * Receives the result of one permission request. The activity calls at most one of these, passing
 * back the array it was given.
 */
package com.garrora.user.fusion.permission;

import androidx.annotation.NonNull;

public interface PermissionCallback {
    /**
     * 当授予权限时
     */
    void onGranted(@NonNull String[] permissions);

    /**
     * 当拒绝权限时
     */
    void onDenied(@NonNull String[] permissions);


}
