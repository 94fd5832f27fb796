/*
 * Creates a plain Dialog around the given content view and places its window at the bottom at full
 * width. Subclasses reach the dialog through the protected field.
 */
package com.elbevio.core.ui.widget.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A picker shown as a dialog along the bottom of the screen.
 */
public class PickerView {

    protected final Dialog dialog;

    public PickerView(Context context, View contentView) {
        dialog = new Dialog(context);
        // Must come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, with the height following the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
