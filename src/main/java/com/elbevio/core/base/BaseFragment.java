package com.elbevio.core.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevio.core.loading.LoadingDialogHelper;
import com.elbevio.core.mvp.MvpFragment;
import com.elbevio.core.utils.RunnableStub;
import com.elbevio.core.utils.lifecycle.LifecycleRegistry;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment counterpart of BaseActivity; the loading dialog uses the child fragment manager.
 */
public abstract class BaseFragment<P extends BasePresenter> extends MvpFragment<P> implements BaseView {

    private LoadingDialogHelper loadingHelper = null;
    private RunnableStub pendingTaskHolder = null;

    @Override
    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = LoadingDialogHelper.create(getContext(), getChildFragmentManager());
        }
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.release();
        }
    }

    @Override
    public void cleanUp() {
        if (pendingTaskHolder != null) {
            // No task is ever assigned here, so this branch is not expected to run
            pendingTaskHolder.execute();
            throw null;
        }
        pendingTaskHolder = null;
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        loadingHelper = null;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the loading dialog is dismissed while the view still
        // exists.
        cleanUp();
        super.onDestroyView();
        // Unregistration checks useEventBus, so its result must not change between init and here.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the register call in init.
        LifecycleRegistry.getInstance().unregister(this);
    }

    private Unbinder unbinder = null;

    @Override
    protected void init() {
        // Views are bound only when a content view exists; otherwise unbinder stays null.
        if (getContentView() != null) {
            unbinder = ButterKnife.bind(this, getContentView());
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        LifecycleRegistry.getInstance().register(this);
        // Bound and registered before the subclass's initView runs.
        super.init();
    }

    protected boolean useEventBus() {
        return false;
    }

}
