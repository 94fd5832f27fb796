/*
 * Base presenter bound to a BaseView; its attach and detach overrides only delegate to
 * MvpPresenter.
 */
package com.elbevio.core.base;

import com.elbevio.core.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseView> extends MvpPresenter<V> {

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
    }

    // No-op by default; subclasses may track the disposable
    public void addDisposable(Disposable disposable) {
    }
}
