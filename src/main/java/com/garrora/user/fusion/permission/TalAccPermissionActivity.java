/*
 * Runs a permission request started by TalAccPermissionsUtil.request and reports the result to the
 * callback stored under the intent's key. onCreate reads the extras. onResume uses checkOnResume
 * to alternate: the first resume issues the request, the resume caused by the system dialog
 * closing is skipped, and the next resume (for example after returning from settings) checks
 * again. onRequestPermissionsResult either reports success, or shows the tip dialog or reports
 * denial. Every reporting path takes the callback out of the shared map and finishes, and
 * onDestroy removes it as well.
 */
package com.garrora.user.fusion.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

public class TalAccPermissionActivity extends Activity  {

    /**
     * The requested permissions from the intent, passed back unchanged to whichever callback
     * method fires.
     */
    private String[] permissions;
    /**
     * Key into TalAccPermissionsUtil's pending map. It stays null when onCreate finishes early,
     * and takeCallback then finds nothing.
     */
    private String callbackKey;
    // 为 true 时，下个 onResume 检查并请求权限
    private boolean checkOnResume;
    /**
     * When false, a failed request is reported as denied at once instead of opening the dialog.
     * The extra defaults to true.
     */
    private boolean showTip;
    /**
     * Dialog texts. The whole object falls back to defaults when the extra is missing, and
     * showTipDialog also replaces each empty field on its own.
     */
    private TalAccPermissionsUtil.TipInfo tipInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the "permission" extra there is nothing to request, so the activity closes right
        // away and no callback is told.
        if (null != getIntent() && getIntent().hasExtra("permission")) {
            // Passing false leaves the status bar text colour unchanged.
            applyTransparentStatusBar(this, false);
            checkOnResume = true;
            permissions = getIntent().getStringArrayExtra("permission");
            callbackKey = getIntent().getStringExtra("key");
            showTip = getIntent().getBooleanExtra("showTip", true);
            Serializable info = getIntent().getSerializableExtra("tip");
            tipInfo = null == info
                    ? new TalAccPermissionsUtil.TipInfo("帮助",
                    "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                    "取消", "设置")
                    : (TalAccPermissionsUtil.TipInfo) info;
        } else {
            finish();
        }
    }


    private void requestPermissions(String[] permissions) {
        // The same request code is checked in onRequestPermissionsResult; a result arriving with
        // any other code is handled as a failure.
        ActivityCompat.requestPermissions(this, permissions, 0x40);
    }


    /**
     * On API 21 and above, content is laid out behind the status bar, and the window draws that
     * bar in a transparent colour. Dark status bar icons are requested only when changeTextColor
     * is true and the API level is above M, so from API 24. On API 19–20 the translucent flag is
     * used instead, and below that nothing changes.
     */
    public static void applyTransparentStatusBar(Activity activity, boolean changeTextColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (changeTextColor && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // 修改状态栏字体  改为黑色
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            // 由窗口绘制状态栏背景
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void notifyDenied() {
        // takeCallback removes the entry, so a second report for the same key finds null and only
        // finishes.
        PermissionCallback callback = TalAccPermissionsUtil.takeCallback(callbackKey);
        if (null != callback) {
            callback.onDenied(permissions);
        }
        finish();
    }


    private void notifyGranted() {
        PermissionCallback callback = TalAccPermissionsUtil.takeCallback(callbackKey);
        if (null != callback) {
            callback.onGranted(permissions);
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        // Covers the case where the activity is destroyed without either notify method running,
        // for example when the user leaves with Back. After a notify the entry is already gone,
        // and this removal returns null.
        TalAccPermissionsUtil.takeCallback(callbackKey);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Success needs the matching request code, and every result must be granted; an empty
        // results array counts as failure. A fresh check through PermissionChecker must also pass.
        if (0x40 == requestCode && TalAccPermissionsUtil.allGranted(grantResults)
                && TalAccPermissionsUtil.hasAllPermissions(this, permissions)) {
            notifyGranted();
        } else {
            // 授予权限失败
            if (showTip) {
                // The dialog keeps the activity open. The negative button reports denial, and the
                // positive button opens settings, whose outcome is picked up by the next onResume.
                showTipDialog();
            } else {
                notifyDenied();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (checkOnResume) {
            // When everything is already granted (on first launch or after returning from
            // settings), success is reported without asking again.
            if (TalAccPermissionsUtil.hasAllPermissions(this, this.permissions)) {
                // 授予权限成功
                notifyGranted();
                return;
            } else {
                // 尚未获得全部权限，发起请求
                requestPermissions(this.permissions);
            }
            // Cleared so that the resume caused by the system permission dialog closing does not
            // start a second request.
            checkOnResume = false;
        } else {
            // 跳过请求权限引起的这次 onResume，下次再检查
            checkOnResume = true;
        }

    }


    /**
     * The dialog cannot be cancelled, so the user must press a button. The positive button leaves
     * the activity and dialog in place while settings is open, and the result then comes through
     * onResume.
     */
    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(tipInfo.title) ? "帮助" : tipInfo.title);
        builder.setMessage(TextUtils.isEmpty(tipInfo.message) ? "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。" : tipInfo.message);
        builder.setNegativeButton(TextUtils.isEmpty(tipInfo.negativeText) ? "取消" : tipInfo.negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDenied();
                        // The click is recorded for tracking after the denial has been reported.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setPositiveButton(TextUtils.isEmpty(tipInfo.positiveText) ? "设置" : tipInfo.positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        TalAccPermissionsUtil.openAppSettings(TalAccPermissionActivity.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

}
