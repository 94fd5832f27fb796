/*
 * Shows the entry screen, offering registration, password login, two policy pages and a trial
 * mode, each reached through handleClick. initData requests the device-info permission and records
 * the app install whether it is granted or denied. Starting registration or password login
 * finishes this screen. The trial button opens the main screen when the stored user already has
 * grade and province ids that are neither empty nor "0". Otherwise it opens CompleteInfoActivity
 * and finishes. The screen also closes on child result 30000 or on any ChildEventSubscriber event
 * posted to the event bus.
 */
package com.garrora.tiku.ui.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.widget.fitter.LayoutFitter;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.presenter.LoginPresenter;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.permission.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginRegistActivity extends BaseActivity<LoginPresenter> implements AccountView {


    /**
     * These fields are assigned by LoginRegistActivity_ViewBinding, so they must stay
     * package-visible.
     */
    Button register_bt, login_bt;
    LinearLayout ll_container_appeal, ll_sure;
    TextView tv_secreate, tv_appral, tv_custom_mode;
    ImageView iv_back;


    @Override
    protected int getLayoutId() {
        return 2131361825;
    }

    @Override
    @Nullable
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {
        LayoutFitter.applyLayoutFit(iv_back, 200, 244, 0, 0, 0, 0);
    }

    @Override
    protected void initData() {
        // The app install is tracked whether the device-info permission is granted or denied.
        if (getContext() != null) {
            PermissionUtils.request(this, PermissionUtils.deviceInfo, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(int requestCode, @NonNull String[] permissions) {
                    EventTracker.trackAppInstall(getContext());
                }

                @Override
                public void onDenied(int requestCode, @NonNull String[] permissions) {
                    EventTracker.trackAppInstall(getContext());
                }
            });
        }
    }

    /**
     * Uses request code 10000, the same code ForgetPasswordActivity.start uses.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginRegistActivity.class), 10000);
    }

    /**
     * Info counts as complete only when both ids are non-empty and not "0"; grade "3" with
     * province "0" returns false. Only a true result starts MainActivity.
     */
    private boolean navigateIfInfoComplete() {
        UserBean user = AppManagers.getLoginMgr().getUser();
        if (user != null && !TextUtils.isEmpty(user.getGrade_id()) && !TextUtils.isEmpty(user.getProvince_id())
                && !user.getGrade_id().equals("0") && !user.getProvince_id().equals("0")) {
            MainActivity.start(this);
            return true;
        }
        return false;
    }

    @Override
    public void showUserInfo(UserBean user) {
        // A null user is ignored; otherwise the main screen opens and this one closes.
        if (user == null) {
            return;
        }
        MainActivity.start(getContext());
        finish();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSmsCodeSent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30000 is the result ForgetPasswordActivity passes upward; here it only closes this
        // screen.
        if (resultCode == 30000) {
            LogUtils.debug("=======LoginRegistActivity");
            finish();
        }
    }

    @Override
    protected boolean handleClick(View v) {
        switch (v.getId()) {
            // tv_secreate
            case 2131165779:
                // Both policy pages are built from ApiConfig.h5BaseUrl plus a fixed path.
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/privacy-protocol.html");
                return true;
            // tv_appral
            case 2131165711:
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/policy.html");
                return true;
            // tv_custom_mode
            case 2131165723:
                // Incomplete info leads to CompleteInfoActivity and this screen finishes. The
                // complete-info path starts MainActivity but leaves this screen open.
                if(!navigateIfInfoComplete()){
                    CompleteInfoActivity.start(this);
                    finish();
                }
                // The trial click is tracked after navigation in both paths.
                EventTracker.trackTryButtonClick();
                return true;
            // register_bt
            case 2131165327:
                EventTracker.trackRegisterButtonClick();
                CodeLoginActivity.launchForResult(this, "");
                // Finishing after starting the next screen removes this one from the back stack.
                this.finish();
                return true;
            // login_bt
            case 2131165516:
                PasswordLoginActivity.start(this);
                this.finish();
                return true;
        }
        // Ids without a case report the click as unhandled.
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first, then the analytics helper records it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean useEventBus() {
        // This opts the screen into the event bus so finishOnChildEvent can receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOnChildEvent(ChildEventSubscriber event) {
        this.finish();
    }


}
