/*
 * Puts AccMergeCheckView in a dialog and turns the view's listener calls into the login's
 * ApiCallback outcome. A merged answer dismisses the dialog and goes to onSuccess. Every onResult
 * code goes through cancel() to the cancel listener, as a back-press cancel also does, and that
 * listener reports a business error with code 3. At most one progress dialog is held in loading,
 * and it is closed before every message or result.
 */
package com.garrora.user.fusion.accmerge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;

/**
 * Shown when a login answer asks for a check of the account's phone: hosts AccMergeCheckView and
 * ends the login with the checked answer, or with an error when it is cancelled or fails.
 */
public class SecurityVerifyDialog extends Dialog implements AccMergeCheckListener {
    private final ApiCallback<TalAccResp.TokenResp> callback;
    private ProgressDialog loading;

    public SecurityVerifyDialog(Activity activity, int requestCode, int resultCode, TalAccResp.TokenResp resp, ApiCallback<TalAccResp.TokenResp> callback) {
        super(activity);
        this.callback = callback;
        setContentView(new AccMergeCheckView(activity, resp, this).getRootView());
        // This fires for every cancel(), including the one that onResult makes, so a failed check
        // reaches the callback only through this error.
        setOnCancelListener(dialog -> callback.onError(new TalAccErrorMsg(3, "cancelled", true)));
    }

    @Override
    public void showLoading(String msg) {
        // Closes any earlier spinner first, so a second showLoading does not leave one on screen
        // with no reference to it.
        hideLoading();
        loading = ProgressDialog.show(getContext(), null, msg);
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void showMessage(String msg, boolean terminal) {
        hideLoading();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(String msg) {
        showMessage(msg, false);
    }

    @Override
    public void onResult(int result) {
        hideLoading();
        cancel();
    }

    @Override
    public void onMergeSuccess(TalAccResp.TokenResp resp) {
        hideLoading();
        // Uses dismiss rather than cancel, so the cancel listener does not also report an error
        // after this success.
        dismiss();
        callback.onSuccess(resp);
    }
}
