/*
 * Callbacks that AccMergeCheckView makes on its host while a check runs: showing and hiding a
 * spinner, showing messages, and then either a result code or the merged token answer that ends
 * the check.
 */
package com.garrora.user.fusion.accmerge;

import com.garrora.user.fusion.entity.TalAccResp;

/**
 * What AccMergeCheckView reports to the screen that hosts it.
 */
public interface AccMergeCheckListener {
    void showLoading(String msg);

    void hideLoading();

    /** terminal: the check has failed for good and a result follows. */
    void showMessage(String msg, boolean terminal);

    void showSuccess(String msg);

    /** 3: cancelled or failed. */
    void onResult(int result);

    void onMergeSuccess(TalAccResp.TokenResp resp);
}
