/*
 * attach registers the adjuster as a global layout listener on the decor view, so onGlobalLayout
 * runs after every layout pass, including the resize when the keyboard opens. Nothing moves until
 * setTargets has supplied both views and useTranslationMode has been called. release removes the
 * listener and resets the offset, and it must be called before the activity goes away.
 */
package com.garrora.tiku.module.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * Keeps a form's bottom view above the soft keyboard: while one of the inputs has focus and the
 * visible window ends above the bottom view, the moved view is shifted up by the overlap.
 */
public class KeyboardAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private View moveView;
    private View bottomView;
    private EditText[] inputs = new EditText[0];
    private boolean translationMode;

    private KeyboardAdjuster(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardAdjuster attach(Activity activity) {
        return new KeyboardAdjuster(activity);
    }

    /**
     * Replaces any earlier targets; the next layout pass measures with the new views.
     */
    public void setTargets(View moveView, View bottomView, EditText... inputs) {
        this.moveView = moveView;
        this.bottomView = bottomView;
        this.inputs = inputs;
    }

    public void useTranslationMode() {
        translationMode = true;
    }

    @Override
    public void onGlobalLayout() {
        if (!translationMode || moveView == null || bottomView == null) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        bottomView.getLocationOnScreen(location);
        // Subtracting the current translation, which is negative while shifted, gives the bottom
        // as if unshifted when bottomView moves with moveView: an on-screen bottom of 1800 with a
        // shift of -200 counts as 2000.
        int bottom = location[1] + bottomView.getHeight() - (int) moveView.getTranslationY();
        int overlap = bottom - visible.bottom;
        // A visible bottom of 1600 and an unshifted bottom of 2000 give -400; with no focused
        // input or no overlap, the view goes back to 0.
        moveView.setTranslationY(hasFocusedInput() && overlap > 0 ? -overlap : 0);
    }

    private boolean hasFocusedInput() {
        for (EditText input : inputs) {
            if (input != null && input.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the translation before dropping the views, so the layout is not left shifted.
     */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (moveView != null) {
            moveView.setTranslationY(0);
        }
        moveView = null;
        bottomView = null;
    }
}
