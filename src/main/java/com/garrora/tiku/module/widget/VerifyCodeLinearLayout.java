/*
 * Verification-code input row that inflates a digit-only code field beside a send button and
 * drives that button through a 60-second countdown. Every request method focuses the field and
 * starts the shared timer. While the timer runs, each tick relabels and disables the button and
 * clears canClick, and onFinish restores it. canClick gates setGetVerifyCodeBTCanClick, so
 * enabling the button from outside cannot cut a running countdown short. Callers read the typed
 * code either raw or through getVerifyCodeWithRule, which accepts exactly six characters.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.garrora.tiku.R;

public class VerifyCodeLinearLayout extends BaseInputLinearLayout {

    /**
     * Kept for the colour lookups in the timer callbacks and button setters.
     */
    private Context context;

    private Button verifyCodeButton;
    private int textColor;//按钮字体颜色
    /**
     * False from the first tick until onFinish; only setGetVerifyCodeBTCanClick reads it.
     */
    private boolean canClick = true;

    public enum VerifyCodeType {
        REGISTER, GETPASSWORD;
    }

    //  获取验证码按钮倒计时的定时器
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is the remaining time in ms and is floored to whole seconds, e.g. 59400 shows
            // "59s".
            verifyCodeButton.setText("重新发送（" + (millisUntilFinished / 1000) + "s)");
            verifyCodeButton.setTextColor(ContextCompat.getColor(context, 2130968626));
            verifyCodeButton.setEnabled(false);
            canClick = false;
        }

        @Override
        public void onFinish() {
            // canClick is set back to true here, so callers gated on it may enable the button
            // again.
            canClick = true;
            verifyCodeButton.setText("重新发送");
            verifyCodeButton.setTextColor(ContextCompat.getColor(context, 2130968626));
            verifyCodeButton.setEnabled(true);
        }
    };

    public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * verifyCodeButton must already be assigned by initLayout. focusChangeListener is non-null
     * here because field initializers run after super() and before this constructor body.
     */
    private void initView() {
        // The button starts disabled until setGetVerifyCodeBTCanClick enables it.
        verifyCodeButton.setEnabled(false);
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void initLayout(Context context, AttributeSet attrs) {

        //初始化layout
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children to this layout, so findViewById below can reach
        // verify_btn.
        inflater.inflate(R.layout.base_input_verifycode_layout, this);

        //调用父类的方法将内容初始化
        super.initContent(context, attrs);
        // Digits only and at most six characters, so getVerifyCodeWithRule can only reject shorter
        // input.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        verifyCodeButton = (Button) findViewById(R.id.verify_btn);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.App_UInput);
        // Falls back to app_D1 when the XML omits the attribute; this colour is restored whenever
        // setGetVerifyCodeBTCanClick re-enables the button.
        textColor = ta.getColor(R.styleable.App_UInput_app_buttontext_color, context.getResources().getColor(R.color.app_D1));
        ta.recycle();
        verifyCodeButton.setTextColor(textColor);
    }

    public String getVerifyCode() {
        return getEditTextContent();
    }

    public String getVerifyCodeWithRule() {
        String verifyCode = getVerifyCode();
        // Example: "12345" has length 5 and yields "", while "123456" is returned unchanged.
        if (TextUtils.isEmpty(verifyCode)||verifyCode.length()!=6){
            return "";
        }
        return verifyCode;

    }

    public Button getGetVerifyCodeBT() {
        return verifyCodeButton;
    }

    public EditText getVerifyCodeET() {
        return getEditText();
    }

    public CountDownTimer getVerifyCodeTimer() {
        return verifyCodeTimer;
    }

    public void setGetVerifyCodeBTNotClick() {
        verifyCodeButton.setEnabled(false);
        // Leaves canClick untouched, so setGetVerifyCodeBTCanClick can re-enable the button when
        // no countdown is running.
        verifyCodeButton.setTextColor(ContextCompat.getColor(context, R.color.app_C1_ban));
    }

    public void setGetVerifyCodeBTCanClick(String phoneNum) {
        // Skipped while a countdown runs, which keeps the button disabled until onFinish.
        if (canClick) {
            verifyCodeButton.setEnabled(true);
            verifyCodeButton.setTextColor(textColor);
        }
    }

    public void setPhone(String phone) {
    }

    /**
     * 是否可以点击 发送验证码，
     */
    public boolean canGetVerifyCode() {
        // Decided from the label, not from canClick. Once a countdown has started, the label keeps
        // the resend text even after onFinish, so this returns true only before the first
        // countdown or when the label is empty.
        CharSequence text = verifyCodeButton.getText();
        if (TextUtils.isEmpty(text)){
            return true;
        }
        return !text.toString().contains("重新发送");
    }

    /**
     * 获取注册
     */
    public void getRegisterVerifyCode(String phone) {
        // Focus comes first so the code can be typed while the countdown runs; the other request
        // methods repeat these same two steps.
        editText.requestFocus();
        verifyCodeTimer.start();
    }

    /**
     * 获取修改密码
     */
    public void getPasswordVerifyCode(String phone) {
        editText.requestFocus();
        verifyCodeTimer.start();
    }

    /**
     * 获取绑定相关验证码
     *
     * @param phone
     * @param type
     */
    public void getBindVertifyCode(Integer type, String phone) {
        editText.requestFocus();
        verifyCodeTimer.start();
    }

    public void startCodeCountdown(String phone) {
        editText.requestFocus();
        verifyCodeTimer.start();
    }

    //  焦点改变监听
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear icon shows only while the field is focused and holds text; losing focus
            // always hides it.
            if (hasFocus && !getVerifyCode().equals("")) {
                clearView.setVisibility(VISIBLE);
            } else {
                clearView.setVisibility(INVISIBLE);
            }
        }
    };
}
