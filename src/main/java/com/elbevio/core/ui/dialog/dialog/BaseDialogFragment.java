/*
 * Inflates the subclass layout in onCreateView and hands it to convertView wrapped in a
 * ViewHolder; onStart then sizes and dims the window. The chained setters only store values that
 * onStart reads, so they take effect when set before the dialog starts. show adds the fragment
 * under a fresh tag.
 */
package com.elbevio.core.ui.dialog.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog built from getLayoutId and filled in by convertView. It is centred, its width is the
 * screen width less the margin (in dp) on each side, and its background is dimmed by the dim
 * amount.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * In dp; 0 or less leaves the width to the content.
     */
    private int margin;
    private float dimAmount = 0.5f;
    /**
     * Defaults are half dimming and closing on a touch outside.
     */
    private boolean outCancel = true;

    public abstract int getLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialogFragment dialog);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog window becomes its parent later.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Runs before the view is returned, so subclasses fill it before it is shown.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment shows no dialog, and then nothing is changed.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets only the layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        // Example: margin 16 at density 3.0 gives 48 px, so a screen 1080 px wide yields a dialog
        // 984 px wide.
        params.width = margin > 0 ? getResources().getDisplayMetrics().widthPixels - 2 * marginPx : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(outCancel);
    }

    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public BaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * Adds the dialog to the manager, even after its state is saved, and returns this dialog.
     */
    public BaseDialogFragment show(FragmentManager manager) {
        // The tag is the current time in ms, so repeated shows get distinct tags.
        manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
        return this;
    }
}
