/*
 * Bound service that exposes IShareLogInfo over Binder. getShareInfo builds the same quick-login
 * data as TalAccProvider, but returns the plain JSON string instead of encrypted text. It returns
 * null when the ClientInfo status is not 1 or when building fails. Every bind gets the same stub
 * instance.
 */
package com.garrora.user.fusion.sso;

import share.login.ipc.IShareLogInfo;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.account.ClientInfo;
import com.garrora.user.fusion.account.SdkCore;
import com.garrora.user.fusion.account.ServiceLocator;
import com.garrora.user.fusion.entity.TalAccQuickLoginInfo;
import com.garrora.user.fusion.util.DeviceUtils;
import com.garrora.user.fusion.util.Logger;

import java.io.ByteArrayOutputStream;

public class TalAccShareLogInfoService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        Logger.with("TalFusion").log("service onBind");
        // All clients share this single stub, created together with the service.
        return infoBinder.asBinder();
    }

    /**
     * For callers in other processes, getShareInfo runs on a Binder thread rather than the main
     * thread, and it reads SdkCore and ServiceLocator state on every call.
     */
    private IShareLogInfo infoBinder = new IShareLogInfo.Stub() {
        @Override
        public String getShareInfo() {
            ClientInfo clientInfo = ServiceLocator.getClientInfo();
            if (clientInfo.getStatus() == 1) {
                try {
                    Application application = SdkCore.getInstance().getApplication();
                    Bitmap bitmap = DeviceUtils.getAppIcon(application);

                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    TalAccQuickLoginInfo talAccQuickLoginInfo = new TalAccQuickLoginInfo(
                            Base64.encodeToString(output.toByteArray(), Base64.DEFAULT),
                            clientInfo.getSessionToken(),
                            SdkCore.getInstance().getAppId(),
                            SdkCore.getInstance().getInitTime(),
                            DeviceUtils.getAppName(application));
                    // Unlike the provider, this JSON is returned without encryption.
                    return JSON.toJSONString(talAccQuickLoginInfo);
                } catch (Exception e) {
                    Logger.with("TalFusion").log("getshareInfo:" + e);
                }
            }

            // Null tells the caller there is no share info, either because the status is not 1 or
            // because an exception was logged.
            return null;
        }
    };
}
