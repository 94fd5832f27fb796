/*
 * Returns a SpannableString copy of the text with one colour span per match.
 */
package com.garrora.tiku.module.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a keyword inside a text.
 */
public final class HighlightUtils {

    private HighlightUtils() {
    }

    public static CharSequence highlight(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text);
        // The search resumes after each match, so matches never overlap: "aa" in "aaa" colours
        // only the first two characters. An empty keyword stops the loop at once, since indexOf
        // would otherwise find it forever.
        for (int start = text.indexOf(keyword); start >= 0 && !keyword.isEmpty(); start = text.indexOf(keyword, start + keyword.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
