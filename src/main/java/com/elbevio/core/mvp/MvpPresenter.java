/*
 * Exposes BasePresenter's attach and detach as attachView and detachView for a view of type V.
 */
package com.elbevio.core.mvp;

/**
 * Presenter whose view is set with attachView and cleared with detachView.
 */
public class MvpPresenter<V extends MvpView> extends BasePresenter<V> {

    public void attachView(V view) {
        attach(view);
    }

    public void detachView() {
        detach();
    }
}
