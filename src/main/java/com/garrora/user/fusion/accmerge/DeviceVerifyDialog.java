/*
 * Adds nothing to SecurityVerifyDialog, so it behaves the same way: a cancel reports error code 3
 * to the callback, and a merge hands the token answer to onSuccess.
 */
package com.garrora.user.fusion.accmerge;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;

/**
 * Shown when a login answer asks for a check of a new device; the same phone check as
 * SecurityVerifyDialog, but it can be cancelled.
 */
public class DeviceVerifyDialog extends SecurityVerifyDialog {

    public DeviceVerifyDialog(Activity activity, int requestCode, int resultCode, TalAccResp.TokenResp resp, ApiCallback<TalAccResp.TokenResp> callback) {
        super(activity, requestCode, resultCode, resp, callback);
    }
}
