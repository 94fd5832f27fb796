/*
 * Collects a new password twice, checks the two entries, and asks LoginPresenter to submit it
 * along with the phone, data and type carried by the launching CommonBean. initView wires the two
 * PasswordLinearLayout inputs so that typing restyles the confirm button, and attaches a
 * KeyboardAdjuster that onDestroy releases. initData reads the extra and sets the button label
 * from its type. The AccountView callbacks here are empty.
 */
package com.garrora.tiku.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.utils.KeyboardAdjuster;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.PasswordLinearLayout;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.presenter.LoginPresenter;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.utils.keyboard.KeyboardUtils;
import com.elbevio.core.utils.toast.ToastUtils;

public class SetPaswordActivity extends BaseActivity<LoginPresenter> implements AccountView {
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Latest text of each field from its change callback; both stay null until that field first
     * changes, so the button style updates only after both have been typed in.
     */
    private String password;
    private String confirmPassword;
    private KeyboardAdjuster inputHelper;
    private CommonBean commonBean;
    LinearLayout ll_container;
    Button set_pwd_bt;
    PasswordLinearLayout passwordLinearLayout;
    PasswordLinearLayout passwordLinearLayoutsure;

    /**
     * Starts the screen with request code 10000, passing the CommonBean as "ACTIVITY_DATA".
     */
    public static void start(Activity activity, CommonBean bean) {
        Intent intent = new Intent(activity, SetPaswordActivity.class);
        intent.putExtra("ACTIVITY_DATA", bean);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    public void showUserInfo(UserBean userBean) {
    }

    @Override
    public void onSmsCodeSent() {
    }

    @Override
    protected boolean handleClick(View v) {
        int id = v.getId();
        if (id == R.id.login_bt) {
            boolean isValid = validateInputs();
            KeyboardUtils.hideSoftInput(SetPaswordActivity.this, 0);
            if (isValid) {
                if (commonBean != null){
                    // Phone and common data are sent only when both are non-null; otherwise both
                    // go as "".
                    if (commonBean.getPhone() != null && commonBean.getCommonData() != null){
                        presenter.submitPasswordChange(this, passwordInput.getText().toString(), commonBean.getCommonData(), commonBean.getPhone(), commonBean.getType());
                    }else {
                        presenter.submitPasswordChange(this, passwordInput.getText().toString(), "", "", commonBean.getType());
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Rules are checked in order (password empty, confirmation empty, length, equality), and only
     * the first failing rule is toasted.
     */
    private boolean validateInputs() {
        String passwordToast = null;
        boolean isValid = false;
        String passwordInputStr = passwordInput.getText().toString();
        String confirmInputStr = confirmInput.getText().toString();
        if (TextUtils.isEmpty(passwordInputStr)) {
            passwordToast = "请输入密码";
        } else if (TextUtils.isEmpty(confirmInputStr)) {
            passwordToast = "请输入确认密码";
        } else if (confirmInput.getText().toString().length() < 6 && passwordInput.getText().length() < 6) {
            passwordToast = "密码长度不小于6位";
        } else if (passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
            isValid = true;
        } else {
            passwordToast = "两次密码输入不一致";
        }
        if (!TextUtils.isEmpty(passwordToast)) {
            ToastUtils.show(passwordToast);
        }
        return isValid;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestFailed(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before initView attached the helper; clearing it
        // afterwards prevents a second release.
        if (inputHelper != null) {
            inputHelper.release();
            inputHelper = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Nullable
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {
        passwordInput = passwordLinearLayout.getEditText();
        confirmInput = passwordLinearLayoutsure.getEditText();
        passwordLinearLayout.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String text) {
                password = text;
                if (confirmPassword != null) {
                    // The enabled style needs at least 8 characters in both fields: 8 and 8
                    // enables it, 8 and 7 disables it. This affects only the look, since clicks
                    // still go through validateInputs.
                    if (text.length() > 7 && confirmPassword.length() > 7) {
                        setButtonEnabledStyle();
                    } else {
                        setButtonDisabledStyle();
                    }
                }
            }
        });
        passwordLinearLayoutsure.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String text) {
                confirmPassword = text;
                if (password != null) {
                    if (text.length() > 7 && password.length() > 7) {
                        setButtonEnabledStyle();
                    } else {
                        setButtonDisabledStyle();
                    }
                }
            }
        });

        passwordInput.setHint(R.string.mine_password_tip);
        confirmInput.setHint(R.string.mine_password_tip);
        // Attaches the keyboard helper to the container, the button and both inputs; onDestroy
        // releases it.
        inputHelper = KeyboardAdjuster.attach(this);
        inputHelper.setTargets(
                ll_container,
                set_pwd_bt,
                passwordInput,
                confirmInput
        );
        inputHelper.useTranslationMode();
    }

    private void setButtonDisabledStyle() {
        set_pwd_bt.setBackground(ContextCompat.getDrawable(SetPaswordActivity.this, R.drawable.shape_btn_dis));
        set_pwd_bt.setTextColor(ContextCompat.getColor(SetPaswordActivity.this, R.color.themeTextColor));
    }

    private void setButtonEnabledStyle() {
        set_pwd_bt.setBackground(ContextCompat.getDrawable(SetPaswordActivity.this, R.drawable.shape_btn));
        set_pwd_bt.setTextColor(ContextCompat.getColor(SetPaswordActivity.this, R.color.white));
    }


    @Override
    protected void initData() {
        commonBean =  (CommonBean) getIntent().getSerializableExtra("ACTIVITY_DATA");
        // The type "FORGET_PASSWORD" gets one label and any other non-null type gets another; a
        // missing bean or type keeps the layout's text.
        if (commonBean != null && commonBean.getType() != null){
            if (commonBean.getType().equals("FORGET_PASSWORD")){
                set_pwd_bt.setText("立即登录");
            }else {
                set_pwd_bt.setText("确认");
            }
        }

    }
}
