/*
 * Fragment base that inflates the subclass's layout and reports lifecycle and visibility changes
 * to the Sensors analytics helper, with each override calling super first. The viewCreated flag
 * marks the span between onCreateView and onDestroyView; LazyFragment reads it to ignore
 * visibility hints that arrive while there is no view.
 */
package com.elbevio.core.mvp;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

abstract class BaseViewFragment extends Fragment {
    protected View view = null;
    protected boolean viewCreated = false;
    // 存储View的缓存
    private SparseArray<View> viewCache = null;

    protected abstract int getLayoutId();

    @Nullable
    public View getContentView() {
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less skips inflation, so the fragment gets no view; a view that is
        // already set is returned as is instead of being inflated again.
        if (view == null && getLayoutId() > 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view here means the next onCreateView inflates a fresh one.
        view = null;
        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
        viewCreated = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


}
