/*
 * Activity base that wires a presenter to the activity: onCreate fixes portrait orientation, calls
 * initWindow, sets the layout when its id is positive, creates and attaches the presenter, then
 * calls init, and onDestroy detaches the presenter before super. Clicks go to handleClick first
 * and, when it returns false, through a single-click guard to onViewClick.
 */
package com.elbevio.core.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.elbevio.core.utils.click.OnSingleClickListener;

public abstract class MvpActivity<P extends BasePresenter> extends CacheActivity implements MvpView, View.OnClickListener {

    public P presenter;

    protected abstract int getLayoutId();

    @Nullable
    protected abstract P createPresenter();


    /**
     * Runs before setContentView, while window features can still be requested.
     */
    protected void initWindow(){

    }

    /**
     * Runs once after the content view is set.
     */
    protected void initView() {
    }

    protected void onViewClick(View view) {
    }

    protected boolean handleClick(View v) {
        return false;
    }

    protected abstract void initData();

    protected void init() {
        initView();
        initData();
    }

    protected Activity getHostActivity() {
        return this;
    }

    /**
     * Goes through getHostActivity, so a subclass that overrides that method also changes the
     * context the presenter stores on attach.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        if (!handleClick(v)) {
            // A second click on the same view within a short time does not reach onViewClick.
            new OnSingleClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onSingleClick(View v) {
                    onViewClick(v);
                }
            }.onClick(v);
        }
        // The click is tracked whether or not handleClick consumed it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initWindow();

        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // createPresenter may return null, in which case nothing is attached and presenter stays
        // null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        // Runs initView and then initData, after the presenter is attached.
        init();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
