/*
 * Contract presenters call on their view: loading state, cleanup and context.
 */
package com.elbevio.core.mvp;

import android.content.Context;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void cleanUp();

    Context getContext();
}
