/*
 * Keeps a login-status heartbeat running on the main looper. start() queues heartbeatTask at once.
 * Each run calls the status endpoint when the network is up and the app is in the foreground;
 * otherwise it tries again after currentInterval. HeartbeatCallback picks the next run: a success
 * or a business error waits the configured interval, and a non-business error waits
 * currentInterval and then grows it. A business error from 11100 to 11199, or a status change
 * during the request, posts nothing, so the heartbeat stays off until start() runs again. Delays
 * come from the SDK init entity in seconds, with millisecond fallbacks.
 */
package com.garrora.user.fusion.account;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.user.fusion.config.ApiUrls;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.http.JsonCallback;
import com.garrora.user.fusion.http.RequestManager;
import com.garrora.user.fusion.http.RequestParams;
import com.garrora.user.fusion.util.Logger;

import java.util.List;

class HeartbeatManager {
    private Handler handler;
    /**
     * Fallbacks in milliseconds, used when the init data is absent or gives zero.
     */
    private int defaultRetryStart = 300000;
    private int defaultRetryStep = 5000;
    /**
     * Delay for the next retry after a non-business failure; it grows by the retry step and goes
     * back to the retry start in start() and after each reset.
     */
    private int currentInterval = defaultRetryStart;

    HeartbeatManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    private int configuredInterval() {
        // hb_interval is in seconds, so 60 gives 60000 ms; no init entity, or a value of 0, gives
        // 300000 ms.
        if (SdkCore.getInstance().getInitEntity() == null || SdkCore.getInstance().getInitEntity().getHb_interval() == 0) {
            return 300000;
        }
        return SdkCore.getInstance().getInitEntity().getHb_interval() * 1000;
    }

    private int configuredRetryStart() {
        if (SdkCore.getInstance().getInitEntity() == null || SdkCore.getInstance().getInitEntity().getHb_retry() == null || SdkCore.getInstance().getInitEntity().getHb_retry().getStart() == 0) {
            return defaultRetryStart;
        }
        return SdkCore.getInstance().getInitEntity().getHb_retry().getStart() * 1000;
    }

    private int configuredRetryStep() {
        if (SdkCore.getInstance().getInitEntity() == null || SdkCore.getInstance().getInitEntity().getHb_retry() == null || SdkCore.getInstance().getInitEntity().getHb_retry().getStep() == 0) {
            return defaultRetryStep;
        }
        return SdkCore.getInstance().getInitEntity().getHb_retry().getStep() * 1000;
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // When offline or in the background no request is sent; the task re-queues itself
            // after currentInterval, so checks resume once both conditions hold.
            if (SdkCore.getInstance().isNetworkAvailable() && isAppInForeground()) {
                HeartbeatCallback callback = new HeartbeatCallback();
                // Records the login status at dispatch, so onSuccess can ignore a reply that
                // arrives after a login or logout.
                callback.setExpectedStatus(ServiceLocator.getClientInfo().getStatus());
                requestHeartbeat(callback);
            } else {
                handler.postDelayed(this, currentInterval);
            }
        }
    };

    private boolean isAppInForeground() {
        Application application = SdkCore.getInstance().getApplication();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

        // When the process list is available, any foreground or visible process counts; without
        // the service or the list, the SDK's own record of a started activity decides.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true;
                    }
                }
                return false;
            }
        }
        return SdkCore.getInstance().hasStartedActivity();
    }

    void start() {
        Logger.with("TalFusion").log("startHeart");

        // Removing first keeps a repeated start() from running two chains of the task.
        handler.removeCallbacks(heartbeatTask);
        currentInterval = configuredRetryStart();
        handler.post(heartbeatTask);
    }

    void requestHeartbeat(ApiCallback<TalAccResp.TokenResp> cb) {
        JsonCallback<TalAccResp.TokenResp> callback = new JsonCallback<>(cb);
        callback.setType(TalAccResp.TokenResp.class);
        RequestParams requestParams = new RequestParams();
        // The 3-second connect and read timeouts keep each check short.
        requestParams.setConnectTimeout(3000);
        requestParams.setReadTimeout(3000);
        RequestManager.getInstance().requestWithHeaders(ApiUrls.loginStatusUrl(), requestParams, callback);
    }

    void stop() {
        handler.removeCallbacks(heartbeatTask);
    }

    private class HeartbeatCallback extends ApiCallback<TalAccResp.TokenResp> {

        private int expectedStatus;

        public void setExpectedStatus(int expectedStatus) {
            this.expectedStatus = expectedStatus;
        }

        @Override
        public void onError(TalAccErrorMsg error) {
            if (!error.isBusinessError()) {
                // With retry start 10 s, step 5 s and interval 30 s, the waits are 10, 15, 20, 25
                // and 30 s. After the 30 s post, currentInterval becomes 35000, exceeds the
                // interval and falls through to the reset. With the defaults the first error
                // already resets, so every wait is 300000 ms.
                handler.postDelayed(heartbeatTask, currentInterval);
                Logger.with("").log("心跳重试时间：" + currentInterval);
                currentInterval = currentInterval + configuredRetryStep();
                if (currentInterval <= configuredInterval()) {
                    return;
                }
            } else {
                // 此范围内的业务错误不再继续检测
                if (error.getCode() < 11200 && error.getCode() >= 11100) {
                    return;
                }
                handler.postDelayed(heartbeatTask, configuredInterval());    // 恢复正常检测频率
            }
            currentInterval = configuredRetryStart(); // 重置重试频率
        }

        @Override
        public void onSuccess(TalAccResp.TokenResp tokenResp) {
            // A changed status means a login or logout happened mid-request; the reply is dropped
            // and nothing is re-queued.
            if (ServiceLocator.getClientInfo().getStatus() != expectedStatus) {
                return;
            }
            // Empty fields leave the stored token and id unchanged.
            if (!TextUtils.isEmpty(tokenResp.tal_token)) {
                SessionManager.getInstance().saveToken(tokenResp.tal_token, true);
            }
            if (!TextUtils.isEmpty(tokenResp.tal_id)) {
                SessionManager.getInstance().setTalId(tokenResp.tal_id);
            }
            handler.postDelayed(heartbeatTask, configuredInterval());
            currentInterval = configuredRetryStart(); // 重置重试频率
        }
    }
}
