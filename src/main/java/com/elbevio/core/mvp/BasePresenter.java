/*
 * Holds the view a presenter works for, and that view's context, between attach and detach;
 * hideLoading does nothing after detach, when both are null.
 */
package com.elbevio.core.mvp;

import android.content.Context;

public abstract class BasePresenter<V extends MvpView> {
    private V view;
    protected Context context;

    public void detach() {
        this.view = null;
        this.context = null;
    }

    public void attach(V view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public V getView() {
        return this.view;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isAttached() {
        return view != null;
    }
}
