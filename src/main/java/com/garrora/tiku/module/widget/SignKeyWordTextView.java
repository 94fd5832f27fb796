/*
 * A TextView that colors one keyword span in its text. Each setText call stores the raw string and
 * rebuilds the span. setSignText and setSignTextColor call setText again with the stored string,
 * so the span follows the new settings. The span starts at the first occurrence of the keyword's
 * first character and covers as many characters as the keyword has, clipped at the end of the
 * text.
 */
package com.garrora.tiku.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garrora.tiku.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignKeyWordTextView extends AppCompatTextView {

    /**
     * Keeps the raw text so the span can be rebuilt when signText or its color changes. No
     * initializer: super's constructor already stored its text here through setText.
     */
    private String text;

    private String signText;
    private int signTextColor;

    /**
     * Reads no attributes, so signText stays null and no span is drawn until setSignText is
     * called; signTextColor stays 0 until set.
     */
    public SignKeyWordTextView(Context context) {
        super(context);
    }

    public SignKeyWordTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.App_SignKeyWordTextView);
        signText = typedArray.getString(R.styleable.App_SignKeyWordTextView_sign_text);
        // Without the attribute, the keyword takes the view's default text color.
        signTextColor = typedArray.getColor(R.styleable.App_SignKeyWordTextView_sign_text_color, getTextColors().getDefaultColor());

        typedArray.recycle();
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The raw string is saved before the span is built, because buildSpannableText reads this
        // field.
        this.text = text.toString();

        SpannableStringBuilder spannableString = buildSpannableText();

        super.setText(spannableString, type);

    }

    private SpannableStringBuilder buildSpannableText() {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }

        if (TextUtils.isEmpty(signText)) {
            return new SpannableStringBuilder(text);
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(signTextColor);

        // 从关键字首字符的第一次出现处开始着色
        Pattern compile = Pattern.compile(Pattern.quote(String.valueOf(signText.charAt(0))));
        Matcher matcher = compile.matcher(text);

        // When the first character of the keyword does not occur in the text, the text is returned
        // without a span.
        if (matcher.find()) {
            // Example: text "abcabd" and keyword "bd" match 'b' at index 1, so indices 1 to 3
            // ("bc") are colored. Text "ab" with keyword "bxyz" gives end min(5, 2) = 2.
            spannableString.setSpan(foregroundColorSpan, matcher.start(), Math.min(matcher.start() + signText.length(), text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    public void setSignText(String signText) {
        this.signText = signText;

        // Passes the stored raw text, not the current spanned text, so the old span is not carried
        // over.
        setText(text);
    }

    public void setSignTextColor(int signTextColor) {
        this.signTextColor = signTextColor;

        setText(text);
    }

}
