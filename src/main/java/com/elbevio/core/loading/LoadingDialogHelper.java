/*
 * Reference-counts overlapping requests for one loading dialog: show displays it only on the first
 * of nested calls, release hides it once every show has been matched, and dismiss hides it at once
 * and resets the count.
 */
package com.elbevio.core.loading;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.elbevio.core.ui.dialog.dialog.LogingDialogFragment;

public class LoadingDialogHelper {
    private FragmentManager manager;
    private LogingDialogFragment dialog;
    private int count = 0;

    private LoadingDialogHelper(Context context, FragmentManager fragmentManager) {
        this.manager = fragmentManager;
    }

    public static LoadingDialogHelper create(Context context, FragmentManager fragmentManager) {
        return new LoadingDialogHelper(context, fragmentManager);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        count = 0;
    }

    public void release() {
        count--;
        if (count <= 0) {
            dismiss();
        }
    }

    public void show() {
        // Example: show, show, release leaves count 1 and the dialog up; a second release brings
        // it to 0 and dismisses.
        if (count <= 0) {
            count = 0;
            dialog = (LogingDialogFragment) LogingDialogFragment.newInstance("").show(manager);
        }
        count++;
    }
}
