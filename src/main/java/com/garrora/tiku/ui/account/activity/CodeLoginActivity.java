/*
 * Signs a user in with a phone number and an SMS code, passing the work to LoginPresenter and
 * receiving results through the AccountView callbacks. initView wires focus highlighting, the
 * get-code click and two text watchers that restyle the login and get-code buttons once the phone
 * has 11 characters and the code has 6. A login click validates the inputs, calls loginBySmsCode
 * with the optional CommonBean from the intent, shows loading and posts a 12-second fallback that
 * dismisses it. The hideLoading override closes the screen, so the class itself dismisses loading
 * through super.hideLoading.
 */
package com.garrora.tiku.ui.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.utils.KeyboardAdjuster;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.presenter.LoginPresenter;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.keyboard.KeyboardUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @function 验证码登录
 */

public class CodeLoginActivity extends BaseActivity<LoginPresenter> implements AccountView {

    /**
     * The package-visible view fields are set by CodeLoginActivity_ViewBinding and must be set
     * before initView reads them. unbind sets them back to null.
     */
    TextView tv_go_login;
    BaseInputLinearLayout mNameLL;
    LinearLayout loginLL;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    LinearLayout mVerifyCodeLL;
    Button login_bt;
    TextView tv_secreate;
    TextView tv_appral;
    LinearLayout ll_container;
    private EditText mPhoneET;
    private EditText mCodeET;
    private Button getCodeButton;
    /**
     * Holds the latest text from the phone watcher. It stays null until the first change, which
     * holds back the code watcher's login styling.
     */
    private String phoneNumber;
    /**
     * Holds the latest text from the code watcher. The phone watcher restyles the login button
     * only once this is non-null.
     */
    private String verifyCode;
    private KeyboardAdjuster keyboardAdjuster;
    private CommonBean commonBean;
    /**
     * Bound to the looper of the constructing thread; every timeout runnable posted here is
     * removed in onDestroy.
     */
    Handler mHandler = new Handler();

    public static void launchForResult(Activity activity, String fromPage) {
        // The caller gets its result under request code 10000, and onActivityResult may set result
        // 30000 for it.
        activity.startActivityForResult(new Intent(activity, CodeLoginActivity.class), 10000);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CodeLoginActivity.class));
    }

    public static void launchWithBean(Context context, CommonBean commonBean) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        // Stored under ACTIVITY_DATA and read back in initData; the other launchers leave
        // commonBean null.
        intent.putExtra("ACTIVITY_DATA", commonBean);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return 2131361824;
    }

    @Nullable
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {
        mPhoneET = mNameLL.getEditText();
        // Restricts the phone field to the numeric input class.
        mPhoneET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    loginLL.setSelected(true);
                    mNameLL.setFocusState(true);
                } else {
                    loginLL.setSelected(false);
                    mNameLL.setFocusState(false);
                }
            }
        });
        mCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        getCodeButton = mVerifyCodeCusLL.getGetVerifyCodeBT();

        // The enable and disable helpers only change colours and never call setEnabled, so the
        // button stays clickable and the click handler does the validation.
        getCodeButton.setEnabled(true);
        mCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mVerifyCodeLL != null) mVerifyCodeLL.setSelected(true);
                    if (mVerifyCodeCusLL != null) mVerifyCodeCusLL.setFocusState(true);
                } else {
                    if (mVerifyCodeLL != null) mVerifyCodeLL.setSelected(false);
                    if (mVerifyCodeCusLL != null) mVerifyCodeCusLL.setFocusState(false);
                }
            }
        });
        getCodeButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // A code is requested only for exactly 11 characters; the countdown starts in
                // onSmsCodeSent once the code was sent. Any other value shows the toast.
                String phoneNumber = mNameLL.getPhoneValidStr();

                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    presenter.sendLoginSmsCode(phoneNumber);
                    // Records the request together with whether the code layout currently reports
                    // that it can get a code.
                    EventTracker.trackGetCode(true, mVerifyCodeCusLL.canGetVerifyCode());
                } else {
                    ToastUtils.showToast("请输入合理手机号");
                }
            }
        });

        mNameLL.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String phoneNumber) {
                CodeLoginActivity.this.phoneNumber = phoneNumber;
                // Login styling is re-evaluated only after a code has been typed. For example, a
                // phone of 11 characters with a code of 5 gives the disabled style.
                if (verifyCode != null) {
                    if (phoneNumber.length() == 11 && verifyCode.length() == 6) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }
                }
                // The get-code style depends on the phone length alone.
                if (phoneNumber.length() == 11) {
                    enableGetCodeButton();
                } else {
                    disableGetCodeButton();
                }
            }
        });

        mVerifyCodeCusLL.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String verifyCode) {
                CodeLoginActivity.this.verifyCode = verifyCode;
                // This mirrors the phone watcher: login styling changes only after the phone has
                // changed at least once.
                if (phoneNumber != null) {
                    if (verifyCode.length() == 6 && phoneNumber.length() == 11) {
                        enableLoginButton();
                    } else {
                        disableLoginButton();
                    }
                }
            }
        });
        // The adjuster gets the container, the password-login link and both inputs, and it is
        // released and cleared in onDestroy.
        keyboardAdjuster = KeyboardAdjuster.attach(this);
        keyboardAdjuster.setTargets(ll_container, tv_go_login, mPhoneET, mCodeET);
        keyboardAdjuster.useTranslationMode();
    }

    private void enableLoginButton() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099887));
        login_bt.setTextColor(ContextCompat.getColor(this, 2130968672));
    }

    private void disableLoginButton() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099894));
        login_bt.setTextColor(ContextCompat.getColor(this, 2130968629));
    }

    private void enableGetCodeButton() {
        getCodeButton.setBackground(ContextCompat.getDrawable(this, 2131099899));
        getCodeButton.setTextColor(ContextCompat.getColor(this, 2130968626));
    }

    private void disableGetCodeButton() {
        getCodeButton.setBackground(ContextCompat.getDrawable(this, 2131099896));
        getCodeButton.setTextColor(ContextCompat.getColor(this, 2130968629));
    }

    @Override
    protected void initData() {
        // Calls BaseActivity.hideLoading directly 12000 ms after initData, bypassing this class's
        // override that would finish the screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CodeLoginActivity.super.hideLoading();
            }
        }, 12000);
        commonBean = (CommonBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
    }

    /**
     * Any ChildEventSubscriber event closes this screen on the main thread. Delivery relies on
     * useEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOnChildEvent(ChildEventSubscriber childEventSubscriber) {
        finish();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean handleClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_appral:
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/policy.html");
                return true;
            case R.id.tv_secreate:
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/privacy-protocol.html");
                return true;
            case R.id.login_bt:
                String phoneNumber = mNameLL.getPhoneValidStr();
                String verifyCode;
                String tip;
                // The checks run in order: empty phone, empty code, then a code shorter than 6,
                // and the first hit picks the toast. Here the phone is only checked for being
                // non-empty, not for its length.
                if (TextUtils.isEmpty(phoneNumber)) {
                    tip = "请输入合理手机号";
                } else {
                    verifyCode = mCodeET.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        tip = "请输入验证码";
                    } else if (verifyCode.length() < 6) {
                        tip = "请输入合理验证码";
                    } else {
                        EventTracker.trackLoginButtonClick(true);
                        KeyboardUtils.hideKeyboard(this, 0);
                        if (commonBean == null)
                            presenter.loginBySmsCode(phoneNumber, verifyCode, this, null);
                        else
                            presenter.loginBySmsCode(phoneNumber, verifyCode, this, commonBean);
                        // showLoading is followed by a fallback that dismisses loading after 12
                        // seconds, whatever the presenter reports.
                        showLoading();
                        startTimeoutTimer();
                        return true;
                    }
                }
                // Reached by each of the three failed checks. Every handled id returns true, and
                // any other id returns false.
                ToastUtils.showToast(tip);
                return true;
            case R.id.tv_go_login:
                // The bean is forwarded to the password screen, and this screen finishes after
                // starting it.
                if (commonBean != null)
                    PasswordLoginActivity.startWithBean(this,commonBean);
                else PasswordLoginActivity.start(this);
                finish();
                return true;
        }
        return false;
    }

    private void startTimeoutTimer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CodeLoginActivity.super.hideLoading();
            }
        }, 12000);
    }

    /**
     * Any call to hideLoading on this activity closes it. Code here that only wants to dismiss
     * loading calls super.hideLoading instead.
     */
    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // Dismisses loading only; the screen stays open.
        super.hideLoading();
    }

    @Override
    public void onSmsCodeSent() {
        // Starts the resend countdown only after the presenter reports that the code was sent.
        mVerifyCodeCusLL.startCodeCountdown("");
    }

    @Override
    public void showError(String msg) {
        // Dismisses loading, keeps the screen open and records a failed login with the message.
        super.hideLoading();
        EventTracker.trackLoginResult(false, true, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 30000 from a screen started for result is passed on to this screen's caller, and
        // then this screen closes.
        if (resultCode == 30000) {
            setResult(30000);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        // After the base handling, the click is also reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 12-second runnables so that super.hideLoading does not run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (this.keyboardAdjuster != null) {
            this.keyboardAdjuster.release();
            // Nulling the field makes the release happen only once.
            this.keyboardAdjuster = null;
        }
    }
}
