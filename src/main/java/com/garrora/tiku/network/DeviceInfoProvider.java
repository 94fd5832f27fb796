package com.garrora.tiku.network;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.garrora.tiku.R;
import com.garrora.tiku.module.logic.mamnager.ProcessNameProvider;
import com.elbevio.core.utils.AppContext;
import com.elbevio.core.utils.info.AppInfoUtils;
import com.elbevio.core.utils.network.utils.NetworkUtils;

import java.util.List;

/**
 * Holds the package name read in init (run when AppManagers registers it), which also serves as the main process name.
 */
public class DeviceInfoProvider implements ProcessNameProvider {

    /**
     * Stays empty until init succeeds, so getMainProcessName returns "" before that call
     * or after a failed lookup.
     */
    private String packageName = "";
    @Override
    public String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo = manager.getRunningAppProcesses();
        // The running-process list can be null, and an unknown pid also yields "" rather than
        // null.
        if (processInfo == null){
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    @Override
    public void init() {
        // Only NameNotFoundException is caught; any other runtime exception propagates to the
        // caller.
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            // Set before the later steps, so it holds the name even if something after this line
            // throws.
            packageName = packageInfo.packageName;
            String operator = ((TelephonyManager)AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();

            NetworkUtils.getNetworkType(AppContext.getContext());


            String name = AppContext.getContext().getResources().getString(R.string.app_name);
            // The channel becomes the app name plus "_1000_1000".
            AppInfoUtils.setChannel(AppContext.getContext(), name + "_1000_1000");
            AppInfoUtils.setOperator(AppContext.getContext(), "1000");
            AppInfoUtils.setVersion(AppContext.getContext(), "1000");

            List<PackageInfo> packageInfos= packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
            for (PackageInfo info : packageInfos){
                // Compares against packageName, so this loop must run after packageName is
                // assigned above. A package listed without signatures (as on the Robolectric
                // host) has none to read.
                if (info.packageName.equals(getMainProcessName()) && info.signatures != null){
                    info.signatures[0].toCharsString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMainProcessName() {
        return packageName;
    }
}
