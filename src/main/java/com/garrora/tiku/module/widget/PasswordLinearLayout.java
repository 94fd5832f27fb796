/*
 * A password input row built on BaseInputLinearLayout. It inflates its own layout, limits input to
 * 18 characters and wires an eye icon that switches the text between shown and masked.
 * RegexUtil.isPassword judges the current text. getPasswordWithRule returns the trimmed password
 * only when that check passes and an empty string otherwise.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.elbevio.core.utils.regex.RegexUtil;

public class PasswordLinearLayout extends BaseInputLinearLayout {

    private ImageView iconShowPassword;

    public PasswordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must be inflated before initContent, and editText is used only after that call.
     */
    @Override
    protected void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.password_linear_layout, this);
        super.initContent(context, attrs);
        // setFilters replaces the whole filter array, so any length limit from the inflated layout
        // is overridden by 18.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        iconShowPassword = (ImageView) findViewById(R.id.icon_show_password);
        iconShowPassword.setOnClickListener(new OnClickListener() {

            // The state is held per listener and starts true, so the first tap shows the text in
            // plain form.
            private boolean passwordHidden = true;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (passwordHidden) {
                    passwordHidden = false;
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordHidden = true;
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method rebuilds the shown text, so the caret is
                // moved back to the end.
                Selection.setSelection(editText.getText(), editText.getText().length());
                // Reports the click to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public boolean isPasswordValid() {
        if (!RegexUtil.isPassword(getEditTextContent())) {
            return false;
        }

        return true;
    }

    public ImageView getIconShowPassword() {
        return iconShowPassword;
    }

    public String getPasswordWithRule() {
        String password = getEditTextContent();
        // Validation runs on the untrimmed text and trimming happens only after it; for example, "
        // abc12345 " must pass the regex with its spaces before they are stripped.
        if (TextUtils.isEmpty(password) || !isPasswordValid()) {
            return "";
        }
        return password.trim();
    }
}
