/*
 * The constructor calls initLayout, which inflates a layout into this view and then calls
 * initContent to find input_et and input_clear, so any layout an override inflates must contain
 * both ids. The clear icon is visible only while the field has focus and holds text. Every change
 * to the text, including a clear, is passed to the EditInterface if one is set.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garrora.tiku.R;

/**
 * Input row: an EditText with a clear icon. Subclasses inflate their own row in initLayout and
 * then call initContent; the text typed is reported through EditInterface.
 */
public class BaseInputLinearLayout extends LinearLayout {

    protected EditText editText;
    protected View clearView;
    private EditInterface editInterface;

    public interface EditInterface {
        void onTextChanged(String text);
    }

    public BaseInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLayout runs inside the superclass constructor, so an override executes before the
        // subclass's own field initializers.
        initLayout(context, attrs);
    }

    protected void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.base_input_layout, this);
        initContent(context, attrs);
    }

    protected void initContent(Context context, AttributeSet attrs) {
        editText = (EditText) findViewById(R.id.input_et);
        clearView = findViewById(R.id.input_clear);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires afterTextChanged, which hides the icon and
                // reports "" to the listener.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus is checked only when the text changes; a focus change alone doesn't update
                // the icon, which setFocusState does with the same rule.
                clearView.setVisibility(editText.hasFocus() && s.length() > 0 ? VISIBLE : INVISIBLE);
                if (editInterface != null) {
                    editInterface.onTextChanged(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    protected String getEditTextContent() {
        return editText.getText().toString();
    }

    /**
     * The phone number without blanks, or "" when it holds anything but digits.
     */
    public String getPhoneValidStr() {
        // Removes all whitespace, so "12 34 5" gives "12345" and "12-34" gives "". An empty field
        // also gives "", which isDigitsOnly accepts.
        String phone = getEditTextContent().replaceAll("\\s", "");
        return TextUtils.isDigitsOnly(phone) ? phone : "";
    }

    public void setFocusState(boolean focused) {
        setSelected(focused);
        clearView.setVisibility(focused && !TextUtils.isEmpty(getEditTextContent()) ? VISIBLE : INVISIBLE);
    }

    public void setOnEditInterface(EditInterface editInterface) {
        this.editInterface = editInterface;
    }
}
