/*
 * A BaseActivity without a presenter: createPresenter returns null, and initData only writes the
 * version into tv_version with a v prefix, e.g. "1.2.0" shows as "v1.2.0".
 */
package com.garrora.tiku.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrora.tiku.R;
import com.elbevio.core.base.BaseActivity;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.AppUtils;

/**
 * About screen: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity<BasePresenter> {

    /**
     * Started from the caller with a plain Intent carrying no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        TextView version = findViewById(R.id.tv_version);
        version.setText(String.format("v%s", AppUtils.getVersionName()));
    }
}
