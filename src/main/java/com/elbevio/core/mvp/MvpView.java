package com.elbevio.core.mvp;

import android.content.Context;

/**
 * getContext supplies the presenter's context when it attaches.
 */
public interface MvpView {
    void detach();

    void refresh();

    void cleanUp();

    Context getContext();
}
