/*
 * Runs the password login screen: it takes an 11-digit phone number and a password, restyles the
 * login button as the two fields change, and on submit passes both with a CommonBean to
 * LoginPresenter.loginByPassword while a loading dialog shows. initData takes the CommonBean from
 * the launching intent, or makes a new one, and hands it on to the login, code-login and
 * forgot-password paths. The dialog is dismissed through BaseActivity's hideLoading on user info,
 * on error, or by a 12-second timeout posted on handler. This class's own hideLoading override
 * closes the screen instead, as does an EventBus ChildEventSubscriber event.
 */
package com.garrora.tiku.ui.account.activity;

import android.app.Activity;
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
import com.garrora.tiku.event.ChildEventSubscriber;
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.utils.KeyboardAdjuster;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.PasswordLinearLayout;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.presenter.LoginPresenter;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.utils.keyboard.KeyboardUtils;
import com.elbevio.core.utils.log.LogUtils;
import com.elbevio.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordLoginActivity extends BaseActivity<LoginPresenter> implements AccountView {

    /**
     * Package-visible so PasswordLoginActivity_ViewBinding can assign them; it sets each of these
     * from the layout before initView reads them.
     */
    BaseInputLinearLayout bll_et_phone;
    PasswordLinearLayout register_pw_cus_ll;
    LinearLayout loginLL;
    LinearLayout ll_pwd;
    Button login_bt;
    LinearLayout ll_container;
    LinearLayout ll_cancel;
    TextView tv_login;
    TextView tv_forget_pwd;
    TextView tv_secreate;
    TextView tv_appral;

    /**
     * Inner fields taken from the two custom input layouts in initView; the binding does not set
     * them.
     */
    EditText phoneEditText;
    EditText passwordEditText;
    /**
     * Latest text from each field's edit listener; each stays null until its field first changes.
     */
    private String phoneNumber;
    private String password;
    /**
     * Always non-null after initData, so handleClick calls setType on it directly.
     */
    private CommonBean commonBean;

    private KeyboardAdjuster softKeyboardHelper;

    /**
     * Both launchers use request code 10000; this one sends no extra, so initData creates an empty
     * CommonBean.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PasswordLoginActivity.class), 10000);
    }

    /**
     * Stored under ACTIVITY_DATA, the key initData reads back.
     */
    public static void startWithBean(Activity activity, CommonBean commonBean) {
        Intent intent = new Intent(activity, PasswordLoginActivity.class);
        intent.putExtra("ACTIVITY_DATA", commonBean);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The super call runs first, then the click is reported to the analytics helper; the
        // binding's debounced listeners call this method for each bound clickable view.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout Runnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // The null check covers a destroy before initView ran. Nulling the field stops a second
        // release.
        if (softKeyboardHelper != null) {
            softKeyboardHelper.release();
            softKeyboardHelper = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131361829;
    }

    @Nullable
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {
        phoneEditText = bll_et_phone.getEditText();
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Mirrors focus onto the surrounding layout's selected state and the custom layout's focus
        // state; the password field gets the same pairing below.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginLL.setSelected(hasFocus);
                bll_et_phone.setFocusState(hasFocus);
            }
        });

        passwordEditText = register_pw_cus_ll.getEditText();
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ll_pwd.setSelected(hasFocus);
                register_pw_cus_ll.setFocusState(hasFocus);
            }
        });

        // The button looks active only when the phone has exactly 11 characters and the password
        // at least 8; for example, 11 digits with a 7-character password stays inactive. Nothing
        // is restyled until the password field has reported text once, because password starts
        // null.
        bll_et_phone.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String s) {
                phoneNumber = s;
                if (password != null) {
                    if (s.length() == 11 && password.length() > 7) {
                        setLoginActive();
                    } else {
                        setLoginInactive();
                    }
                }
            }
        });
        // Mirror of the phone listener: no restyle until the phone field has reported text once.
        register_pw_cus_ll.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String s) {
                password = s;
                if (phoneNumber != null) {
                    if (s.length() > 7 && phoneNumber.length() == 11) {
                        setLoginActive();
                    } else {
                        setLoginInactive();
                    }
                }
            }
        });
        softKeyboardHelper = KeyboardAdjuster.attach(this);
        // The helper gets the container, the cancel area and both fields as its targets.
        softKeyboardHelper.setTargets(ll_container, ll_cancel, phoneEditText, passwordEditText);
        softKeyboardHelper.useTranslationMode();
    }

    /**
     * Changes only the background and text colour; the button stays clickable, and handleClick
     * runs its own checks.
     */
    private void setLoginInactive() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099894));
        login_bt.setTextColor(ContextCompat.getColor(PasswordLoginActivity.this, 2130968629));
    }

    private void setLoginActive() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099887));
        login_bt.setTextColor(ContextCompat.getColor(PasswordLoginActivity.this, 2130968672));
    }

    @Override
    protected void initData() {
        // Reads the extra that startWithBean puts under ACTIVITY_DATA.
        commonBean = (CommonBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
        if (commonBean == null) {
            commonBean = new CommonBean();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOnChildEvent(ChildEventSubscriber event) {
        finish();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    // Dismisses the loading dialog after 12 seconds in case no response arrives.
    private void scheduleTimeout() {
        // Calls BaseActivity's hideLoading directly, because this class's override would close the
        // screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PasswordLoginActivity.super.hideLoading();
            }
        }, 12000);
    }

    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, so
     * the timeout runs there.
     */
    Handler handler = new Handler();


    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // Dismisses only the dialog; the screen stays open and a posted timeout still fires later
        // unless onDestroy removes it.
        super.hideLoading();
    }

    @Override
    protected boolean handleClick(View v) {
        // Returning false hands the click back to the caller.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return true;
            case R.id.login_bt:
                KeyboardUtils.hideSoftInput(this, 0);
                // An empty result means the phone number was rejected; the toast asks for a valid
                // one.
                String phoneNum = bll_et_phone.getPhoneValidStr();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show("请输入合理手机号");
                    return true;
                }
                // An empty result means the password failed the rule; the else branch shows the
                // rule text (8–16 characters, at least two kinds of digits, letters and symbols).
                String password = register_pw_cus_ll.getPasswordWithRule();

                if (!TextUtils.isEmpty(password)) {
                    // A non-empty password shorter than 7 characters only logs and returns, with
                    // no toast and no request.
                    if (password.length() < 7) {
                        LogUtils.log("====main===");
                        return true;
                    } else {
                        EventTracker.trackLoginButtonClick(false);

                        if (commonBean != null) {
                            presenter.loginByPassword(this, phoneNum, password, commonBean);
                        } else {
                            presenter.loginByPassword(this, phoneNum, password, null);
                        }
                        // The dialog shows after the request starts, and the 12000 ms timeout
                        // dismisses it if neither showUserInfo nor showError arrives.
                        showLoading();
                        scheduleTimeout();
                    }
                } else {
                    ToastUtils.show("密码规则：8-16位数字字母符号组合，至少两种");
                }
                return true;
            case R.id.tv_login:
                // Closes this screen so that only the code-login screen stays open.
                CodeLoginActivity.launchWithBean(PasswordLoginActivity.this, commonBean);
                finish();
                return true;
            case R.id.tv_forget_pwd:
                // Changes the shared bean itself, so a later loginByPassword from this screen
                // still sends the type FORGET_PASSWORD.
                commonBean.setType("FORGET_PASSWORD");
                ForgetPasswordActivity.start(PasswordLoginActivity.this, commonBean);
                return true;
            case R.id.tv_secreate:
                // Both policy pages are ApiConfig.h5BaseUrl plus a fixed path.
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/privacy-protocol.html");
                return true;
            case R.id.tv_appral:
                WebActivity.startByUrl(this, ApiConfig.h5BaseUrl + "/v1.0.0/policy/policy.html");
                return true;
        }
        return false;
    }

    @Override
    public void hideLoading() {
        // Closes the screen instead of only dismissing the dialog; the dismiss paths here call
        // super.hideLoading to keep it open.
        finish();
    }

    @Override
    public void showError(String message) {
        // Logs a failed result with the server message and dismisses the dialog, leaving the
        // screen open for another try.
        EventTracker.trackLoginResult(false, false, message);
        super.hideLoading();
    }
}
