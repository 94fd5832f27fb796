/*
 * hideKeyboard only forwards to hideSoftInput, which finds a window token in the activity and asks
 * the input method manager to close the keyboard for that window.
 */
package com.elbevio.core.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity; flags go to hideSoftInputFromWindow.
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still carries the activity's window token, so the
        // keyboard can be hidden anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    public static void hideKeyboard(Activity activity, int flags) {
        hideSoftInput(activity, flags);
    }
}
