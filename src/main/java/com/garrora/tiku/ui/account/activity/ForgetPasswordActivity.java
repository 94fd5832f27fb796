/*
 * Runs a phone-and-SMS-code screen in one of three modes: forgetting, updating or setting a
 * password. The mode comes from the launching intent. initData reads the logged-in user and the
 * mode, then sets the header. initView wires the phone and code fields so that their text-change
 * callbacks keep mPhone and mVerifyCode current and restyle the two buttons. The get-code button
 * asks LoginPresenter to send a code, and onSmsCodeSent starts the widget's countdown. The submit
 * button validates both fields and passes them, the mode and a CommonBean to
 * checkPhoneForPassword. A child result of 30000 is passed upward and closes this screen.
 */
package com.garrora.tiku.ui.account.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.garrora.tiku.account.view.AccountView;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.utils.KeyboardAdjuster;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;
import com.garrora.tiku.stats.EventTracker;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.presenter.LoginPresenter;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.ui.actionbar.ActionBarCommon;
import com.elbevio.core.utils.keyboard.KeyboardUtils;
import com.elbevio.core.utils.click.OnSingleClickListener;
import com.elbevio.core.utils.toast.ToastUtils;

import java.io.Serializable;

public class ForgetPasswordActivity extends BaseActivity<LoginPresenter> implements AccountView {
    /**
     * Fields without private are assigned and cleared by ForgetPasswordActivity_ViewBinding from
     * the same package, so they must stay package-visible.
     */
    LinearLayout loginLL, ll_container,ll_cancel;
    Button login_bt;
    BaseInputLinearLayout mNameLL;
    LinearLayout mVerifyCodeLL;
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    private EditText mPhoneET;
    private Button mGetVerifyCodeBT;
    private EditText mVerifyCodeET;

    /**
     * Each holds the latest text from its field's change callback and stays null until that field
     * first changes; the submit button is restyled only once both are non-null.
     */
    private String mPhone;
    private String mVerifyCode;
    private KeyboardAdjuster mKeyboardHelper;
    /**
     * The logged-in user, or null when nobody is logged in; a null user or a missing phone skips
     * the phone-match checks in both click paths.
     */
    private UserBean mUser;
    TextView tv_code;
    /**
     * Compared against "FORGET_PASSWORD", "UPDATE_PASSWORD" and "SET_PASSWORD"; it stays null when
     * the bean carries an empty type, and then no mode branch runs.
     */
    private String mType;
    ActionBarCommon abc;
    /**
     * The bean from the launcher, or one created on submit when absent, so checkPhoneForPassword
     * always receives a non-null bean.
     */
    private CommonBean mCommonBean;

    @Override
    protected int getLayoutId() {
        return 2131361823;
    }

    @Override
    @Nullable
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {

        mPhoneET = mNameLL.getEditText();
        mPhoneET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus highlights both the outer row and the custom input so they change
                // together.
                loginLL.setSelected(hasFocus);
                mNameLL.setFocusState(hasFocus);
            }
        });

        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // The button is left enabled and only its colours follow the phone length, so taps with a
        // short number still reach the length check below.
        mGetVerifyCodeBT.setEnabled(true);
        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mVerifyCodeLL != null) {
                    mVerifyCodeLL.setSelected(hasFocus);
                }
                if (mVerifyCodeCusLL != null) {
                    mVerifyCodeCusLL.setFocusState(hasFocus);
                }
            }
        });
        mGetVerifyCodeBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = mNameLL.getPhoneValidStr();
                // The number must be exactly 11 characters; for example, a 10-character entry
                // shows the toast and sends no request.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.show(getString(2131624030));
                } else {
                    // Forget mode sends for any 11-character number. Update mode sends only when
                    // the number equals the stored phone. Any other mode, or update mode without a
                    // stored phone, does nothing.
                    if ("FORGET_PASSWORD".equals(mType)) {
                        presenter.sendSmsCodeForPassword( phone,mType);
                        EventTracker.trackGetCode(false, mVerifyCodeCusLL.canGetVerifyCode());
                    } else if ("UPDATE_PASSWORD".equals(mType) && mUser != null && mUser.getPhone() != null && !TextUtils.isEmpty(mUser.getPhone())) {
                        if (phone.equals(mUser.getPhone())) {
                            presenter.sendSmsCodeForPassword(phone,mType);
                        } else {
                            ToastUtils.show(getString(2131623997));
                        }
                    }
                }
            }
        });

        mNameLL.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String inputText) {
                mPhone = inputText;
                // The submit button turns active only for 11 phone characters and 6 code
                // characters; 11 and 5 gives the normal style. While mVerifyCode is still null,
                // this step is skipped.
                if (mVerifyCode != null) {
                    if (inputText.length() == 11 && mVerifyCode.length() == 6) {
                        setLoginButtonActive();
                    } else {
                        setLoginButtonNormal();
                    }

                }
                // The get-code button's style depends on the phone length alone.
                if (inputText.length() == 11) {
                    setGetCodeButtonActive();
                } else {
                    setGetCodeButtonNormal();
                }
            }
        });
        mVerifyCodeCusLL.setOnEditInterface(new BaseInputLinearLayout.EditInterface() {
            @Override
            public void onTextChanged(String inputText) {
                mVerifyCode = inputText;
                // Mirrors the phone callback, so either field can complete the 11-and-6 condition.
                if (mPhone != null) {
                    if (inputText.length() == 6 && mPhone.length() == 11) {
                        setLoginButtonActive();
                    } else {
                        setLoginButtonNormal();
                    }
                }
            }
        });

        // Attached here and released in onDestroy; the targets are the container, the cancel row
        // and both inputs.
        mKeyboardHelper = KeyboardAdjuster.attach(this);
        mKeyboardHelper.setTargets(ll_container, ll_cancel,mPhoneET,mVerifyCodeET);
        mKeyboardHelper.useTranslationMode();
    }

    @Override
    protected void initData() {
        mUser = AppManagers.getLoginMgr().getUser();

        // ACTIVITY_DATA is either a CommonBean, as start() sends, or a plain String type. A String
        // fails the instanceof test, leaves mCommonBean null, and is then read in the else branch.
        Serializable data = getIntent().getSerializableExtra("ACTIVITY_DATA");
        mCommonBean = data instanceof CommonBean ? (CommonBean) data : null;
        if (mCommonBean != null) {
            if (!TextUtils.isEmpty( mCommonBean.getType())){
                mType = mCommonBean.getType();
            }
        }else {
            mType = getIntent().getStringExtra("ACTIVITY_DATA");
        }


        // Each mode sets its own header text; an unknown or null mode keeps the layout's defaults.
        if ("SET_PASSWORD".equals(mType)) {
            abc.getTitleTextView().setText(2131624021);
            tv_code.setVisibility(View.GONE);
        }
        //修改密码
        else if ("UPDATE_PASSWORD".equals(mType)) {
            tv_code.setText("修改密码");
            if (mUser != null) {
                if (mUser.getPhone() != null && !TextUtils.isEmpty(mUser.getPhone())) {
                    // Update mode prefills the phone field with the stored number so the match
                    // checks below pass without typing.
                    mPhoneET.setText(mUser.getPhone());
                }
            }
        }
        else if ("FORGET_PASSWORD".equals(mType)) {
            abc.getTitleTextView().setText("");
            tv_code.setVisibility(View.VISIBLE);
            tv_code.setText("找回密码");
        }

    }

    @Override
    public void showUserInfo(UserBean user) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Called once the presenter reports a sent code; the widget's countdown starts only then, not
     * on the click itself.
     */
    @Override
    public void onSmsCodeSent() {
        mVerifyCodeCusLL.startCodeCountdown("");
    }

    /**
     * Launches for result with request code 10000, the same code LoginRegistActivity.start uses.
     */
    public static void start(Activity host, CommonBean bean) {
        Intent intent = new Intent();
        intent.setClass(host, ForgetPasswordActivity.class);
        intent.putExtra("ACTIVITY_DATA", bean);
        host.startActivityForResult(intent,10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 30000 from a child is set on this screen before it finishes, so the screen that
        // opened it also receives 30000 and can close in turn.
        if (resultCode == 30000){
            setResult(30000);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class handles the click first, then the analytics helper records it.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean handleClick(View v) {
        switch (v.getId()) {
            // login_bt
            case 2131165516:
                String phoneValidStr = mNameLL.getPhoneValidStr();
                // The checks run in order: the phone must be non-empty, then the code non-empty,
                // then at least 6 characters. Only emptiness is checked for the phone here.
                if (TextUtils.isEmpty(phoneValidStr)) {
                    ToastUtils.show(getString(2131624030));
                } else {

                    String verifycode = mVerifyCodeET.getText().toString();
                    if (TextUtils.isEmpty(verifycode)) {
                        ToastUtils.show(getString(2131623998));
                    } else if (verifycode.length() < 6) {
                        ToastUtils.show(getString(2131623999));
                    } else {
                        // The keyboard is hidden before the request starts.
                        KeyboardUtils.hideSoftInput(this,0);
                        // With a logged-in user who has a stored phone, the entered number must
                        // match it in every mode, or a toast is shown. With no stored phone or no
                        // user, the request goes ahead.
                        if (mUser!=null){
                            if (mUser.getPhone()!=null&&!TextUtils.isEmpty(mUser.getPhone())){
                                if (phoneValidStr.equals(mUser.getPhone())){
                                    if (mCommonBean == null) {
                                        mCommonBean = new CommonBean();
                                    }
                                    presenter.checkPhoneForPassword(this, phoneValidStr, verifycode,mType,mCommonBean   );
                                }else {
                                    ToastUtils.show(getString(2131623997));;
                                }
                            }else {
                                if (mCommonBean == null) {
                                    mCommonBean = new CommonBean();
                                }
                                presenter.checkPhoneForPassword(this, phoneValidStr, verifycode  ,mType,mCommonBean  );
                            }
                        }else {
                            if (mCommonBean != null) {
                                presenter.checkPhoneForPassword(this, phoneValidStr, verifycode,mType,mCommonBean  );
                            }else {
                                mCommonBean = new CommonBean();
                                presenter.checkPhoneForPassword(this, phoneValidStr, verifycode ,mType,mCommonBean );
                            }

                        }

                    }
                }

                // Returning true marks the submit click as handled; other ids fall through to
                // false.
                return true;
        }
        return false;
    }

    /**
     * Each of the four style helpers only swaps the background drawable and the text colour; none
     * changes the enabled state.
     */
    private void setGetCodeButtonNormal() {
        mGetVerifyCodeBT.setBackground(ContextCompat.getDrawable(this, 2131099896));
        mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(this, 2130968629));
    }

    private void setGetCodeButtonActive() {
        mGetVerifyCodeBT.setBackground(ContextCompat.getDrawable(this, 2131099899));
        mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(this, 2130968626));
    }

    private void setLoginButtonNormal() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099894));
        login_bt.setTextColor(ContextCompat.getColor(this, 2130968629));
    }

    private void setLoginButtonActive() {
        login_bt.setBackground(ContextCompat.getDrawable(this, 2131099887));
        login_bt.setTextColor(ContextCompat.getColor(this, 2130968672));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and clearing make this safe when the helper was never attached.
        if (mKeyboardHelper != null) {
            mKeyboardHelper.release();
            mKeyboardHelper = null;
        }
    }
}
