/*
 * Marker view contract adding nothing to MvpView; BaseActivity and BaseFragment implement it.
 */
package com.elbevio.core.base;

import com.elbevio.core.mvp.MvpView;

public interface BaseView extends MvpView {

}
