/*
 * Fragment counterpart of MvpActivity, built on LazyFragment: the presenter lives for one view,
 * created and attached in onViewCreated and detached in onDestroyView, so a recreated view gets a
 * new presenter. Clicks follow the same path as in the activity, handleClick first, then the
 * single-click guard, then onViewClick, with tracking always last.
 */
package com.elbevio.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.elbevio.core.utils.click.OnSingleClickListener;

public abstract class MvpFragment<T extends BasePresenter> extends LazyFragment implements MvpView, View.OnClickListener {

    protected T presenter;

    @Nullable
    protected abstract T createPresenter();

    /**
     * Runs once after the view is created.
     */
    protected void initView() {
    }

    protected void onViewClick(View view) {
    }

    protected boolean handleClick(View v) {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(final View v) {
        if (!handleClick(v)) {
            // A second click on the same view within a short time does not reach onViewClick.
            new OnSingleClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onSingleClick(View v) {
                    onViewClick(v);
                }
            }.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        // Returns the host activity rather than Fragment's own context, so it is null while the
        // fragment is not attached; attach copies this value into the presenter.
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The presenter is created only after the view exists, so initView and initData can reach
        // both.
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        // Runs initView and then initData, after the presenter is attached.
        init();
    }

    protected void init() {
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaching before super clears the presenter's view and context while this fragment still
        // holds its view; LazyFragment's super then resets firstLoad for the next view.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

    protected abstract void initData();
}
